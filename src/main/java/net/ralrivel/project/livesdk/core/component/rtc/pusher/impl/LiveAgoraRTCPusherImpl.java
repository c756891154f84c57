/*
 * Publishes the local camera and microphone through the Agora RtcEngine held by the room service
 * singleton. setupPusher creates the preview SurfaceView, binds it to the engine as the local
 * canvas and builds an event listener. isStreaming registers that listener, switches to the
 * broadcaster role and enables local capture, and isPublishing undoes those steps and resets the
 * active, started and closed flags. The first-frame callbacks mark the push as live once per
 * session, the pause and resume methods post their engine calls to mainHandler, and stopPushing
 * detaches the view and drops the references.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.LiveRoomService;
import app.live.agora.AgoraRtcManager;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.log.Logger;
import common.util.log.report.ErrorReporter;

/**
 * 直播推流器，使用Agora的声网分支
 *
 */
public class LiveAgoraRTCPusherImpl extends LivePusher {

    /**
     * 本地视频视图
     */
    public SurfaceView previewView;

    /**
     * Canvas handed to setupLocalVideo; it is kept so stopPushing can bind it again with its view
     * cleared, which detaches the preview from the engine.
     */
    public VideoCanvas localCanvas;

    /**
     * RTC事件监听器
     */
    public ILiveAgoraRTCEventListener rtcEventListener;

    /**
     * 构造直播推流器
     *
     * @param context        上下文
     * @param pusherParam 推流器参数
     */
    public LiveAgoraRTCPusherImpl(Context context, LivePusherParam pusherParam) {
        super(context, pusherParam);
    }

    @Override
    public void setupPusher() {
        final String tag = LiveAgoraRTCPusherImpl.class.getSimpleName() + System.currentTimeMillis() + Math.random();

        // The listener only forwards engine callbacks to this pusher; it receives nothing until
        // isStreaming adds it to the room service, and isPublishing removes it again.
        this.rtcEventListener = new LiveAgoraRTCEventListener() {

            /**
             * 第一帧视频数据发送时回调
             */
            @Override
            public void onFirstLocalVideoFramePublished() {
                onFirstVideoFramePublished();
            }

            /**
             * 第一帧音频数据发送时回调
             */
            @Override
            public void onFirstLocalAudioFramePublished() {
                onFirstAudioFramePublished();
            }

            /**
             * 推流出错时回调
             *
             * @param errCode 错误码
             */
            @Override
            public void onError(int errCode) {
                Logger.get().i("推流器：推流失败，" + "errCode=" + errCode + "，" + describeUser());

                // 将错误码转译成内部错误码
                LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromAgoraCode(errCode);
                // An Agora code with no internal match falls back to RtcPushStreamFail, so
                // notifyPushError always receives an enum's value and label instead of failing on
                // null.
                if (errorCodeEnum == null) {
                    errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }

                // 错误信息通知
                notifyPushError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
            }
        };

        // 视图
        previewView = RtcEngine.CreateRendererView(context);

        // 获取引擎
        RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;

        // Without an engine the view is still created but never bound, and localCanvas stays null,
        // so stopPushing later skips the unbind step.
        if(engine != null){
            // 渲染
            boolean mirror = true;
            // Mirroring of the local canvas defaults to on when no pusher parameters were given.
            if(pusherParam != null){
                mirror = pusherParam.isEncoderMirror();
            }
            // 镜像：1 开启，2 关闭
            int mirrorMode = mirror ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED;
            // 用户标识
            int uid = -1;
            // uid stays -1 when the session holds no user, and that value goes into the canvas
            // unchanged.
            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            if(user != null){
                uid = user.getUid();
            }
            // RENDER_MODE_HIDDEN scales the video to fill the view while keeping its aspect ratio,
            // cropping whatever overflows.
            localCanvas = new VideoCanvas(previewView, VideoCanvas.RENDER_MODE_HIDDEN, uid, mirrorMode);
            // 绑定本地视图
            engine.setupLocalVideo(localCanvas);
            Logger.get().i("推流器：绑定本地用户和显示视图成功");
        }

        // 音频推流时不显示视频
        if (pushStreamType == LiveRTCStreamTypeEnum.Audio.getValue())
        {
            // For audio-only pushes the view is still created and bound but hidden, so
            // getPreviewView returns a non-null view in that case too.
            previewView.setVisibility(View.GONE);
        }

        // Applies the encoder orientation for the current configuration; this only takes effect
        // when context is an Activity, as setVideoProfile checks.
        setVideoProfile(context.getResources().getConfiguration().orientation);
    }

