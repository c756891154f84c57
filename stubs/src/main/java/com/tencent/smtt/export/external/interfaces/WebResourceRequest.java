// Stand-in for the X5 WebView SDK (WebResourceRequest): a failed resource request (the project uses it as a type only).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
