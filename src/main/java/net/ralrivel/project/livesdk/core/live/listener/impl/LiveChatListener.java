/*
 * Implements ILiveChatListener with empty bodies for group and one-to-one messages, message
 * deletion, and the group and personal forbid-words status callbacks. A subclass overrides only
 * the ones it needs.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class LiveChatListener implements ILiveChatListener {

    @Override
    public void onRecvGroupMessage(LiveChatMessageDataEntity message) {

    }

    @Override
    public void onRecvC2CMessage(LiveChatMessageDataEntity message) {

    }

    @Override
    public void onRecvDeleteMessage(String messageId) {

    }

    @Override
    public void onRecvGroupForbidWords(int status) {

    }

    @Override
    public void onRecvPersonalForbidWords(int status) {

    }
}
