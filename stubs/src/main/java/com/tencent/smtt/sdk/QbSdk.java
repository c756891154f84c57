// Stand-in for the X5 WebView SDK (QbSdk): there is no browser core to load here, so the core counts
// as initialised and initX5Environment reports both init steps finished at once.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    public static boolean isTbsCoreInited() {
        // Always true here; the real SDK reports whether its core loaded.
        return true;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }
}
