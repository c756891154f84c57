// Stand-in for the X5 WebView SDK (WebResourceError): a resource load error (the project uses it as a type only).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
