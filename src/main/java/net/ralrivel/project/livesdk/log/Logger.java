/*
 * Writes each message both to Android logcat and to a file per day, keeping one Logger per name in
 * a weak cache. log builds a line with makeMessage from a timestamp, the level letter, the adapted
 * message, two caller stack frames and Wi-Fi details. It appends the line through getLogWritter,
 * then sends it to android.util.Log by level. Files live at root/name/yyyyMMdd.log, where
 * guessLogRootDir picks the root. init must run before file logging, because parseLogDir and the
 * internal-storage fallback call methods on sContext.
 */
package net.ralrivel.project.livesdk.log;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;

public class Logger {
    /**
     * The levels also serve as indices into LEVEL_STRS; for example, WARN = 3 selects W. A level
     * with no case in log's switch, such as 5, still reaches the file but not logcat.
     */
    public final static int VERBOSE = 0;
    public final static int DEBUG = 1;
    public final static int INFO = 2;
    public final static int WARN = 3;
    public final static int ERROR = 4;

    /**
     * 日志级别字符序列
     */
    public final static String[] LEVEL_STRS = new String[]{
            "V", "D", "I", "W", "E", "A"
    };

    public final static String DEFAULT_LOGGER_NAME = "Logger";

    public static void init(Context context) {
        // Keeps the application context, not the Context passed in, so an activity is not held by
        // this static field.
        sContext = context.getApplicationContext();
    }

    public static Logger get() {
        return doGetLogger(DEFAULT_LOGGER_NAME);
    }

    public static Logger get(@NonNull String name) {
        return doGetLogger(name);
    }

    /**
     * 缓存的logger
     */
    public static final WeakHashMap<String, Logger> cachedLoggers = new WeakHashMap<>();
    /**
     * 上下文
     */
    public static Context sContext;

    /**
     * 获取Logger
     *
     * @param loggerName - 名字
     * @return logger(已经缓存了到cachedLoggers)
     */
    public static Logger doGetLogger(String loggerName) {
        // Keys are held weakly, so an entry can vanish once its name string has no strong
        // references elsewhere. A later call then builds a new Logger with fresh state. Literal
        // names such as DEFAULT_LOGGER_NAME stay referenced.
        Logger logger = cachedLoggers.get(loggerName);
        if (logger != null) {
            return logger;
        }
        logger = new Logger(loggerName);
        cachedLoggers.put(loggerName, logger);
        return logger;
    }

    /**
     * logger名称
     */
    public final String name;
    /**
     * 日志信息适配器
     */
    public MessageAdapter mMessageAdapter = new DefaultMessageAdapter();

    /**
     * 默认的信息适配器
     */
    public static class DefaultMessageAdapter implements MessageAdapter {

        /**
         * Private, so only Logger itself can create the default adapter.
         */
        private DefaultMessageAdapter() {
        }

        @Override
        public String adapt(String msg) {
            // Wraps the text in corner brackets; for example, hi becomes 【hi】.
            return "【" + msg + "】";
        }
    }

    public Logger(String name) {
        this.name = name;
    }

    /**
     * 构建log日志
     *
     * @param level - 日志级别
     * @param msg   - 日志信息
     * @return log日志明细
     */
    private String makeMessage(int level, String msg) {
        // Built on first use per Logger with millisecond precision, in the pattern
        // yyyyMMdd_HHmmss.SSS.
        if (mLogMessageTimeFormator == null) {
            mLogMessageTimeFormator = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.getDefault());
        }
        //当前时间
        String time = mLogMessageTimeFormator.format(new Date());
        //日志 标识
        String levelStr = (level >= 0 && level < LEVEL_STRS.length) ? LEVEL_STRS[level] : "";

        //log 消息
        String message = mMessageAdapter != null ? mMessageAdapter.adapt(msg) : msg;

