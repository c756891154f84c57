/*
 * Declares the chat contract: listener registration, paged history retrieval, sending, deleting,
 * and per-member or class-wide muting. History is fetched by page size and a sequence number, with
 * an isTeacher flag, and returns a list of message entities. Sending takes a type, a content URL,
 * a duration in seconds and origin sender and content fields, and yields a message entity.
 * Deleting and both mute updates, which use integer statuses, report through a valueless callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public interface ILiveChatHandler extends ILiveBaseHandler {

    /** 添加聊天监听类 */
    void addLiveChatListener(ILiveChatListener listener);

    /** 移除聊天监听类 */
    void removeLiveChatListener(ILiveChatListener listener);

    /** 获取聊天历史记录列表 */
    void getHistoryMessageList(int pageSize, int sequence, boolean isTeacher, ILiveValueCallback<List<LiveChatMessageDataEntity>> callback);

    /** 发送聊天消息 */
    void sendMessage(int messageType, String contentUrl, int durationSeconds, String originSenderId, String originContent, ILiveValueCallback<LiveChatMessageDataEntity> callback);

    /** 删除聊天消息记录 */
    void deleteMessage(String messageId, ILiveCallback callback);

    /** 设置成员禁言状态 */
    void updatePersonalForbidWordsStatus(int memberId, int status, ILiveCallback callback);

    /** 设置班级禁言状态 */
    void updateGroupForbidWordsStatus(int status, ILiveCallback callback);

}
