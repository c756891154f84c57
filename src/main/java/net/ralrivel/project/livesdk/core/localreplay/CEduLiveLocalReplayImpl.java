/*
 * Implements the local replay entry point by forwarding each call to one of two shared singletons.
 * Playback controls and view access go to the CEduLocalReplay data holder, whose bound video view
 * receives start, pause, seek and mute. Chat, init, point-action and video-info work goes to the
 * handler set held in ReplayHandlerBase.Holder. Initialisation runs through the init handler, and
 * its outcome updates the global manager's inited and canceled flags before the caller's callback
 * fires. Playback calls do nothing until a video view has been set, and releaseReplayData tears
 * down the global manager first and the shared handlers after it.
 */
package net.ralrivel.project.livesdk.core.localreplay;

import app.live.replay.api.ReplayHandlerBase;
import app.replay.local.LocalReplayHandlers;
import common.util.log.report.ErrorReporter;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayRoomHandler;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayInitRoomListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 本地录制回放操作实现类
 */
public class CEduLiveLocalReplayImpl extends CEduLiveLocalReplay {

    /**
     * 单例持有内部类
     */
    public static class ImplHolder {

        /**
         * Created when ImplHolder is first initialised; CEduLiveLocalReplay.ApiHolder copies this
         * field, so getInstance and this holder hand out the same object.
         */
        public static CEduLiveLocalReplayImpl instance = new CEduLiveLocalReplayImpl();

    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private CEduLiveLocalReplayImpl() {

    }

    @Override
    public void addReplayPlayListener(IReplayPlayListener replayPlayListener) {
        // The listener is kept in a single field on the shared data holder, not in a list, so a
        // second call replaces the first one.
        CEduLocalReplay localReplay = CEduLocalReplay.LocalReplayHolder.instance;
        localReplay.playListener = replayPlayListener;
        LiveReplayVideoView videoView = localReplay.videoView;
        // With no view bound yet, the listener only waits in the field; bindVideoView attaches it
        // once setVideoView supplies a view.
        if (videoView != null) {
            videoView.setReplayPlayListener(localReplay.playListener);
        }
    }

    @Override
    public void removeReplayPlayListener(IReplayPlayListener replayPlayListener) {
        CEduLocalReplay localReplay = CEduLocalReplay.LocalReplayHolder.instance;
        // The argument is not compared with the stored listener: whatever is passed, the one
        // stored listener is cleared and the bound view, if any, is detached.
        localReplay.playListener = null;
        LiveReplayVideoView videoView = localReplay.videoView;
        if (videoView != null) {
            videoView.setReplayPlayListener(null);
        }
    }

    @Override
    public void addReplayChatListener(ILocalReplayChatListener localReplayChatListener) {
        // Chat listeners are kept by the shared chat handler, not by this class, so adding and
        // removing have whatever duplicate rules that handler applies.
        ReplayHandlerBase.Holder.instance.getChatHandler().addReplayChatListener(localReplayChatListener);
    }

    @Override
    public void removeReplayChatListener(ILocalReplayChatListener localReplayChatListener) {
        ReplayHandlerBase.Holder.instance.getChatHandler().removeReplayChatListener(localReplayChatListener);
    }

