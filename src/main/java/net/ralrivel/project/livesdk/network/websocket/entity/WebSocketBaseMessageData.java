/*
 * Holds the envelope fields shared by every WebSocket message. The manager parses each incoming
 * text into this type only to read signalEnum, and fills the same fields through the business
 * subclass for outgoing heartbeats.
 */
package net.ralrivel.project.livesdk.network.websocket.entity;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;

/**
 * WebSocket 消息基类
 */
public class WebSocketBaseMessageData extends LiveBaseEntity {

	/**
	 * 信号类型
	 */
	public int signalEnum;

	/**
	 * 消息唯一标识
	 */
	public String messageId;

	/**
	 * 日志标识
	 */
	public String logId;

	/**
	 * 消息 ack 回传类型，默认为发送消息到服务器
	 */
	public int ackType = MessageAckTypeEnum.SendMessage.getValue();

	public int getSignalEnum() {
		return signalEnum;
	}

	public void setSignalEnum(int signalEnum) {
		this.signalEnum = signalEnum;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	/**
	 * Stays SendMessage's value unless setAckType changes it.
	 */
	public int getAckType() {
		return ackType;
	}

	public void setAckType(int ackType) {
		this.ackType = ackType;
	}
}
