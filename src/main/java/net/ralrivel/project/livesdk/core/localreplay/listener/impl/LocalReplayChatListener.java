/*
 * No-op chat listener that ignores received message lists, so a subclass overrides only what it
 * needs.
 */
package net.ralrivel.project.livesdk.core.localreplay.listener.impl;

import java.util.List;

import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * @brief 直播聊天监听器空实现
 */
public class LocalReplayChatListener implements ILocalReplayChatListener {
  @Override
  public void onRecvChatMessageList(List<LiveChatMessageDataEntity> chatMessageList) { }
}
