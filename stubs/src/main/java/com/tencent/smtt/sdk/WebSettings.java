// Stand-in for the X5 WebView SDK (WebSettings): there is no engine to configure, so it only keeps the
// settings the project turns on, for a caller to read back.
package com.tencent.smtt.sdk;

public class WebSettings {

    private boolean javaScriptEnabled;

    public void setJavaScriptEnabled(boolean enabled) {
        this.javaScriptEnabled = enabled;
    }

    public boolean getJavaScriptEnabled() {
        return javaScriptEnabled;
    }
}
