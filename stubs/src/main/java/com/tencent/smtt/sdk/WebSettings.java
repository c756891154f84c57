// Stand-in for the X5 WebView SDK (WebSettings): there is no engine to configure, so it keeps nothing.
package com.tencent.smtt.sdk;

public class WebSettings {

    /**
     * Ignored here, unlike the real setting.
     */
    public void setJavaScriptEnabled(boolean enabled) {
    }
}
