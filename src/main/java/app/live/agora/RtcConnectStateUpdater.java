/*
 * Keeps the current user's mic-link (连麦) state as a guarded state machine in LiveGlobalManager's
 * user status holder, with the RtcConnectionController lifecycle hooks serving as transition
 * triggers. start forces DisableApply, stop opens applying, startPreview moves to applying, pause
 * moves to connecting, and stopPreview and reconnect move to connected. Each transition reads the
 * state and logs and returns if that state is not an allowed source. Otherwise it writes a target
 * chosen by the room's stream type (reconnect uses the current state instead), all under one lock.
 * Exceptions are logged and swallowed, so callers never see a failure.
 */
package app.live.agora;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.live.chat.router.RtcConnectionController;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 管理我的连麦状态
 * */
public class RtcConnectStateUpdater extends RtcConnectionController {

  /**
   * Holder class: the shared instance is built when SingletonHolder is first touched, and JVM
   * class initialization makes that happen once.
   */
  public static class SingletonHolder{
    public static RtcConnectStateUpdater instance = new RtcConnectStateUpdater();
  }
  /**
   * Held across each read-check-write, so two transitions on the same instance cannot both pass
   * their check against the same old state.
   */
  public Lock lock = new ReentrantLock();
  /**
   * Public, so instances besides SingletonHolder.instance can exist; each has its own lock, which
   * serializes calls only on that instance.
   */
  public RtcConnectStateUpdater(){};

