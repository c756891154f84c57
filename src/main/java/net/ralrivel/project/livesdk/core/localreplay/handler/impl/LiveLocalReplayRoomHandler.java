/*
 * Assembles the local replay room description and hands it to the caller in one pass. It pulls the
 * watch mode and role list from the global replay holders and the video info from the video
 * handler into a new room entity. It also triggers the chat handler to push its replay chat
 * messages and loads board data into the board manager singleton. Each source is skipped when its
 * holder or handler is null, and the callback receives the entity only after all of these steps.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.replay.api.ReplayHandlerBase;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBoardHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayChatHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayRoomHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayVideoHandler;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomRoleDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @brief 房间接口实现
 */
public class LiveLocalReplayRoomHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayRoomHandler {
  @Override
  public void initRoom(final ILiveValueCallback<LiveLocalReplayRoomInfoEntity> callbackHolder) {
    // Any exception along the way is reported, and onSuccess is then never reached, so the caller
    // gets no callback at all on failure.
    try {
      // 创建房间实体
      final LiveLocalReplayRoomInfoEntity data = new LiveLocalReplayRoomInfoEntity();
      // 赋值观看模式
      LiveLocalReplayRoomStatusDataHolder statusHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
      if (statusHolder != null) {
        data.setWatchMode(statusHolder.getWatchMode());
      }
      // 赋值角色列表
      LiveLocalReplayRoomRoleDataHolder roleHolder = LiveLocalReplayGlobalManager.getInstance().getRoomRoleHolder();
      if (roleHolder != null) {
        data.setRoleList(roleHolder.getRoomRoleList());
      }
      // 视频
      ILiveLocalReplayVideoHandler videoHandler = ReplayHandlerBase.Holder.instance.getVideoHandler();
      if (videoHandler != null) {
        data.setReplayVideoInfo(videoHandler.getReplayVideoInfo());
      }
      // 聊天
      ILiveLocalReplayChatHandler chatHandler = ReplayHandlerBase.Holder.instance.getChatHandler();
      if (chatHandler != null) {
        chatHandler.pushReplayChatMessageList();
      }
      // 画板
      ILiveLocalReplayBoardHandler boardHandler = ReplayHandlerBase.Holder.instance.getBoardHandler();
      if (boardHandler != null) {
        // The board string is passed through unchanged, so initBoardData runs even when it is
        // null; the board manager forwards it only when its controller exists.
        String boardData = boardHandler.getReplayBoardData();
        LiveLocalReplayBoardManager.getInstance().initBoardData(boardData);
      }
      // 推送房间实体
      if (callbackHolder != null) {
        callbackHolder.onSuccess(data);
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }
}
