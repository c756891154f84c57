package net.ralrivel.project.livesdk.jsbridge.view;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @Description BridgeWebView使用的WebViewClient，拦截js发给原生的消息地址
 */
public class BridgeWebViewClient extends WebViewClient {

    //接收消息的BridgeWebView
    public BridgeWebView webView;

    /**
     * Messages go to this stored view, not to the view given in the callback.
     */
    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * A bridge URL is never loaded: a message URL is handed to the web view, any other bridge URL
     * is dropped. Other URLs keep the default handling.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.BRIDGE_SCHEME)) {
            if (webView != null && url.startsWith(BridgeWebView.BRIDGE_MESSAGE_URL)) {
                webView.handlerMessageFromJs(url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
