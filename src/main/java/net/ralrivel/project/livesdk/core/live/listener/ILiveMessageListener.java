package net.ralrivel.project.livesdk.core.live.listener;

import com.tencent.imsdk.TIMMessage;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Covers the same four message kinds as ILiveHandlerMessageListener, but custom payloads arrive as
 * raw byte arrays and group messages name the sender by nickName. onReceiveMessage passes the
 * whole TIMMessage.
 */
public interface ILiveMessageListener extends ILiveBaseInterface {
    /**
     * 接收到C2C文本消息
     *
     * @param userId
     * @param content
     */
    void onReceiveC2CTextMessage(String userId, String content, long timestamp);

    /**
     * 接收到C2C自定义消息
     *
     * @param userId
     * @param data
     */
    void onReceiveC2CCustomMessage(String userId, byte[] data, long timestamp);

    /**
     * 接收到群组文本消息
     *
     * @param nickName
     * @param content
     */
    void onReceiveGroupTextMessage(String nickName, String content, long timestamp);

    /**
     * 接收到群组自定义消息
     *
     * @param nickName
     * @param data
     */
    void onReceiveGroupCustomMessage(String nickName, byte[] data, long timestamp);

    /**
     * 接收到消息
     *
     * @param message
     */
    void onReceiveMessage(TIMMessage message);
}
