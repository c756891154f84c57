package net.ralrivel.project.livesdk.widget.webview;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * @Description LiveWebView使用的WebChromeClient
 */
public class LiveWebChromeClient extends WebChromeClient {

}
