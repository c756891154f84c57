/*
 * Keeps the main thread running after uncaught exceptions by running the main looper inside a
 * guarded loop. install, called once on the main thread, registers activity tracking, adds a
 * DefaultUncaughtHandler and replaces the main thread's uncaught handler; restartLooper then posts
 * a runnable that calls Looper.loop again and again, catching whatever it throws. Each caught
 * throwable is written to a log file, added to latestExceptions to count identical repeats, and
 * passed on a new looper thread to the last DefaultUncaughtHandler registered. All state is
 * static, and saveLog and getAppVersion rely on mApplication, which only install sets.
 */
package net.ralrivel.project.livesdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.ralrivel.project.livesdk.log.Logger;

/**
 * 直播SDK异常捕获器
 **/
public class LiveExceptionManager {

    /**
     * 用于处理未捕获异常的handler
     */
    public interface LiveUncaughtHandler {
    }

    /**
     * Holds activities that have been created and not yet destroyed, in creation order;
     * finishAllActivities walks it from the newest entry.
     */
    public static final List<Activity> activityList = new ArrayList<>();//管理程序的所有activity
    /**
     * install adds one DefaultUncaughtHandler here; the recovery code scans from the end and calls
     * only the last DefaultUncaughtHandler it finds.
     */
    public static final List<LiveUncaughtHandler> mUncaughtExceptionHandlers = new ArrayList<>();//用于处理异常的handler
    public static Application mApplication = null;
    /**
     * Holds the string forms of the current run of identical exceptions, so its size counts
     * consecutive repeats of the same crash.
     */
    public static final List<String> latestExceptions = new ArrayList<>();//最新的异常列表
    public static OnRestartListener sOnRestartListener;

    public interface OnRestartListener {

    }

