/*
 * Handles the chat-history fetch during replay initialization. A received list is stored in the
 * replay chat handler, then the caller's callback goes to the init handler's setPendingCount, the
 * only way success can reach the caller from here. A failure is reported and mapped to
 * ReplayGetChatDataFail.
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

public class ReplayChatDataCallback implements ILiveValueCallback<List<LiveChatMessageDataEntity>> {
  public final ILiveCallback callback;
  public final LiveReplayInitHandler handler;
  
  public ReplayChatDataCallback(LiveReplayInitHandler handler, ILiveCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }
  
  @Override
  public void onError(int errCode, String errMsg) {
    // errCode and errMsg go only to this report; the caller gets the fixed chat-data code and
    // label instead. With a null callback the failure is only reported.
    ErrorReporter.logError("获取回放聊天数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
    if (this.callback != null)
      this.callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel()); 
  }
  
  @Override
  public void onSuccess(List<LiveChatMessageDataEntity> chatMessageList) {
    // Written to the store before setPendingCount so the stored list is ready when the handler is
    // notified.
    ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().setReplayChatMessageList(chatMessageList);
    this.handler.setPendingCount(this.callback);
  }
}
