/*
 * Plays one remote user's RTC stream through the shared Agora engine held by the live-room
 * service, rendering it into a texture view inside an inflated layout. initPlayer must run first:
 * it builds the views, the event listener and the remote video canvas, and resolves uid from the
 * session user. The start methods register the listener, unmute the remote streams and arm a
 * refresh timeout. The first matching audio or video state callback cancels that timeout and
 * notifies that playback started. The stop methods mute the streams, remove the listener and
 * notify a stop; releaseEngine then detaches the canvas. Pausing and resuming single streams
 * records state in the inherited stopped and released flags, which startPlayer reads to keep a
 * pause across a restart.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.live.chat.router.LiveRoomService;
import app.live.agora.AgoraRtcManager;

import sdk.live.error.ErrorCodeResolver;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

import common.util.log.report.ErrorReporter;

public class LiveSuperAgoraPlayerImpl extends LiveSuperPlayer {

    /**
     * Created by the engine in initPlayer and kept hidden until onVideoPlaying or onAudioPlaying
     * makes it visible.
     */
    public TextureView textureView;
    /**
     * Parent of the texture view; this is the view the gesture binder scales inside container.
     */
    public RelativeLayout playerView2;
    public VideoCanvas videoCanvas;
    public ILiveAgoraRTCEventListener eventListener;

    /**
     * Hidden for audio-only play, and shown or hidden by remote video mute events and by the video
     * pause and resume methods.
     */
    public RelativeLayout container;
    /**
     * Non-null only between startScreenPlayer and stopScreenPlayer.
     */
    public GestureViewBinder gestureBinder;

    public LiveSuperAgoraPlayerImpl(Context context,
                                    LiveSuperPlayerParam param) {
        super(context, param);
    }

    @Override
    public void initPlayer() {
        playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_agora_rtc_player, null);
        // Any relayout of the player view resets a gesture zoom, so a scale set for the old bounds
        // does not carry over to the new ones.
        playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (null != gestureBinder) {
                    gestureBinder.resetScale();
                }
            }
        });
        container = playerView.findViewById(R.id.rl_live_agora_rtc_player_container);
        playerView2 = playerView.findViewById(R.id.player_view);
        // The engine does not filter these callbacks by uid: every registered player receives
        // every remote user's events, so the state callbacks ignore any uid but this player's.
        eventListener = new LiveAgoraRTCEventListener() {
            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                Logger.get().i("播放器：音频状态：uid=" + uid + ",state=" + state + ",reason=" + reason);
                if (uid != LiveSuperAgoraPlayerImpl.this.uid) return;
                onAudioPlaying();
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                Logger.get().i("播放器：视频状态：uid=" + uid + ",state=" + state + ",reason=" + reason);
                if (uid != LiveSuperAgoraPlayerImpl.this.uid) return;
                onVideoPlaying();
            }

            @Override
            public void onRemoteVideoMute(int uid, boolean muted) {
                Logger.get().i("播放器：视频状态：uid=" + uid + ",mute=" + muted);
                // The mute callback is not filtered by uid here; VisibilityRunnable compares it on
                // the main thread, where the container's visibility is changed.
                Handler handler = mainHandler;
                if (null != handler) {
                    handler.post(new VisibilityRunnable(LiveSuperAgoraPlayerImpl.this, uid, muted));
                }
            }

            @Override
            public void onError(int errCode) {
                Logger.get().i("播放器：播放失败，" + describeUser() + "，errCode=" + errCode);
                // Engine error codes with no mapped SDK error fall back to RtcPlayStreamFail.
                LiveSdkErrorCodeEnum err = ErrorCodeResolver.fromAgoraCode(errCode);
                err = null != err ? err : LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                notifyPlayError(err.getValue(), err.getLabel());
            }
        };
        textureView = RtcEngine.CreateTextureView(context);
        textureView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView2.addView(textureView, layoutParams);
        // 设置远端视图
        RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
        if (null != engine) {
            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
            if (null != user) {
                uid = user.getUid();
                int RENDER_MODE_HIDDEN = 1;
                LiveRTCConstants.LiveRenderFillMode fillMode = null;
                if (null != param) {
                    fillMode = param.getVideoRenderFillMode();
                }
                // The sub stream plays the user's sub uid with the screen fill mode, and its
                // default mode value becomes 2 instead of 1.
                if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                    uid = user.getSubUid();
                    RENDER_MODE_HIDDEN = 2;
                    if (null != param) {
                        fillMode = param.getScreenRenderFillMode();
                    }
                }
                int renderMode;
                // An explicit fill mode wins: FillMode gives 1 and any other mode gives 2. With no
                // param at all, a main stream gets 1 and a sub stream gets 2.
                if (null != fillMode) {
                    renderMode = fillMode == LiveRTCConstants.LiveRenderFillMode.FillMode ? 1 : 2;
                } else {
                    renderMode = RENDER_MODE_HIDDEN;
                }
                videoCanvas = new VideoCanvas(textureView, renderMode, uid);
                engine.setupRemoteVideo(videoCanvas);
                Logger.get().i("播放器：绑定远端用户和显示视图成功");
            }
        }
        // Audio-only play hides the whole container, although the canvas is still bound to the
        // texture view above.
        if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean startPlayer() {
        Logger.get().i("播放器：开始播放");
        // -1 stands for "not attempted", so a null engine or a play type that is neither Video nor
        // Audio is reported as a failure.
        int result = -1;
        try {
            // The listener is registered before the unmute calls, so state callbacks caused by the
            // new subscription reach this player.
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(eventListener);
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                    result = engine.muteRemoteVideoStream(uid, false);
                    Logger.get().i("播放器：开始播放视频-视频订阅结果：result=" + result);
                    // Audio is unmuted only when the video unmute returned 0, and result then
                    // holds the audio call's code.
                    if (result == 0) {
                        result = engine.muteRemoteAudioStream(uid, false);
                        Logger.get().i("播放器：开始播放视频-音频订阅结果：result=" + result);
                    }
                } else if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                    result = engine.muteRemoteAudioStream(uid, false);
                    Logger.get().i("播放器：开始播放音频-音频订阅结果：result=" + result);
                }
            }
            // 保持之前的暂停状态
            if (stopped) startVideoStream();
            // startVideoStream and startAudioStream are the methods that mute. A stream paused
            // before this restart is therefore muted again right after the unmute above. Their
            // outcome does not change result.
            if (released) startAudioStream();
            if (result == 0) {
                Logger.get().i("播放器：播放启动成功，" + describeUser());
                playing = true;
                // The timeout is cancelled and then armed again, so each successful start has
                // exactly one pending timeout until the first state callback cancels it.
                cancelRefreshTimeout();
                scheduleRefreshTimeout();
            } else {
                Logger.get().i("播放器：播放启动失败，" + describeUser());
                LiveSdkErrorCodeEnum err = ErrorCodeResolver.fromAgoraCode(result);
                err = null != err ? err : LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                notifyPlayError(err.getValue(), err.getLabel());
            }
        } catch (Exception e) {
            Logger.get().i("播放器：播放启动失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            // 不向外抛出任何异常，始终返回订阅结果
            return result == 0;
        }
    }

    @Override
    public boolean stopPlayer() {
        Logger.get().i("播放器：停止播放");
        boolean result = false;
        try {
            // The timeout is disabled and the two played flags are cleared before muting. Clearing
            // the flags lets onVideoPlaying and onAudioPlaying notify again after the next start.
            timeoutDisabled = true;
            playing = false;
            videoMuted = false;
            audioMuted = false;
            cancelRefreshTimeout();
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                engine.muteRemoteVideoStream(uid, true);
                engine.muteRemoteAudioStream(uid, true);
            }
            // The listener is removed only after both mute calls. Any exception skips this step,
            // notifyPlayStopped and the true result.
            LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(eventListener);
            notifyPlayStopped();
            Logger.get().i("播放器：停止播放成功，，" + describeUser());
            result = true;
        } catch (Exception e) {
            Logger.get().i("播放器：停止播放失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        } finally {
            // 不向外抛出任何异常
            return result;
        }
    }

    @Override
    public boolean startScreenPlayer() {
        Logger.get().i("播放器-屏幕共享：开始播放");
        int result = -1;
        try {
            // The binder is created once and reused across repeated screen starts, with its scale
            // reset on each start. stopScreenPlayer unbinds it and clears the field.
            if (null == gestureBinder) {
                gestureBinder = GestureViewBinder.bind(context, container, playerView2);
                gestureBinder.setFullGroup(true);
            }
            gestureBinder.resetScale();
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(eventListener);
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                Logger.get().i("播放器-屏幕共享：开始播放视频");
                result = engine.muteRemoteVideoStream(uid, false);
                // startAudioStream mutes the remote audio and sets released, so screen play
                // carries video only. Its result does not affect the value returned.
                startAudioStream();
                Logger.get().i("播放器-屏幕共享：开始播放视频-视频订阅结果：result=" + result);
            }
            if (result == 0) {
                Logger.get().i("播放器-屏幕共享：播放启动成功，" + describeUser());
                playing = true;
                cancelRefreshTimeout();
                scheduleRefreshTimeout();
            } else {
                LiveSdkErrorCodeEnum err = ErrorCodeResolver.fromAgoraCode(result);
                err = null != err ? err : LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                notifyPlayError(err.getValue(), err.getLabel());
            }
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：播放启动失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            // 不向外抛出任何异常，始终返回订阅结果
            return result == 0;
        }
    }

    /**
     * stop screen player
     *
     * @return boolean
     */
    @Override
    public boolean stopScreenPlayer() {
        Logger.get().i("播放器-屏幕共享：停止播放");
        boolean result = false;
        try {
            // The zoom is reset before unbinding so that playerView2 is released at its normal
            // scale.
            if (null != gestureBinder) {
                gestureBinder.resetScale();
                gestureBinder.unBind();
                gestureBinder = null;
            }
            timeoutDisabled = true;
            playing = false;
            videoMuted = false;
            cancelRefreshTimeout();
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                engine.muteRemoteVideoStream(uid, true);
                // stop audio stream
                engine.muteRemoteAudioStream(uid, true);
            }
            LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(eventListener);
            notifyPlayStopped();
            Logger.get().i("播放器-屏幕共享：停止播放成功，" + describeUser());
            result = true;
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：停止播放失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        } finally {
            // 不向外抛出任何异常
            return result;
        }
    }

    @Override
    public void stopVideoStream() {
        try {
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                int result = engine.muteRemoteVideoStream(uid, false);
                if (result == 0) {
                    stopped = false;
                    Handler handler = mainHandler;
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                container.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
            Logger.get().i("播放器：恢复播放视频成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.newMessage("播放器：恢复视频播放失败，发生异常："), logger);
        }
    }

    @Override
    public void startVideoStream() {
        try {
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                int result = engine.muteRemoteVideoStream(uid, true);
                if (result == 0) {
                    stopped = true;
                    Handler handler = mainHandler;
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                container.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
            Logger.get().i("播放器：暂停播放视频成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.newMessage("播放器：暂停视频播放失败，发生异常："), logger);
        }
    }

    @Override
    public void stopAudioStream() {
        try {
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                int result = engine.muteRemoteAudioStream(uid, false);
                if (result == 0) {
                    released = false;
                    Logger.get().i("播放器：恢复播放音频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.newMessage("播放器：恢复音频播放失败，发生异常："), logger);
        }
    }

    @Override
    public void startAudioStream() {
        try {
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (null != engine) {
                int result = engine.muteRemoteAudioStream(uid, true);
                if (result == 0) {
                    released = true;
                    Logger.get().i("播放器：暂停播放音频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.newMessage("播放器：暂停音频播放失败，发生异常："), logger);
        }
    }

    @Override
    public void releaseEngine() {
        try {
            Logger.get().i("播放器：释放资源，" + describeUser());
            textureView = null;
            if (null != videoCanvas) {
                // Binding the canvas again with its view cleared detaches this uid's video from
                // the texture view in the engine before the references are dropped.
                videoCanvas.view = null;
                RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if (null != engine) {
                    engine.setupRemoteVideo(videoCanvas);
                }
                videoCanvas = null;
            }
            // After this call the player needs initPlayer again, which rebuilds the views, the
            // canvas and the listener.
            eventListener = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * Ignored for audio-only play. For any other type, videoMuted acts as an already-reported
     * flag, so repeated video state callbacks notify playStarted only once per start. If both this
     * handler and onAudioPlaying pass for the same play type, each notifies once.
     */
    public final void onVideoPlaying() {
        try {
            if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) return;
            if (videoMuted) return;
            Logger.get().i("播放器：播放成功，" + describeUser());
            //关闭计时，无需再超时通知
            cancelRefreshTimeout();
            videoMuted = true;
            textureView.setVisibility(View.VISIBLE);
            notifyPlayStarted();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * Ignored for video-only play. audioMuted guards this handler the same way videoMuted guards
     * onVideoPlaying, and this handler also shows the texture view even though the container may
     * be hidden.
     */
    public final void onAudioPlaying() {
        try {
            if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) return;
            if (audioMuted) return;
            Logger.get().i("播放器：播放成功，" + describeUser());
            //关闭计时，无需再超时通知
            cancelRefreshTimeout();
            audioMuted = true;
            textureView.setVisibility(View.VISIBLE);
            notifyPlayStarted();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

}
