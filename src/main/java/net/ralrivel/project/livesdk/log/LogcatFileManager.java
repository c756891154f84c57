/*
 * Copies this process's logcat output into a text file per day, under a directory chosen at run
 * time. init supplies the Context and subdirectory name, and must come before start, because
 * resolving the directory dereferences mContext. startLogcatManager stops any earlier dumper,
 * makes sure today's file exists, and starts a LogDumper thread. That thread runs a logcat
 * command, reads its output line by line, and appends timestamped lines that contain the pid to
 * the stream from getLogOutputStream. stopLogcatManager only clears the dumper's running flag. The
 * root directory is picked from a storage root named with sdcard, then external storage, then the
 * app's internal files directory.
 */
package net.ralrivel.project.livesdk.log;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatFileManager {

    /**
     * Created on the first getInstance call and shared after that.
     */
    public static LogcatFileManager mInstance;

    public static LogcatFileManager getInstance() {
        if (mInstance == null) {
            mInstance = new LogcatFileManager();
        }

        return mInstance;
    }

    /**
     * Set by init; guessLogRootDir and parseLogDir call methods on it.
     */
    public Context mContext;

    /**
     * log文件目录名
     */
    public String mDirName;
    /**
     * log文件父目录名
     */
    public String mParentDirName = "logs";
    /**
     * log文件名,格式做参数
     */
    public String mLogFileFormat = "cedulive_log_%s.txt";
    /**
     * log 日期格式
     */
    public SimpleDateFormat mLogFileTimeFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * log内容时间格式
     */
    public SimpleDateFormat mLogContentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 当前log日期
     */
    public String mCurrentDate = null;
    /**
     * log文件输出流
     */
    public FileOutputStream mCurrentFileOutputStream = null;
    /**
     * {@link LogcatFileManager.LogDumper}
     */
    public LogDumper mLogDumper = null;
    /**
     * 进程id
     */
    public int mPId = android.os.Process.myPid();
    /**
     * 是否工作
     */
    public boolean mIsRunning = false;

    /**
     * Only stores the values; no directory is created until a file is needed.
     */
    public void init(Application application, String dirName) {
        mContext = application;
        mDirName = dirName;
    }

    /**
     * 开始分析logcat输出
     */
    public void startLogcatManager() {
        try {
            // stopLogcatManager nulls mLogDumper, so the check below normally builds a fresh
            // thread; a Thread object can be started only once.
            stopLogcatManager();
            // Makes sure today's file exists before the thread starts. The dumper itself opens the
            // file again through getLogOutputStream.
            File file = createLogFile();
            if (file != null) {
                String path = file.getAbsolutePath();
                if (mLogDumper == null) {
                    mLogDumper = new LogDumper(String.valueOf(mPId), path);
                }
                mLogDumper.start();
                // mRunning is already true from construction, so this becomes true as soon as
                // start returns, before logcat has produced anything.
                mIsRunning = mLogDumper.mRunning;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止分析logcat输出
     */
    public void stopLogcatManager() {
        try {
            if (mLogDumper != null) {
                // Only clears the flag. The thread notices it after its current readLine returns,
                // so logcat may keep running until it emits another line.
                mLogDumper.stopLogs();
            }
            if (mLogDumper != null) {
                mIsRunning = mLogDumper.mRunning;
                mLogDumper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * 获取文件log输出流
     *
     * @return log输出流
     * @throws IOException 当文件创建失败
     */
    private FileOutputStream getLogOutputStream() throws IOException {
        // The day string, in yyyyMMdd form, is compared with mCurrentDate. The same day with an
        // open stream reuses that stream. A new day closes the old stream and opens the file for
        // the new day.
        String s = mLogFileTimeFormat.format(new Date());
        if (s.equals(mCurrentDate) && mCurrentFileOutputStream != null) {
            return mCurrentFileOutputStream;
        } else {
            mCurrentDate = s;

            if (mCurrentFileOutputStream != null) {
                try {
                    //先关闭
                    mCurrentFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //创建文件
            File logFile = createLogFile();
            if (logFile != null) {
                // Append mode, so starting again on the same day adds to the existing file instead
                // of truncating it.
                mCurrentFileOutputStream = new FileOutputStream(logFile, true);
            }
        }
        return mCurrentFileOutputStream;
    }

    /**
     * 创建log文件
     *
     * @return log文件
     */
    private File createLogFile() {
        // The name is mLogFileFormat with the day inserted, giving cedulive_log_ followed by
        // yyyyMMdd and .txt.
        File file = null;
        try {
            //获取log目录
            File logDir = getLogDir();
            //返回格式化后的file对象
            file = new File(logDir, String.format(Locale.getDefault(), mLogFileFormat, mLogFileTimeFormat.format(new Date())));
            //如果文件不存则创建
            if (!file.exists()) {
                // The createNewFile result is ignored, and exceptions are only printed. The File
                // is still returned unless getLogDir throws before it is assigned.
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 获取log根目录
     *
     * @return log根目录
     */
    private  File guessLogRootDir() {
        try {
            // Roots whose name contains sdcard are tried first. parseLogDir returns null for a
            // root that cannot be written, so the loop moves on to the next one.
            File[] roots = File.listRoots();
            if (roots == null) {
                return null;
            }
            if (roots.length == 0) {
                return null;
            }

            for (File r : roots) {
                String name = r.getName();
                if (name.contains("sdcard")) {
                    File root = parseLogDir(r);
                    if (root != null) {
                        return root;
                    }
                }
            }

            // External storage is the second choice, using the same package/logs layout.
            File sdcard = Environment.getExternalStorageDirectory();
            File logRoot = parseLogDir(sdcard);
            if (logRoot != null) {
                return logRoot;
            }
            // Last choice is the logs folder in the app's private files directory, returned only
            // if it can be written.
            logRoot = new File(mContext.getFilesDir(), mParentDirName);
            if (!logRoot.exists()) {
                logRoot.mkdirs();
            }
            if (logRoot.canWrite()) {
                return logRoot;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when every candidate fails or an exception is caught. getLogDir then builds new
        // File(null, mDirName), which the File constructor treats as a path relative to the
        // working directory.
        return null;
    }


    /**
     * 根据不同的packageName转换出目录
     *
     * @param storageRoot - sd卡根目录
     * @return log目录
     */
    private File parseLogDir(File storageRoot) {
        try {
            // Builds the path storageRoot/package/logs; for example, root /sdcard and package a.b
            // give /sdcard/a.b/logs. An empty package name leaves out that level.
            String packageName = mContext.getPackageName();
            String root = storageRoot.getAbsolutePath();
            if (!TextUtils.isEmpty(packageName)) {
                root += File.separator + packageName;
            }

            root += File.separator + mParentDirName;
            File logRoot = new File(root);
            if (!logRoot.exists()) {
                try {
                    logRoot.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning null for a directory that cannot be written tells the caller to try the
            // next candidate.
            if (logRoot.canWrite()) {
                return logRoot;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取log目录(logRoot+moduleDir)
     *
     * @return log目录
     */
    public File getLogDir() {
        // Resolves the root again on every call and appends mDirName, creating any missing
        // folders.
        File dir = guessLogRootDir();
        File logDir = new File(dir, mDirName);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        return logDir;
    }


    /**
     * log日志输出实现类
     */
    public class LogDumper extends Thread {
        public Process mLogcatProcess;
        public BufferedReader mReader = null;
        /**
         * Starts true, so the read loop runs until stopLogs clears it or logcat's output ends.
         */
        public boolean mRunning = true;
        public String cmds = null;
        public String mPID;

        /**
         * 构造LogDumper
         *
         * @param pid the pid of the application
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            // The command text carries the pid, and run also checks each line for the pid before
            // writing it.
            cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            OutputStream outputStream = null;
            try {
                // The stream is fetched once per run, so every line goes to the file for the day
                // the thread started.
                outputStream = getLogOutputStream();
                //执行命令
                mLogcatProcess = Runtime.getRuntime().exec(cmds);
                //处理输入流
                mReader = new BufferedReader(new InputStreamReader(mLogcatProcess.getInputStream()), 1024);
                String line;
                while (mRunning && (line = mReader.readLine()) != null) {
                    // Checked again after the blocking read, so a stop that arrives during the
                    // read drops that line.
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (outputStream != null) {
                        if (line.contains(mPID)) {
                            // Each kept line gets the current time in yyyy-MM-dd HH:mm:ss form and
                            // two spaces in front, plus a newline at the end. getBytes uses the
                            // default charset.
                            String currentTimeStr = mLogContentDateFormat.format(new Date());
                            currentTimeStr += "  ";
                            line = currentTimeStr + line + "\n";
                            outputStream.write(line.getBytes());
                            // Flushing after each line keeps the file up to date if the process
                            // dies.
                            outputStream.flush();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process stops logcat from outliving the thread once the loop
                // ends.
                if (mLogcatProcess != null) {
                    mLogcatProcess.destroy();
                    mLogcatProcess = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The shared mCurrentFileOutputStream stays open, because getLogOutputStream hands
                // it to the next run on the same day.
                if (outputStream != null && outputStream != mCurrentFileOutputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
