/*
 * Passes replay operations straight to the shared CEduLiveReplay instance without adding logic of
 * its own. These cover listener registration, initialisation, login and logout, room setup, view
 * binding, playback control, chat and slide-action queries, replay points and data release.
 * videoSizeChanged is the one method that forwards nothing. Callers reach the shared handler
 * through getInstance. Results come back unchanged, either through the supplied callbacks or as
 * return values.
 */
package net.ralrivel.project.livesdk.core.replay;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;

public class CEduReplayCoreHandler {

  /**
   * The holder creates the shared instance that getInstance returns. The public constructor still
   * allows separate instances, and all of them forward to the same CEduLiveReplay.
   */
  public static class InstanceHolder {
    public static CEduReplayCoreHandler instance = new CEduReplayCoreHandler();
  }

  public CEduReplayCoreHandler() {
  }

  public static CEduReplayCoreHandler getInstance() {
    return CEduReplayCoreHandler.InstanceHolder.instance;
  }

  /**
   * Listeners are registered on CEduLiveReplay, not on this handler, so listeners added through
   * any handler instance share one registry.
   */
  public void addReplayVideoListener(IReplayVideoListener listener) {
    CEduLiveReplay.getInstance().addReplayVideoListener(listener);
  }

  public void removeReplayVideoListener(IReplayVideoListener listener) {
    CEduLiveReplay.getInstance().removeReplayVideoListener(listener);
  }

  public void addReplayPlayListener(IReplayPlayListener listener) {
    CEduLiveReplay.getInstance().addReplayPlayListener(listener);
  }

  public void removeReplayPlayListener(IReplayPlayListener listener) {
    CEduLiveReplay.getInstance().removeReplayPlayListener(listener);
  }

  /**
   * Takes an IReplayPPTActionListener.
   */
  public void addReplayPointActionListener(IReplayPPTActionListener listener) {
    CEduLiveReplay.getInstance().addReplayPointActionListener(listener);
  }

  public void removeReplayPointActionListener(IReplayPPTActionListener listener) {
    CEduLiveReplay.getInstance().removeReplayPointActionListener(listener);
  }

  public void addReplayChatListener(IReplayChatListener listener) {
    CEduLiveReplay.getInstance().addReplayChatListener(listener);
  }

  public void removeReplayChatListener(IReplayChatListener listener) {
    CEduLiveReplay.getInstance().removeReplayChatListener(listener);
  }

  /**
   * Full initialisation takes init parameters, while liteInit takes only the callback; either way
   * the outcome arrives through the callback.
   */
  public void init(LiveReplayInitParamsEntity initParams, ILiveCallback callback) {
    CEduLiveReplay.getInstance().init(initParams, callback);
  }

  public void liteInit(ILiveCallback callback) {
    CEduLiveReplay.getInstance().liteInit(callback);
  }

  /**
   * Login variants differ by credential entity. Only login delivers a LiveLoginResultEntity value;
   * the auto-login variants report through a plain ILiveCallback.
   */
  public void login(LiveLoginInfoEntity liveLoginInfo, ILiveValueCallback<LiveLoginResultEntity> callback) {
    CEduLiveReplay.getInstance().login(liveLoginInfo, callback);
  }

  public void autoLogin(LiveReplayAutoLoginInfoEntity liveAutoLoginInfo, ILiveCallback callback) {
    CEduLiveReplay.getInstance().autoLogin(liveAutoLoginInfo, callback);
  }

  public void liteAutoLogin(LiveReplaySimpleAutoLoginInfoEntity liveAutoLoginInfo, ILiveCallback callback) {
    CEduLiveReplay.getInstance().liteAutoLogin(liveAutoLoginInfo, callback);
  }

  public void logout(ILiveCallback callback) {
    CEduLiveReplay.getInstance().logout(callback);
  }

  public void liteLogout(ILiveCallback callback) {
    CEduLiveReplay.getInstance().liteLogout(callback);
  }

  /**
   * Room information arrives through the callback as a LiveReplayRoomInfoEntity.
   */
  public void initRoom(ILiveValueCallback<LiveReplayRoomInfoEntity> callback) {
    CEduLiveReplay.getInstance().initRoom(callback);
  }