  /**
   * 1、不可申请（DisableApply）
   */
  @Override
  public void start() {
    lock.lock();
    try {
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为不可申请状态");
      // No source-state check: any state, including DisableApply itself, is overwritten.
      LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.DisableApply);
    } catch (Exception e) {
      // The error is logged and swallowed, and the finally block still releases the lock, so a
      // throwing holder does not block later transitions.
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  /**
   * 检查前
   *    1、不可申请（DisableApply）
   *    2、申请视频连线中（ApplyingVideo）
   *    3、申请音频连线中（ApplyingAudio）
   *    4、视频连线连接中（ConnectingVideo）
   *    5、音频连线连接中（ConnectingAudio）
   *    6、视频连线已连接（ConnectVideo）
   *    7、音频连线已连接（ConnectAudio）
   */
  @Override
  public void stop() {
    lock.lock();
    try {
      // The allowed sources run from DisableApply through the connected states; EnableApplyVideo
      // and EnableApplyAudio fail the check, so a second stop call logs an error and changes
      // nothing.
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // 检查
      if( !(   currentState==LiveRTCConnectStateEnum.DisableApply
          || currentState==LiveRTCConnectStateEnum.ApplyingVideo
          || currentState==LiveRTCConnectStateEnum.ApplyingAudio
          || currentState==LiveRTCConnectStateEnum.ConnectingVideo
          || currentState==LiveRTCConnectStateEnum.ConnectingAudio
          || currentState==LiveRTCConnectStateEnum.ConnectVideo
          || currentState==LiveRTCConnectStateEnum.ConnectAudio)
      ) {
        Logger.get().i("连线：更新连麦状态错误，当前状态是"+currentState+"，不可以更新为可以申请连线状态");
        return;
      }
      // 如果是视频推流间，更新为可以申请视频连线
      int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
      // Only the stream type decides the target: in a video room, ApplyingAudio becomes
      // EnableApplyVideo.
      if(streamType == LiveStreamTypeEnum.Video.getValue()){
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为可以申请视频连线状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.EnableApplyVideo);
      }
      // 如果是音频推流间，更新为可以申请音频连线
      if(streamType == LiveStreamTypeEnum.Audio.getValue()){
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为可以申请音频连线状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.EnableApplyAudio);
      }
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  /**
   * 检查前
   *    1、可申请视频连线（EnableApplyVideo）
   *    2、可申请音频连线（EnableApplyAudio）
   */
  @Override
  public void startPreview() {
    lock.lock();
    try {
      // Only the two EnableApply states may begin an application; calling this while ApplyingVideo
      // logs and returns with no change.
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // 检查
      if( !(   currentState==LiveRTCConnectStateEnum.EnableApplyVideo
          || currentState==LiveRTCConnectStateEnum.EnableApplyAudio))
      {
        Logger.get().i("连线：更新连麦状态错误，当前状态是"+currentState+"，不可以更新为申请连线中状态");
        return;
      }
      // 更新
      int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
      if(streamType == LiveStreamTypeEnum.Video.getValue()){
        // 是视频，更新为视频申请中
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为申请视频连线中状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ApplyingVideo);
      }
      if(streamType == LiveStreamTypeEnum.Audio.getValue()){
        // 是音频，更新为音频申请中
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为申请音频连线中状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ApplyingAudio);
      }
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  /**
   * 检查前
   *    1、申请视频连线中（ApplyingVideo）
   *    2、申请音频连线中（ApplyingAudio）
   *    3、可申请视频连线（EnableApplyVideo）
   *    4、可申请音频连线（EnableApplyAudio）
   */
  @Override
  public void pause() {
    lock.lock();
    try {
      // The sources include the EnableApply states as well as the Applying ones, so the state can
      // go straight from may-apply to connecting without passing through Applying.
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // 检查
      if( !(   currentState==LiveRTCConnectStateEnum.ApplyingVideo
          || currentState==LiveRTCConnectStateEnum.ApplyingAudio
          || currentState==LiveRTCConnectStateEnum.EnableApplyVideo
          || currentState==LiveRTCConnectStateEnum.EnableApplyAudio)
      ) {
        Logger.get().i("连线：更新连麦状态错误，当前状态是"+currentState+"，不可以更新为连线连接中状态");
        return;
      }
      // 更新
      int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
      if(streamType == LiveStreamTypeEnum.Video.getValue()){
        // 是视频，更新为视频连线连接中
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为视频连线连接中状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ConnectingVideo);
      }
      if(streamType == LiveStreamTypeEnum.Audio.getValue()){
        // 是音频，更新为音频连线连接中
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为音频连线连接中状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ConnectingAudio);
      }
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  /**
   * 检查前
   *    1、连接视频连线中（ConnectingVideo）
   *    2、连接音频连线中（ConnectingAudio）
   */
  @Override
  public void stopPreview() {
    lock.lock();
    try {
      // Only the two Connecting states pass, so a repeated call after ConnectVideo or ConnectAudio
      // is reached is rejected.
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // 检查
      if( !(currentState==LiveRTCConnectStateEnum.ConnectingVideo
            || currentState==LiveRTCConnectStateEnum.ConnectingAudio)
      ) {
        Logger.get().i("连线：更新连麦状态错误，当前状态是"+currentState+"，不可以更新为连线已连接状态");
        return;
      }
      // 更新
      int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
      if(streamType == LiveStreamTypeEnum.Video.getValue()){
        // 是视频，更新为视频连线已连接
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为视频连线已连接状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ConnectVideo);
      }
      if(streamType == LiveStreamTypeEnum.Audio.getValue()){
        // 是音频，更新为音频连线已连接
        Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为音频连线已连接状态");
        LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.ConnectAudio);
      }
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  /**
   * 1、连接视频连线中（ConnectingVideo）
   * 2、连接音频连线中（ConnectingAudio）
   */
  @Override
  public void reconnect() {
    lock.lock();
    try {
      LiveRTCConnectStateEnum currentState = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // 检查
      if( !(currentState==LiveRTCConnectStateEnum.ConnectingVideo|| currentState==LiveRTCConnectStateEnum.ConnectingAudio)) {
        // The message is the same as stopPreview's rejection, so the log text alone does not show
        // which method refused.
        Logger.get().i("连线：更新连麦状态错误，当前状态是"+currentState+"，不可以更新为连线已连接状态");
        return;
      }
      // 更新为对应的连线已连接状态
      LiveRTCConnectStateEnum newState = currentState==LiveRTCConnectStateEnum.ConnectingAudio
          ? LiveRTCConnectStateEnum.ConnectAudio : LiveRTCConnectStateEnum.ConnectVideo;
      // ConnectingAudio yields ConnectAudio, and ConnectingVideo, the only other state that
      // passes, yields ConnectVideo; the room's stream type is never read.
      Logger.get().i("连线：更新连麦状态，当前状态是"+currentState+"，更新为"+newState+"状态");
      // This sets the connected state that matches the connecting state which passed the check.
      LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(newState);
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }
  @Override
  public LiveRTCConnectStateEnum getConnectState() {
    // Stays null if reading the holder throws, so callers can receive null.
    LiveRTCConnectStateEnum result = null;
    lock.lock();
    try {
      result = LiveGlobalManager.getInstance().getUserStatusHolder().getRtcConnectState();
      // Every read is logged, even though nothing is updated.
      Logger.get().i("连线：更新连麦状态，获取到的当前状态是："+result);
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
    return result;
  }
}