    /**
     * Starts publishing despite its name: it registers the listener, sets the broadcaster role,
     * enables capture for the configured stream type and returns whether the engine accepted it.
     */
    @Override
    public boolean isStreaming() {
        Logger.get().i("推流器：开始推流");

        // result stays -1 when the engine is missing, pusherParam is null or the stream type is
        // neither Video nor Audio, and the method then returns false.
        int result = -1;
        try {
            // The listener is added before capture is enabled, so first-frame and error callbacks
            // raised once capture starts reach this pusher.
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(this.rtcEventListener);

            // 获取引擎
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(engine != null)
            {
                // 设置角色
                engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

                // 推流
                if(pusherParam != null
                    && (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()))
                {
                    // 启动视频推流
                    result = engine.enableLocalVideo(true);
                    // Audio is enabled only after video started, and its return code is not
                    // checked; result reflects the video call alone.
                    if(result == Constants.ERR_OK){
                        engine.enableLocalAudio(true);
                    }
                }
                else if(pusherParam != null
                        && (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()))
                {
                    // 启动音频推流
                    result = engine.enableLocalAudio(true);
                }
            }

            // A failing result is mapped to an internal code the same way as in onError, but here
            // it is only logged and no push error is notified.
            if (result == Constants.ERR_OK) {
                Logger.get().i("推流器：推流启动成功，" + describeUser());
            } else {
                LiveSdkErrorCodeEnum errorEnum = ErrorCodeResolver.fromAgoraCode(result);
                if (errorEnum == null) {
                    errorEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }
                Logger.get().i("推流器：推流启动，result=" + result + ","
                        + "code=" + errorEnum.getCode() + ",msg=" + errorEnum.getLabel());
            }
        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally{
            // Exceptions are logged and not rethrown; the return value is whether result equals
            // ERR_OK when the finally block runs.
            return (result == Constants.ERR_OK);
        }
    }

    /**
     * Stops publishing despite its name: it demotes to audience, disables local video and audio,
     * unregisters the listener and clears the session flags.
     */
    @Override
    public boolean isPublishing() {
        Logger.get().i("推流器：停止推流");

        try {
            // 获取引擎
            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(engine != null)
            {
                // 设置角色
                engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                // 停止推流
                engine.enableLocalVideo(false);
                engine.enableLocalAudio(false);
            }

            // 取消RTC状态监听器
            LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(this.rtcEventListener);
            // Clearing active and closed re-arms the once-only guards in
            // onFirstVideoFramePublished and onFirstAudioFramePublished for the next start.
            active = false;
            started = closed = false;

            return true;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();

            return false;
        } catch (Throwable t) {
            // Errors that are not Exceptions also return false, without being logged.
            return false;
        }
    }

    /**
     * Any orientation other than ORIENTATION_PORTRAIT, such as landscape or undefined, selects
     * fixed landscape; the encoder mirror value here does not depend on isEncoderMirror, which in
     * this class only feeds the local canvas.
     */
    @Override
    public void setVideoProfile(int orientation) {
        try {
            // 仅在Activity环境中才能根据屏幕方向调整
            if (!(context instanceof Activity)) {
                // Non-Activity contexts return before both the encoder update and the remote
                // refresh notice.
                return;
            }
            Logger.get().i("推流器：更新屏幕方向");

            RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if(engine != null)
            {
                VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
                configuration.orientationMode = (orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
                // 关闭镜像
                configuration.mirrorMode = Constants.VIDEO_MIRROR_MODE_DISABLED;
                // 屏幕方向切换时，修改视频编码配置
                engine.setVideoEncoderConfiguration(configuration);
            }

            // 通知远端用户，进行流刷新
            CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Resumes video despite its name: it shows the preview, restarts the preview and unmutes the
     * local video stream. The work is posted to mainHandler, so it runs later on that handler's
     * thread and is skipped without notice when mainHandler is null; the success line is logged
     * before the task runs.
     */
    @Override
    public void stopVideo() {
        try
        {
            // 恢复视频采集和发送
            Runnable careOperationsRunnable = new Runnable() {
                @Override
                public void run() {
                    SurfaceView view = previewView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    // 获取引擎
                    RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if(engine != null)
                    {
                        // 恢复视频采集和发送
                        engine.startPreview();
                        engine.muteLocalVideoStream(false);
                    }
                }
            };
            // Read once into a local so the null check and the post use the same handler
            // reference.
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(careOperationsRunnable);
            }
            Logger.get().i("推流器：恢复视频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器：恢复视频推流失败，发生异常："), logger);
        }
    }

    /**
     * Pauses video despite its name, the counterpart of stopVideo: the posted task hides the
     * preview, stops the preview and mutes the local video stream.
     */
    @Override
    public void startVideo() {
        try {
            // 暂停视频采集和发送
            Runnable careOperationsRunnable = new Runnable() {
                @Override
                public void run() {
                    SurfaceView view = previewView;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    // 获取引擎
                    RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if(engine != null)
                    {
                        // 暂停视频采集和发送
                        engine.stopPreview();
                        engine.muteLocalVideoStream(true);
                    }
                }
            };
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(careOperationsRunnable);
            }
            Logger.get().i("推流器：暂停视频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器：暂停视频推流失败，发生异常："), logger);
        }
    }

