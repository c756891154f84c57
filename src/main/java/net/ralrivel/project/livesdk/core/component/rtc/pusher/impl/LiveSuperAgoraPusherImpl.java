/*
 * Drives one local stream through the shared RTC engine held by the live room service. init
 * chooses between the main camera and microphone stream and a screen-share sub stream by
 * videoStreamType. For the main stream, initMainStream builds the render surface, encoder
 * settings, local canvas and an event listener whose first-frame callbacks reach onVideoPublished
 * or onAudioPublished, which set pushing and notify success. Camera and microphone methods start
 * capture with the outgoing streams muted, startPush registers the listener and unmutes them, and
 * stopPush switches to audience role and unregisters it. Pause and resume work is posted to
 * handler, so their flags change later.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.View;

import app.screenshare.agora.ScreenShareManager;
import agora.screencapture.listener.ShareEventListener;
import app.live.pusher.ScreenShareCallback;
import app.live.chat.router.LiveRoomService;
import app.live.agora.AgoraRtcManager;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import sdk.live.error.ErrorCodeResolver;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 声网推流器
 */
public class LiveSuperAgoraPusherImpl extends LiveSuperPusher {

    /** 渲染视图 */
    public SurfaceView renderSurface;

    /** 本地Canvas */
    public VideoCanvas localCanvas;

    /** 视频编码配置 */
    public VideoEncoderConfiguration encoderConfig;

    /** RTC事件监听 */
    public ILiveAgoraRTCEventListener rtcEventListener;

    /** 屏幕共享回调 */
    public ShareEventListener screenShareSession;


    /**
     * Hands context and param to the base class; nothing is bound to the engine until init runs.
     */
    public LiveSuperAgoraPusherImpl(Context context, LiveSuperPusherParam param){
        super(context, param);
    }

