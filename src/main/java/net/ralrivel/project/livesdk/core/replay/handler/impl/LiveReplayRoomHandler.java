/*
 * Builds the replay room info for the caller of initRoom and, as a side effect, sets the other
 * replay handlers delivering their data. Room fields come from the global manager's info, status
 * and role holders and from the video handler; a null holder or handler just leaves its fields
 * unset on the returned entity. It then pushes video info, chat messages and PPT actions to their
 * listeners and hands board data to LiveReplayBoardManager, all before the callback fires. An
 * exception at any step is logged, the remaining steps are skipped and the callback is not called.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayBoardHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayChatHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayRoomHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayVideoHandler;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomRoleDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

import replay.service.ReplayHandlerProvider;

public class LiveReplayRoomHandler extends LiveReplayBaseHandler implements ILiveReplayRoomHandler {

    @Override
    public void initRoom(ILiveValueCallback<LiveReplayRoomInfoEntity> callback) {
        try {
            // A fresh entity is built on each call; fields whose source is null keep their
            // defaults.
            LiveReplayRoomInfoEntity info = new LiveReplayRoomInfoEntity();

            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (null != roomInfo) {
                info.setLiveRoomId(roomInfo.getLiveRoomId());
                info.setName(roomInfo.getName());
                info.setLivingType(roomInfo.getLivingType());
                info.setSystemTime(roomInfo.getSystemTime());
            }

            LiveReplayRoomStatusDataHolder roomStatus = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
            if (null != roomStatus) {
                info.setTeacherId(roomStatus.getTeacherId());
                info.setTeacherIndex(roomStatus.getTeacherIndex());
                info.setTeacherName(roomStatus.getTeacherName());
                info.setRecordContentType(roomStatus.getRecordContentType());
                info.setWatchMode(roomStatus.getWatchMode());
            }

            LiveRoomRoleDataHolder roomRole = LiveReplayGlobalManager.getInstance().getRoomRoleHolder();
            if (null != roomRole) {
                info.setRoleList(roomRole.getRoomRoleList());
            }

            // Handlers come from the ReplayHandlerProvider singleton, so they must be registered
            // there before initRoom runs for their data to be included.
            ILiveReplayVideoHandler videoHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler();
            if (null != videoHandler) {
                info.setVideoInfo(videoHandler.getVideoInfo());
                info.setSlaveVideoInfo(videoHandler.getSlaveVideoInfo());
                info.setReplayVideoInfo(videoHandler.getReplayVideoInfo());
                videoHandler.pushVideoInfo();
            }
            // Pushing the video info, chat messages and PPT actions here sends them to registered listeners before
            // this callback receives the room info.
            ILiveReplayChatHandler chatHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler();
            if (null != chatHandler) {
                chatHandler.pushReplayChatMessageList();
            }

            ILiveReplayBoardHandler boardHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getBoardHandler();
            if (null != boardHandler) {
                // Board data goes to LiveReplayBoardManager instead of being pushed to listeners
                // like the other handlers' data.
                LiveReplayBoardManager.getInstance().initBoardData(boardHandler.getReplayBoardData());

            }

            ILiveReplayPointActionHandler pointActionHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointActionHandler();
            if (null != pointActionHandler) {
                // Delivers whatever list was last stored with setPPTActionList; if none was set,
                // listeners receive null.
                pointActionHandler.pushPPTActionList();

            }


            if (null != callback) {
                // Called last, after every push has been dispatched, and never if an earlier step
                // threw.
                callback.onSuccess(info);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
