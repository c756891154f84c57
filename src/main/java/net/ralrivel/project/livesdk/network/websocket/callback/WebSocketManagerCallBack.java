/*
 * Declares the events a WebSocket manager passes on to its listeners. It mirrors
 * WebSocketCallBack, but onMessage also carries a WebSocketBaseMessageData alongside the raw
 * string, and onConnectEnd adds a last event with a close code and reason but no remote flag.
 * IResponseDelivery extends it, so these same events feed the main-thread fan-out.
 */
package net.ralrivel.project.livesdk.network.websocket.callback;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocketManager回调
 */
public interface WebSocketManagerCallBack extends ILiveBaseInterface {

    void onConnected(WebSocketSession session, Handshakedata data);

    void onConnectFailed(WebSocketSession session, Throwable ex);

    void onSendDataError(WebSocketSession session, Throwable ex);

    void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData entity);

    void onError(WebSocketSession session, Throwable ex);

    void onClosing(WebSocketSession session, int code, String reason, boolean remote);

    void onClose(WebSocketSession session, int code, String reason, boolean remote);

    void onConnectEnd(WebSocketSession session, int code, String reason);
}
