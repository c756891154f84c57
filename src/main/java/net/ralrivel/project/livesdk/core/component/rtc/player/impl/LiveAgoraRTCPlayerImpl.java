/*
 * Plays one remote user's Agora RTC stream into an Android view. initPlayer inflates the layout,
 * binds a hidden TextureView to the remote uid found from the session user, and builds an engine
 * event listener. startPlayer registers that listener and unmutes the remote video and/or audio,
 * and the first remote state callback for that uid reveals the view and reports that playback
 * started. The pause flags are shared with startPlayer, stopPlayer mutes both streams and
 * unregisters the listener, and release detaches the view from the engine. The shared RtcEngine is
 * fetched from the live room service on each call, and engine calls are skipped when it is null.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.util.log.report.ErrorReporter;

import app.live.chat.router.LiveRoomService;
import app.live.agora.AgoraRtcManager;
import sdk.live.error.ErrorCodeResolver;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 功能：Agora RTC的播放器视图
 *
 */
public class LiveAgoraRTCPlayerImpl extends LivePlayer {
    /**
     * 播放器界面显示的容器视图
     */
    public RelativeLayout containerLayout;
    /**
     * 播放器界面
     */
    public RelativeLayout playerViewLayout;
    /**
     * Agora SDK的视图
     */
    public TextureView textureView;
    /**
     * Agora SDK事件监听器
     */
    public ILiveAgoraRTCEventListener eventListener;
    /**
     * 是否已显示播放视图
     */
    public volatile boolean videoStarted = false;
    /**
     * Agora SDK 视频视图渲染配置
     */
    public VideoCanvas videoCanvas;

    /**
     * 构造方法
     * @param context
     * @param param
     */
    public LiveAgoraRTCPlayerImpl(Context context, LivePlayerParam param) {
       super(context, param);
    }

    /**
     * 初始化界面视图
     */
    @Override
    public void initPlayer() {
        // The layout is inflated with a null parent, so it is attached nowhere here; whoever calls
        // getPlayerView must add it to a hierarchy.
        playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_agora_rtc_player, null);
        containerLayout = (RelativeLayout) playerView.findViewById(R.id.rl_live_agora_rtc_player_container);
        playerViewLayout = (RelativeLayout) playerView.findViewById(R.id.player_view);


       // The listener is only built here; startPlayer registers it with the live room service, so
       // no engine callbacks reach this player before a start.
       eventListener = new LiveAgoraRTCEventListener() {

           @Override
           public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
               Logger.get().i("播放器：音频状态：uid=" + uid + ",state=" + state + ",reason=" + reason);
               // Skips other uids, and skips video streams, which wait for a video state change
               // instead; for audio-only playback this is the only signal that reveals the player.
               if(remoteUid != uid || playStreamType == LiveRTCStreamTypeEnum.Video.getValue())
               {
                   return;
               }
               onFirstVideoFrame();
           }

           @Override
           public void onRemoteVideoMute(final int uid, final boolean muted) {
               Logger.get().i("播放器：视频状态：uid=" + uid + ",mute=" + muted);
               // The change is posted to the main thread and only toggles the container;
               // videoStarted is untouched, so unmuting does not send a second play-started
               // notification.
               runOnMainThread(new Runnable() {
                   @Override
                   public void run() {
                       if(remoteUid == uid)
                       {
                           containerLayout.setVisibility(muted ? View.GONE : View.VISIBLE);
                       }
                   }
               });
           }

