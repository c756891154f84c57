/*
 * Forwards each WebSocket event unchanged to the IResponseDelivery passed with it, adding no
 * filtering, reordering or threading of its own. All eight events go straight through, so what
 * listeners see is decided entirely by the delivery, such as the main-thread fan-out in
 * DefaultResponseDelivery. It holds no fields, so one instance can serve any number of deliveries.
 */
package net.ralrivel.project.livesdk.network.websocket.dispatcher;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocket回调默认实现
 */
public class DefaultResponseDispatch implements IResponseDispatcher {

    @Override
    public void onConnected(WebSocketSession session,Handshakedata data, IResponseDelivery delivery) {
        delivery.onConnected(session, data);
    }

    @Override
    public void onConnectFailed(WebSocketSession session, Throwable ex, IResponseDelivery delivery) {
        delivery.onConnectFailed(session, ex);
    }

    /**
     * baseMessageData is passed as given, so whatever value the caller built, or null, reaches the
     * delivery as is; a null delivery throws NullPointerException here, as in every method of this
     * class.
     */
    @Override
    public void onMessage(WebSocketSession session,String message,WebSocketBaseMessageData baseMessageData, IResponseDelivery delivery) {
        delivery.onMessage(session, message, baseMessageData);
    }

    @Override
    public void onError(WebSocketSession session, Throwable ex, IResponseDelivery delivery) {
        delivery.onError(session, ex);
    }

    @Override
    public void onSendDataError(WebSocketSession session, Throwable ex, IResponseDelivery delivery) {
        delivery.onSendDataError(session, ex);
    }

    @Override
    public void onClosing(WebSocketSession session,int code,String reason,boolean remote, IResponseDelivery delivery) {
        delivery.onClosing(session, code, reason, remote);
    }

    @Override
    public void onClose(WebSocketSession session,int code,String reason,boolean remote, IResponseDelivery delivery) {
        delivery.onClose(session, code, reason, remote);
    }

    @Override
    public void onConnectEnd(WebSocketSession session, int code, String reason, IResponseDelivery delivery) {
        delivery.onConnectEnd(session, code, reason);
    }
}
