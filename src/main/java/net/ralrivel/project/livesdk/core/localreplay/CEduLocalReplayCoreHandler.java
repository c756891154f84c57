/*
 * Offers a second singleton facade with the same operations as CEduLiveLocalReplay. Each method
 * looks up that class's instance and forwards its arguments unchanged, so the behaviour lives in
 * CEduLiveLocalReplayImpl and the shared state it uses. The four data queries are synchronized on
 * this object, so callers going through this facade reach them one at a time. Playback, view and
 * listener calls are not synchronized.
 */
package net.ralrivel.project.livesdk.core.localreplay;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

/**
 * 本地录制回放相关的核心处理管理类
 */
public class CEduLocalReplayCoreHandler {

    /**
     * Returns the holder's shared instance; the constructor is public, so more instances can be
     * made, but they all forward to the same replay singleton and lock on themselves, not on each
     * other.
     */
    public static CEduLocalReplayCoreHandler getInstance() {
        return CoreHandlerHolder.instance;
    }

    public static class CoreHandlerHolder {

        /**
         * Created when CoreHandlerHolder is first initialised.
         */
        public static CEduLocalReplayCoreHandler instance = new CEduLocalReplayCoreHandler();

    }

    public CEduLocalReplayCoreHandler() {

    }

    public void addReplayPlayListener(IReplayPlayListener replayPlayListener) {
        // Only one play listener is stored, so this replaces any earlier one and is attached once
        // a video view is bound.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().addReplayPlayListener(replayPlayListener);
    }

    public void removeReplayPlayListener(IReplayPlayListener replayPlayListener) {
        // Clears the stored listener whatever argument is given.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().removeReplayPlayListener(replayPlayListener);
    }

    public void addReplayChatListener(ILocalReplayChatListener localReplayChatListener) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().addReplayChatListener(localReplayChatListener);
    }

    public void removeReplayChatListener(ILocalReplayChatListener localReplayChatListener) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().removeReplayChatListener(localReplayChatListener);
    }

    public void init(LiveLocalReplayInitParamsEntity initParamsEntity, ILiveCallback liveCallback) {
        // The outcome arrives through liveCallback; a canceled init is reported as error -1.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().init(initParamsEntity, liveCallback);
    }

    public void initRoom(ILiveValueCallback<LiveLocalReplayRoomInfoEntity> liveValueCallback) {
        // The room handler is created on first use and reused afterwards.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().initRoom(liveValueCallback);
    }

    public LiveReplayVideoView getVideoView() {
        return net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getVideoView();
    }

    public void setVideoView(LiveReplayVideoView videoView) {
        // Binding also wires board sync and the stored play listener to the view.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().setVideoView(videoView);
    }

    public LiveReplayBoardView getBoardView() {
        return net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getBoardView();
    }

    public void setBoardView(LiveReplayBoardView boardView) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().setBoardView(boardView);
    }

    public void start() {
        // This and the playback calls below are ignored until a video view is set.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().start();
    }

    public void start(int seekByMillSecond) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().start(seekByMillSecond);
    }

    public void resume() {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().resume();
    }

    public void resume(int seekByMillSecond) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().resume(seekByMillSecond);
    }

    public void pause() {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().pause();
    }

    public void stop() {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().stop();
    }

    public void seekToPosition(int seekByMillSecond) {
        // The position is in milliseconds.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().seekToPosition(seekByMillSecond);
    }

    /**
     * Empty; the video view hands size changes to the play listener itself.
     */
    public void videoSizeChanged(int width, int height) {
    }

    public void muteAudio(boolean isMute) {
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().muteAudio(isMute);
    }

    public synchronized void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> liveValueCallback) {

        // The lock serialises only callers of this facade; calls made straight on
        // CEduLiveLocalReplay are not covered by it.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getReplayPPTActionList(liveValueCallback);
    }

    public synchronized List<LiveChatMessageDataEntity> getReplayChatMessageList() {
        return net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getReplayChatMessageList();
    }

    public synchronized void getReplayChatMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage) {
        // The impl adds the recording's time periods to the query; exceptions are reported there,
        // not thrown here.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getReplayChatMessageList(millSeconds, isSeekOperation, replayChatMessage);
    }

    public synchronized void getReplayDanMuMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage) {
        // Same as the chat query, but for the dan-mu list.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().getReplayDanMuMessageList(millSeconds, isSeekOperation, replayChatMessage);
    }

    public void releaseReplayData() {
        // Releases the global manager and then the shared handlers; views and listeners on the
        // data holder are not touched.
        net.ralrivel.project.livesdk.core.localreplay.CEduLiveLocalReplay.getInstance().releaseReplayData();
    }

}