    /**
     * Resumes audio despite its name by unmuting the local audio stream; only sending is toggled,
     * capture stays enabled.
     */
    @Override
    public void stopAudio() {
        try {
            // 恢复音频采集和发送
            Runnable careOperationsRunnable = new Runnable() {
                @Override
                public void run() {
                    // 获取引擎
                    RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if(engine != null)
                    {
                        // 恢复音频采集和发送
                        engine.muteLocalAudioStream(false);
                    }
                }
            };
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(careOperationsRunnable);
            }
            Logger.get().i("推流器：恢复音频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器：恢复音频推流失败，发生异常："), logger);
        }
    }

    /**
     * Pauses audio despite its name by muting the local audio stream, posted to mainHandler like
     * the other toggles.
     */
    @Override
    public void startAudio() {
        try {
            // 暂停音频采集和发送
            Runnable careOperationsRunnable = new Runnable() {
                @Override
                public void run() {
                    // 获取引擎
                    RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if(engine != null)
                    {
                        // 暂停音频采集和发送
                        engine.muteLocalAudioStream(true);
                    }
                }
            };
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(careOperationsRunnable);
            }
            Logger.get().i("推流器：暂停音频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器：暂停音频推流失败，发生异常："), logger);
        }
    }

    /**
     * Returns the started flag, which the first published frame sets and isPublishing clears; it
     * does not query the camera.
     */
    @Override
    public boolean isCameraOn() {
        return started;
    }

    @Override
    public View getPreviewView() {
        return previewView;
    }

    /**
     * Call isPublishing first if capture is running, since that method needs rtcEventListener to
     * unregister it and this one sets it to null. This method only clears listeners, drops the
     * view and listener references and detaches the view from the engine.
     */
    @Override
    public void stopPushing() {
        try {
            Logger.get().i("推流器：释放资源，" + describeUser());

            clearListeners();

            if(previewView != null)
            {
                previewView = null;
            }

            if(localCanvas != null)
            {
                // The view is cleared before setupLocalVideo so the engine receives the same
                // canvas with no view attached.
                localCanvas.view = null;
                // 获取引擎
                RtcEngine engine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if(engine != null)
                {
                    // 为了解绑view
                    engine.setupLocalVideo(localCanvas);
                }
                localCanvas = null;
            }

            if (this.rtcEventListener != null)
            {
                this.rtcEventListener = null;
            }

        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器：释放资源，发生异常："), logger);
        }
    }


    /**
     * 第一帧视频数据发送时回调
     */
    public final void onFirstVideoFramePublished() {
        try {
            // active makes this run once per push; later calls return at once until isPublishing
            // resets the flag.
            if (active)
            {
                return;
            }
            active = true;
            Logger.get().i("推流器：推流成功，" + describeUser());

            // During a stream refresh the first frame completes the refresh instead, and started
            // and saveLivingOn are left untouched.
            if (refreshing) {
                finishRefresh(true);
                return;
            }

            started = true;
            saveLivingOn();
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 第一帧音频数据发送时回调
     */
    public final void onFirstAudioFramePublished() {
        try {

            // For video pushes the audio first frame is ignored, so only the first video frame
            // marks a video push as live.
            if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                return;
            }

            // closed serves as the audio counterpart of active: a once-only guard that
            // isPublishing resets.
            if (closed) {
                return;
            }
            closed = true;
            Logger.get().i("推流器：推流成功，" + describeUser());

            if (refreshing) {
                finishRefresh(true);
                return;
            }

            started = true;
            saveLivingOn();
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