        // Frames 5 and 6 sit at fixed depths above makeMessage. Which callers land there depends
        // on the chain through log and a level method such as i. Calling log directly, or adding a
        // wrapper, shifts the reported callers.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String callerInfo = "";
        //调用者位置
        if (stack.length > 5) {
            StackTraceElement caller = stack[5];
            callerInfo += "file:" + caller.getFileName() + ",";
            callerInfo += "line:" + caller.getLineNumber() + ",";
            String simpleClassName = parseSimpleClassName(caller.getClassName());
            callerInfo += "class:" + simpleClassName + ",";
            callerInfo += "method:" + caller.getMethodName();
            callerInfo += "";
        }
        //调用该方法的位置(当前log方法所在位置)
        String currentCallerInfo = "";
        // Frame 6 is one level further out than frame 5. Either part stays empty when the stack is
        // too short.
        if (stack.length > 6) {
            StackTraceElement currentCaller = stack[6];
            currentCallerInfo += "file:" + currentCaller.getFileName() + ",";
            currentCallerInfo += "line:" + currentCaller.getLineNumber() + ",";
            String simpleClassName = parseSimpleClassName(currentCaller.getClassName());
            currentCallerInfo += "class:" + simpleClassName + ",";
            currentCallerInfo += "method:" + currentCaller.getMethodName();
            currentCallerInfo += "";
        }
        //wifi
        String wifiInfo = getWifiInfo();
        // For INFO and hi the line reads [time][I]【hi】[caller][outer caller][wifi], and it already
        // ends with a newline.
        String log = "[" + time + "]" + "[" + levelStr + "]" + message + "[" + callerInfo + "]" + "[" + currentCallerInfo + "]"+"["+wifiInfo+"]\n";
        return log;
    }

    /**
     * Returns an empty string before init. It returns WiFi not available when Wi-Fi is off or no
     * connection info exists, and otherwise WifiInfo.toString, which is added to every line.
     */
    public static String getWifiInfo() {
        if (sContext == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "WiFi not available";
            } else {
                return wifiInfo.toString();
            }
        }else{
            return "WiFi not available";
        }
    }


    /**
     * 如果类名有“.”则取“.”后面的部分
     *
     * @param className - 类的全路径
     * @return 类简单名
     */
    public static String parseSimpleClassName(String className) {
        // Keeps the part after the last dot; for example, a.b.C becomes C, and a.b.C$D becomes
        // C$D.
        if (className.contains(".")) {
            int anchor = className.lastIndexOf(".");
            String simpleClassName = className.substring(anchor + 1);
            return simpleClassName;
        } else {
            return className;
        }
    }


    /**
     * log输出流
     */
    public FileWriter currentLogFileWritter = null;
    /**
     * 当前日期
     */
    public String currentDateStr = null;

    /**
     * Both formatters are created lazily, the file one in getLogWritter and the message one in
     * makeMessage.
     */
    public SimpleDateFormat mLogFileTimeFormator, mLogMessageTimeFormator;

    /**
     * 获取log输出流
     *
     * @return log输出流
     * @throws IOException
     */
    private FileWriter getLogWritter() throws IOException {
        // Keyed by the yyyyMMdd string. The same day reuses the open writer; a new day closes it,
        // ignoring any failure, and opens that day's file in append mode.
        if (mLogFileTimeFormator == null) {
            mLogFileTimeFormator = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
        String s = mLogFileTimeFormator.format(new Date());
        if (s.equals(currentDateStr) && currentLogFileWritter != null) {
            return currentLogFileWritter;
        } else {
            currentDateStr = s;
            if (currentLogFileWritter != null) {
                try {
                    currentLogFileWritter.close();
                } catch (IOException e) {
                }
            }
            //获取目录
            File logDir = getLogDir();

            //创建日志文件
            File logFile = new File(logDir, s + ".log");

            // The file is named yyyyMMdd.log inside this logger's own directory from getLogDir.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            //创建日志输出流
            currentLogFileWritter = new FileWriter(logFile, true);
        }
        return currentLogFileWritter;
    }


    /**
     * 获取log根目录
     *
     * @return log根目录
     */
    public static File guessLogRootDir() {
        // Returns null only when listRoots gives nothing. getLogDir then uses new File(null,
        // name), which resolves against the working directory.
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
                //包名目录
                File root = parseLogDir(r);
                if (root != null) {
                    return root;
                }
            }
        }


        File sdcard = Environment.getExternalStorageDirectory();
        //log根目录
        File logRoot = parseLogDir(sdcard);
        if (logRoot != null) {
            return logRoot;
        }

        //sd卡不可用，存在应用file文件夹下的log目录
        logRoot = new File(sContext.getFilesDir(), "logs");
        // Unlike the external candidates, this internal-storage fallback is returned without a
        // canWrite check.
        if (!logRoot.exists()) {
            logRoot.mkdirs();
        }
        return logRoot;
    }

    /**
     * 根据不同的packageName转换出目录
     *
     * @param storageRoot - sd卡根目录
     * @return log目录
     */
    public static File parseLogDir(File storageRoot) {
        // Same layout as in LogcatFileManager: storageRoot/package/logs. It returns null when the
        // result cannot be written, so the caller falls through.
        String packageName = sContext.getPackageName();
        String root = storageRoot.getAbsolutePath();
        if (!TextUtils.isEmpty(packageName)) {
            root += File.separator + packageName;
        }

        root += File.separator + "logs";
        File logRoot = new File(root);
        if (!logRoot.exists()) {
            try {
                logRoot.mkdirs();
            } catch (Exception e) {
            }
        }
        if (!logRoot.canWrite()) {
            logRoot = null;
        }
        return logRoot;
    }


    /**
     * 设置log信息adapter
     *
     * @param messageAdapter - log信息适配器
     */
    public void setMessageAdapter(MessageAdapter messageAdapter) {
        // A null adapter is allowed; makeMessage then uses the raw message.
        mMessageAdapter = messageAdapter;
    }

    /**
     * 打印verbose消息
     *
     * @param message - 消息
     */
    public void v(String message) {
        log(VERBOSE, message);
    }

    /**
     * 打印info消息
     *
     * @param message - 消息
     */
    public void i(String message) {
        log(INFO, message);
    }

    /**
     * 打印debug消息
     *
     * @param message - 消息
     */
    public void d(String message) {
        log(DEBUG, message);
    }

    /**
     * 打印调试warn消息
     *
     * @param message - 消息
     */
    public void w(String message) {
        log(WARN, message);
    }

    public void w(String message, Throwable throwable) {
        // Adds the full stack trace after a newline, so the entry spans several lines.
        log(WARN, message + "\n" + Log.getStackTraceString(throwable));
    }

    /**
     * 打印error消息
     *
     * @param message - 消息
     */
    public void e(String message) {
        log(ERROR, message);
    }

    public void e(Throwable throwable) {
        // Records only String.valueOf, meaning the exception's string form without its stack
        // trace; a null throwable gives the text null.
        log(ERROR, String.valueOf(throwable));
    }

    /**
     * 日志输出
     *
     * @param level   - 日志级别
     * @param message - 消息
     */
    public void log(int level, String message) {
        // The file write comes first. An IOException is printed, and the line is still sent to
        // logcat.
        String msg = makeMessage(level, message);
        try {
            Writer log = getLogWritter();
            log.write(msg);
            log.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        switch (level) {
            case Logger.VERBOSE:
                Log.v(name, msg);
                break;
            case Logger.DEBUG:
                Log.d(name, msg);
                break;
            case Logger.WARN:
                Log.w(name, msg);
                break;
            case Logger.ERROR:
                Log.e(name, msg);
                break;
            case Logger.INFO:
                Log.i(name, msg);
                break;
        }
    }

    /**
     * 获取log目录(logRoot+moduleDir)
     *
     * @return log目录
     */
    public File getLogDir() {
        // Each logger name gets its own subfolder; for example, Logger.get() writes under
        // root/Logger/.
        File dir = guessLogRootDir();
        File logDir = new File(dir, name);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        return logDir;
    }

    /**
     * 有错误
     *
     * @param throwable - 异常
     */
    public void reportError(Throwable throwable) {
        // getMessage may be null, which puts the text null before the trace; the whole text is
        // then logged at ERROR.
        String msg = throwable.getMessage() + "\n" + Log.getStackTraceString(throwable);
        e(msg);
    }

    /**
     * Lets callers reshape the message text before makeMessage adds time, level and caller
     * details.
     */
    public static interface MessageAdapter {
        String adapt(String message);
    }
}
