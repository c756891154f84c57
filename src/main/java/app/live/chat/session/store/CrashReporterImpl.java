/*
 * Initializes Bugly crash reporting and limits crash uploads to the app's default process, found
 * by matching the current pid against the list of running processes. A process whose name equals
 * the package name uploads, and so does one whose name cannot be found. Every Exception is caught
 * and printed, so none reaches the caller, and reporting may simply stay uninitialized.
 */
package app.live.chat.session.store;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import app.live.chat.session.CrashReporter;

public class CrashReporterImpl extends CrashReporter {

    public static class CrashReporterImplHolder{
        public static CrashReporterImpl instance = new CrashReporterImpl();
    }

    public CrashReporterImpl() {

    }

    @Override
    public void initCrash(Context context, String bugBearKey) {
        Context con = null;
        try {
            con = context.getApplicationContext();
            final String packageName = con.getPackageName();
            String processName = null;
            final int pid = android.os.Process.myPid();
            try {
                ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // If no entry matches the pid, or the lookup throws, processName stays null and
                // the upload check below treats it as allowed.
                for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
                    try {
                        if (pi.pid == pid) {
                            processName = pi.processName;
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            final String pn = processName;

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(con);
            // For a package "com.example", the process "com.example" uploads while
            // "com.example:push" does not.
            strategy.setUploadProcess(pn == null || pn.equals(packageName));
            CrashReport.initCrashReport(con, bugBearKey, true, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
