/*
 * Supplies empty bodies for all eight WebSocketManagerCallBack methods, so a listener registered
 * through IResponseDelivery.addCallBack can override just the events it cares about, such as
 * onMessage or onConnectEnd. The class is abstract without abstract methods, so it is used through
 * a subclass; any event the subclass does not override is received and dropped with no effect.
 */
package net.ralrivel.project.livesdk.network.websocket.callback;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocketManager回调实现
 */
public abstract class WebSocketManagerCallBackImpl implements WebSocketManagerCallBack {

    @Override
    public void onConnected(WebSocketSession session, Handshakedata data) {
    }

    @Override
    public void onConnectFailed(WebSocketSession session, Throwable ex) {
    }

    @Override
    public void onSendDataError(WebSocketSession session, Throwable ex) {
    }

    @Override
    public void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData entity) {
    }

    @Override
    public void onError(WebSocketSession session, Throwable ex) {
    }

    @Override
    public void onClosing(WebSocketSession session, int code, String reason, boolean remote) {

    }

    @Override
    public void onClose(WebSocketSession session, int code, String reason, boolean remote) {
    }

    @Override
    public void onConnectEnd(WebSocketSession session, int code, String reason) {

    }
}
