package net.ralrivel.project.livesdk.jsbridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.jsbridge.JsBridgeCallBack;
import net.ralrivel.project.livesdk.jsbridge.WebViewJavascriptBridge;
import net.ralrivel.project.livesdk.jsbridge.handler.BridgeHandler;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @Description 支持JsBridge的WebView
 *
 * Native to js: each message is run in the page as a "javascript:" call
 * WebViewJavascriptBridge._handleMessageFromNative("message json"), the message being
 * {"handlerName","data","callbackId","showLoading"} for a call (callbackId only when a reply is
 * wanted; no handlerName for send) or {"responseId","responseData"} for the reply to a js call.
 *
 * Js to native: the page navigates to "jsbridge://message/" followed by the URL-encoded message
 * json; BridgeWebViewClient catches it and hands it to handlerMessageFromJs. The message is
 * {"handlerName","data","callbackId"} for a call of a registered BridgeHandler (callbackId only when
 * js wants a reply) or {"responseId","responseData"} for the reply to a native call.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    //js发给原生的地址前缀
    public static final String BRIDGE_SCHEME = "jsbridge://";

    //js发给原生的消息地址前缀，后接URL编码的消息json
    public static final String BRIDGE_MESSAGE_URL = BRIDGE_SCHEME + "message/";

    //js中接收原生消息的方法
    public static final String JS_HANDLE_MESSAGE_FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);";

    public static final String KEY_HANDLER_NAME = "handlerName";
    public static final String KEY_DATA = "data";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_SHOW_LOADING = "showLoading";
    public static final String KEY_RESPONSE_ID = "responseId";
    public static final String KEY_RESPONSE_DATA = "responseData";

    //已注册的原生处理者
    public Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    //等待js回复的回调
    public Map<String, JsBridgeCallBack> responseCallbacks = new HashMap<>();

    //回调id序号
    public long uniqueId = 0;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        // JavaScript must be enabled for both directions. Replies and calls travel as javascript:
        // URLs and page navigations.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * 注册js可调用的原生处理者
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用js中注册的处理者，js的回复交给callBack
     */
    public void callHandler(String handlerName, String data, boolean showLoading, JsBridgeCallBack callBack) {
        doSend(handlerName, data, showLoading, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, JsBridgeCallBack responseCallback) {
        doSend(null, data, false, responseCallback);
    }

    @Override
    public void destroy() {
        // Pending callbacks are dropped without being called.
        messageHandlers.clear();
        responseCallbacks.clear();
        super.destroy();
    }

    public void doSend(String handlerName, String data, boolean showLoading, JsBridgeCallBack callBack) {
        try {
            JSONObject message = new JSONObject();
            if (handlerName != null) {
                message.put(KEY_HANDLER_NAME, handlerName);
            }
            message.put(KEY_DATA, data);
            if (callBack != null) {
                // Ids run native_cb_1, native_cb_2 and so on per view. Each callback stays in the
                // map until js replies with that responseId or the view is destroyed.
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put(KEY_CALLBACK_ID, callbackId);
            }
            // showLoading is always written, including false for send.
            message.put(KEY_SHOW_LOADING, showLoading);
            dispatchMessage(message);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Runs the message in the page; off the main thread it is posted there first.
     */
    public void dispatchMessage(JSONObject message) {
        // The json goes in as a js string literal; '%' is written as a js escape so that a
        // "javascript:" url is never url-decoded into something else.
        String messageString = JSONObject.quote(message.toString())
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        // U+2028 and U+2029 are escaped because some js engines treat them as line breaks inside a
        // string literal, which would break the command.
        final String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_NATIVE, messageString);
        // loadUrl must run on the main thread. Off it, the command is posted and runs after
        // anything already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(javascriptCommand);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascriptCommand);
                }
            });
        }
    }

    /**
     * 处理js发给原生的消息地址
     */
    public void handlerMessageFromJs(String url) {
        try {
            // URLDecoder also turns '+' into a space, so js must percent-encode a literal plus.
            String messageString = URLDecoder.decode(url.substring(BRIDGE_MESSAGE_URL.length()), "UTF-8");
            JSONObject message = new JSONObject(messageString);

            // optString gives "" when the key is absent, so a message without responseId takes the
            // call path below.
            String responseId = message.optString(KEY_RESPONSE_ID);
            if (!TextUtils.isEmpty(responseId)) {
                // The reply to a native call: its callback is used once.
                JsBridgeCallBack callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(optData(message, KEY_RESPONSE_DATA));
                }
                return;
            }

            // An absent callbackId becomes "", which makes the reply function below a no-op.
            final String callbackId = message.optString(KEY_CALLBACK_ID);
            JsBridgeCallBack responseFunction = new JsBridgeCallBack() {
                @Override
                public void onCallBack(String data) {
                    // Js asked for no reply when it gave no callbackId.
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put(KEY_RESPONSE_ID, callbackId);
                        response.put(KEY_RESPONSE_DATA, data);
                        dispatchMessage(response);
                    } catch (Exception e) {
                        ErrorReporter.report(e, Logger.get());
                    }
                }
            };

            // A missing handlerName becomes "" and is looked up under that key.
            String handlerName = message.optString(KEY_HANDLER_NAME);
            BridgeHandler handler = messageHandlers.get(handlerName);
            if (handler != null) {
                handler.handler(optData(message, KEY_DATA), responseFunction);
            } else {
                // No reply is sent here, so a js callback for an unknown handler is never
                // answered.
                Logger.get().e("JsBridge: no handler registered for " + handlerName);
            }
        } catch (Exception e) {
            // Parse or decode failures are reported, and the message is dropped.
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The data as a string: a json object or array sent by js is passed on as its json text.
     */
    public static String optData(JSONObject message, String key) {
        Object data = message.opt(key);
        // A missing key and a JSON null both give null. Numbers and booleans are passed on as
        // their text.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        return data.toString();
    }

}
