package net.ralrivel.project.livesdk.core.localreplay.listener;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * @brief 直播聊天监听器
 */
public interface ILocalReplayChatListener extends ILiveBaseInterface {
  /**
   * 接收消息列表
   *
   * @param chatMessageList 消息列表
   */
  void onRecvChatMessageList(List<LiveChatMessageDataEntity> chatMessageList);
}
