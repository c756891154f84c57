/*
 * Declares the messaging contract: tracking handled messages by string, sending custom, group,
 * direct and acknowledgement messages, and publishing chat sends. containsHandledMessage and
 * checkHandledMessage both answer with a boolean for a message string. The two
 * sendLimitTimesGroupCustomMessage overloads share their other parameters; one adds an explicit
 * leading limitTimes count. The acknowledgement pair is keyed by message id and user id and takes
 * no callback. Both publishSendMessage overloads also take no callback, and one of them omits the
 * extras entity.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;

public interface ILiveMessageHandler extends ILiveBaseHandler {

    /** 添加已处理过的消息 */
    void addHandledMessage(String message);

    /** 是否包含已处理过的消息 */
    boolean containsHandledMessage(String message);

    /** 检查是否处理过的消息 */
    boolean checkHandledMessage(String message);

    /** 发送群自定义消息 */
    void sendGroupCustomMessage(String sessionId, int type, LiveBusinessDataEntity extras, ILiveCallback callback);

    /** 发送群自定义消息（限制发送次数） */
    void sendLimitTimesGroupCustomMessage(String sessionId, int type, LiveBusinessDataEntity extras, ILiveCallback callback);

    /** 发送群自定义消息（限制发送次数） */
    void sendLimitTimesGroupCustomMessage(int limitTimes, String sessionId, int type, LiveBusinessDataEntity extras, ILiveCallback callback);

    /** 发送消息 */
    void sendMessage(String destUserId, int type, LiveBusinessDataEntity extras, String desc, ILiveCallback callback);

    /** 发送群广播消息 */
    void sendGroupMessage(String sessionId, int type, LiveBusinessDataEntity extras, ILiveCallback callback);

    /** 接收确认消息 */
    void receiveAcknowledgeMessage(String messageId, String userId);

    /** 发送确认消息 */
    void sendAcknowledgeMessage(int type, String messageId, String userId);

    /** 通用方式发送聊天消息 */
    void publishSendMessage(int type, String desc);

    /** 通用方式发送聊天消息（通用） */
    void publishSendMessage(int type, LiveBusinessDataEntity extras, String desc);

}