    /**
     * Turns off transition animations and keeps activityList in step with the activity lifecycle,
     * adding on create and removing on destroy.
     */
    public static class LiveActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activity.overridePendingTransition(0, 0);
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activity.overridePendingTransition(0, 0);
            activityList.remove(activity);
        }
    }

    public static void setOnRestartListener(OnRestartListener listener) {
    }

    /**
     * 安装ExceptionManager
     */
    public synchronized static void install(Application application){
        // A non-null mApplication marks the manager as installed, so later calls do nothing.
        if(mApplication != null){
            return ;
        }
        // The uncaught handler below is set on the current thread, so it only covers the main
        // thread when install runs there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.get().e("ExceptionManager.install should be call in main thread.");
            return;
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(new LiveActivityLifecycleCallbacks());
        mUncaughtExceptionHandlers.add(new DefaultUncaughtHandler(mApplication));
        // Saved so a later crash can be handed to whatever handler was in place before install.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable exception) {
                // Restoring the previous handler first means that if this thread fails again, the
                // crash goes straight to it instead of back here.
                if (previousHandler != null) {
                    Thread.currentThread().setUncaughtExceptionHandler(previousHandler);//使得主线程抛异常时走previousHandler
                }
                // Reposts the guarded runnable and resumes dispatching; if resuming throws an
                // Exception, the original crash is forwarded to the previous handler.
                try {
                    restartLooper();
                    Looper.loop();
                } catch (Exception e) {

                    if (previousHandler != null) {
                        previousHandler.uncaughtException(t, exception);
                    }
                }
            }
        });
        // Posted at the front of the queue so that the next message the main thread handles is the
        // guarded loop, and from then on all messages are dispatched from inside it.
        restartLooper();
    }

    public static void restartLooper() {
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                                // Each time Looper.loop throws, the catch records the failure and
                                // the while loop calls Looper.loop again, so the main thread keeps
                                // processing messages.
                                while (true) {
                                    try {
                                        Looper.loop();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        try {
                                            saveLog(e);
                                            String exceptionStr = exceptionToStr(e);
                                            // Example: with ["A","A"], another "A" makes
                                            // ["A","A","A"], while a "B" clears the list and
                                            // leaves ["B"].
                                            if (latestExceptions.size() > 0 &&
                                                    !latestExceptions.get(latestExceptions.size() - 1).equals(exceptionStr)) {//最后的异常与当前异常不同，清空异常列表
                                                latestExceptions.clear();
                                            }
                                            latestExceptions.add(exceptionStr);
                                            final Throwable exception = e;
                                            new Thread() {//这里开个线程，用于死循环，导致handler不用退出
                                                public void run() {
                                                    // Looper.prepare gives this thread its own looper
                                                    // for the handler to use, and the final Looper.loop
                                                    // keeps the thread running until that looper is
                                                    // quit.
                                                    Looper.prepare();
                                                    // Example: the fifth identical exception in a row
                                                    // makes the size 5, so quitApp becomes true.
                                                    boolean quitApp = latestExceptions.size() >= 5;//连续5次出现异常就不重启了
                                                    //所有的未捕获异常都在此处理
                                                    for (int i = mUncaughtExceptionHandlers.size() - 1; i >= 0; i--) {//此处采用list末尾可处理的handler进行处理
                                                        // Handlers of other LiveUncaughtHandler types are
                                                        // skipped, and the boolean returned by
                                                        // shouldHandleException is ignored.
                                                        if (mUncaughtExceptionHandlers.get(i) instanceof DefaultUncaughtHandler) {
                                                            ((DefaultUncaughtHandler) mUncaughtExceptionHandlers.get(i))
                                                                    .shouldHandleException(quitApp, exception);
                                                            break;
                                                        }
                                                    }
                                                    Looper.loop();
                                                }

                                                ;
                                            }.start();
                                        } catch (Throwable th) {//防止处理异常时出现异常，而没起到自动恢复的作用，陷入了重复崩溃的困境
                                            // A failure while recording or dispatching is only
                                            // logged; the while loop still goes back into
                                            // Looper.loop.
                                            saveLog(th);
                                        }
                                    }
                                }

            }
        });
    }

    /**
     * Default handler: the constructor ignores the Application passed in, and
     * shouldHandleException does nothing except return true, so any real handling has to come from
     * a subclass.
     */
    public static class DefaultUncaughtHandler implements LiveUncaughtHandler {

        public DefaultUncaughtHandler(Application app) {

        }

        /**
         * @param quitApp 连续多次出现异常时为true
         * @param e       异常
         * @return 总是返回true
         */
        public boolean shouldHandleException(boolean quitApp, Throwable e) {
            return true;
        }
    }

    /**
     * 一个异常的字串表示
     */
    public static String exceptionToStr(Throwable throwable) {
        // For a null throwable, the method returns an empty string.
        String result = "";
        // printStackTrace already prints the "Caused by" chain, so each cause appears once in its
        // parent's trace and again in its own; for example, A caused by B gives trace(A with B)
        // followed by trace(B).
        for (; throwable != null; throwable = throwable.getCause()) {//同样打印出cause异常堆栈
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(baos);
                throwable.printStackTrace(ps);
                byte[] data = baos.toByteArray();
                ps.close();
                baos.close();
                // Bytes are decoded with the platform default charset; if one step fails, that
                // trace is skipped and the loop moves to the next cause.
                result += new String(data);
            } catch (Exception e) {
                //nothing to do
            }
        }
        return result;
    }

    /**
     * 将异常写入日志文件
     */
    public static void saveLog(Throwable throwable) {
        // If the lookup fails, version stays null and the file name reads "version_null_...".
        String version = null;
        try {
            version = getAppVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fileName = makeFileName(version);
        File file = null;
        try {
            // Tries four locations in turn: external storage under the package name, the app's
            // external documents directory, internal files and then cache, each under logs; the
            // first that produces an existing file is used.
            file = createFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mApplication.getPackageName() + "/logs", fileName));
        } catch (Exception e) {
            //nothing to do
        }
        if (file == null || !file.exists()) {
            try {
                file = createFile(new File(mApplication.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/logs", fileName));
            } catch (Exception e) {
                //nothing to do
            }
        }
        if (file == null || !file.exists()) {
            try {
                file = createFile(new File(mApplication.getFilesDir() + "/logs", fileName));
            } catch (Exception e) {
                //nothing to do
            }
        }
        if (file == null || !file.exists()) {
            try {
                file = createFile(new File(mApplication.getCacheDir() + "/logs", fileName));
            } catch (Exception e) {
                //nothing to do
            }
        }
        if (file != null && file.exists()) {
            try {
                // The stream does not append, but each call builds a new file name, so each
                // exception gets a file of its own.
                FileOutputStream fos = new FileOutputStream(file);
                PrintStream ps = new PrintStream(fos);
                ps.println();
                // getAppVersion is called again here; if it throws, the catch below skips the rest
                // of the write.
                ps.print("-------------- Exception @version:" + getAppVersion() + " --------------");
                ps.println();
                ps.println();
                while (throwable != null) {
                    throwable.printStackTrace(ps);
                    throwable = throwable.getCause();//同样打印出cause异常堆栈
                }
                ps.flush();
                ps.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //获取应用当前版本号
    public static  String getAppVersion() throws PackageManager.NameNotFoundException {
        // Needs install to have set mApplication first; the versionName it returns may be null.
        PackageInfo info = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
        return info.versionName;
    }
    /**
     * 根据内容生成文件名
     */
    public static String makeFileName(String version) {
        // Example: version "1.2" gives "version_1.2_<yyyyMMddHHmmss>_<epoch millis>.txt"; the
        // millisecond part keeps two logs written in the same second from sharing a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return "version_" + version + "_" + dateFormat.format(new Date()) + "_" + System.currentTimeMillis() + ".txt";//防止时间重复
    }

    /**
     * 创建新文件夹与文件
     */
    public static File createFile(@Nullable File file) throws Exception{
        // The return value of createNewFile is ignored, so a file that already exists is returned
        // unchanged; if the directory cannot be made, createNewFile throws and the caller moves on
        // to its next location.
        if (file == null) {
            return null;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        return file;
    }

    /**
     * 添加一个Uncaught handler
     */
    public static void addUncaughtExceptionHandler(LiveUncaughtHandler handler) {
        // Duplicates are found with equals, so the same handler is never added twice.
        if (!mUncaughtExceptionHandlers.contains(handler)) {
            mUncaughtExceptionHandlers.add(handler);
        }
    }

    /**
     * 移除一个Uncaught handler
     */
    public static void removeUncaughtExceptionHandler(LiveUncaughtHandler handler) {
        mUncaughtExceptionHandlers.remove(handler);
    }
    //关闭所有的activity
    public static void finishAllActivities() {
        // Finishes activities from newest to oldest without animations, then empties the list; the
        // removals later made by onActivityDestroyed find nothing to remove.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            activityList.get(i).overridePendingTransition(0, 0);
            activityList.get(i).finish();
        }
        activityList.clear();
    }

    /**
     * Resets activity tracking and the repeat count only; installed handlers and mApplication stay
     * as they are.
     */
    public static void clear(){
        activityList.clear();
        latestExceptions.clear();
    }

    //测试代码，引发空指针异常
    public static void testNullPointer(){
        // Throwing a null reference makes the JVM raise a NullPointerException, which on the main
        // thread sets off the recovery loop.
        throw null;
    }
}