  /**
   * View getters and setters work on state held by CEduLiveReplay, so a view set here is visible
   * through every handler instance.
   */
  public LiveReplayVideoView getVideoView() {
    return CEduLiveReplay.getInstance().getVideoView();
  }

  public void setVideoView(LiveReplayVideoView videoView) {
    CEduLiveReplay.getInstance().setVideoView(videoView);
  }

  public LiveReplayVideoView getSlaveVideoView() {
    return CEduLiveReplay.getInstance().getSlaveVideoView();
  }

  public void setSlaveVideoView(LiveReplayVideoView slaveVideoView) {
    CEduLiveReplay.getInstance().setSlaveVideoView(slaveVideoView);
  }

  public LiveReplayBoardView getBoardView() {
    return CEduLiveReplay.getInstance().getBoardView();
  }

  public void setBoardView(LiveReplayBoardView boardView) {
    CEduLiveReplay.getInstance().setBoardView(boardView);
  }

  public void start() {
    CEduLiveReplay.getInstance().start();
  }

  /**
   * The overloads taking second start or resume from that position in seconds; the no-argument
   * forms leave the position to CEduLiveReplay.
   */
  public void start(int second) {
    CEduLiveReplay.getInstance().start(second);
  }

  public void resume() {
    CEduLiveReplay.getInstance().resume();
  }

  public void resume(int second) {
    CEduLiveReplay.getInstance().resume(second);
  }

  public void pause() {
    CEduLiveReplay.getInstance().pause();
  }

  public void stop() {
    CEduLiveReplay.getInstance().stop();
  }

  /**
   * Position is given in whole seconds, matching the second-based start and resume overloads.
   */
  public void seekToPosition(int second) {
    CEduLiveReplay.getInstance().seekToPosition(second);
  }

  /**
   * Empty; the video view hands size changes to the play listener itself.
   */
  public void videoSizeChanged(int width, int height) {
  }

  public void muteAudio(boolean mute) {
    CEduLiveReplay.getInstance().muteAudio(mute);
  }

  /**
   * The five list methods below are synchronized on this handler. Calls through the same instance
   * run one at a time, while calls through another instance or straight to CEduLiveReplay are not
   * serialized by this.
   */
  public synchronized void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    CEduLiveReplay.getInstance().getReplayPPTActionList(callback);
  }

  /**
   * Returns the list directly, unlike the callback-based variants below.
   */
  public synchronized List<LiveChatMessageDataEntity> getChatMessageList() {
    return CEduLiveReplay.getInstance().getChatMessageList();
  }

  /**
   * Forwards to the callback overload of getChatMessageList; second and history are passed through
   * unchanged.
   */
  public synchronized void getLiteChatMessageList(long second, boolean history, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
    CEduLiveReplay.getInstance().getChatMessageList(second, history, callback);
  }

  public synchronized void getReplayChatMessageList(long second, boolean history, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
    CEduLiveReplay.getInstance().getReplayChatMessageList(second, history, callback);
  }

  /**
   * Takes the same parameters as getReplayChatMessageList but forwards to
   * getReplayDanMuMessageList.
   */
  public synchronized void getReplayDanMuMessageList(long second, boolean history, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
    CEduLiveReplay.getInstance().getReplayDanMuMessageList(second, history, callback);
  }

  /**
   * Saves a replay point at the given second under name, and the saved LivePointDataEntity comes
   * back through the callback. Deletion goes by the pointId string rather than by second.
   */
  public void saveReplayPoint(int second, String name, ILiveValueCallback<LivePointDataEntity> callback) {
    CEduLiveReplay.getInstance().saveReplayPoint(second, name, callback);
  }

  public void deleteReplayPoint(String pointId, ILiveCallback callback) {
    CEduLiveReplay.getInstance().deleteReplayPoint(pointId, callback);
  }

  public void getReplayPointList(ILiveValueCallback<List<LivePointDataEntity>> callback) {
    CEduLiveReplay.getInstance().getReplayPointList(callback);
  }

  /**
   * Forwards the release to CEduLiveReplay; this handler holds no data of its own to clear.
   */
  public void releaseReplayData() {
    CEduLiveReplay.getInstance().releaseReplayData();
  }
}