           @Override
           public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
               Logger.get().i("播放器：视频状态：uid=" + uid + ",state=" + state + ",reason=" + reason);
               // Every video state change for the bound uid, whatever its state or reason, is
               // treated as the first frame; the guard in onFirstVideoFrame turns later ones into
               // no-ops.
               if(remoteUid != uid)
               {
                   return;
               }
               onFirstVideoFrame();
           }

           @Override
           public void onError(int err) {
               // Errors carry no uid, so this player reports any engine error its listener
               // receives.
               Logger.get().i("播放器：播放失败，" + describeUser() + "，errCode="+err);
               // Agora codes with no SDK mapping fall back to RtcPlayStreamFail, so listeners
               // always get a code and a label.
               LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromAgoraCode(err);
               if(errorCode == null) {
                   errorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
               }

               notifyPlayError(errorCode.getValue(), errorCode.getLabel());
           }
       };

       // The view stays GONE until onFirstVideoFrame, so nothing is rendered visibly before the
       // first remote state change for this uid.
       this.textureView = RtcEngine.CreateTextureView(context);
       this.textureView.setVisibility(View.GONE);

       RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT
       );
       // MATCH_PARENT in both directions fills the player layout, and the render mode chosen below
       // decides cropping or fitting inside it.
       playerViewLayout.addView(textureView, layoutParams);

        // The service singleton is cast to AgoraRtcManager to reach its engine. If the engine or
        // the session user is missing, remoteUid keeps its prior value and no canvas is created;
        // release checks for that case.
        RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
        if(rtcEngine != null )
        {

            // The session user supplies the numeric Agora uid that every later mute call and
            // callback filter in this class uses.
            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
            if(user != null) {
                remoteUid = user.getUid();


                // A null playerParam keeps HIDDEN (fill and crop). Only a non-null param whose
                // mode is not FillMode selects FIT.
                int renderMode = VideoCanvas.RENDER_MODE_HIDDEN;
                if(playerParam != null) {
                    if (playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode) {
                        renderMode = VideoCanvas.RENDER_MODE_HIDDEN;
                    } else {
                        renderMode = VideoCanvas.RENDER_MODE_FIT;
                    }
                }
                // Binds the TextureView to the remote uid so the engine renders that user's video
                // into it.
                this.videoCanvas = new VideoCanvas(textureView, renderMode, remoteUid);
                rtcEngine.setupRemoteVideo(videoCanvas);

                Logger.get().i("播放器：绑定远端用户和显示视图成功");
            }
        }
        // Audio-only playback hides the whole container, so no empty video area shows.
        if(playStreamType == LiveRTCStreamTypeEnum.Audio.getValue())
        {
            containerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开始播放
     * @return 是否成功
     */
    @Override
    public boolean startPlayer() {
        Logger.get().i("播放器：开始播放");
        // ret starts at -1, so a missing engine or a stream type that is neither video nor audio
        // falls through to the error branch.
        int ret = -1;
        try
        {
            // The listener is registered before any unmute, so state callbacks triggered by the
            // subscription are not missed.
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(eventListener);

            //获取Agora SDK
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;

            if (rtcEngine != null) {

                // For video, audio is unmuted only if the video call returned 0. On failure ret
                // keeps the video result and remote audio stays muted.
                if(playStreamType == LiveRTCStreamTypeEnum.Video.getValue())
                {
                    //开始播放视频
                    ret = rtcEngine.muteRemoteVideoStream(remoteUid, false);
                    Logger.get().i("播放器：开始播放视频-视频订阅结果：result=" + ret);
                    if(ret == 0)
                    {
                        ret = rtcEngine.muteRemoteAudioStream(remoteUid, false);
                        Logger.get().i("播放器：开始播放视频-音频订阅结果：result=" + ret);
                    }
                }
                else if(playStreamType == LiveRTCStreamTypeEnum.Audio.getValue())
                {
                    //开始播放音频
                    ret = rtcEngine.muteRemoteAudioStream(remoteUid, false);
                    Logger.get().i("播放器：开始播放音频-音频订阅结果：result=" + ret);
                }
            }

            // These run after subscribing, so a pause requested before start overrides the unmute
            // just done. They do not change ret.
            if(videoPaused){
                pauseVideo();
            }
            if(audioPaused){
                pauseAudio();
            }

            if(ret == 0) {
                Logger.get().i("播放器：播放启动成功，" + describeUser());
                playing = true;
                // Cancelling before scheduling restarts the timeout, so repeated starts leave one
                // pending refresh, which onFirstVideoFrame cancels once playback shows.
                cancelTimeoutRefresh();

                scheduleTimeoutRefresh();

            }
            else {
                Logger.get().i("播放器：播放启动失败，" + describeUser());

                // Uses the same fallback as onError: unmapped return codes become
                // RtcPlayStreamFail.
                LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromAgoraCode(ret);
                if(errorCode == null) {
                    errorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                }

                notifyPlayError(errorCode.getValue(), errorCode.getLabel());
            }
        }
        catch (Exception e)
        {
            // Errors raised while reporting are swallowed, so startPlayer never throws. The result
            // depends on what ret held when the exception occurred.
            try {
                Logger.get().i("播放器：播放启动失败，" + describeUser() + "，e=" + e.toString());
                e.printStackTrace();

                notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
            catch (Throwable e1)
            {
                // 异常处理中的错误不向外抛出
            }
        }
        catch (Throwable t)
        {
            // 错误不向外抛出，按当前结果返回
        }

        // Success means the last engine subscription call returned 0.
        return ret == 0;
    }

    /**
     * 停止播放
     * @return 是否成功
     */
    @Override
    public boolean stopPlayer() {
        Logger.get().i("播放器：停止播放");
        try {
            try {
                // Resetting videoStarted lets the next start's first state callback show the view
                // and notify listeners again.
                destroyed = true;

                videoStarted = false;
                playing = false;
                cancelTimeoutRefresh();

                RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if(rtcEngine != null) {
                    // The mute return codes are ignored; stop reports success as long as nothing
                    // throws.
                    rtcEngine.muteRemoteVideoStream(remoteUid, true);

                    rtcEngine.muteRemoteAudioStream(remoteUid, true);

                 }

                //取消事件监听
                LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(eventListener);
                // Listeners are notified only after both streams are muted and the event listener
                // is removed from the service.
                notifyPlayStopped();
                Logger.get().i("播放器：停止播放成功，，" + describeUser());
                return true;
            }
            catch (Exception e)
            {
                // Only an exception makes stop return false, and the state flags set before it
                // stay changed.
                Logger.get().i("播放器：停止播放失败，，" + describeUser() + "，e=" + e.toString());
                e.printStackTrace();
                return false;
            }
        }
        catch (Throwable t)
        {
            // 错误不向外抛出，视为停止失败
            return false;
        }
    }

    /**
     * 恢复视频播放
     */
    @Override
    public void resumeVideo() {
        try {
            // The flag is set first so a later startPlayer reapplies the current state. The
            // visibility change is posted to the main thread, while the engine call runs on the
            // caller's thread.
            videoPaused = false;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    containerLayout.setVisibility(View.VISIBLE);
                }
            });
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(rtcEngine != null) {
                rtcEngine.muteRemoteVideoStream(remoteUid, false);
            }

            Logger.get().i("播放器：恢复播放视频成功，" + describeUser());
        }catch (Exception e)
        {
            // Failures are logged through ErrorReporter and never rethrown, so the pause flag may
            // already be updated even when the engine call failed.
            Logger logger = Logger.get();
            ErrorReporter.logError(e, ErrorReporter.buildMessage("播放器：恢复视频播放失败, 发生异常："), logger);
        }

    }

    /**
     * 暂停视频播放
     */
    @Override
    public void pauseVideo() {

        try {
            // Set before the engine call so that startPlayer, if called later, mutes video again
            // after subscribing.
            videoPaused = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    containerLayout.setVisibility(View.GONE);
                }
            });
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(rtcEngine != null) {
                rtcEngine.muteRemoteVideoStream(remoteUid, true);
            }
            Logger.get().i("播放器：暂停播放视频成功，" + describeUser());
        }catch (Exception e)
        {
            Logger logger = Logger.get();
            ErrorReporter.logError(e, ErrorReporter.buildMessage("播放器：暂停视频播放失败, 发生异常："), logger);
        }
    }

    /**
     * 恢复音频播放
     */
    @Override
    public void resumeAudio() {
        try {

            // Audio pause and resume touch no views; only the flag and the engine subscription
            // change.
            audioPaused = false;

            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(rtcEngine != null) {
                rtcEngine.muteRemoteAudioStream(remoteUid, false);
            }

            Logger.get().i("播放器：恢复播放音频成功，" + describeUser());
        }catch (Exception e)
        {
            Logger logger = Logger.get();
            ErrorReporter.logError(e, ErrorReporter.buildMessage("播放器：恢复音频播放失败，发生异常："), logger);
        }
    }

    /**
     * 暂停音频播放
     */
    @Override
    public void pauseAudio() {

        try {

            audioPaused = true;
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(rtcEngine != null) {
                rtcEngine.muteRemoteAudioStream(remoteUid, true);
            }
            Logger.get().i("播放器：暂停播放音频成功，" + describeUser());
        }catch (Exception e)
        {
            Logger logger = Logger.get();
            ErrorReporter.logError(e, ErrorReporter.buildMessage("播放器：暂停音频播放失败，发生异常："), logger);
        }

    }

    /**
     * 释放资源
     */
    @Override
    public void release()
    {
        try {
            Logger.get().i("播放器：释放资源，" + describeUser());

            // Drops the view reference; onFirstVideoFrame after this point would hit the catch
            // there instead of showing anything.
            textureView = null;

            if (this.videoCanvas != null )
            {
                // Clearing the canvas view and passing the canvas to setupRemoteVideo again
                // unbinds the TextureView from the remote uid before the references are dropped.
                videoCanvas.view = null;

                RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if(rtcEngine != null) {
                    rtcEngine.setupRemoteVideo(videoCanvas);
                }
                videoCanvas = null;
            }

            // release does not remove the listener from the service; stopPlayer is the only place
            // that unregisters it.
            eventListener = null;
        }catch (Exception e)
        {
            e.printStackTrace();
            Logger.get().e(e.toString());

        }
    }

    /**
     * 首次收到远端音视频状态变化时显示播放视图并通知
     */
    public final void onFirstVideoFrame()
    {
        try {
            // The guard makes the body run once per start, because stopPlayer resets videoStarted.
            if (this.videoStarted) return;
            Logger.get().i("播放器：播放成功，" + describeUser());
            // Cancels the timeout scheduled in startPlayer, since the first remote state change
            // counts as successful playback.
            cancelTimeoutRefresh();
            this.videoStarted = true;
            // AgoraRtcManager delivers the engine callbacks on the main thread, so the view is set
            // directly; the exception handler only logs if the view rejects the call.
            textureView.setVisibility(View.VISIBLE);
            notifyPlayStarted();
        }
        catch (Exception e)
        {
            // Any exception here is logged and not rethrown, so the engine callback that triggered
            // it never fails.
            e.printStackTrace();
            Logger.get().e(e.toString());

        }
    }
}
