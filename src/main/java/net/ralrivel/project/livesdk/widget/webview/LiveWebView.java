/*
 * Extends BridgeWebView with only the single-Context constructor and adds no behaviour of its own.
 */
package net.ralrivel.project.livesdk.widget.webview;

import android.content.Context;

import net.ralrivel.project.livesdk.jsbridge.view.BridgeWebView;

/**
 * @Description 直播白板使用的WebView
 */
public class LiveWebView extends BridgeWebView {

    public LiveWebView(Context context) {
        super(context);
    }

}
