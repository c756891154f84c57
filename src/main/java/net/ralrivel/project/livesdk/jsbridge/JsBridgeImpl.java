/*
 * Connects a LiveWebView to native code over two named channels. The constructor stores the view
 * and the callback, then calls init(), which registers a "messageJSToNative" handler that forwards
 * each JavaScript message to onReceiveBack. callJs sends a JSON string to the page's
 * "messageNativeToJS" handler and routes the reply to onSendBack. Both paths cast the view to
 * BridgeWebView and do nothing while the view is null. unInit destroys the view and drops both
 * references, after which init and callJs do nothing. Each method reports exceptions instead of
 * throwing them.
 */
package net.ralrivel.project.livesdk.jsbridge;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.jsbridge.handler.BridgeHandler;
import net.ralrivel.project.livesdk.jsbridge.view.BridgeWebView;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.webview.LiveWebView;

/**
 * @Description JsBridge接口实现类
 */
public class JsBridgeImpl implements IJsBridge {

    //LiveWebView
    public LiveWebView mWebView;

    //JsBridge回调
    public JsBridgeDataCallBack mJsBridgeDataCallBack;

    public JsBridgeImpl(LiveWebView webView, JsBridgeDataCallBack jsBridgeDataCallBack) {
        this.mWebView = webView;
        this.mJsBridgeDataCallBack = jsBridgeDataCallBack;
        // Registration happens in the constructor, so incoming messages are handled before any
        // caller can use callJs.
        init();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        try {
            if (mWebView == null) {
                return;
            }
            ((BridgeWebView) mWebView).registerHandler("messageJSToNative", new BridgeHandler() {

                @Override
                public void handler(String data, JsBridgeCallBack jsBridgeCallBack) {
                    if (mJsBridgeDataCallBack != null) {
                        mJsBridgeDataCallBack.onReceiveBack(data);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 调用js方法
     */
    @Override
    public void callJs(String jsonString) {
        // showLoading defaults to false.
        callJs(jsonString, false);
    }

    /**
     * 调用js方法
     */
    @Override
    public void callJs(String jsonString, boolean showLoading) {
        try {
            if (mWebView == null) {
                return;
            }
            ((BridgeWebView) mWebView).callHandler("messageNativeToJS", jsonString, showLoading, new JsBridgeCallBack() {
                @Override
                public void onCallBack(String data) {
                    if (mJsBridgeDataCallBack != null) {
                        mJsBridgeDataCallBack.onSendBack(data);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 反初始化
     */
    @Override
    public void unInit() {
        try {

            if (this.mWebView != null) {
                // The view is destroyed before the reference is cleared, so later calls find null
                // and return early.
                this.mWebView.destroy();
                this.mWebView = null;
            }

            if (mJsBridgeDataCallBack != null) {
                mJsBridgeDataCallBack = null;
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * @Description JsBridge回调接口
     */
    public interface JsBridgeDataCallBack {

        void onReceiveBack(String data);

        void onSendBack(String data);

    }

}
