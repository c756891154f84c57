// Stand-in for the X5 WebView SDK (ValueCallback): receives the result of WebView.evaluateJavascript.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
