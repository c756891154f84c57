/*
 * Declares the events a raw WebSocket connection reports for a WebSocketSession: success with
 * handshake data, connect failure, send failure, an incoming text message as a plain string,
 * errors, and the closing and closed stages with close code, reason and whether the remote side
 * closed.
 */
package net.ralrivel.project.livesdk.network.websocket.callback;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

import org.java_websocket.handshake.Handshakedata;

/**
 * websocket回调
 */
public interface WebSocketCallBack extends ILiveBaseInterface {

    void onConnected(WebSocketSession session, Handshakedata data);

    void onConnectFailed(WebSocketSession session, Throwable ex);

    void onSendDataError(WebSocketSession session, Throwable ex);

    void onMessage(WebSocketSession session, String message);

    void onError(WebSocketSession session, Throwable ex);

    void onClosing(WebSocketSession session, int code, String reason, boolean remote);

    void onClose(WebSocketSession session, int code, String reason, boolean remote);
}
