/*
 * Sends a string to the page, optionally with a JsBridgeCallBack for the reply.
 */
package net.ralrivel.project.livesdk.jsbridge;

/**
 * @Description WebViewJavascriptBridge接口
 */
public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, JsBridgeCallBack responseCallback);
}
