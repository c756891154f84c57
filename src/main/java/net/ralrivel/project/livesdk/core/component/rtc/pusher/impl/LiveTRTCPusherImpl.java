/*
 * Pushes local camera and microphone through the shared TRTC cloud instance taken from the room
 * launcher singleton. setupPusher must run first: it builds a hidden SurfaceView-backed video
 * view, sets encoder mirroring, creates the TRTC event listener and applies encoder settings for
 * the current orientation. isStreaming then registers that listener, takes the anchor role and
 * starts preview and audio, while isPublishing undoes this and resets the active, closed and
 * started flags. The video and audio toggles post their work to mainHandler, and the first-frame
 * callbacks mark the push as live once, either finishing a refresh or setting started and saving
 * the living state.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import common.util.log.report.ErrorReporter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.LiveRoomLauncher;
import app.live.chat.router.RtcEventCallbacks;
import app.live.agora.TrtcCloudManagerImpl;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * TRTC实现的推流器
 *
 */
public class LiveTRTCPusherImpl extends LivePusher {

    /**
     * Renders into surfaceView; its user id is set to streamUserId while pushing and cleared to
     * null by isPublishing.
     */
    public TXCloudVideoView videoView;
    public TRTCCloud trtcCloud;
    public LiveEventListener lisEngineEventHandler;
    public SurfaceView surfaceView;
    /**
     * Stream type suffix appended to the user id; it is always 0 here, so streamUserId is the user id
     * followed by "0".
     */
    public int streamIndex;
    public String streamUserId;
    /**
     * Render settings with fillMode 0, applied to the local preview only when a video push starts
     * in isStreaming.
     */
    public TRTCCloudDef.TRTCRenderParams param;

    public LiveTRTCPusherImpl(Context context, LivePusherParam pusherParam) {
        super(context, pusherParam);
    }

    @Override
    public void setupPusher() {

        String tag = LiveTRTCPusherImpl.class.getSimpleName() + System.currentTimeMillis() + Math.random();

        surfaceView = new SurfaceView(context);

        videoView = new TXCloudVideoView(surfaceView);

        // The preview stays hidden until isStreaming starts a video push or stopVideo resumes
        // video.
        surfaceView.setVisibility(View.GONE);

        param = new TRTCCloudDef.TRTCRenderParams();
        param.fillMode = 0;

        //多流类型
        streamIndex = 0;

        boolean mirrored = true;

        // With no pusherParam, streamUserId stays null and mirroring keeps its default of true.
        if (pusherParam != null) {
            //推流UserId + 类型后缀
            streamUserId = pusherParam.getUserId();
            streamUserId += streamIndex;

            mirrored = pusherParam.isEncoderMirror();
        }

        // setupPusher has no try block, so if the launcher instance is not a TrtcCloudManagerImpl
        // or its cloud is null, the exception reaches the caller and the listener and encoder
        // settings are never set up.
        this.trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;
        this.trtcCloud.setVideoEncoderMirror(mirrored);

        lisEngineEventHandler = new LiveEventListener() {

            @Override
            public void onError(int err, String msg, Bundle extraInfo) {
                ErrorReporter.report("Cloud推流器：推流失败，errCode=", err, "，errMsg=", msg, Logger.get());
                // TRTC codes with no mapping resolve to null and are reported as the generic
                // RtcPushStreamFail.
                LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromTrtcCode(err);
                if (errorCode == null) {
                    errorCode = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }

                //推流异常
                notifyPushError(errorCode.getValue(), errorCode.getLabel());
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                //通知推流成功
                onFirstVideoFrameSent();
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                //通知推流成功
                onFirstAudioFrameSent();
            }

        };

        /**
         * 获取屏幕旋转方向*/
        int screenMode = context.getResources().getConfiguration().orientation;

        /**更新视频编码质量*/
        setVideoProfile(screenMode);
    }

