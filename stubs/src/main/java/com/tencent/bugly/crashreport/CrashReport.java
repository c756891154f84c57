// Stand-in for the Bugly crash-report SDK (CrashReport): no report service runs here, so it logs
// what it is given with android.util.Log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    /** Settings for initCrashReport. */
    public static class UserStrategy {

        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }

    /**
     * Only logs here, while the real Bugly SDK starts crash capture and upload.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug
                + " uploadProcess=" + (strategy == null || strategy.isUploadProcess()));
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "postCatchedException", throwable);
    }
}
