/*
 * Combines the eight manager events with listener registration, so one object both receives events
 * and passes them on to the listeners it holds.
 */
package net.ralrivel.project.livesdk.network.websocket.dispatcher;

import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBack;

/**
 * WebSocket回调分发器
 */
public interface IResponseDelivery extends WebSocketManagerCallBack {

    public void addCallBack(WebSocketManagerCallBack callBack);

    public void removeCallBack(WebSocketManagerCallBack callBack);

    public void clear();
}
