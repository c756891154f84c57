/*
 * JsBridgeImpl hands one to callHandler and relays its string reply to onSendBack.
 */
package net.ralrivel.project.livesdk.jsbridge;

/**
 * @Description js到Android的回调
 */
public interface JsBridgeCallBack {

    void onCallBack(String data);

}
