/*
 * Plays one remote user's TRTC stream into a TXCloudVideoView, either a camera stream through
 * startPlayer or a shared screen through startScreenPlayer, using a TRTC engine taken from the
 * room launcher. initPlayer must run first: it inflates the view, takes the engine, sets
 * remoteUserId and builds the event listener. The start methods register that listener with the
 * global RTC callback hub, and the stop methods remove it. The listener sends errors to
 * notifyPlayError and first frames to handleFirstVideoFrame or handleFirstAudioFrame, which call
 * notifyPlayStarted only once per kind of frame until a stop clears the flag. The base-class flags
 * stopped, released, videoMuted and audioMuted carry pause and first-frame state between these
 * calls.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

/**
 * ClassName : LiveSuperTRTCPlayerImpl
 * Description : 超级播放器TRTC播放器实现
 */
public class LiveSuperTRTCPlayerImpl extends LiveSuperPlayer {

    /**
     * 事件监听器
     */
    public LiveEventListener eventListener;

    /**
     * 腾讯视频播放器
     */
    public TXCloudVideoView videoView;

    /**
     * 播放容器布局
     */
    public RelativeLayout containerLayout;

    /**
     * 腾讯实时音视频引擎
     */
    public TRTCCloud trtcCloud;

    /**
     * 画面填充模式
     */
    public int renderFillMode;

    /**
     * 媒体流类型
     */
    public int streamType;

    /**
     * 远端用户id
     */
    public String remoteUserId;

    /**
     * 渲染用户id
     */
    public String renderUserId;

    /**
     * 手势绑定器
     */
    public GestureViewBinder gestureBinder;

    public LiveSuperTRTCPlayerImpl(Context context, LiveSuperPlayerParam param) {
        super(context, param);
    }

