/*
 * Initializes the QbSdk X5 web core and reports progress through an InitCallback. init wraps the
 * callback for logging, loads the persisted is_tbs_inited flag into tbsInited and creates the core
 * lock file if it is missing. It then completes at once if QbSdk reports the core inited, and
 * otherwise hands over to initX5. initX5 completes immediately when the flag is set. Otherwise it
 * calls onPreInit, starts the SDK with a TbsPreInitCallback and posts a ten-second timeout, and
 * the shared finished flag lets only the first of the two call onInitComplete.
 */
package app.tbs;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;

import net.ralrivel.project.livesdk.cache.sharedpreference.LiveSharedPreference;
import net.ralrivel.project.livesdk.log.Logger;

public class TbsInitializer {

    public interface InitCallback {
        void onPreInit();
        void onInitComplete();
    }

    /**
     * Returns the value just stored; TbsPreInitCallback calls it with each view init result.
     */
    public static boolean setTbsInited(boolean tbsInited) {
        TbsInitializer.tbsInited = tbsInited;
        return TbsInitializer.tbsInited;
    }

    ///////////////////////////////////////////////////////
    // 内部类及成员
    ///////////////////////////////////////////////////////

    public static class InitCallbackWrapper implements InitCallback {

        public final InitCallback delegate;

        /**
         * Private, so only init creates wrappers; each call is logged with an empty message before
         * delegating.
         */
        private InitCallbackWrapper(InitCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPreInit() {
            Logger.get().d("");
            delegate.onPreInit();
        }

        @Override
        public void onInitComplete() {
            Logger.get().d("");
            delegate.onInitComplete();
        }
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean tbsInited = false;

    public static final InitCallback emptyCallback = new InitCallback() {
        @Override
        public void onPreInit() {
        }

        @Override
        public void onInitComplete() {
        }
    };

    public static void init(Application context, InitCallback callback) {

        // Replacing null with the no-op callback lets every later step call the callback without
        // checks.
        if (callback == null) {
            callback = emptyCallback;
        }

        InitCallbackWrapper wrapper = new InitCallbackWrapper(callback);

        // Written by TbsPreInitCallback after an earlier view init, so it holds the last result
        // seen.
        tbsInited = LiveSharedPreference.get().getBoolean("is_tbs_inited", false);

        // make sure the tbs dex loading lock file exists before initialization
        File coreOptFile = new File(context.getDir("tbs", Context.MODE_PRIVATE).getAbsolutePath() +
                "/core_private/.apache_dex.jar_loading.lock.lock");
        if (!coreOptFile.exists()) {
            if (!coreOptFile.getParentFile().exists()) {
                coreOptFile.getParentFile().mkdirs();
            }
            try {
                coreOptFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (!QbSdk.isTbsCoreInited()) {
            initX5(context, wrapper);
        } else {
            wrapper.onInitComplete();
        }
    }

    public static void initX5(Application context, InitCallback callback) {
        // Fast path: onPreInit is never called, and onInitComplete runs right after the SDK call
        // without waiting for its callbacks.
        if (tbsInited) {
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.get().d("onViewInitFinished:" + b);
                }
            });
            callback.onInitComplete();
        } else {
            callback.onPreInit();
            final long start = System.currentTimeMillis();
            // A one-element array gives the timeout runnable and TbsPreInitCallback a single
            // mutable flag to share.
            final boolean[] finished = new boolean[1];
            finished[0] = false;
            QbSdk.initX5Environment(context, new TbsPreInitCallback(finished, start, callback));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finished[0]) {
                        return;
                    }
                    // Example: if view init has not reported within 10000 ms, this completes; a
                    // later result still persists the flag but does not complete again.
                    Logger.get().d("onViewInitFinished:false timeout");
                    finished[0] = true;
                    callback.onInitComplete();
                }
            }, 10000);
        }
    }

}
