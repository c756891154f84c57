/*
 * Gives every WebSocketCallBack method an empty body, so a subclass overrides only the events it
 * handles and ignores the rest. The class is abstract but declares no abstract method, so it
 * cannot be created directly and must be subclassed, even anonymously.
 */
package net.ralrivel.project.livesdk.network.websocket.callback;

import app.live.websocket.WebSocketSession;

import org.java_websocket.handshake.Handshakedata;

/**
 * websocket回调实现
 */
public abstract class WebSocketCallBackImpl implements WebSocketCallBack {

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
    public void onMessage(WebSocketSession session, String message) {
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
}
