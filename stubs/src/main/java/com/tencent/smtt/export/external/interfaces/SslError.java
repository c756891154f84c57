// Stand-in for the X5 WebView SDK (SslError): an SSL certificate error (the project uses it as a type only).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
