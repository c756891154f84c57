/*
 * Handles the QbSdk view init result. It always persists the result and updates TbsInitializer's
 * flag. Then, unless the timeout has already completed, it marks finished and reports completion
 * no sooner than three seconds after startTime.
 */
package app.tbs;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;

import net.ralrivel.project.livesdk.cache.sharedpreference.LiveSharedPreference;
import net.ralrivel.project.livesdk.log.Logger;

public final class TbsPreInitCallback implements QbSdk.PreInitCallback {
    public final boolean[] finished;
    public final long startTime;
    public final TbsInitializer.InitCallback callback;

    public TbsPreInitCallback(boolean[] finished, long startTime, TbsInitializer.InitCallback callback) {
        this.finished = finished;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean b) {
        Logger.get().d("onViewInitFinished:" + b);

        LiveSharedPreference.get().putBoolean("is_tbs_inited", b);
        TbsInitializer.setTbsInited(b);

        if (finished[0]) {
            return;
        }
        finished[0] = true;
        // completion is reported no earlier than 3 seconds after the start
        long diff = System.currentTimeMillis() - startTime;
        // Example: a result at 1200 ms posts DelayedInitRunnable with about 1800 ms left,
        // recomputed from a fresh clock read; a result at 4000 ms completes at once.
        if (diff < 3000) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedInitRunnable(this),
                    3000 - (System.currentTimeMillis() - startTime));
        } else {
            callback.onInitComplete();
        }

    }
}
