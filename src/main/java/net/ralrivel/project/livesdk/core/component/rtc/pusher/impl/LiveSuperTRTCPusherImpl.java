/*
 * Pushes the local camera and microphone, or a screen share, into a TRTC room, choosing the mode
 * once from videoStreamType. init must run first. In main-stream mode, initRtc takes the shared
 * TRTCCloud from the room launcher and builds the preview views, render params and event listener.
 * startPush and stopPush switch the room role and mute or unmute the streams. Success is reported
 * only later, when the listener delivers the first local frame to onFirstVideoFrame or
 * onFirstAudioFrame. In sub-stream mode, the screenShareCallback built by init carries
 * ScreenShareManager events back into the pushing flag and the notify methods, and release clears
 * each mode's references.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import common.util.log.report.ErrorReporter;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import app.screenshare.trtc.ScreenShareManager;
import app.live.callback.ResultCallback;
import app.live.callback.EmptyResultCallback;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 推流器TRTC的实现类
 */

public class LiveSuperTRTCPusherImpl extends LiveSuperPusher {

    //RTC摄像头需要的
    public  TRTCCloud trtcCloud;
    /**
     * Built in initRtc with fill mode and applied again before every local preview started by
     * startCamera.
     */
    public  TRTCCloudDef.TRTCRenderParams localRenderParams;
    public  TXCloudVideoView cloudVideoView;
    /**
     * Built in initRtc as the param's user id with streamType appended as text, so "u1" becomes
     * "u10". It is bound to cloudVideoView on startPush and resumeVideo.
     */
    public  String userId;

    //RTC屏幕共享需要的
    public ResultCallback screenShareCallback;

    //RTC需要的
    public LiveEventListener eventListener;
    /**
     * Created hidden in initRtc and made visible only for video pushes. getPusherView returns it,
     * so it is null before initRtc, in sub-stream mode and after a main-stream release.
     */
    public SurfaceView surfaceView;
    /**
     * Always set to 0 by initRtc; its only use here is as the suffix of userId.
     */
    public int streamType;



    public LiveSuperTRTCPusherImpl(Context context, LiveSuperPusherParam pusherParam) {
        super(context, pusherParam);
    }

