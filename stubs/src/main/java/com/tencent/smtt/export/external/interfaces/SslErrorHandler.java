// Stand-in for the X5 WebView SDK (SslErrorHandler): decides a load that hit an SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
