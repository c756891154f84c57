/*
 * Drives one user's live stream in one of two ways, chosen by videoStreamType. The main stream
 * uses a V2TXLive RTMP pusher with camera, microphone and a preview view. The sub stream uses only
 * a listener on the CloudScreenShare singleton, and a main stream in single-stream mode keeps both
 * so it can move between camera and screen. init must run first, because it builds the view,
 * pusher, observer and listener that the other methods null-check. After a push connects, delayed
 * tasks on the inherited handler ask the server whether the stream is active, count failures up to
 * three, and report success, a refresh result or an error through inherited notify methods. The
 * flags cameraOpened, microphoneOpened, mVideoPushed, mAudioPushed and pushing are shared by these
 * calls and reset by stopPush.
 */
package app.live.pusher;

import static com.tencent.live2.V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.UrlProvider;

import sdk.live.error.ErrorCodeResolver;

import sdk.live.core.screen.impl.share.cloud.CloudScreenShare;

import app.screenshare.callback.ScreenShareListener;
import app.screenshare.callback.ScreenShareListenerAdapter;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoEncoderParam;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.screenshare.cloud.entity.LiveCloudScreenShareParams;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;

/**
 * A concrete pusher for one LiveSuperPusherParam. context, param, handler, videoStreamType,
 * singleStreamType, pushStreamType, userId, pendingRefresh and the camera, microphone, paused and
 * pushed flags are used here but not declared here, so they come from LiveSuperPusher.
 */
public class CloudSuperPusher extends LiveSuperPusher {

    /**
     * 预览窗口
     */
    public SurfaceView previewView;

    /**
     * Pusher
     */
    public V2TXLivePusher livePusher;
    /**
     * Pusher监听回调
     */
    public V2TXLivePusherObserver pusherObserver;
    /**
     * 视频编码参数
     */
    public V2TXLiveVideoEncoderParam videoEncoderParam;
    /**
     * 云屏幕共享回调
     */
    public ScreenShareListener screenShareListener;

    /**
     * 当前请求标识
     */
    public String requestTag;

    /**
     * 重新检测推流次数
     */
    public volatile int retryCount;

    /**
     * 是否横屏
     */
    public boolean isLandscape;

    /**
     * 延迟刷新本地大流任务
     */
    public Runnable delayRefreshMainStreamTask;
    /**
     * 延迟刷新本地辅流任务
     */
    public Runnable delayRefreshSubStreamTask;

    /**
     * 推流地址
     */
    public String pushUrl;

    /**
     * Item根布局
     */
    public View itemRootView;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param param   参数
     */
    public CloudSuperPusher(Context context, LiveSuperPusherParam param) {
        // No work beyond the superclass happens here. Until init runs, every pusher field is null,
        // so the livePusher-guarded methods return -1 or false, or do nothing.
        super(context, param);
    }