    /**
     * Main stream hands all setup to initRtc. Sub stream only builds screenShareCallback, which
     * startScreenShare registers later. Any other videoStreamType value leaves both untouched, and
     * any exception is only logged.
     */
    @Override
    public void init() {
        String tag = getClass().getSimpleName() + System.currentTimeMillis() + Math.random();
        try {
            //推流类型视频主流
            if(videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                initRtc();
                return;
            }
            //推流类型屏幕共享
            if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                //屏幕共享回调
                screenShareCallback = new EmptyResultCallback(){
                    //屏幕共享准备就绪时回调
                    @Override
                    public void onFinish() {
                        // Uses the same launcher cast as initRtc to reach the shared TRTCCloud. It
                        // mutes remote audio for the auxId of the session user, and auxId stays
                        // null when there is no user.
                        TRTCCloud rtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;
                        if (rtcCloud != null) {
                            LiveSdkUserEntity userEntity = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
                            String auxId = null;
                            if (userEntity != null) {
                                auxId = userEntity.getAuxId();
                            }
                            rtcCloud.muteRemoteAudio(auxId, true);
                        }
                        //先标记为推流中
                        LiveSuperTRTCPusherImpl.this.pushing = true;
                        // startScreenCapture is inherited. Its success becomes a
                        // screen-push-started notification and its failure becomes a push error
                        // carrying the same code and message.
                        LiveSuperTRTCPusherImpl.this.startScreenCapture(new ILiveCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.get().i("推流器-屏幕共享：开始屏幕共享推流成功");
                                LiveSuperTRTCPusherImpl.this.notifyScreenPushStarted();
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                ErrorReporter.logCodeMessage("推流器-屏幕共享：开始屏幕共享推流失败，errCode=",
                                        errCode, ",errMsg=", errMsg, Logger.get());
                                LiveSuperTRTCPusherImpl.this.notifyPushError(errCode, errMsg);
                            }
                        });
                    }
                    //屏幕共享停止推流时回调
                    @Override
                    public void onStart() {
                        // Clears the flag and notifies listeners before release runs, because
                        // release drops this callback from ScreenShareManager.
                        Logger.get().i("推流器-屏幕共享：停止屏幕共享推流成功");
                        LiveSuperTRTCPusherImpl.this.pushing = false;
                        LiveSuperTRTCPusherImpl.this.notifyScreenPushStopped();
                        // When sharing stops, this releases resources. On a SubStream pusher that
                        // only unregisters and clears screenShareCallback, so a later
                        // startScreenShare registers a null listener unless init runs again.
                        LiveSuperTRTCPusherImpl.this.release();
                    }
                    //Token 即将过期时回调
                    @Override
                    public void onSuccess() {
                        // Near-expiry is reported to listeners as a push error with the fixed code
                        // -1, without going through ErrorCodeResolver.
                        Logger.get().i("推流器-屏幕共享：屏幕共享Token即将过期");
                        LiveSuperTRTCPusherImpl.this.notifyPushError(-1, "Token即将过期");
                    }
                    //屏幕共享出错时回调
                    @Override
                    public void onError(int error, String errMsg) {
                        Logger.get().i("推流器-屏幕共享：屏幕共享错误：error=" + error + ",errMsg=" + errMsg);
                        // Sharing is stopped before the error code is translated and reported.
                        ScreenShareManager.getInstance().stopShare(context);
                        // Listeners receive the SDK enum's value and label, not the raw TRTC code.
                        LiveSdkErrorCodeEnum codeEnum = ErrorCodeResolver.fromTrtcCode(error);
                        if(codeEnum == null){
                            // Codes that ErrorCodeResolver cannot map fall back to the generic
                            // push failure, so notifyPushError always gets an enum value and label.
                            codeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                        }
                        LiveSuperTRTCPusherImpl.this.notifyPushError(codeEnum.getValue(), codeEnum.getLabel());
                    }
                };
            }
        } catch (Exception e) {
            // The inner try keeps a failure while logging from escaping init; that failure goes to
            // ErrorReporter instead.
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e1) {
                ErrorReporter.logException(e1, Logger.get());
            }
        }
    }

    /**
     * Returns 0 only for a Video push type with both trtcCloud and cloudVideoView set, which means
     * after a main-stream initRtc. Otherwise it returns -1 and leaves cameraOpened unchanged.
     * mFrontCamera is stored even when it fails.
     */
    @Override
    public int startCamera(boolean frontCamera) {
        Logger.get().i("推流器：打开本地摄像头");
        this.mFrontCamera = frontCamera;
        int result = -1;
        if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()
                && trtcCloud != null
                && cloudVideoView != null) {
            trtcCloud.setLocalRenderParams(localRenderParams);
            trtcCloud.startLocalPreview(mFrontCamera, cloudVideoView);
            result = 0;
            cameraOpened = true;
        }
        return result;
    }

    /**
     * Uses the same guard as startCamera: 0 and cameraOpened false on success, -1 otherwise.
     */
    @Override
    public int stopCamera() {
        Logger.get().i("推流器：打开本地摄像头");
        int result = -1;
        if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()
                && trtcCloud != null
                && cloudVideoView != null) {
            trtcCloud.stopLocalPreview();
            result = 0;
            cameraOpened = false;
        }
        return result;
    }

    /**
     * Needs only a Video push type and trtcCloud. It does not check cloudVideoView and does not
     * update mFrontCamera.
     */
    @Override
    public int switchCameraImpl() {
        Logger.get().i("推流器：切换本地摄像头");
        int result = -1;
        if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()
                && trtcCloud != null) {
            trtcCloud.switchCamera();
            result = 0;
        }
        return result;
    }

    /**
     * The flag is set by a successful startCamera and cleared by a successful stopCamera.
     */
    @Override
    public boolean isLocalCameraStarted() {
        return cameraOpened;
    }

    /**
     * Not limited by push type, so audio-only and video pushes both open the mic at default
     * quality. Returns -1 when trtcCloud is null.
     */
    @Override
    public int startMicrophone() {
        Logger.get().i("推流器：打开麦克风");
        int result = -1;
        if(trtcCloud != null) {
            trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            result = 0;
            microphoneOpened = true;
        }
        return result;
    }

    @Override
    public int stopMicrophone() {
        Logger.get().i("推流器：关闭麦克风");
        int result = -1;
        if(trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            result = 0;
            microphoneOpened = false;
        }
        return result;
    }

    /**
     * Returns true only when trtcCloud exists, and false on any exception. The event listener is
     * added even when trtcCloud is null. The pushing flag is not set here; onFirstVideoFrame or
     * onFirstAudioFrame sets it when the first frame is sent.
     */
    @Override
    public boolean startPush() {
        Logger.get().i("推流器：开始推流");
        int result = -1;
        try {
            try {
                // Adding the listener before the anchor switch lets the first-frame callbacks
                // caused by going live reach this pusher.
                RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(eventListener);
                if (trtcCloud != null) {
                    // 将用户角色从观众切换为主播
                    trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                    // 更新本地预览视图的 UserId
                    cloudVideoView.setUserId(userId);
                    // 如果推流的是视频，则更新SurfaceView的显隐性（一开始是隐藏状态）
                    if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                        // The view has been GONE since initRtc, so it is shown only once a video
                        // push actually starts.
                        surfaceView.setVisibility(View.VISIBLE);
                        trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
                    }
                    // 取消本地音频静音
                    trtcCloud.muteLocalAudio(false);
                    result = 0;
                }
                // false here means trtcCloud was null.
                return result == 0;
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
            // 日志输出失败时直接返回 false
        }
        return false;
    }

    /**
     * Reverses startPush: switches to audience, mutes and stops video and audio, and unbinds the
     * view. It returns true whenever no exception occurs, even with a null trtcCloud.
     */
    @Override
    public boolean stopPush() {
        Logger.get().i("推流器：停止推流");
        try {
            try {
                if(trtcCloud != null) {
                    //角色切换为观众
                    trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
                    if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                        //停止本地视频上行
                        trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
                        //停止本地预览
                        trtcCloud.stopLocalPreview();
                    }
                    //静音本地音频
                    trtcCloud.muteLocalAudio(true);
                    //关闭麦克风
                    trtcCloud.stopLocalAudio();
                }
                if(cloudVideoView != null){
                    //把用户id置空，不显示画面
                    cloudVideoView.setUserId(null);
                }
                //移除推流事件监听
                RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(eventListener);

                //停止推流，重置推流状态标记
                mVideoPushed = false;
                // Clearing both first-frame flags lets the next startPush report success again
                // through onFirstVideoFrame or onFirstAudioFrame.
                mAudioPushed = false;
                pushing = false;
                return true;
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
            // 日志输出失败时直接返回 false
        }
        return false;
    }

    @Override
    public void startScreenShare() {
        try {
            Logger.get().i("推流器-屏幕共享：开始推流");
            // The SDK app id is narrowed to int by the cast before it is passed to startShare.
            int sdkAppId = (int) LiveGlobalManager.getInstance().getRoomInfoHolder().getSdkAppID();
            int roomNum = LiveGlobalManager.getInstance().getRoomInfoHolder().getRoomId();
            String auxId = LiveGlobalManager.getInstance().getRoomInfoHolder().getAuxId();
            String auxIdSign = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubUserSign();
            //设置监听并开始推流
            ScreenShareManager.getInstance().addListener(screenShareCallback);
            ScreenShareManager.Holder.INSTANCE.startShare(context, sdkAppId, roomNum, auxId, auxIdSign);
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void stopScreenShare() {
        try {
            Logger.get().i("推流器-屏幕共享：停止推流");
            // The callback is registered again before stopShare; any exception is only reported.
            ScreenShareManager.getInstance().addListener(screenShareCallback);
            ScreenShareManager.Holder.INSTANCE.stopShare(context);
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * The unmute is posted to handler, so when handler is null nothing changes, yet the success
     * line is still logged. The push type is read from param here rather than from the
     * pushStreamType field.
     */
    @Override
    public void resumeVideo() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (trtcCloud != null && param != null) {
                        surfaceView.setVisibility(View.VISIBLE);
                        // 更新进房用户的 UserId
                        // 渲染本地预览图像
                        cloudVideoView.setUserId(userId);
                        // 打开本地视频上行
                        if(param.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                            trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
                        }
                    }
                }
            };
            if(handler != null){
                handler.post(runnable);
            }
            Logger.get().i("推流器：恢复视频推流成功，" + getPusherInfo());
        } catch (Exception e) {
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：恢复视频推流失败，发生异常："), Logger.get());
        }
    }

    /**
     * Hides the view and mutes the big stream for video pushes. The camera preview and the pushing
     * flag are left unchanged, and nothing happens when handler is null.
     */
    @Override
    public void pauseVideo() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (trtcCloud != null && param != null) {
                        surfaceView.setVisibility(View.GONE);
                        // 停止本地视频上行
                        if(param.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                            trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
                        }
                    }
                }
            };
            if(handler != null){
                handler.post(runnable);
            }
            Logger.get().i("推流器：暂停视频推流成功，" + getPusherInfo());
        } catch (Exception e) {
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：暂停视频推流失败, 发生异常："), Logger.get());
        }
    }

    /**
     * Only toggles the audio mute on the handler; the microphone capture started by
     * startMicrophone keeps running.
     */
    @Override
    public void resumeAudio() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (trtcCloud != null) {
                        trtcCloud.muteLocalAudio(false);
                    }
                }
            };
            if(handler != null){
                handler.post(runnable);
            }
            Logger.get().i("推流器：恢复音频推流成功，"  + getPusherInfo());
        } catch (Exception e) {
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：恢复音频推流失败, 发生异常："), Logger.get());
        }
    }

    /**
     * Mutes the uploaded audio without stopping the microphone, so resumeAudio can unmute it
     * directly.
     */
    @Override
    public void pauseAudio() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (trtcCloud != null) {
                        trtcCloud.muteLocalAudio(true);
                    }
                }
            };
            if(handler != null){
                handler.post(runnable);
            }
            Logger.get().i("推流器：暂停音频推流成功，"  + getPusherInfo());
        } catch (Exception e) {
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：暂停音频推流失败, 发生异常："), Logger.get());
        }
    }

    /**
     * True after the first sent frame, or after the screen share becomes ready. False after
     * stopPush or after the share stops.
     */
    @Override
    public boolean isPushing() {
        return pushing;
    }

    @Override
    public View getPusherView() {
        return surfaceView;
    }

    /**
     * Does nothing unless the context is an Activity. In main-stream mode both branches encode at
     * 640x360 and differ only in resolution mode. ORIENTATION_PORTRAIT selects portrait, and every
     * other value, including undefined, selects landscape.
     */
    @Override
    public void changeScreenOrientation(int orientation) {
        try {
            if(!(context instanceof Activity)){
                return;
            }
            if(videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                Logger.get().i("推流器：更新屏幕方向");
                if(trtcCloud != null) {
                    // G-sensor mode is set again on every call, before the encoder params.
                    trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIAUTOLAYOUT);

                    //设置推流视频编码参数
                    TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {      //竖屏模式
                        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                    } else {                                        //横屏模式
                        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
                    }
                    trtcCloud.setVideoEncoderParam(encParam);
                }
                return;
            }
            if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                Logger.get().i("推流器-屏幕共享：更新屏幕方向");
                // In sub-stream mode the raw orientation value goes straight to
                // ScreenShareManager.
                ScreenShareManager.getInstance().changeOrientation(orientation);
            }
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Main stream clears all listeners and drops the view and cloud references; the shared
     * TRTCCloud itself is only dereferenced here. Sub stream removes the callback directly from
     * the manager's listeners.
     */
    @Override
    public void release() {
        try {
            Logger.get().i("推流器：释放资源，"  + getPusherInfo());
            if(videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                removeAllListener();
                cloudVideoView = null;
                surfaceView = null;
                trtcCloud = null;
                eventListener = null;
                return;
            }
            if(videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()){
                ScreenShareManager.getInstance().listeners.remove(screenShareCallback);
                screenShareCallback = null;
            }
        } catch (Exception e) {
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：释放资源，发生异常："), Logger.get());
        }
    }

    /**
     * 初始化RTC拉流容器
     */
    public final void initRtc(){
        // TXCloudVideoView wraps the SurfaceView, so the view returned by getPusherView is the one
        // the preview is drawn into.
        try {
            //初始化推流View
            surfaceView = new SurfaceView(context);
            //播放控制需要用容器
            cloudVideoView = new TXCloudVideoView(surfaceView);
            //本地预览视图默认是不可见的，只有当我们推流才可见
            surfaceView.setVisibility(View.GONE);

            //初始化localRenderParams,该参数主要定义如何在本地屏幕上渲染本地图像。这里主要用到填充模式，一共有两中模式：填充和适应
            localRenderParams = new TRTCCloudDef.TRTCRenderParams();
            // Fill mode scales the image to cover the whole view and crops what does not fit,
            // instead of letterboxing.
            localRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;

            //RTC基础配置
            streamType = 0;
            // Mirroring stays on when there is no param.
            boolean isEncoderMirror = true;
            if(param != null) {
                userId = param.getUserId() + streamType;
                isEncoderMirror = param.isEncoderMirror();
            }
            // This throws if the launcher is not a TrtcCloudManagerImpl, and the whole init is
            // then only logged.
            trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;
            // A null trtcCloud from the launcher throws here. The exception is only logged, which
            // leaves eventListener unset and the encoder params unapplied.
            trtcCloud.setVideoEncoderMirror(isEncoderMirror);

            //推流事件监听器，用于接收TRTC的推流事件回调
            eventListener = new LiveEventListener() {
                // Uses the same mapping as the screen-share path: unknown TRTC codes fall back to
                // RtcPushStreamFail.
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    //推流失败事件回调
                    ErrorReporter.logCodeMessage("Cloud推流器：推流失败，errCode=", errCode,
                            "，errMsg=", errMsg, Logger.get());
                    LiveSdkErrorCodeEnum codeEnum = ErrorCodeResolver.fromTrtcCode(errCode);
                    if(codeEnum == null){
                        codeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                    }
                    LiveSuperTRTCPusherImpl.this.notifyPushError(codeEnum.getValue(), codeEnum.getLabel());
                }

                // The streamType argument is ignored, so a first frame on any video stream counts.
                @Override
                public void onSendFirstLocalVideoFrame(int streamType) {
                    LiveSuperTRTCPusherImpl.this.onFirstVideoFrame();
                }

                @Override
                public void onSendFirstLocalAudioFrame() {
                    LiveSuperTRTCPusherImpl.this.onFirstAudioFrame();
                }
            };
            // Applies the current orientation to the encoder right away, so the first push already
            // uses matching resolution params.
            int orientation = context.getResources().getConfiguration().orientation;
            changeScreenOrientation(orientation);
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Reports success once per push. When pendingRefresh is set, the result goes to
     * onRefreshResult instead, and the pushing flag is not touched in that branch.
     */
    public final void onFirstVideoFrame() {
        try {
            // Only the first frame after each push counts, because stopPush clears this flag.
            if (mVideoPushed) {
                return;
            }
            mVideoPushed = true;
            Logger.get().i("推流器：推流成功，" + getPusherInfo());
            if(pendingRefresh){
                onRefreshResult(true);
            }else {
                pushing = true;
                notifyPushSuccess();
            }
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final void onFirstAudioFrame(){
        try {
            // A video push is reported by its first video frame only, so audio frames never
            // produce a second success for it.
            if(pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                return;
            }
            if (mAudioPushed) {
                return;
            }
            mAudioPushed = true;
            Logger.get().i("推流器：推流成功，" + getPusherInfo());
            if(pendingRefresh){
                onRefreshResult(true);
            }else {
                pushing = true;
                notifyPushSuccess();
            }
        }catch (Exception e){
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
