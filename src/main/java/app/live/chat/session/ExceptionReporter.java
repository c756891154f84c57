/*
 * Sends a caught throwable to the Bugly crash service as a handled exception; nothing is logged or
 * rethrown locally.
 */
package app.live.chat.session;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class ExceptionReporter {

    // 创建后未被保存的列表
    static {
        new ArrayList<>();
    }

    public  static void report(Throwable throwable){
        //上报一些异常到后台服务中,不管是dev,还是release
        CrashReport.postCatchedException(throwable);
    }
}
