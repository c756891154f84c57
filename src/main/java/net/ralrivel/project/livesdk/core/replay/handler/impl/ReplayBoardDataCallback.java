/*
 * Handles the whiteboard-data fetch during replay initialization. On success it stores the data in
 * the replay board handler and calls the init handler's setPendingCount with the caller's
 * callback. This class never calls onSuccess itself, so success reaches the caller only through
 * that handler. On failure the caller gets ReplayGetBoardDataFail.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import replay.service.ReplayHandlerProvider;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

public class ReplayBoardDataCallback implements ILiveValueCallback<String> {
  public final ILiveCallback callback;
  public final LiveReplayInitHandler handler;
  
  public ReplayBoardDataCallback(LiveReplayInitHandler handler, ILiveCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }
  
  @Override
  public void onError(int errCode, String errMsg) {
    // The original code and message are kept only in this report; the caller sees the fixed
    // board-data error instead.
    ErrorReporter.logError("获取回放白板数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
    if (this.callback != null)
      this.callback.onError(LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getLabel()); 
  }
  
  @Override
  public void onSuccess(String boardData) {
    // Stored before setPendingCount so the handler can read the board data when it is notified.
    ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getBoardHandler().setReplayBoardData(boardData);
    this.handler.setPendingCount(this.callback);
  }
}