    @Override
    public void initPlayer() {

        //初始化视图
        {
            // Inflated with a null root, so whoever receives playerView decides where it is
            // attached and with which layout params.
            playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_trtc_player, null);

            //监听视图的布局变化
            playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Any resize or move of the player view drops the zoom applied through
                // gestureBinder; until startScreenPlayer creates the binder this does nothing.
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //重置缩放比例
                    if (gestureBinder != null) {
                        gestureBinder.resetScale();
                    }
                }
            });

            containerLayout = playerView.findViewById(R.id.rl_live_trtc_player_container);
            videoView = playerView.findViewById(R.id.trtc_video_view);
        }

        // 0 is the same value startPlayer uses when the param asks for FillMode; the start methods
        // overwrite it when a param is present.
        this.renderFillMode = 0;
        this.streamType = 0;//主流
        // userId comes from the base player; startScreenPlayer may later replace remoteUserId with
        // the param user or that user's aux id.
        this.remoteUserId = userId;//设置远端用户id
        // Cast fails if the launcher singleton is not a TrtcCloudManagerImpl; the engine is shared, not
        // owned, so releaseEngine() only drops the reference.
        this.trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;

        //创建事件监听
        {
            this.eventListener = new LiveEventListener() {
                @Override
                public void onError(int errorCode, String msg, Bundle extraInfo) {
                    try {
                        Logger.get().i("播放器：播放失败，" + describeUser());
                        // Maps the TRTC code to an SDK code; when the resolver knows none, the
                        // generic RtcPlayStreamFail is used, so every error reaches
                        // notifyPlayError.
                        LiveSdkErrorCodeEnum errorEnum = ErrorCodeResolver.fromTrtcCode(errorCode);
                        errorEnum = errorEnum != null ? errorEnum : LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                        notifyPlayError(errorEnum.getValue(), errorEnum.getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.get().e(e.toString());
                    }
                }

                @Override
                public void onFirstVideoFrame(String uid, int type, int width, int height) {
                    // The uid and type arguments are not passed on; the handler works only from
                    // this player's own flags and streamType.
                    handleFirstVideoFrame();
                }

                @Override
                public void onFirstAudioFrame(String uid) {
                    handleFirstAudioFrame();
                }
            };
        }

        // Audio-only playback hides the video container from the start; handleFirstVideoFrame also
        // returns early in this mode.
        if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
            containerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the listener, binds videoView to remoteUserId on the current streamType and starts
     * the remote view, then reapplies any earlier pause and re-arms the refresh timeout. Returns
     * true on success; any exception is logged, reported through notifyPlayError and gives false.
     */
    @Override
    public boolean startPlayer() {

        Logger.get().i("播放器：开始播放");

        try {
            //注册事件监听
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(this.eventListener);

            if (this.videoView != null) {

                //设置渲染用户id
                this.renderUserId = remoteUserId + this.streamType;
                // The render id joins the user and the stream type, e.g. user "u1" with streamType
                // 0 gives "u10", so a user's camera and screen streams get different ids.
                this.videoView.setUserId(this.renderUserId);

                if (this.trtcCloud != null) {

                    //设置画面渲染模式
                    if (this.param != null) {
                        // FillMode maps to 0 and any other setting to 1; without a param the value
                        // set in initPlayer is kept.
                        this.renderFillMode = this.param.getVideoRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ? 0 : 1;
                    }

                    TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
                    renderParams.fillMode = this.renderFillMode;
                    renderParams.mirrorType = 0;

                    //设置播放参数
                    this.trtcCloud.setRemoteRenderParams(this.remoteUserId, this.streamType, renderParams);

                    //启动播放器
                    this.trtcCloud.startRemoteView(this.remoteUserId, this.streamType, this.videoView);
                }
            }

            // stopped means video was paused through startVideoStream; calling it again re-mutes
            // the remote video and hides the container for the view that was just started.
            if (this.stopped) {
                //暂停视频流播放
                this.startVideoStream();
            }

            // Likewise, released marks paused audio, and startAudioStream mutes it again after the
            // restart.
            if (this.released) {
                //暂停音频流播放
                this.startAudioStream();
            }

            //设置播放状态
            this.playing = true;

            //取消刷新超时检测
            this.cancelRefreshTimeout();

            //延迟刷新超时检测
            this.scheduleRefreshTimeout();

            Logger.get().i("播放器：播放启动成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

            return true;
        } catch (Exception e) {
            Logger.get().i("播放器：播放启动失败，" + LiveSuperTRTCPlayerImpl.this.describeUser() + "，e=" + e.toString());
            e.printStackTrace();

            //发布播放器错误事件
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }

        return false;
    }

    /**
     * Sets timeoutDisabled and clears playing and both first-frame flags so the next start reports
     * its first frames again. It then stops the remote view and unbinds videoView before removing
     * the listener and publishing the stop. Any exception is logged and gives false without an
     * error event.
     */
    @Override
    public boolean stopPlayer() {

        Logger.get().i("播放器：停止播放");

        try {
            //设置播放超时手动禁用状态
            this.timeoutDisabled = true;

            //设置播放状态
            this.playing = false;

            //设置视频静音状态
            this.videoMuted = false;

            //设置音频静音状态
            this.audioMuted = false;

            //取消刷新超时检测
            this.cancelRefreshTimeout();

            if (this.trtcCloud != null) {
                //关闭远端用户的视频，需指定关闭主流还是小流
                this.trtcCloud.stopRemoteView(remoteUserId, this.streamType);
            }

            // If releaseEngine has already cleared videoView this throws; the catch below then
            // returns false without removing the listener or notifying.
            this.videoView.setUserId(null);

            //取消事件监听
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(this.eventListener);

            //发布播放器已停止事件
            notifyPlayStopped();

            Logger.get().i("播放器：停止播放成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

            return true;
        } catch (Exception e) {
            Logger.get().i("播放器：停止播放失败，" + LiveSuperTRTCPlayerImpl.this.describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows another user's screen share. It creates the gesture binder once, picks the remote id
     * and stream type from the param and the session user, mutes that user's audio through
     * startAudioStream and starts the remote view. The return value and error handling are the
     * same as in startPlayer.
     */
    @Override
    public boolean startScreenPlayer() {

        Logger.get().i("播放器-屏幕共享：开始播放");

        try {
            //创建手势绑定控制管理
            if (this.gestureBinder == null) {
                // The binder is kept until stopScreenPlayer unbinds it, so repeated starts reuse
                // it and only reset the scale.
                this.gestureBinder = GestureViewBinder.bind(this.context, this.containerLayout, this.videoView);
                this.gestureBinder.setFullGroup(true);
            }

            //强制恢复初始比例
            this.gestureBinder.resetScale();

            //注册事件监听
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(this.eventListener);

            //设置渲染填充模式
            this.renderFillMode = 1;
            if (this.param != null) {
                // Uses the screen fill setting: FillMode gives 0 and anything else 1; without a
                // param the default of 1 stays.
                this.renderFillMode = this.param.getScreenRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ? 0 : 1;
            }

            // Without a param, stream type 2 is used with the remoteUserId set in initPlayer.
            this.streamType = 2;
            if (this.param != null) {

                remoteUserId = this.param.getUserId();

                // The user's entry in the room data decides which id carries the share.
                LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.param.getUserId());
                int appType = LiveAppTypeEnum.Android.getValue();
                // appType is assigned inside the test whenever sessionUser is non-null, so it
                // holds the session's app type; it stays Android only when no session user is
                // found.
                if (sessionUser != null
                        && ((appType = sessionUser.getAppType()) == LiveAppTypeEnum.Web.getValue() || appType == LiveAppTypeEnum.Android.getValue())) {
                    remoteUserId = sessionUser.getAuxId();
                }

                // No session user gives the param user id and type 2; a Web user gives its aux id
                // and type 0; an Android user gives its aux id and type 2; any other app type
                // keeps the param user id with type 2.
                this.streamType = appType == LiveAppTypeEnum.Web.getValue() ? 0 : 2;
            }

            if (this.videoView != null) {

                //设置渲染用户id
                this.renderUserId = remoteUserId + this.streamType;
                this.videoView.setUserId(this.renderUserId);

                // The sharer's remote audio is muted here, and only when both the view and the
                // engine exist.
                if (this.trtcCloud != null) {

                    //暂停音频流播放
                    this.startAudioStream();

                    TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
                    renderParams.fillMode = this.renderFillMode;
                    renderParams.mirrorType = 0;

                    //设置播放参数
                    this.trtcCloud.setRemoteRenderParams(remoteUserId, this.streamType, renderParams);

                    //启动播放器
                    this.trtcCloud.startRemoteView(remoteUserId, this.streamType, this.videoView);
                }
            }

            //设置播放状态
            this.playing = true;

            //取消刷新超时检测
            this.cancelRefreshTimeout();

            //延迟刷新超时检测
            this.scheduleRefreshTimeout();

            Logger.get().i("播放器-屏幕共享：播放启动成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

            return true;
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：播放启动失败，" + LiveSuperTRTCPlayerImpl.this.describeUser() + "，e=" + e.toString());
            e.printStackTrace();

            //发布播放器错误事件
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }

        return false;
    }

    /**
     * Unbinds and drops the gesture binder, then stops the same way stopPlayer does. audioMuted is
     * left unchanged, so only the video first-frame flag is cleared for the next start.
     */
    @Override
    public boolean stopScreenPlayer() {

        Logger.get().i("播放器-屏幕共享：停止播放");

        try {
            if (this.gestureBinder != null) {
                this.gestureBinder.resetScale();
                this.gestureBinder.unBind();
                this.gestureBinder = null;
            }

            //设置播放超时手动禁用状态
            this.timeoutDisabled = true;

            //设置播放状态
            this.playing = false;

            //设置视频静音状态
            this.videoMuted = false;

            //取消刷新超时检测
            this.cancelRefreshTimeout();

            if (this.trtcCloud != null) {
                //关闭远端用户的视频，需指定关闭主流还是小流
                this.trtcCloud.stopRemoteView(remoteUserId, this.streamType);
            }

            this.videoView.setUserId(null);

            //取消事件监听
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(this.eventListener);

            //发布播放器已停止事件
            notifyPlayStopped();

            Logger.get().i("播放器-屏幕共享：停止播放成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

            return true;
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：停止播放失败，" + LiveSuperTRTCPlayerImpl.this.describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Despite its name this resumes video: it clears stopped, shows the container on the main
     * thread and unmutes stream 0 of remoteUserId. Failures go to ErrorReporter rather than an
     * error event.
     */
    @Override
    public void stopVideoStream() {
        try {
            //设置停止状态
            this.stopped = false;

            // Visibility changes are posted to mainHandler; if it is null, only the mute state
            // changes and the container keeps its visibility.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    containerLayout.setVisibility(View.VISIBLE);
                }
            };

            if (this.mainHandler != null) {
                this.mainHandler.post(runnable);
            }

            if (this.trtcCloud != null) {
                //恢复接受指定用户的视频
                this.trtcCloud.muteRemoteVideoStream(remoteUserId, 0, false);
            }

            Logger.get().i("播放器：恢复播放视频成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.prefix("播放器：恢复视频播放失败，发生异常："), logger);
        }
    }

    /**
     * Pauses video, the reverse of stopVideoStream: it sets stopped, hides the container on the
     * main thread and mutes stream 0; startPlayer later reads stopped to restore the pause.
     */
    @Override
    public void startVideoStream() {
        try {
            //设置停止状态
            this.stopped = true;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    containerLayout.setVisibility(View.GONE);
                }
            };

            if (this.mainHandler != null) {
                this.mainHandler.post(runnable);
            }

            // Stream type 0 is fixed here instead of this.streamType, so the mute targets stream 0
            // even while a screen share plays on type 2.
            if (this.trtcCloud != null) {
                //停止接受指定用户的视频
                this.trtcCloud.muteRemoteVideoStream(remoteUserId, 0, true);
            }

            Logger.get().i("播放器：暂停播放视频成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.prefix("播放器：暂停视频播放失败，发生异常："), logger);
        }
    }

    /**
     * Resumes audio by clearing released and unmuting remoteUserId's remote audio.
     */
    @Override
    public void stopAudioStream() {
        try {
            //设置停止状态
            this.released = false;

            if (this.trtcCloud != null) {
                //恢复接受指定用户的音频
                this.trtcCloud.muteRemoteAudio(remoteUserId, false);
            }

            Logger.get().i("播放器：恢复播放音频成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.prefix("播放器：恢复音频播放失败，发生异常："), logger);
        }
    }

    /**
     * Mutes remoteUserId's remote audio and sets released, which startPlayer checks to restore the
     * mute after a restart; startScreenPlayer also calls this.
     */
    @Override
    public void startAudioStream() {
        try {
            //设置停止状态
            this.released = true;

            if (this.trtcCloud != null) {
                //停止接受指定用户的音频
                this.trtcCloud.muteRemoteAudio(remoteUserId, true);
            }

            Logger.get().i("播放器：暂停播放音频成功，" + LiveSuperTRTCPlayerImpl.this.describeUser());

        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.prefix("播放器：暂停音频播放失败，发生异常："), logger);
        }
    }

    /**
     * Only drops references. The engine belongs to the launcher and is not destroyed, and the
     * listener is not unregistered here. A stop method called afterwards fails on the null
     * videoView and returns false.
     */
    @Override
    public void releaseEngine() {
        try {
            Logger.get().i("播放器：释放资源，" + LiveSuperTRTCPlayerImpl.this.describeUser());
            this.eventListener = null;
            this.trtcCloud = null;
            this.videoView = null;
            this.remoteUserId = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 处理首帧视频加载
     */
    public final void handleFirstVideoFrame() {
        // Reports the first video frame once. Audio-only playback is ignored, and videoMuted
        // serves as an already-reported flag until a stop method clears it.
        try {
            if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                return;
            }

            if (videoMuted) {
                return;
            }

            Logger.get().i("播放器：播放成功，" + describeUser());
            videoMuted = true;

            // When streamType equals the SubStream value, the container gets a dedicated
            // background colour.
            if (streamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                containerLayout.setBackgroundResource(R.color.live_player_sub_stream_bg);
            }

            //取消刷新超时检测
            cancelRefreshTimeout();

            //发布播放器启动事件
            notifyPlayStarted();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 处理首帧音频加载
     */
    public final void handleFirstAudioFrame() {
        // Mirrors handleFirstVideoFrame for audio: video-only playback is skipped and audioMuted
        // marks the first audio frame as reported. With both kinds of stream, each first frame
        // calls notifyPlayStarted.
        try {
            if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                return;
            }

            if (audioMuted) {
                return;
            }

            Logger.get().i("播放器：播放成功，" + describeUser());
            audioMuted = true;

            //取消刷新超时检测
            cancelRefreshTimeout();

            //发布播放器启动事件
            notifyPlayStarted();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }
}
