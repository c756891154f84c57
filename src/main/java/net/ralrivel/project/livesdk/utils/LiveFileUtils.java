/*
 * File helpers built around one shared Application that init sets. Once init has run, newFile
 * resolves relative paths under the app cache directory; before that, it uses the path as given.
 * The other methods take a File or a path as given. They report failure by returning false, 0 or
 * null rather than by throwing.
 */
package net.ralrivel.project.livesdk.utils;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.ralrivel.project.livesdk.log.Logger;

/**
 * 文件工具，需先调用 init
 */
public class LiveFileUtils {

    /**
     * Static and shared by all callers. It is null until init runs, and newFile's result depends
     * on whether it has been set.
     */
    public static Application mApplication;

    private LiveFileUtils() {
    }

    public static void init(Application application) {
        mApplication = application;
    }

    /**
     * 应用缓存目录下的文件（path 为相对该目录的路径）；未初始化时按原路径创建
     */
    public static File newFile(String path) {
        if (mApplication == null) {
            return new File(path);
        }
        return new File(mApplication.getCacheDir(), path);
    }

    /**
     * 创建目录（含上级目录），目录已存在或创建成功时返回 true
     */
    public static boolean createDir(File dir) {
        if (dir == null) {
            return false;
        }
        // isDirectory short-circuits for an existing directory. mkdirs returns false when a plain
        // file already occupies the path, so that case reports failure.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 文件字节数，文件不存在时为0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * 按字节读出整个文件，以 UTF-8 转为字符串；文件不存在或读取失败时返回 null
     */
    public static String readJsonDataFromFileByBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The file is read in 8 KB chunks until read returns -1, so a file of any length is read
        // whole. Try-with-resources closes the stream on every path, and any exception is logged
        // and turned into null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.get().e(e);
            return null;
        }
    }
}
