/*
 * Generic WebSocket message envelope that adds one typed businessData payload to the inherited
 * signal, id, log and ack fields.
 */
package net.ralrivel.project.livesdk.network.websocket.entity;

/**
 * 携带业务数据的 WebSocket 消息基类，消息相关的内容在 WebSocketBaseMessageData 中
 */
public class WebSocketBaseBusinessData<T extends WebSocketBusinessData> extends WebSocketBaseMessageData {

	/**
	 * 业务数据
	 */
	public T businessData;

	public T getBusinessData() {
		return businessData;
	}

	public void setBusinessData(T businessData) {
		this.businessData = businessData;
	}

}
