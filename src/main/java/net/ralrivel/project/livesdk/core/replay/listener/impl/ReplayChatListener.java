/*
 * No-op chat callback: each received message list is ignored, so subclasses override only
 * onRecvChatMessageList when they need the data.
 */
package net.ralrivel.project.livesdk.core.replay.listener.impl;

import java.util.List;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class ReplayChatListener implements IReplayChatListener {

    @Override
    public void onRecvChatMessageList(List<LiveChatMessageDataEntity> messages) {

    }
}
