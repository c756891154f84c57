package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Receives IM text and custom messages, split into C2C and group. Custom messages carry a
 * messageType, a String body, a sequenceId and a requestId. Text messages carry only a long
 * timestamp.
 */
public interface ILiveHandlerMessageListener extends ILiveBaseInterface {
    /**
     * 接收到C2C文本消息
     *
     * @param fromUserId
     * @param textMessage
     * @param timestamp
     */
    void onReceiveC2CTextMessage(String fromUserId, String textMessage, long timestamp);

    /**
     * 接收到C2C自定义消息
     *
     * @param fromUserId
     * @param messageType
     * @param messageBody
     * @param sequenceId
     * @param requestId
     */
    void onReceiveC2CCustomMessage(String fromUserId, int messageType, String messageBody, int sequenceId, String requestId);

    /**
     * 接收到群组文本消息
     *
     * @param fromUserId
     * @param textMessage
     * @param timestamp
     */
    void onReceiveGroupTextMessage(String fromUserId, String textMessage, long timestamp);

    /**
     * 接收到群组自定义消息
     *
     * @param fromUserId
     * @param messageType
     * @param messageBody
     * @param sequenceId
     * @param requestId
     */
    void onReceiveGroupCustomMessage(String fromUserId, int messageType, String messageBody, int sequenceId, String requestId);
}
