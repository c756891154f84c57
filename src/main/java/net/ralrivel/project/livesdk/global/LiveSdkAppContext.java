/*
 * Provides the SDK with one shared background thread pool, a Handler on the main looper and a
 * static Application reference. The pool keeps 5 core threads and grows to at most 10. Idle
 * threads above the core are kept for 10000 ms, and waiting tasks go into a queue bounded at 200.
 * With 5 busy threads and 200 queued tasks, 5 more threads start, so 210 tasks fit. A 211th is
 * rejected: executeThread prints the exception and submitThread returns null. init must run before
 * getApp returns non-null, while getHandler creates its Handler on demand.
 */
package net.ralrivel.project.livesdk.global;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.log.Logger;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class LiveSdkAppContext {

    public static final int APP_STATUS_KILLED = 0;

    public static final int APP_STATUS_NORMAL = 1;

    public static int APP_STATUS = APP_STATUS_KILLED;

    /**
     * The three sizing fields are read only in the constructor, so changing them afterwards does
     * not resize the pool.
     */
    public int mCoreThreads = 5;

    public int mMaxThreads = 10;

    public long mKeepAliveTime = 10000;

    public ExecutorService mExecutor;

    public static Application mApp;

    public static Handler mHandler;

    public static LiveSdkAppContext getInstance() {
        return LiveAppContextHolder.instance;
    }

    private LiveSdkAppContext() {
        try {
            // Daemon threads do not keep the JVM alive. The handler logs only exceptions that
            // escape execute; tasks from submit keep their exception inside the Future.
            BasicThreadFactory mBuild = new BasicThreadFactory.Builder().daemon(true)
                    .namingPattern("CEduLiveSdkCore-pool-%d")
                    .uncaughtExceptionHandler((thread, e1) -> {
                        Logger.get().e(e1.toString());
                    })
                    .build();
            mExecutor = new ThreadPoolExecutor(mCoreThreads, mMaxThreads, mKeepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(200), mBuild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier Application and Handler; the Handler is bound to the main looper
     * whatever thread calls this.
     */
    public void init(Application app) {
        mApp = app;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized void executeThread(Runnable command) {

        try {
            mExecutor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the task was rejected or the pool was shut down, so callers must check
     * before using the Future.
     */
    public synchronized Future submitThread(Runnable task) {
        Future result = null;
        try {
            result = mExecutor.submit(task);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * shutdown lets queued tasks finish but rejects new ones, and the pool is never rebuilt for
     * this singleton.
     */
    public void clearCachedThreadPool() {
        try {
            mExecutor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public Application getApp() {
        return mApp;
    }

    /**
     * Creates the main-looper Handler on first use, so this works even when init was never called.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }



    public static class LiveAppContextHolder {
        public static LiveSdkAppContext instance = new LiveSdkAppContext();
    }
}