    @Override
    public void init(LiveLocalReplayInitParamsEntity initParamsEntity, final ILiveCallback liveCallback) {
        // Starts loading room data on the init handler; in each of the three outcomes below,
        // global state is updated first, so the manager's flags are already set when the caller
        // hears the result.
        ReplayHandlerBase.Holder.instance.getInitHandler().initRoomData(initParamsEntity, new ILocalReplayInitRoomListener() {

            @Override
            public void onInitRoomSuccess() {
                // Marks the manager inited and releases the init handler before the caller is told
                // of success.
                onInitSucceeded();
                // The callback is optional; with null, global state is still updated and nothing
                // else happens.
                if (liveCallback != null) {
                    liveCallback.onSuccess();
                }
            }

            @Override
            public void onInitRoomFail(int errCode, String errMsg) {
                onInitFailed();
                if (liveCallback != null) {
                    liveCallback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onInitCanceled() {
                onInitFailed();
                if (liveCallback != null) {
                    // A canceled init goes through the same cleanup as a failure and reaches the
                    // caller as error code -1 with a fixed message.
                    liveCallback.onError(-1, "初始化已取消");
                }
            }
        });
    }

    @Override
    public void initRoom(ILiveValueCallback<LiveLocalReplayRoomInfoEntity> liveValueCallback) {
        // Assumes the shared handler is a LocalReplayHandlers; any other type would throw
        // ClassCastException here.
        LocalReplayHandlers handler = (LocalReplayHandlers) ReplayHandlerBase.Holder.instance;
        //房间处理器按需创建并初始化
        if (handler.roomHandler == null) {
            handler.roomHandler = new LiveLocalReplayRoomHandler();
            // Uses whatever context the handler holds at the time, so calling this before the SDK
            // init has set it builds the room handler without one; it is created once and
            // reused afterwards.
            handler.roomHandler.init(handler.context);
        }
        // The room handler created above is reused on every later call; each call asks it again
        // for room info, delivered through the callback.
        handler.roomHandler.initRoom(liveValueCallback);
    }

    @Override
    public LiveReplayVideoView getVideoView() {
        // Returns whatever bindVideoView last stored, which is null before any view has been set.
        return CEduLocalReplay.LocalReplayHolder.instance.videoView;
    }

    @Override
    public void setVideoView(LiveReplayVideoView videoView) {
        // Goes through bindVideoView rather than writing the field, so the new view also gets the
        // board-sync progress listener and any stored play listener.
        CEduLocalReplay.LocalReplayHolder.instance.bindVideoView(videoView);
    }

    @Override
    public LiveReplayBoardView getBoardView() {
        return CEduLocalReplay.LocalReplayHolder.instance.boardView;
    }

    @Override
    public void setBoardView(LiveReplayBoardView boardView) {
        // Unlike the video view, the board view is only stored; nothing is attached to it here.
        CEduLocalReplay.LocalReplayHolder.instance.boardView = boardView;
    }

    @Override
    public void start() {
        // This and each playback control below read the current view at call time and silently do
        // nothing when none is bound.
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void start(int seekByMillSecond) {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            // The offset is in milliseconds and is passed on unchanged.
            videoView.start(seekByMillSecond);
        }
    }

    @Override
    public void resume() {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void resume(int seekByMillSecond) {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.resume(seekByMillSecond);
        }
    }

    @Override
    public void pause() {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    public void seekToPosition(int seekByMillSecond) {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.seekToPosition(seekByMillSecond);
        }
    }

    @Override
    public void muteAudio(boolean isMute) {
        LiveReplayVideoView videoView = CEduLocalReplay.LocalReplayHolder.instance.videoView;
        if (videoView != null) {
            videoView.muteAudio(isMute);
        }
    }

    @Override
    public List<LiveChatMessageDataEntity> getReplayChatMessageList() {
        // Returns the chat handler's own list, with no time filtering.
        return ReplayHandlerBase.Holder.instance.getChatHandler().getReplayChatMessageList();
    }

    @Override
    public void getReplayChatMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage) {
        try {
            // Without loaded video info the period list is null, and the chat handler is still
            // asked, with no periods to map playback time onto.
            LiveRecordVideoMetaEntity videoMetaEntity = ReplayHandlerBase.Holder.instance.getVideoHandler().getReplayVideoInfo();
            List<LiveTimePeriodEntity> timePeriodList = videoMetaEntity != null ? videoMetaEntity.getPeriodList() : null;
            ReplayHandlerBase.Holder.instance.getChatHandler().getReplayChatMessageList(millSeconds, isSeekOperation, timePeriodList, replayChatMessage);
        } catch (Exception e) {
            // Any exception, including from a missing handler, is reported here instead of
            // reaching the caller.
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void getReplayDanMuMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage) {
        try {
            LiveRecordVideoMetaEntity videoMetaEntity = ReplayHandlerBase.Holder.instance.getVideoHandler().getReplayVideoInfo();
            List<LiveTimePeriodEntity> timePeriodList = videoMetaEntity != null ? videoMetaEntity.getPeriodList() : null;
            // Same period lookup as the chat query above, but the dan-mu list is requested
            // instead.
            ReplayHandlerBase.Holder.instance.getChatHandler().getReplayDanMuMessageList(millSeconds, isSeekOperation, timePeriodList, replayChatMessage);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> liveValueCallback) {
        // Pen-action data comes straight from the point-action handler; the callback is passed
        // through unchanged.
        ReplayHandlerBase.Holder.instance.getPointActionHandler().getReplayPPTActionList(liveValueCallback);
    }

    @Override
    public void releaseReplayData() {
        // The global manager is released and destroyed before the shared handlers are released;
        // the views and listeners on CEduLocalReplay are left as they are.
        LiveLocalReplayGlobalManager.getInstance().release();
        LiveLocalReplayGlobalManager.getInstance().destroy();
        ReplayHandlerBase.Holder.instance.release();
    }

    /**
     * 执行初始化成功后的处理动作
     */
    public final void onInitSucceeded() {
        try {
            // Both flags are written, so a cancel recorded earlier does not outlast a successful
            // init; the init handler is then released as its work is done.
            LiveLocalReplayGlobalManager.getInstance().setInited(true);
            LiveLocalReplayGlobalManager.getInstance().setCanceledInit(false);
            ReplayHandlerBase.Holder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 执行初始化失败后的处理动作
     */
    public final void onInitFailed() {
        try {
            // Failure and cancel share this path: inited goes false, canceled is reset and the
            // init handler is released. Exceptions are reported and swallowed, so the caller's
            // callback still runs afterwards.
            LiveLocalReplayGlobalManager.getInstance().setInited(false);
            LiveLocalReplayGlobalManager.getInstance().setCanceledInit(false);
            ReplayHandlerBase.Holder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
