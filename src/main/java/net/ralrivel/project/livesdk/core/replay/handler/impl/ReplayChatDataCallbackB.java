/*
 * Receives the replay chat message list while a replay is initialized. It saves the list to the
 * replay chat handler and then passes the caller's callback to the init handler's setPendingCount,
 * so this class never signals success directly. On failure it reports the error and gives the
 * caller ReplayGetChatDataFail.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import replay.service.ReplayHandlerProvider;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.log.Logger;

public class ReplayChatDataCallbackB implements ILiveValueCallback<List<LiveChatMessageDataEntity>> {
  public final ILiveCallback callback;
  public final LiveReplayInitHandler handler;
  
  public ReplayChatDataCallbackB(LiveReplayInitHandler handler, ILiveCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }
  
  @Override
  public void onError(int errCode, String errMsg) {
    ErrorReporter.logError("获取回放聊天数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
    // The caller never sees the fetch's own code or message, which survive only in the report
    // above. With a null callback nothing else happens.
    if (this.callback != null)
      this.callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel()); 
  }
  
  @Override
  public void onSuccess(List<LiveChatMessageDataEntity> chatMessageList) {
    // Stored before setPendingCount so the handler sees this chat list once it checks what has
    // arrived.
    ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().setReplayChatMessageList(chatMessageList);
    this.handler.setPendingCount(this.callback);
  }
}
