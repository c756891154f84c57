package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * 聊天相关
 */
public interface ILiveChatListener extends ILiveBaseInterface {

    /**
     * 接收到群消息
     *
     * @param chatMessageDataObj
     */
    void onRecvGroupMessage(LiveChatMessageDataEntity chatMessageDataObj);

    /**
     * 接收到C2C消息
     *
     * @param chatMessageDataObj
     */
    void onRecvC2CMessage(LiveChatMessageDataEntity chatMessageDataObj);

    /**
     * 接收到消息删除
     *
     * @param messageId
     */
    void onRecvDeleteMessage(String messageId);

    /**
     * 接收到群禁言
     *
     * @param userId
     */
    void onRecvGroupForbidWords(int userId);

    /**
     * 接收到私聊禁言
     *
     * @param userId
     */
    void onRecvPersonalForbidWords(int userId);
}
