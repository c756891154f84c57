// Stand-in for the X5 WebView SDK (WebChromeClient): browser-UI events of the stand-in WebView. The
// defaults handle nothing (return false), so the page's own default applies.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