    @Override
    public boolean isStreaming() {
        // This starts the push; it returns true only when both trtcCloud and pusherParam are
        // present and no call throws.
        Logger.get().i("推流器：开始推流");

        //init the response value
        int res = -1;

        try {
            //设置回调（接收事件）
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(lisEngineEventHandler);

            if (trtcCloud != null && pusherParam != null) {

                //设置直播角色：主播
                this.trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);

                //设置UserId
                videoView.setUserId(streamUserId);

                //视频推流
                if (this.pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {

                    //显示预览视频
                    this.surfaceView.setVisibility(View.VISIBLE);

                    //设置本地流配置
                    this.trtcCloud.setLocalRenderParams(param);

                    //启用本地视频预览
                    this.trtcCloud.startLocalPreview(true, videoView);
                }

                /**
                 * 开启本地音频采集和渲染*/
                this.trtcCloud.startLocalAudio(2);

                //推流成功
                res = 0;
            }

            return res == 0;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isPublishing() {
        // Stops the push and returns true unless a call throws, even when trtcCloud or pusherParam
        // is null and nothing was stopped.
        Logger.get().i("推流器：停止推流");

        try {
            if (trtcCloud != null && pusherParam != null) {

                //设置直播角色：观众
                this.trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);

                //视频推流
                if (this.pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {

                    //取消本地视频静音并停止预览
                    this.trtcCloud.muteLocalVideo(0, false);
                    this.trtcCloud.stopLocalPreview();
                }

                //取消本地音频静音并停止采集
                this.trtcCloud.muteLocalAudio(false);
                this.trtcCloud.stopLocalAudio();
            }

            if (videoView != null) {
                videoView.setUserId(null);
            }

            RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(lisEngineEventHandler);

            //开播，关播状态init
            active = false;

            closed = false;

            started = false;

            return true;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setVideoProfile(int screenMode) {
        try {
            // Encoder settings change only for an Activity context; with any other context this
            // does nothing.
            if (this.context instanceof Activity && true) {
                Logger.get().i("推流器：更新屏幕方向");

                // trtcCloud is null after stopPushing, so calls made then leave the encoder
                // untouched.
                if (trtcCloud != null) {
                    //根据设备的传感器方向旋转画面并自动适应设备方向更改，
                    //它包括竖屏和横屏的方向
                    trtcCloud.setGSensorMode(1);

                    //根据当前屏幕方向（横竖屏），设置编码分辨率和输出方向
                    TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();

                    // Both orientations use the same resolution value; only the resolution mode
                    // differs, 1 for portrait and 0 for landscape or an undefined orientation.
                    if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        encParam.videoResolution = 108;
                        encParam.videoResolutionMode = 1;
                    } else {
                        //横屏
                        encParam.videoResolution = 108;
                        encParam.videoResolutionMode = 0;
                    }

                    trtcCloud.setVideoEncoderParam(encParam);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void stopVideo() {
        try {
            //切换到主线程中执行任务
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The checks run when the main thread executes the task, so a stopPushing that
                    // happened in between makes the task do nothing.
                    if (trtcCloud != null && pusherParam != null) {

                        //显示预览视频
                        surfaceView.setVisibility(View.VISIBLE);
                        // Resumes video: shows and restarts the preview and unmutes the main video
                        // stream, undoing startVideo.
                        videoView.setUserId(streamUserId);

                        //视频推流
                        if (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                            trtcCloud.startLocalPreview(true, videoView);
                            trtcCloud.muteLocalVideo(0, false);
                        }
                    }
                }
            };

            // Without a handler the task is dropped, yet the success line below is still logged.
            Handler mainHandler = this.mainHandler;
            if (mainHandler != null) mainHandler.post(task);

            // Logged as soon as the task is posted, before it has run.
            Logger.get().i("推流器：恢复视频推流成功，" + describeUser());
        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器：恢复视频推流失败，发生异常："), Logger.get());
        }
    }

    @Override
    public void startVideo() {
        try {
            //切换到主线程中执行任务
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Pauses video: hides and stops the preview and mutes the main video stream;
                    // audio is left as it is.
                    if (trtcCloud != null && pusherParam != null) {

                        //禁用预览视频
                        surfaceView.setVisibility(View.GONE);

                        //视频推流
                        if (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                            trtcCloud.stopLocalPreview();
                            trtcCloud.muteLocalVideo(0, true);
                        }
                    }
                }
            };

            Handler mainHandler = this.mainHandler;
            if (mainHandler != null) mainHandler.post(task);

            Logger.get().i("推流器：暂停视频推流成功，" + describeUser());
        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器：暂停视频推流失败, 发生异常："), Logger.get());
        }
    }

    @Override
    public void stopAudio() {
        try {
            //切换到主线程中执行任务
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Only trtcCloud is checked here, so audio can be toggled for audio-only and
                    // video pushes alike.
                    if (trtcCloud != null) {
                        /**
                         * 取消静音--启动麦克风采集，并将音频流发布到当前房间*/
                        trtcCloud.muteLocalAudio(false);
                    }
                }
            };

            Handler mainHandler = this.mainHandler;
            if (mainHandler != null) mainHandler.post(task);

            Logger.get().i("推流器：恢复音频推流成功，" + describeUser());
        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器：恢复音频推流失败, 发生异常："), Logger.get());
        }
    }

    @Override
    public void startAudio() {
        try {
            //切换到主线程中执行任务
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (trtcCloud != null) {
                        /**
                         * 静音--停止发布本地音频流*/
                        trtcCloud.muteLocalAudio(true);
                    }
                }
            };

            Handler mainHandler = this.mainHandler;
            if (mainHandler != null) mainHandler.post(task);

            Logger.get().i("推流器：暂停音频推流成功，" + describeUser());
        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器：暂停音频推流失败, 发生异常："), Logger.get());
        }
    }

    @Override
    public boolean isCameraOn() {
        // started is set by a first-frame callback outside a refresh and cleared by isPublishing.
        return started;
    }

    @Override
    public View getPreviewView() {
        return surfaceView;
    }

    @Override
    public void stopPushing() {
        try {
            // Only drops references and listeners; capture and the RtcEventCallbacks registration
            // are handled by isPublishing, which must run first because afterwards trtcCloud and
            // the listener are null.
            Logger.get().i("推流器：释放资源，" + describeUser());

            //清除所有监听者
            clearListeners();

            videoView = null;
            surfaceView = null;

            this.trtcCloud = null;
            this.lisEngineEventHandler = null;

        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器：释放资源，发生异常："), Logger.get());
        }
    }

    /**
     * 表示推流成功
     *
     */
    public final void onFirstVideoFrameSent() {
        try {
            //已开播，防止被调用可能会回调2次的情况
            if (active) return;
            //设置已开播
            active = true;
            Logger.get().i("推流器：推流成功，" + describeUser());

            // During a refresh the restart is reported to the refresh flow, and started and the
            // saved living state are left untouched.
            if (refreshing) {
                //通知正在刷新推流器重新推流成功
                finishRefresh(true);
            } else {
                started = true;
                saveLivingOn();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 表示推流成功
     *
     */
    public final void onFirstAudioFrameSent() {
        try {
            //视频推流由首帧视频回调通知
            if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) return;
            if (closed) return;
            //防止被调用可能会回调2次的情况
            closed = true;
            Logger.get().i("推流器：推流成功，" + describeUser());

            if (refreshing) {
                //通知正在刷新推流器重新推流成功
                finishRefresh(true);
            } else {
                started = true;
                saveLivingOn();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
