package net.ralrivel.project.livesdk.jsbridge.handler;

import net.ralrivel.project.livesdk.jsbridge.JsBridgeCallBack;

/**
 * @Description js调用原生的处理接口，按名称注册到BridgeWebView
 */
public interface BridgeHandler {

    /**
     * Receives the data of one js call; calling function.onCallBack sends the reply back to js.
     */
    void handler(String data, JsBridgeCallBack function);

}
