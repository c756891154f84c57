/*
 * Declares crash reporting setup from an Android context and key; the holder supplies
 * CrashReporterImpl as the shared instance.
 */
package app.live.chat.session;

import android.content.Context;

import app.live.chat.session.store.CrashReporterImpl;

public abstract class CrashReporter {

    public static class CrashReporterHolder{
        public static CrashReporter instance = CrashReporterImpl.CrashReporterImplHolder.instance;
    }

    public abstract void initCrash(Context context, String bugBearKey);
}