    /**
     * Chooses setup by videoStreamType: the main stream builds local video and the event listener,
     * and the sub stream only creates the screen-share callback that startScreenShare later
     * registers. Any other value sets up neither. Exceptions are logged and swallowed, so callers
     * are not told that init failed.
     */
    @Override
    public void init() {
        try{
            String reqId = this.getClass().getSimpleName() + System.currentTimeMillis() + Math.random();

            if (videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()){
                initMainStream();
            }
            else if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()){
                screenShareSession = new ScreenShareCallback(this);
            }

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public int startCamera(boolean isFront) {
        Logger.get().i("推流器：打开本地摄像头");
        this.mFrontCamera = isFront;
        int res = -1;
        if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()){

            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                // The front camera fills the view and crops (HIDDEN), while the rear camera shows
                // the whole frame (FIT).
                int localRenderMode = mFrontCamera ? io.agora.rtc.Constants.RENDER_MODE_HIDDEN : io.agora.rtc.Constants.RENDER_MODE_FIT;
                rtcEngine.setLocalRenderMode(io.agora.rtc.Constants.RENDER_MODE_HIDDEN, localRenderMode);
                if (encoderConfig != null){
                    int mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                    if (mFrontCamera){
                        // Example: front camera with param null gives mirror enabled, and front
                        // camera with isEncoderMirror false gives disabled. The rear camera keeps
                        // the disabled value set just above.
                        mirrorMode = (param != null ? param.isEncoderMirror() : true) ? io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED : io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                    }
                    encoderConfig.mirrorMode = mirrorMode;
                    // The shared encoderConfig is changed in place and applied again, so the
                    // mirror choice also holds for later engine calls.
                    rtcEngine.setVideoEncoderConfiguration(encoderConfig);
                }
                CameraCapturerConfiguration.CAMERA_DIRECTION direction = mFrontCamera ? CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT : CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR;
                CameraCapturerConfiguration cameraCapturerConfiguration = new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO, direction);
                rtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
                // The broadcaster role is needed to capture and later publish; startPush sets it
                // again.
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
                rtcEngine.enableLocalVideo(true);
                // Muting keeps the preview local until startPush unmutes the stream.
                rtcEngine.muteLocalVideoStream(true);
                res = rtcEngine.startPreview();
                if (res == 0){
                    cameraOpened = true;
                }
            }
        }

        return res;
    }

    @Override
    public int stopCamera() {
        Logger.get().i("推流器：关闭本地摄像头");
        int res = -1;
        if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()){
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                res = rtcEngine.stopPreview();
                rtcEngine.enableLocalVideo(false);
                if (res == 0){
                    cameraOpened = false;
                }
            }
        }

        return res;
    }

    @Override
    public int switchCameraImpl() {
        Logger.get().i("推流器：切换本地摄像头");
        int res = -1;
        if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()){
            mFrontCamera = !mFrontCamera;
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                int localRenderMode = mFrontCamera ? io.agora.rtc.Constants.RENDER_MODE_HIDDEN : io.agora.rtc.Constants.RENDER_MODE_FIT;
                rtcEngine.setLocalRenderMode(io.agora.rtc.Constants.RENDER_MODE_HIDDEN, localRenderMode);
                if (encoderConfig != null){
                    int mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                    if (mFrontCamera){
                        mirrorMode = (param != null ? param.isEncoderMirror() : true) ? io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED : io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                    }
                    encoderConfig.mirrorMode = mirrorMode;
                    rtcEngine.setVideoEncoderConfiguration(encoderConfig);
                }
                res = rtcEngine.switchCamera();
            }
        }

        return res;
    }

    @Override
    public boolean isLocalCameraStarted() {
        Logger.get().i("推流器：本地摄像头是否已开启");
        return cameraOpened;
    }

    @Override
    public int startMicrophone() {
        Logger.get().i("推流器：打开麦克风");
        int res = -1;
        RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
        if (rtcEngine != null){
            res = rtcEngine.enableLocalAudio(true);
            rtcEngine.muteLocalAudioStream(true);
            if (res == 0){
                microphoneOpened = true;
            }
        }

        return res;
    }

    @Override
    public int stopMicrophone() {
        Logger.get().i("推流器：关闭麦克风");
        int res = -1;
        RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
        if (rtcEngine != null){
            res = rtcEngine.enableLocalAudio(false);
            if (res == 0){
                microphoneOpened = false;
            }
        }

        return res;
    }

    @Override
    public boolean startPush() {
        Logger.get().i("推流器：开始推流");
        int res = -1;
        try{
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(rtcEventListener);

            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
                if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()){
                    // Capture is enabled here only if startCamera did not do it, so a push can
                    // start without a prior preview.
                    if (!cameraOpened){
                        rtcEngine.enableLocalVideo(true);
                    }
                    // For Video, audio is unmuted only after the video unmute returns 0, so res
                    // holds the code of the first step that failed.
                    res = rtcEngine.muteLocalVideoStream(false);
                    if (res == 0){
                        if (!microphoneOpened){
                            rtcEngine.enableLocalAudio(true);
                        }
                        res = rtcEngine.muteLocalAudioStream(false);
                    }
                }
                else if (pushStreamType == LiveRTCStreamTypeEnum.Audio.getValue()){
                    if (!microphoneOpened){
                        rtcEngine.enableLocalAudio(true);
                    }
                    res = rtcEngine.muteLocalAudioStream(false);
                }
            }

            if (res == 0){
                Logger.get().i("推流器：推流启动成功，" + getPusherInfo());
            }
            else{
                // Non-zero codes map to an SDK error, and unmapped codes fall back to
                // RtcPushStreamFail. The outcome is only logged here.
                LiveSdkErrorCodeEnum errCode = ErrorCodeResolver.fromAgoraCode(res);
                if (errCode == null){
                    errCode = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }
                Logger.get().i("推流器：推流启动，result=" + res + ",code=" + errCode.getCode() + ",msg=" + errCode.getLabel());
            }
        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }finally {
            // The return in finally makes the method return res == 0 even after an exception,
            // which is logged above and not rethrown.
            return res == 0;
        }
    }

    @Override
    public boolean stopPush() {
        Logger.get().i("推流器：停止推流");
        try{
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
                rtcEngine.enableLocalVideo(false);
                rtcEngine.enableLocalAudio(false);
            }

            LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(rtcEventListener);

            // Clearing mVideoPushed and mAudioPushed resets the one-shot guards, so the first
            // frames of the next push report success again.
            mVideoPushed = false;
            mAudioPushed = false;
            pushing = false;

            return true;

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startScreenShare() {
        try{
            Logger.get().i("推流器-屏幕共享：开始推流");
            String appId = LiveGlobalManager.getInstance().getRoomInfoHolder().getAgoraAppId();
            String channelKey = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubAssessToken();
            String channelName = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo();
            int localUid = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubUid();

            VideoEncoderConfiguration shareVideoConfiguration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);

            // screenShareSession is registered before the share starts so it gets the share
            // events. It is created only by init for a SubStream pusher.
            ScreenShareManager.getInstance().addObserver(screenShareSession);

            ScreenShareManager.InstanceHolder.INSTANCE.startShare(context, appId, channelKey, channelName, localUid, shareVideoConfiguration);

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void stopScreenShare() {
        try{
            Logger.get().i("推流器-屏幕共享：停止推流");
            ScreenShareManager.getInstance().addObserver(screenShareSession);
            ScreenShareManager.InstanceHolder.INSTANCE.stopShare(context);
        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void resumeVideo() {
        try{
            Runnable resumeVideoRunnable = new Runnable() {
                public void run() {
                    // renderSurface is null after release() or for a SubStream pusher, so it is
                    // only touched when present; this runs outside the try block below.
                    if (renderSurface != null){
                        renderSurface.setVisibility(View.VISIBLE);
                        renderSurface.invalidate();
                    }

                    RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if (rtcEngine != null){
                        // Reverses pauseVideo: enables capture, unmutes, then restarts the
                        // preview. videoPaused clears only when startPreview returns 0.
                        rtcEngine.enableLocalVideo(true);
                        rtcEngine.muteLocalVideoStream(false);
                        int res = rtcEngine.startPreview();
                        if (res == 0){
                            videoPaused = false;
                            Logger.get().i("推流器：恢复视频推流成功，" + getPusherInfo());
                        }
                    }
                }
            };

            if (handler != null){
                handler.post(resumeVideoRunnable);
            }

        }catch (Exception e){
            Logger.get().e("推流器：恢复视频推流失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void pauseVideo() {
        try{
            Runnable pauseVideoRunnable = new Runnable() {
                public void run() {
                    if (renderSurface != null){
                        renderSurface.setVisibility(View.GONE);
                    }

                    RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if (rtcEngine != null){
                        // The surface is hidden first, then capture is disabled, the stream muted
                        // and the preview stopped.
                        rtcEngine.enableLocalVideo(false);
                        rtcEngine.muteLocalVideoStream(true);
                        int res = rtcEngine.stopPreview();
                        if (res == 0){
                            videoPaused = true;
                            Logger.get().i("推流器：暂停视频推流成功，" + getPusherInfo());
                        }
                    }
                }
            };

            if (handler != null){
               handler.post(pauseVideoRunnable);
            }

        }catch (Exception e){
            Logger.get().e("推流器：暂停视频推流失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void resumeAudio() {
        try{
            Runnable resumeAudioRunnable = new Runnable() {
                public void run() {
                    RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if (rtcEngine != null){
                        int res = rtcEngine.muteLocalAudioStream(false);
                        if (res == 0){
                            audioPaused = false;
                            Logger.get().i("推流器：恢复音频推流成功，" + getPusherInfo());
                        }
                    }
                }
            };

            if (handler != null){
                handler.post(resumeAudioRunnable);
            }

        }catch (Exception e){
            Logger.get().e("推流器：恢复音频推流失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAudio() {
        try{
            Runnable pauseAudioRunnable = new Runnable() {
                public void run() {
                    RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if (rtcEngine != null){
                        int res = rtcEngine.muteLocalAudioStream(true);
                        if (res == 0){
                            audioPaused = true;
                            Logger.get().i("推流器：暂停音频推流成功，" + getPusherInfo());
                        }
                    }
                }
            };

            if (handler != null){
                handler.post(pauseAudioRunnable);
            }

        }catch (Exception e){
            Logger.get().e("推流器：暂停音频推流失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPushing() {
        return pushing;
    }

    @Override
    public View getPusherView() {
        return renderSurface;
    }

    @Override
    public void changeScreenOrientation(int thanOrientation) {
        try{
            if (!(context instanceof Activity)){
                return;
            }

            if (videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()){
                Logger.get().i("推流器：更新屏幕方向");

                if (pushing){
                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
                }
            }
            else if(videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()){
                Logger.get().i("推流器-屏幕共享：更新屏幕方向");
                if (pushing){
                    ScreenShareManager.getInstance().changeOrientation(thanOrientation);
                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.SubStream.getValue(), null);
                }
            }

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try{
            Logger.get().i("推流器：释放资源，" + getPusherInfo());
            if (videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()){
                removeAllListener();
                renderSurface = null;

                if (localCanvas != null){
                    // With view set to null, setupLocalVideo unbinds local video from the surface
                    // that is being released.
                    localCanvas.view = null;
                    RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                    if (rtcEngine != null){
                        rtcEngine.setupLocalVideo(localCanvas);
                    }

                    localCanvas = null;
                }
                rtcEventListener = null;
            }
            else if(videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()){
                screenShareSession = null;
            }
        }catch (Exception e){
            Logger.get().e("推流器：释放资源，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 初始化主流推流
     */
    public final void initMainStream(){
        try{
            // Engine callbacks go through this listener: first published frames call
            // onVideoPublished or onAudioPublished, and errors map through ErrorCodeResolver, with
            // RtcPushStreamFail as the fallback, before notifyPushError. It only receives events
            // after startPush registers it.
            rtcEventListener = new LiveAgoraRTCEventListener(){
                @Override
                public void onFirstLocalVideoFramePublished() {
                    onVideoPublished();
                }

                @Override
                public void onFirstLocalAudioFramePublished() {
                    onAudioPublished();
                }

                @Override
                public void onError(int err) {
                    Logger.get().i("推流器：推流失败，errCode=" + err + "，" + getPusherInfo());
                    LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromAgoraCode(err);
                    LiveSdkErrorCodeEnum realErrorEnum = errorCodeEnum != null ? errorCodeEnum : LiveSdkErrorCodeEnum.RtcPushStreamFail;
                    LiveSuperAgoraPusherImpl.this.notifyPushError(realErrorEnum.getValue(), realErrorEnum.getLabel());
                }
            };

            // Read once at setup. Example: ORIENTATION_PORTRAIT gives FIXED_PORTRAIT, and any
            // other value gives FIXED_LANDSCAPE.
            int orientation = context.getResources().getConfiguration().orientation;

            // The surface is created before the engine check, so it exists even when the engine is
            // null or the push type is Audio.
            renderSurface = RtcEngine.CreateRendererView(context);

            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null){
                // With param null the encoder mirror defaults to enabled, matching startCamera and
                // switchCameraImpl.
                boolean encoderMirror = (param != null ? param.isEncoderMirror() : true);
                int mirrorMode = encoderMirror ? io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED : io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                encoderConfig = new VideoEncoderConfiguration();
                encoderConfig.orientationMode = orientation == Configuration.ORIENTATION_PORTRAIT ? VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
                encoderConfig.mirrorMode = mirrorMode;
                rtcEngine.setVideoEncoderConfiguration(encoderConfig);
                rtcEngine.enableInEarMonitoring(false);
                // Keeps -1 when the session has no user.
                int localUid = -1;
                LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
                if (user != null){
                    localUid = user.getUid();
                }

                // The canvas always asks for mirrored local rendering, separate from the encoder
                // mirror chosen from param, so the preview and the encoded stream can differ.
                localCanvas = new VideoCanvas(renderSurface, io.agora.rtc.Constants.RENDER_MODE_HIDDEN, localUid, io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED);

                rtcEngine.setupLocalVideo(localCanvas);

                Logger.get().i("推流器：绑定本地用户和显示视图成功");
            }

            if (pushStreamType == LiveRTCStreamTypeEnum.Audio.getValue()){
                // Audio-only pushes keep the surface but hide it.
                renderSurface.setVisibility(View.GONE);
            }

            // Runs the orientation path once at setup; it only notifies remote refresh if pushing
            // is already true.
            changeScreenOrientation(orientation);

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 触发推流成功
     */
    public final void onVideoPublished(){
        try{
            // mVideoPushed allows one report per push; stopPush clears it for the next push.
            if (mVideoPushed){
                return;
            }

            mVideoPushed = true;
            Logger.get().i("推流器：推流成功，" + getPusherInfo());

            // While pendingRefresh is set, the first published frame only reports through
            // onRefreshResult(true) and returns early. It leaves pushing false and skips
            // notifyPushSuccess.
            if (pendingRefresh){
                onRefreshResult(true);
                return;
            }

            pushing = true;
            notifyPushSuccess();

        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 触发推流成功
     */
    public final void onAudioPublished(){
        try{
            // For Video pushes, success is reported only from the video frame, so audio frames are
            // ignored here. For Audio pushes, this is the path that sets pushing.
            if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()){
                return;
            }

            // mAudioPushed allows one report per push, in the same way as mVideoPushed.
            if (mAudioPushed){
                return;
            }

            mAudioPushed = true;
            Logger.get().i("推流器：推流成功，" + getPusherInfo());

            // Handles a pending refresh the same way as onVideoPublished: it reports through
            // onRefreshResult(true) without setting pushing.
            if (pendingRefresh){
                onRefreshResult(true);
                return;
            }

            pushing = true;
            notifyPushSuccess();
        }catch (Exception e){
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }
}
