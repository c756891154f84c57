/*
 * Declares the step between a WebSocket connection and an IResponseDelivery: each of the eight
 * events arrives together with the delivery it should reach, and an implementation chooses whether
 * and how to call the matching delivery method.
 */
package net.ralrivel.project.livesdk.network.websocket.dispatcher;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocket回调分发器
 */
public interface IResponseDispatcher extends ILiveBaseInterface {

    /**
     * Because the delivery comes in with each call, an implementation needs no field for it;
     * DefaultResponseDispatch keeps none and forwards directly.
     */
    public void onConnected(WebSocketSession session,Handshakedata data, IResponseDelivery delivery);

    public void onConnectFailed(WebSocketSession session, Throwable ex, IResponseDelivery delivery);

    public void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData baseMessageData, IResponseDelivery delivery);

    public void onError(WebSocketSession session, Throwable ex, IResponseDelivery delivery);

    public void onSendDataError(WebSocketSession session, Throwable ex, IResponseDelivery delivery);

    public void onClosing(WebSocketSession session,int code,String reason,boolean remote, IResponseDelivery delivery);

    public void onClose(WebSocketSession session,int code,String reason,boolean remote, IResponseDelivery delivery);

    public void onConnectEnd(WebSocketSession session,int code,String reason, IResponseDelivery delivery);
}
