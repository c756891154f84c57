/*
 * Extracts a zip file into a target directory, either inline through upZipFile or on a new thread
 * through unZipFile, which reports the result to an UnZipListener. upZipFile checks each entry's
 * canonical path with isInsideDir and throws an IOException for any entry that would land outside
 * the target. Directories are created as they appear, and parent directories are created before
 * each file is written.
 */
package net.ralrivel.project.livesdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压
 */
public class LiveUnZipUtil {

    //在子线程中解压zip文件
    public static void unZipFile(final File sourceFile, final String destDir, final UnZipListener listener) {

        // A new thread per call; the listener runs on that thread, gets onFail(-1, message) for an
        // IOException, and may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upZipFile(sourceFile, destDir);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFail(-1, e.toString());
                    }
                }
            }
        }).start();


    }


    public static int upZipFile(File sourceFile, String destDir) throws IOException {
        ZipFile zf = new ZipFile(sourceFile);
        ZipEntry entry = null;
        // One 1,024,000-byte buffer is reused to copy every file entry.
        byte[] buffer = new byte[1024 * 1000];
        int j = 0;
        File baseDir = new File(destDir, "");
        for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
            entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                String name = destDir + "/" + entry.getName();
                // Directory names are re-read by taking the Latin-1 bytes of the path and decoding
                // them as GB2312; file entries keep the name as given.
                name = new String(name.getBytes("8859_1"), "GB2312");
                File dir = new File(name);
                // Both branches close the zip before throwing, so a rejected entry stops the whole
                // extraction.
                if (!isInsideDir(baseDir, dir)) {
                    zf.close();
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                dir.mkdirs();
            } else {
                File destFile = new File(destDir, entry.getName());
                if (!isInsideDir(baseDir, destFile)) {
                    zf.close();
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }

                File parentFile = destFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }


                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(destFile));

                BufferedInputStream bis = new BufferedInputStream(zf
                        .getInputStream(entry));
                // The finally block closes both streams even if a read or write fails, and the
                // IOException then reaches the caller.
                try {
                    while ((j = bis.read(buffer, 0, 1024 * 1000)) != -1) {
                        bos.write(buffer, 0, j);
                    }
                } finally {
                    bis.close();
                    bos.close();
                }
            }
        }
        zf.close();
        // Returns 0 on every completed run; failures are reported only by exceptions.
        return 0;
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Adding the separator stops a sibling such as "/data/out2" from passing as inside
        // "/data/out"; equality also lets the base directory itself through.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    public interface UnZipListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

}
