package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.LiveHandlerProvider;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveRemoveIMMsgResultEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * Runs after the first step of a chat delete succeeds, and only then broadcasts
 * TeacherDeleteMessage to the group with the deleted message's id and a new UUID.
 */
public class ChatDeleteMessageCallback implements ILiveCallback {

    /**
     * The caller's callback is not told here. It hears back only through
     * ChatDeleteBroadcastCallback, once the broadcast has finished.
     */
    public void onSuccess() {
        LiveRemoveIMMsgResultEntity removed = new LiveRemoveIMMsgResultEntity();
        removed.setMessageId(messageId);
        // A fresh UUID is made on every call, so each broadcast carries its own id alongside the
        // deleted message's id.
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(
                LiveStringUtil.getUUID(),
                LiveMessageEnum.TeacherDeleteMessage.getValue(),
                removed,
                new ChatDeleteBroadcastCallback(this));
    }

    public void onError(int i, String s) {
        if(callback != null) {
            // The original error code and text are replaced by ChatDeleteMessageError.
            callback.onError(
                    LiveSdkErrorCodeEnum.ChatDeleteMessageError.getValue(),
                    LiveSdkErrorCodeEnum.ChatDeleteMessageError.getLabel());
        }
    }

    public final ILiveCallback callback;
    public final String messageId;

    /**
     * The handler argument is not stored; the callback and the deleted message's id are kept.
     */
    public ChatDeleteMessageCallback(LiveChatHandler handler, String messageId, ILiveCallback callback) {
        super();
        this.messageId = messageId;
        this.callback = callback;
    }
}
