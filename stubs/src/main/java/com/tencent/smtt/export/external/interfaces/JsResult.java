// Stand-in for the X5 WebView SDK (JsResult): the answer to a page's alert/confirm (the project uses it as a type only).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