    @Override
    public void init() {
        try {
            // Builds a per-instance tag from the class name, the current millis and a random
            // double, for example "CloudSuperPusher" + 123 + 0.5 giving "CloudSuperPusher1230.5".
            // Both HttpUtil.commonRequest calls pass this tag.
            requestTag = this.getClass().getSimpleName() + System.currentTimeMillis() + Math.random();

            // The layout is inflated without a parent. getPusherView hands out this root, and
            // previewView must be found in it before initAudioVideo passes it to setRenderView.
            itemRootView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_super_cloud_pusher, null);
            previewView = (SurfaceView) itemRootView.findViewById(R.id.pusher_view);

            // A main stream builds the camera and microphone pusher, and also the screen-share
            // listener when single-stream. A sub stream builds only the listener, so livePusher
            // stays null and every method guarded on it does nothing.
            if (this.videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                //初始化音视频
                this.initAudioVideo();

                if (this.singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) {
                    //单路流，初始化屏幕共享
                    this.initScreenShare();
                }
            } else if (this.videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                //初始化屏幕共享
                this.initScreenShare();
            }
        } catch (Exception e) {
            // An exception part-way leaves the later fields null. It is only logged, not rethrown,
            // so init returns normally either way.
            Logger.get().e(e.toString());
        }
    }

    @Override
    public int startCamera(boolean aFrontCamera) {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6253\u5f00\u672c\u5730\u6444\u50cf\u5934");
        // The chosen side is stored even when no pusher exists or the push is audio-only. A later
        // startPush that finds cameraOpened false opens this side.
        this.mFrontCamera = aFrontCamera;

        // -1 is returned when the push type is not video or there is no pusher. Otherwise the
        // library's result is returned, and the code treats 0 as success.
        int code = -1;
        if (this.pushStreamType == LiveRTCStreamTypeEnum.Video.getValue() && livePusher != null) {
            // Mirroring defaults to on for the front camera and off for the back camera. For the
            // front camera, param.isEncoderMirror() overrides the default. Example: front=true
            // with isEncoderMirror=false gives false, and front=false gives false whatever the
            // param says.
            boolean enableMirror = this.mFrontCamera;

            if (this.mFrontCamera && param != null) {
                //前置摄像头，使用配置
                enableMirror = param.isEncoderMirror();
            }

            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6253\u5f00\u672c\u5730\u6444\u50cf\u5934\uff0c\u662f\u5426\u5f00\u542f\u955c\u50cfenableMirror=" + enableMirror + "\uff0c\u662f\u5426\u524d\u7f6e\u6444\u50cf\u5934mFrontCamera=" + this.mFrontCamera);
            //设置编码镜像
            livePusher.setEncoderMirror(enableMirror);

            //打开摄像头
            code = livePusher.startCamera(this.mFrontCamera);
            if (code == 0) {
                // The state is only recorded on success, so a failed open leaves cameraOpened
                // false. startPush will then try to open the camera again.
                this.cameraOpened = true;
            }
        }

        return code;
    }

    @Override
    public int stopCamera() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5173\u95ed\u672c\u5730\u6444\u50cf\u5934");
        int code = -1;
        // Uses the same guard as startCamera, and cameraOpened is cleared only when the library
        // returns 0, which keeps isLocalCameraStarted in step with what actually happened.
        if (this.pushStreamType == LiveRTCStreamTypeEnum.Video.getValue() && livePusher != null) {
            //关闭摄像头
            code = livePusher.stopCamera();
            if (code == 0) {
                this.cameraOpened = false;
            }
        }

        return code;
    }

    @Override
    public int switchCameraImpl() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5207\u6362\u672c\u5730\u6444\u50cf\u5934");
        int code = -1;
        // Works only for a video push with a pusher, and otherwise returns -1 without touching
        // mFrontCamera.
        if (this.pushStreamType == LiveRTCStreamTypeEnum.Video.getValue() && livePusher != null) {
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5207\u6362\u672c\u5730\u6444\u50cf\u5934\uff0c\u5207\u6362\u524d\u662f\u5426\u524d\u7f6e\u6444\u50cf\u5934mFrontCamera=" + this.mFrontCamera);
            // The side is flipped before the library call, so both the mirror rule below and the
            // switchCamera argument use the side being switched to. Example: back to front takes
            // enableMirror from the param, and front to back makes it false.
            this.mFrontCamera = !this.mFrontCamera;

            boolean enableMirror = this.mFrontCamera;

            if (this.mFrontCamera && param != null) {
                //前置摄像头，使用配置
                enableMirror = param.isEncoderMirror();
            }

            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5207\u6362\u672c\u5730\u6444\u50cf\u5934\uff0c\u662f\u5426\u5f00\u542f\u955c\u50cfenableMirror=" + enableMirror + "\uff0c\u5207\u6362\u540e\u662f\u5426\u524d\u7f6e\u6444\u50cf\u5934mFrontCamera=" + this.mFrontCamera);
            //设置编码镜像
            livePusher.setEncoderMirror(enableMirror);

            //切换摄像头
            code = livePusher.getDeviceManager().switchCamera(this.mFrontCamera);
        }

        return code;
    }

    @Override
    public boolean isLocalCameraStarted() {
        // Reports the flag kept by startCamera, stopCamera and stopPush rather than asking the
        // library.
        return this.cameraOpened;
    }

    @Override
    public int startMicrophone() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6253\u5f00\u9ea6\u514b\u98ce");
        int code = -1;
        // Unlike the camera methods there is no push-type check, so an audio-only push can open
        // the microphone here as well.
        if (this.livePusher != null) {
            //打开麦克风
            code = this.livePusher.startMicrophone();
            if (code == 0) {
                this.microphoneOpened = true;
            }
        }

        return code;
    }

    @Override
    public int stopMicrophone() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5173\u95ed\u9ea6\u514b\u98ce");
        int code = -1;
        if (this.livePusher != null) {
            //关闭麦克风
            code = this.livePusher.stopMicrophone();
            if (code == 0) {
                this.microphoneOpened = false;
            }
        }

        return code;
    }

    @Override
    public boolean startPush() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u5f00\u59cb\u63a8\u6d41");
        // code stays -1 unless the library's startPush is reached. A null param, an invalid URL, a
        // null pusher or a pusher already pushing all therefore end with false.
        int code = -1;
        try {
            if (param != null) {
                // The URL is rebuilt on every call from param.getUserId() and kept in pushUrl.
                // startScreenShare in single-stream mode calls the same builder for the screen
                // push.
                pushUrl = this.buildPushUrl();
                // This return still passes through the finally below, which returns code == 0,
                // here false because code is still -1.
                if (!this.isValidRtmpUrl(pushUrl)) {
                    //地址不合法，不进行推流
                    return (code == 0);
                }

                if (livePusher != null) {
                    //设置回调
                    livePusher.setObserver(pusherObserver);

                    // Devices already opened through startCamera or startMicrophone are not opened
                    // again. The results of these open calls are not checked, and the opened flags
                    // are not changed by this method.
                    if (param != null && param.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                        if (!this.cameraOpened) {
                            //打开摄像头
                            livePusher.startCamera(this.mFrontCamera);
                        }

                        if (!this.microphoneOpened) {
                            //打开麦克风
                            livePusher.startMicrophone();
                        }
                    } else if (param != null && (param.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue() && !this.microphoneOpened)) {
                        //只打开麦克风
                        livePusher.startMicrophone();
                    }

                    // isPushing() == 1 means the library is already pushing. The library's
                    // startPush is then skipped and code stays -1, so the failure branch below
                    // logs and false is returned for a push that is already running.
                    if (livePusher.isPushing() != 1) {
                        //开始推流
                        code = livePusher.startPush(pushUrl);
                    }
                }

                // On failure the library code is mapped through ErrorCodeResolver only for the log
                // line. No notify method is called from here.
                if (code == 0) {
                    //推流启动成功
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u542f\u52a8\u6210\u529f\uff0c" + getPusherInfo());
                } else {
                    //推流启动失败
                    LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(code);
                    // Codes unknown to ErrorCodeResolver are logged as RtcPushStreamFail.
                    if (errorCodeEnum == null) {
                        errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                    }
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u542f\u52a8\u5931\u8d25\uff0cresult=" + code + ",code=" + errorCodeEnum.getCode() + ",msg=" + errorCodeEnum.getLabel());
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            // Returning from finally makes the result code == 0 in every path, including after an
            // exception was caught and logged above.
            return (code == 0);
        }
    }

    @Override
    public boolean stopPush() {
        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u505c\u6b62\u63a8\u6d41");
        int result = -1;
        try {
            if (livePusher != null) {
                // The camera is stopped only for a video push, while the microphone is stopped for
                // every push type.
                if (this.pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                    //关闭摄像头
                    livePusher.stopCamera();
                }

                //关闭麦克风
                livePusher.stopMicrophone();

                //清空回调
                livePusher.setObserver(null);

                //停止推流
                result = livePusher.stopPush();
            }

            // All four flags reset only on a 0 result. After a failed stop, cameraOpened and
            // microphoneOpened keep their values, and the next startPush relies on them to decide
            // what to open.
            if (result == 0) {
                //停止成功，重置状态
                Logger.get().i("\u63a8\u6d41\u5668\uff1a\u505c\u6b62\u63a8\u6d41\u6210\u529f\uff0c" + getPusherInfo());
                this.mVideoPushed = false;
                this.mAudioPushed = false;
                this.cameraOpened = false;
                this.microphoneOpened = false;
            }
        } catch (Exception e) {
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u505c\u6b62\u63a8\u6d41\u5931\u8d25\uff0c" + getPusherInfo() + "\uff0ce=" + e.toString());
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            // As in startPush, the finally return gives result == 0 for every path, including the
            // exception path.
            return (result == 0);
        }
    }

    @Override
    public void startScreenShare() {
        try {
            Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u5f00\u59cb\u63a8\u6d41");

            // By default the share targets the room stream: the base URL and the plain classNo.
            String licenceUrl = LiveGlobalManager.getInstance().getRoomInfoHolder().getLicenceUrl();
            String licenseKey = LiveGlobalManager.getInstance().getRoomInfoHolder().getLicenseKey();
            String pushStreamUrl = UrlProvider.UrlProviderHolder.instance.getBaseUrl();
            String tenant = SessionInfo.SessionInfoHolder.instance.getUserSig();
            String liveUserId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId();
            String stream = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo();

            // In single-stream mode the camera push is stopped first. The share then uses this
            // user's own push URL and a classNo_userId stream name, for example classNo 101 and
            // userId 7 give 101_7. checkRemoteActive builds the same name for this mode.
            if (this.singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) {
                stopPush();
                pushStreamUrl = this.buildPushUrl();
                stream = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo() + "_" + SessionInfo.SessionInfoHolder.instance.getUserId();//classNo_userId
            }

            LiveCloudScreenShareParams params = new LiveCloudScreenShareParams();
            params.setLicenceUrl(licenceUrl);
            params.setLicenceKey(licenseKey);
            params.setPushStreamUrl(pushStreamUrl);
            params.setTenant(tenant);
            params.setLiveUserId(liveUserId);
            params.setStream(stream);
            // The mode is passed on so the share service can tell which of the two stream layouts
            // it is pushing.
            params.setSingleStream(this.singleStreamType);

            // The listener exists only if init ran initScreenShare, which happens for a sub stream
            // or a single-stream main stream. It is added to the singleton before sharing starts,
            // so callbacks from this start reach it.
            if (this.screenShareListener != null) {
                CloudScreenShare.getInstance().addListener(this.screenShareListener);
            }

            //开启云屏幕共享
            CloudScreenShare.getInstance().startSharing(context, params);
        } catch (Exception e) {
            Logger.get().e(e.toString());
        }
    }

    @Override
    public void stopScreenShare() {
        try {
            // Stopping goes through the singleton with this object's context. The pusher's own
            // flags are changed only later, by the listener's callbacks.
            Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u505c\u6b62\u63a8\u6d41");

            if (this.screenShareListener != null) {
                CloudScreenShare.getInstance().addListener(this.screenShareListener);
            }

            //停止云屏幕共享
            CloudScreenShare.getInstance().stopSharing(context);
        } catch (Exception e) {
            Logger.get().e(e.toString());
        }
    }

    @Override
    public void resumeVideo() {
        // The resume work is posted, so livePusher, the preview and videoPaused change later on
        // the handler's thread, not during this call.
        try {
            //resumeVideo
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // livePusher is null for the sub stream and after release().
                    if (livePusher == null) {
                        return;
                    }
                    //恢复推视频
                    livePusher.resumeVideo();
                    //显示预览视图
                    previewView.setVisibility(View.VISIBLE);
                    videoPaused = false;

                }
            };

            // The resume runs on handler. If there is no handler, nothing is posted and
            // videoPaused keeps its old value.
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(runnable);
            }

            // The log is written when the task is posted, or when no handler exists, not when the
            // resume has actually run.
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6062\u590d\u89c6\u9891\u63a8\u6d41\u6210\u529f\uff0c" + getPusherInfo());
        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u6062\u590d\u89c6\u9891\u63a8\u6d41\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    @Override
    public void pauseVideo() {
        // Mirrors resumeVideo. The pause and the hiding of the preview happen in the posted task,
        // and videoPaused is set there.
        try {
            //pauseVideo
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // livePusher is null for the sub stream and after release().
                    if (livePusher == null) {
                        return;
                    }
                    //隐藏预览视图
                    previewView.setVisibility(View.GONE);
                    //暂停推视频
                    livePusher.pauseVideo();
                    videoPaused = true;

                }
            };

            // Hiding the preview and pausing run together on handler, so the preview stays
            // visible until the pause has run.
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(runnable);
            }

            // As in resumeVideo, the log is written at post time, before the pause has run.
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6682\u505c\u89c6\u9891\u63a8\u6d41\u6210\u529f\uff0c" + getPusherInfo());
        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u6682\u505c\u89c6\u9891\u63a8\u6d41\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    @Override
    public void resumeAudio() {
        try {
            //resumeAudio
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Unlike the video tasks, audioPaused changes and the log line is written only
                    // when the library returns 0. A failed resume leaves the flag as it was.
                    if (livePusher != null) {
                        //恢复推音频
                        int result = livePusher.resumeAudio();
                        if (result == 0) {
                            audioPaused = false;
                            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6062\u590d\u97f3\u9891\u63a8\u6d41\u6210\u529f\uff0c" + getPusherInfo());
                        }
                    }
                }
            };

            // The field is read once into a local, so the null check and the post use the same
            // reference.
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(runnable);
            }

        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u6062\u590d\u97f3\u9891\u63a8\u6d41\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    @Override
    public void pauseAudio() {
        try {
            //pauseAudio
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Same pattern as resumeAudio: audioPaused becomes true only on a 0 result,
                    // and a missing pusher makes the task do nothing.
                    if (livePusher != null) {
                        //暂停推音频
                        int result = livePusher.pauseAudio();
                        if (result == 0) {
                            audioPaused = true;
                            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u6682\u505c\u97f3\u9891\u63a8\u6d41\u6210\u529f\uff0c" + getPusherInfo());
                        }
                    }
                }
            };

            Handler handler = this.handler;
            if (handler != null) {
                handler.post(runnable);
            }

        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u6682\u505c\u97f3\u9891\u63a8\u6d41\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    @Override
    public boolean isPushing() {
        try {
            if (this.videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue() && livePusher != null) {
                // Only the main stream asks the pusher. For the sub stream, pushing is set by the
                // screen-share callbacks and the remote check.
                pushing = (livePusher.isPushing() == 1);
            }
        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u662f\u5426\u6b63\u5728\u63a8\u6d41, \u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }

        // For the sub stream, or a main stream without a pusher, the inherited pushing value is
        // returned unchanged. The screen-share callbacks and checkRemoteActive keep that value.
        return pushing;
    }

    @Override
    public View getPusherView() {
        // Null until init has inflated the layout.
        return itemRootView;
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        try {
            if (this.videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                // Only an Activity context is handled, because getRenderRotation reads the display
                // rotation through the Activity's window manager.
                if (context instanceof Activity) {
                    if (livePusher == null) {
                        return;
                    }
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u66f4\u65b0\u5c4f\u5e55\u65b9\u5411");

                    // Any value other than ORIENTATION_LANDSCAPE, including portrait or undefined,
                    // counts as portrait.
                    this.isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

                    //旋转预览视图
                    livePusher.setRenderRotation(this.getRenderRotation());

                    // While not pushing, only the preview rotation changes. The encoder mode and
                    // the remote refresh wait for the next change made during a push.
                    if (livePusher != null && livePusher.isPushing() == 1) {
                        // The preview is hidden for an audio-only push and while video is paused,
                        // since pauseVideo sets it to GONE. In those cases the encoder's
                        // resolution mode is left as it is.
                        if (previewView.getVisibility() == View.VISIBLE) {
                            //刷新分辨率
                            videoEncoderParam.videoResolutionMode = (isLandscape ? V2TXLiveVideoResolutionModeLandscape : V2TXLiveVideoResolutionModePortrait);
                            // Mutates the encoder param built in initAudioVideo in place and sends
                            // it again. Only videoResolutionMode changes, so 640x360, 20 fps and
                            // the bitrates stay as set.
                            livePusher.setVideoQuality(videoEncoderParam);
                        }

                        //通知远端刷新本地大图
                        if (this.delayRefreshMainStreamTask == null) {
                            this.delayRefreshMainStreamTask = new Runnable() {

                                @Override
                                public void run() {
                                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
                                }
                            };
                        }

                        // handler removes any pending refresh before a new one is posted. The
                        // task is created lazily and reused, so the same Runnable instance can be
                        // matched and removed. Several orientation changes within 3 s then send a
                        // single refresh notice.
                        Runnable delayRefreshStreamTask = this.delayRefreshMainStreamTask;
                        Handler handler = this.handler;
                        if (handler != null) {
                            handler.removeCallbacks(delayRefreshStreamTask);
                        }
                        this.postDelayed(this.delayRefreshMainStreamTask, 3000L);// 延迟3s刷新
                    }
                }
            } else if (this.videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                // A sub stream has no pusher, so the orientation goes to the screen-share service
                // instead, and only while the singleton reports pushing.
                if (context instanceof Activity) {

                    Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u66f4\u65b0\u5c4f\u5e55\u65b9\u5411");

                    if (CloudScreenShare.getInstance().isPushing()) {
                        //更新屏幕方向
                        CloudScreenShare.ServiceHolder.instance.changeOrientation(orientation);

                        //通知远端刷新本地小图
                        if (this.delayRefreshSubStreamTask == null) {
                            this.delayRefreshSubStreamTask = new Runnable() {

                                @Override
                                public void run() {
                                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.SubStream.getValue(), null);
                                }
                            };
                        }

                        // Same debounce as the main-stream branch, using its own lazily created
                        // task so that main and sub refreshes never cancel each other.
                        Runnable delayRefreshStreamTask = this.delayRefreshSubStreamTask;
                        Handler handler = this.handler;
                        if (handler != null) {
                            handler.removeCallbacks(delayRefreshStreamTask);
                        }
                        this.postDelayed(this.delayRefreshSubStreamTask, 3000L);// 延迟3s刷新
                    }
                }
            }

        } catch (Exception e) {
            Logger.get().e(e.toString());
        }
    }

    @Override
    public void release() {
        try {
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u91ca\u653e\u8d44\u6e90\uff0c" + getPusherInfo());

            // A main stream drops the listeners and pusher references, and in single-stream mode
            // also detaches its screen-share listener. A sub stream only detaches the listener.
            // The push and devices are not stopped here.
            if (this.videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()) {
                //释放公共资源
                this.removeAllListener();

                // These are cleared only after removeAllListener, so that method can still use them.
                previewView = null;
                pusherObserver = null;
                // With livePusher null, later calls return -1 or false or do nothing, and tasks
                // already posted by the pause and resume methods return early when they run.
                livePusher = null;

                //单路流
                if (this.singleStreamType == LiveSingleStreamTypeEnum.Single.getValue() && this.screenShareListener != null) {
                    //屏幕共享取消回调
                    CloudScreenShare.getInstance().removeListener(this.screenShareListener);
                    this.screenShareListener = null;
                }
            } else if (this.videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue() && this.screenShareListener != null) {
                //屏幕共享取消回调
                CloudScreenShare.getInstance().removeListener(this.screenShareListener);
                this.screenShareListener = null;
            }
        } catch (Exception e) {
            Logger.get().e("\u63a8\u6d41\u5668\uff1a\u91ca\u653e\u8d44\u6e90\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    /**
     * 初始化音视频
     */
    public final void initAudioVideo() {
        try {
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u521d\u59cb\u5316\u97f3\u89c6\u9891");

            //判断是否横屏
            isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

            //创建 LivePusher 对象
            livePusher = new V2TXLivePusherImpl(context, TXLiveMode_RTMP);

            //设置美颜
            livePusher.getBeautyManager().setBeautyStyle(0);//美颜风格
            // These beauty values are set once here, and no other method changes them.
            livePusher.getBeautyManager().setBeautyLevel(5.0f);//美颜级别
            livePusher.getBeautyManager().setWhitenessLevel(3.0f);//美白级别
            livePusher.getBeautyManager().setRuddyLevel(2.0f);//红润级别

            // Mirroring is on unless the param says otherwise. This holds until startCamera or
            // switchCameraImpl sets it again from the camera side.
            boolean enableMirror = true;
            if (param != null) {
                enableMirror = param.isEncoderMirror();
            }
            //设置编码镜像
            livePusher.setEncoderMirror(enableMirror);

            //设置渲染旋转方向
            livePusher.setRenderRotation(this.getRenderRotation());

            //摄像头相关设置
            {
                //设置自动对焦
                livePusher.getDeviceManager().enableCameraAutoFocus(true);
                //设置缩放
                livePusher.getDeviceManager().setCameraZoomRatio(1.0f);
                //是否开启闪光灯
                livePusher.getDeviceManager().enableCameraTorch(false);
            }

            //关闭耳返
            livePusher.getAudioEffectManager().enableVoiceEarMonitor(false);

            // Fixed encoder settings: 640x360 at 20 fps, with a minimum bitrate of 400 and a
            // target of 1200. Only the landscape or portrait mode changes later.
            videoEncoderParam = new V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution640x360);
            videoEncoderParam.videoFps = 20;
            videoEncoderParam.minVideoBitrate = 400;
            videoEncoderParam.videoBitrate = 1200;
            videoEncoderParam.videoResolutionMode = (isLandscape ? V2TXLiveVideoResolutionModeLandscape : V2TXLiveVideoResolutionModePortrait);//推流视频分辨率
            livePusher.setVideoQuality(videoEncoderParam);

            //推流音频质量
            livePusher.setAudioQuality(V2TXLiveAudioQualityDefault);

            //设置渲染view
            livePusher.setRenderView(previewView);

            //推流回调
            pusherObserver = new V2TXLivePusherObserver() {

                @Override
                public void onWarning(int code, String msg, Bundle extraInfo) {
                    // The warning and error callbacks only log. Reporting to callers happens in
                    // onPushStatusUpdate's Disconnected branch.
                    super.onWarning(code, msg, extraInfo);
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u8b66\u544a\uff0ccode=" + code + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());
                }

                @Override
                public void onError(int code, String msg, Bundle extraInfo) {
                    super.onError(code, msg, extraInfo);
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u9519\u8bef\uff0ccode=" + code + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());
                }

                @Override
                public void onCaptureFirstAudioFrame() {
                    super.onCaptureFirstAudioFrame();

                }

                @Override
                public void onCaptureFirstVideoFrame() {
                    super.onCaptureFirstVideoFrame();
                    Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u670d\u52a1\u5668\u8fde\u63a5\u6210\u529f\uff0c\u7b2c\u4e00\u5e27\u89c6\u9891\u91c7\u96c6\u6210\u529f");
                }

                @Override
                public void onPushStatusUpdate(V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                    // Connecting and Reconnecting are only logged. ConnectSuccess starts the
                    // active-stream checks, and Disconnected tears the push down and reports an
                    // error.
                    if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
                        //推流连接中
                        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u670d\u52a1\u5668\u8fde\u63a5\u4e2d\uff0cstatus=" + status + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());
                    } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
                        //推流重连中
                        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u670d\u52a1\u5668\u91cd\u8fde\u4e2d\uff0cstatus=" + status + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());
                    } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
                        //推流连接成功
                        if (param != null) {
                            // The pushed flags make the success branch run once per connection. A
                            // second ConnectSuccess, for example after a reconnect, returns before
                            // logging and before another check chain starts. A push type other
                            // than video or audio sets neither flag, so checkStreamActive later
                            // does nothing.
                            if (param.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                                if (mVideoPushed) {
                                    return;
                                }
                                mVideoPushed = true;
                            }

                            if (param.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()) {
                                if (mAudioPushed) {
                                    return;
                                }
                                mAudioPushed = true;
                            }
                        }
                        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u670d\u52a1\u5668\u8fde\u63a5\u6210\u529f\uff0cstatus=" + status + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());
                        //开始定时检查推流
                        scheduleStartRetry();
                    } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
                        //推流连接失败
                        Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff0cstatus=" + status + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + getPusherInfo());

                        //释放资源
                        livePusher.stopCamera();
                        livePusher.stopMicrophone();
                        livePusher.stopPush();
                        // Clearing the pushed flags lets the next ConnectSuccess start a new check
                        // chain, and makes any pending checkStreamActive return at once.
                        mVideoPushed = false;
                        mAudioPushed = false;

                        LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                        // Reports the fixed RtcPushStreamFail code through the inherited
                        // notifyPushError, whatever status message came with the disconnect.
                        notifyPushError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                    }
                }

            };

            //音频推流的时候不需要显示预览
            if (param != null && param.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()) {
                // Audio-only pushes hide the preview. That also stops changeScreenOrientation from
                // changing the resolution mode.
                previewView.setVisibility(View.GONE);
            }

            //更新屏幕方向
            this.changeScreenOrientation(context.getResources().getConfiguration().orientation);

        } catch (Exception e) {
            Logger.get().e(e.toString());
        }
    }

    /**
     * 初始化屏幕共享
     */
    public final void initScreenShare() {
        try {
            // The listener is only created here. startScreenShare registers it on the singleton,
            // and release removes it.
            Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u521d\u59cb\u5316\u5c4f\u5e55\u5171\u4eab");

            //创建云屏幕分享回调
            this.screenShareListener = new ScreenShareListenerAdapter() {

                // Starts a remote check 3 s later. When the server reports the share stream
                // active, pushing becomes true and startScreenCapture is called. Otherwise up to
                // three checks run before an error is reported.
                @Override
                public void onPaused() {
                    //延迟检查远端流是否已推流
                    scheduleRemoteCheck();
                }

                // pushing is cleared and the stop is reported before the next step. A
                // single-stream pusher then starts its camera push again, while a dual-stream
                // pusher releases itself.
                @Override
                public void onResumed() {
                    //停止云屏幕共享推流回调
                    Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u505c\u6b62\u5c4f\u5e55\u5171\u4eab\u63a8\u6d41\u6210\u529f");
                    pushing = false;

                    notifyScreenPushStopped();

                    //单路流
                    if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) {
                        //开始推流
                        CloudSuperPusher.this.startPush();
                    } else {
                        //释放资源
                        CloudSuperPusher.this.release();
                    }
                }

                // Only reports an error with code -1. Sharing is not stopped here and pushing is
                // not changed.
                @Override
                public void onStopped() {
                    //云屏幕分享Token即将过期回调

                    Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u5c4f\u5e55\u5171\u4eabToken\u5373\u5c06\u8fc7\u671f");

                    //回调失败
                    CloudSuperPusher.this.notifyScreenPushError(-1, "Token\u5373\u5c06\u8fc7\u671f");
                }

                // Sharing is stopped before the error is reported. The cloud code is mapped as in
                // startPush, and codes the resolver does not know become RtcPushStreamFail.
                @Override
                public void onError(int code, String msg) {
                    //云屏幕分享错误回调

                    Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u5c4f\u5e55\u5171\u4eab\u9519\u8bef\uff1aerror=" + code + ",errMsg=" + msg);

                    //停止屏幕共享
                    CloudScreenShare.getInstance().stopSharing(context);

                    LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(code);
                    if (errorCodeEnum == null) {
                        errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                    }

                    //回调错误
                    CloudSuperPusher.this.notifyScreenPushError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                }
            };

        } catch (Exception e) {
            Logger.get().e(e.toString());
        }
    }

    /**
     * 获取渲染的旋转方向
     *
     * @return 旋转方向
     */
    public final V2TXLiveRotation getRenderRotation() {
        // Display rotations 90 and 270 map to the opposite render rotation: display 90 gives
        // render 270, and display 270 gives 90. Rotations 0 and 180 map to themselves, and a
        // non-Activity context or any other value gives 0.
        V2TXLiveRotation rotation = V2TXLiveRotation0;
        if (context instanceof Activity) {
            int rotate = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotate) {
                case Surface.ROTATION_0:
                    rotation = V2TXLiveRotation0;
                    break;
                case Surface.ROTATION_90:
                    rotation = V2TXLiveRotation270;
                    break;
                case Surface.ROTATION_180:
                    rotation = V2TXLiveRotation180;
                    break;
                case Surface.ROTATION_270:
                    rotation = V2TXLiveRotation90;
                    break;
            }
        }

        return rotation;
    }

    /**
     * 开始定时检查推流
     */
    public final void scheduleStartRetry() {
        // Each call posts a new RejoinTask 3 s later. Earlier posts are not removed, and nothing
        // is posted when there is no handler.
        RejoinTask runnable = new RejoinTask(this);
        long delayStreamTime = 3 * 1000L;// 延迟3s
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(runnable, delayStreamTime);
        }
    }

    /**
     * 检查音视频流是否已推到服务器
     */
    public final void checkStreamActive() {
        try {
            // Proceeds only after a ConnectSuccess has set one of the pushed flags. After stopPush
            // or Disconnected it returns at once, so no request is sent and no retry is scheduled
            // from here.
            boolean needCheck = this.mAudioPushed || this.mVideoPushed;
            if (!needCheck) {
                return;
            }

            // The stream is always named classNo_userId here, for both stream modes, for example
            // 101_7, unlike checkRemoteActive, which uses the plain classNo for dual-stream.
            String stream = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo() + "_" + SessionInfo.SessionInfoHolder.instance.getUserId();//classNo_userId

            Map<String, Object> operationMap = new HashMap<>();
            operationMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            operationMap.put("stream", stream);//classNo_userId

            // The request is tagged with requestTag and routed by the method name and version
            // strings. Each of the three outcomes below either resolves the check or feeds
            // retryCheckActive.
            HttpUtil.commonRequest(requestTag,
                    "provider.live.isActive",
                    "1.0",
                    (HashMap) operationMap,
                    new HttpCallback<CommonJsonStringEntity>() {

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity response) {
                            String result = response.getJsonString();
                            // Only an exact match with LiveBooleanEnum.True's code counts as
                            // active. Any other body, a request error or no network goes to
                            // retryCheckActive.
                            if (LiveBooleanEnum.True.getCode().equals(result)) {
                                //有推流
                                retryCount = 0;
                                // When a refresh is pending, success is reported only through
                                // onRefreshResult(true), and neither push-success path runs.
                                if (pendingRefresh) {
                                    //重新开始推流
                                    CloudSuperPusher.this.onRefreshResult(true);
                                } else {
                                    //判断是否为单路流
                                    boolean living = LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(userId);
                                    // In single-stream mode with room data already showing this
                                    // userId as living, remote viewers are asked to refresh, and
                                    // notifyPushSuccess is not called. Every other success calls
                                    // notifyPushSuccess.
                                    if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue() && living) {
                                        //切换摄像头
                                        Logger.get().i("\u63a8\u6d41\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u5355\u8def\u6d41\u5c4f\u5e55\u5171\u4eab\u5207\u6362\u6444\u50cf\u5934\uff0c\u901a\u77e5\u8fdc\u7aef\u7528\u6237\u5237\u65b0\u64ad\u653e");

                                        notifyRemoteRefreshDelayed();
                                    } else {
                                        //刷新远端画面
                                        CloudSuperPusher.this.notifyPushSuccess();

                                    }
                                }

                            } else {
                                //无推流，重试检查
                                retryCheckActive();
                            }
                        }

                        @Override
                        public void onRequestError(String code, String message) {
                            retryCheckActive();
                        }

                        @Override
                        public void onNoNetwork(Throwable e) {
                            retryCheckActive();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 重新检查是否有流
     */
    public final void retryCheckActive() {
        try {
            // Trace: failures 1 and 2 post another RejoinTask 3 s later, and failure 3 reaches the
            // limit. The counter is reset after the error report, but not on the refresh path,
            // where onRefreshResult(false) is called and retryCount stays at 3 or more until a
            // later success.
            retryCount++;
            if (retryCount >= 3) {
                //重试最大次数
                if (pendingRefresh) {
                    //重新开始推流
                    CloudSuperPusher.this.onRefreshResult(false);
                } else {
                    //通知回调错误
                    LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                    String errorMsg = errorCodeEnum.getLabel() + ",\u68c0\u6d4b\u817e\u8baf\u670d\u52a1\u5668\u63a8\u6d41\u6b21\u6570\u5df2\u8d85\u8fc7\u6700\u5927\u6b21\u6570";
                    // The error message is the enum label with a fixed suffix appended. The value
                    // passed is the enum's value, not the library code.
                    this.notifyPushError(errorCodeEnum.getValue(), errorMsg);
                    retryCount = 0;
                }
            } else {
                //继续定时重试
                RejoinTask runnable = new RejoinTask(this);
                long delayStreamTime = 3 * 1000L;// 延迟3s
                Handler handler = this.handler;
                if (handler != null) {
                    handler.postDelayed(runnable, delayStreamTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 开启延迟任务检查远端流是否已推流
     */
    public final void scheduleRemoteCheck() {
        // A new task is posted every time with a fixed 3 s delay. checkRemoteActive schedules
        // nothing itself, so the chain continues only through retryRemoteCheck.
        Runnable checkTask = new Runnable() {

            @Override
            public void run() {
                //检查远端流
                checkRemoteActive();
            }
        };

        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(checkTask, 3000L);
        }
    }

    /**
     * 检查远端流是否已推流
     */
    public final void checkRemoteActive() {
        try {
            String tenant = SessionInfo.SessionInfoHolder.instance.getUserSig();
            String liveUserId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId();
            String stream = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo();
            // The stream name matches what startScreenShare passed: the plain classNo for
            // dual-stream, and classNo_userId for single-stream, for example 101_7. Unlike
            // checkStreamActive, liveUserId is sent as well.
            if (this.singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) {
                stream += "_" + SessionInfo.SessionInfoHolder.instance.getUserId();
            }

            Map<String, Object> operationMap = new HashMap<>();
            operationMap.put("tenant", tenant);
            operationMap.put("stream", stream);
            operationMap.put("liveUserId", liveUserId);

            HttpUtil.commonRequest(requestTag,
                    "provider.live.isActive",
                    "1.0",
                    (HashMap) operationMap,
                    new HttpCallback<CommonJsonStringEntity>() {

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity response) {
                            String result = response.getJsonString();
                            if (LiveBooleanEnum.True.getCode().equals(result)) {
                                //已推流到腾讯服务器上
                                remoteRetryCount = 0;
                                // pushing is set here, not by the library. For the sub stream this
                                // is the value isPushing returns, until onResumed clears it.
                                pushing = true;
                                CloudSuperPusher.this.startScreenCapture((ILiveCallback) null);
                            } else {
                                //未推流到腾讯服务器上
                                retryRemoteCheck();
                            }
                        }

                        @Override
                        public void onRequestError(String code, String message) {
                            retryRemoteCheck();
                        }

                        @Override
                        public void onNoNetwork(Throwable e) {
                            retryRemoteCheck();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 重新检查远端流次数
     */
    public volatile int remoteRetryCount;

    /**
     * 重新检查远端流
     */
    public final void retryRemoteCheck() {
        try {
            remoteRetryCount++;
            // Trace: failed checks 1 and 2 schedule another one 3 s later. Check 3 reports through
            // notifyScreenPushError and resets the counter, so a full failure ends about 9 s plus
            // request time after onPaused.
            if (remoteRetryCount >= 3) {
                //重试最大次数，通知回调错误
                LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                String errorMsg = errorCodeEnum.getLabel() + ",\u68c0\u6d4b\u817e\u8baf\u670d\u52a1\u5668\u63a8\u6d41\u6b21\u6570\u5df2\u8d85\u8fc7\u6700\u5927\u6b21\u6570";
                this.notifyScreenPushError(errorCodeEnum.getValue(), errorMsg);
                remoteRetryCount = 0;
            } else {
                //继续定时重试
                this.scheduleRemoteCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 构建推流地址
     */
    public final String buildPushUrl() {
        String url = null;
        // Returns null when param is null. isValidRtmpUrl then rejects the null, so startPush
        // returns false without touching the pusher.
        if (param != null) {
            url = UrlProvider.UrlProviderHolder.instance.buildUrl(param.getUserId());
        }

        return url;
    }

    /**
     * 是否合法的推流地址
     *
     * @param url 推流地址
     * @return 是否合法
     */
    public final boolean isValidRtmpUrl(String url) {
        boolean valid = !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("rtmp://");
        if (!valid) {
            //推流地址不合法
            Logger.get().i("\u63a8\u6d41\u5668\uff1a\u63a8\u6d41\u5730\u5740\u4e0d\u5408\u6cd5\uff1aurl=" + url);
        }
        return valid;
    }

}
