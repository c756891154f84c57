/*
 * Runs one RTMP live push for the current user through the V2TXLivePusher library. It also manages
 * a preview view, fixed beauty and encoder settings, and pause or resume of audio and video.
 * setupPusher builds the pusher, preview and status observer. isStreaming attaches the observer,
 * opens capture and starts pushing to a URL built from the user ID, and isPublishing stops the
 * push. When the server reports a successful connection, an HTTP check "provider.live.isActive"
 * runs 3 s later and again after each failure, until the stream is confirmed or three failures end
 * it. Flags such as active, closed, started and refreshing, plus mainHandler, are inherited and
 * shared with the base class.
 */
package app.live.pusher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.UrlProvider;
import sdk.live.error.ErrorCodeResolver;

import com.tencent.live2.V2TXLiveDef.V2TXLiveAudioQuality;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoEncoderParam;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import common.util.log.report.ErrorReporter;

import java.util.HashMap;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;

public class CloudPusher extends LivePusher {

    /**
     * Inflated layout that holds the preview; getPreviewView hands it to the caller, so it exists
     * only after setupPusher has run.
     */
    public View rootView;
    public TextureView textureView;
    /**
     * Null before setupPusher succeeds and again after stopPushing; every task posted to
     * mainHandler checks it for null before use.
     */
    public V2TXLivePusher pusher;
    public V2TXLivePusherObserver pusherObserver;

    public String streamName;
    /**
     * Consecutive failed activity checks; reset to 0 when the stream is confirmed or when a third
     * failure is reported as a push error.
     */
    public volatile int retryCount;
    /**
     * Tag sent with every activity request of this instance, built from class name, current time
     * and a random number, so that two pushers get different tags.
     */
    public String requestTag;
    /**
     * Kept as a field so setVideoProfile can change only the resolution mode and reapply the same
     * size, frame rate and bitrates.
     */
    public V2TXLiveVideoEncoderParam encoderParam;
    public boolean landscape;

    /**
     * One shared task, so each orientation change can cancel the refresh notice still pending from
     * the previous one.
     */
    public Runnable refreshTask;

    public CloudPusher(Context context, LivePusherParam pusherParam) {
        super(context, pusherParam);
    }

    @Override
    public void setupPusher() {

        try {
            requestTag = getClass().getSimpleName() + System.currentTimeMillis() + Math.random();
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_cloud_pusher, null);
            textureView = rootView.findViewById(R.id.pusher_view);
            // Orientation at setup decides the first encoder layout; setVideoProfile updates it
            // later.
            boolean isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            landscape = isLandscape;

            // RTMP-mode pusher; every beauty, mirror, rotation and device setting below is applied
            // before any push starts.
            pusher = new V2TXLivePusherImpl(context, V2TXLiveMode.TXLiveMode_RTMP);
            pusher.getBeautyManager().setBeautyStyle(0);
            pusher.getBeautyManager().setBeautyLevel(5);
            pusher.getBeautyManager().setWhitenessLevel(3);
            pusher.getBeautyManager().setRuddyLevel(2);
            // Without a param the encoded picture is mirrored.
            pusher.setEncoderMirror(pusherParam != null ? pusherParam.isEncoderMirror() : true);
            pusher.setRenderRotation(displayRotation());
            pusher.getDeviceManager().enableCameraAutoFocus(true);
            pusher.getDeviceManager().setCameraZoomRatio(1);
            pusher.getDeviceManager().enableCameraTorch(false);
            pusher.getAudioEffectManager().enableVoiceEarMonitor(true);

            // 640x360 at 20 fps with a target bitrate of 1200 and a floor of 400. The mode picks a
            // landscape or portrait layout of that size.
            encoderParam = new V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360);
            encoderParam.videoFps = 20;
            encoderParam.minVideoBitrate = 400;
            encoderParam.videoBitrate = 1200;
            encoderParam.videoResolutionMode = landscape ? V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape : V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            pusher.setVideoQuality(encoderParam);
            pusher.setAudioQuality(V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
            pusher.setRenderView(textureView);

            // The observer is only built here; isStreaming attaches it and isPublishing detaches
            // it.
            pusherObserver = new V2TXLivePusherObserver() {

                @Override
                public void onError(int code, String msg, Bundle extraInfo) {
                    super.onError(code, msg, extraInfo);
                    // Errors and warnings are only logged; only the Disconnected status below
                    // stops the push and raises an error notice.
                    Logger.get().i("推流器：推流错误，code=" + code + "，" + "msg=" + msg + "，" + "extraInfo=" + extraInfo + "，" + describeUser());
                }

                @Override
                public void onWarning(int code, String msg, Bundle extraInfo) {
                    super.onWarning(code, msg, extraInfo);
                    Logger.get().i("推流器：推流警告，code=" + code + "，" + "msg=" + msg + "，" + "extraInfo=" + extraInfo + "，" + describeUser());
                }

                @Override
                public void onCaptureFirstAudioFrame() {
                    super.onCaptureFirstAudioFrame();
                }

                @Override
                public void onCaptureFirstVideoFrame() {
                    super.onCaptureFirstVideoFrame();
                }

                @Override
                public void onPushStatusUpdate(V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                    if (status == V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
                        Logger.get().i("推流器：推流服务器连接中，" + "status=" + status + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());
                    } else if (status == V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
                        Logger.get().i("推流器：推流服务器重连中，" + "status=" + status + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());
                    } else if (status == V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
                        //激活标记
                        if (pusherParam != null) {
                            // Each stream type schedules the activity check only once per
                            // connection. A video push uses active as its guard and an audio push
                            // uses closed, so a repeated success after a reconnect returns early.
                            // Without a param no guard applies, and every success schedules a
                            // check.
                            if (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                                if (active)
                                    return;
                                active = true;
                            }

                            if (pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()) {
                                if (closed)
                                    return;
                                closed = true;
                            }
                        }
                        Logger.get().i("推流器：推流服务器连接成功，" + "status=" + status + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());
                        // The first activity check runs 3 s after this connect.
                        scheduleActiveCheck();
                    } else if (status == V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
                        Logger.get().i("推流器：推流服务器连接失败，" + "status=" + status + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());
                        // On disconnect, capture and push are stopped and both guards are cleared.
                        // The next successful connect can then schedule a check again, and the
                        // failure is passed on as RtcPushStreamFail.
                        pusher.stopCamera();
                        pusher.stopMicrophone();
                        pusher.stopPush();
                        active = false;
                        closed = false;
                        notifyPushError(LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(),
                                LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel());
                    }
                }
            };
            // An audio-only push hides the preview. setVideoProfile then leaves the encoder layout
            // alone, because it requires a visible view.
            if (pusherParam != null && pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()) {
                textureView.setVisibility(View.GONE);//仅推音频
            }
            // Nothing is pushing yet, so this call only sets render rotation and posts the delayed
            // refresh notice. A failure anywhere above is reported and leaves the later fields
            // unset.
            setVideoProfile(context.getResources().getConfiguration().orientation);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public boolean isStreaming() {
        Logger.get().i("推流器：开始推流");
        int result = -1;
        try {
            if (pusherParam != null) {
                streamName = pusherParam == null ?
                        null : UrlProvider.UrlProviderHolder.instance.buildUrl(pusherParam.getUserId());
                if (isValidRtmpUrl(streamName)) {
                    if (pusher != null) {
                        pusher.setObserver(pusherObserver);
                        // A video push opens camera and microphone; an audio push opens only the
                        // microphone.
                        if (pusherParam != null && pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) {
                            pusher.startCamera(true);
                            pusher.startMicrophone();
                        } else if (pusherParam != null && pusherParam.getPushStreamType() == LiveRTCStreamTypeEnum.Audio.getValue()) {
                            pusher.startMicrophone();
                        }
                        // If isPushing() already returns 1, startPush is skipped, result stays -1,
                        // the failure branch logs, and false is returned.
                        if (pusher.isPushing() != 1) {   //如果已经在推流,不再请求推流
                            result = pusher.startPush(streamName);
                        }
                    }
                    if (result == 0) //开始 Push 成功
                    {
                        Logger.get().i("推流器：推流启动成功，" + describeUser());
                    } else {
                        // Maps the library code to an SDK code and falls back to RtcPushStreamFail
                        // when there is none; the result is used only in the log line.
                        LiveSdkErrorCodeEnum code = ErrorCodeResolver.fromCloudCode(result);
                        if (null == code) {
                            code = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                        }
                        Logger.get().i("推流器：推流启动失败，result=" + result + ",code=" + code.getCode() + ",msg=" + code.getLabel());
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            return result == 0;
        }
    }

    @Override
    public boolean isPublishing() {
        Logger.get().i("推流器：停止推流");
        int result = -1;
        try {
            if (pusher != null) {
                // Reads the inherited pushStreamType rather than pusherParam; the camera is
                // stopped only for video, the microphone always.
                if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) pusher.stopCamera();
                pusher.stopMicrophone();
                // The observer is removed before stopPush, so no status raised while stopping
                // reaches it, and the disconnect branch with its error notice does not run.
                pusher.setObserver(null);
                result = pusher.stopPush();
            }
            if (result == 0) {
                Logger.get().i("推流器：停止推流成功，" + describeUser());
                active = false;
                closed = false;
            }
        } catch (Exception e) {
            Logger.get().i("推流器：停止推流失败，" + describeUser() + "，e=" + e.toString());
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            return result == 0;
        }
    }

    @Override
    public void setVideoProfile(int orientation) {
        try {
            // Does nothing unless context is an Activity and the pusher exists, since
            // displayRotation needs the Activity's window manager.
            if (!(context instanceof Activity)) return;
            if (null == pusher) return;
            Logger.get().i("推流器：更新屏幕方向");
            landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            pusher.setRenderRotation(displayRotation());

            // The encoder layout is switched only while pushing with a visible preview, so
            // audio-only pushes and idle pushers keep their layout.
            if (null != pusher && pusher.isPushing() == 1 && textureView.getVisibility() == View.VISIBLE) {
                encoderParam.videoResolutionMode = landscape ? V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape : V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
                if (pusher.setVideoQuality(encoderParam) == 0) {
                    Logger.get().i("推流器：更新屏幕方向设置成功");
                }
            }

            //延迟通知远端刷新主流
            if (refreshTask == null) {
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
                    }
                };
            }
            // Removing and then reposting the same task debounces the notice. Three rotations 1 s
            // apart send a single main-stream refresh, 3 s after the last one; with no mainHandler
            // nothing is sent.
            if (mainHandler != null)
                mainHandler.removeCallbacks(refreshTask);
            if (mainHandler != null)
                mainHandler.postDelayed(refreshTask, 3 * 1000);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void stopVideo() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (null == pusher) return;
                    textureView.setVisibility(View.VISIBLE);
                    pusher.resumeVideo();
                }
            };
            if (mainHandler != null)
                mainHandler.post(runnable);
            Logger.get().i("推流器：恢复视频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：恢复视频推流失败，发生异常："), logger);
        }
    }

    @Override
    public void startVideo() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (null == pusher) return;
                    textureView.setVisibility(View.GONE);
                    pusher.pauseVideo();
                }
            };
            if (mainHandler != null)
                mainHandler.post(runnable);
            Logger.get().i("推流器：暂停视频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：暂停视频推流失败，发生异常："), logger);
        }
    }

    @Override
    public void stopAudio() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (null == pusher) return;
                    pusher.resumeAudio();
                }
            };
            if (mainHandler != null)
                mainHandler.post(runnable);
            Logger.get().i("推流器：恢复音频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：恢复音频推流失败，发生异常："), logger);
        }
    }

    @Override
    public void startAudio() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (null == pusher) return;
                    pusher.pauseAudio();
                }
            };
            if (mainHandler != null)
                mainHandler.post(runnable);
            Logger.get().i("推流器：暂停音频推流成功，" + describeUser());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：暂停音频推流失败，发生异常："), logger);
        }
    }

    @Override
    public boolean isCameraOn() {
        try {
            if (pusher != null) {
                started = (pusher.isPushing() == 1);
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：是否正在推流, 发生异常："), logger);
        }
        return started;
    }

    @Override
    public View getPreviewView() {
        return rootView;
    }

    @Override
    public void stopPushing() {
        try {
            Logger.get().i("推流器：释放资源，" + describeUser());
            clearListeners();
            textureView = null;
            pusherObserver = null;
            pusher = null;
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newMessage("推流器：释放资源，发生异常："), logger);
        }
    }


    /**
     * Maps the display rotation to a render rotation. 90 and 270 swap: a display at 90 gives 270.
     * 0 and 180 stay as they are, and a non-Activity context gives 0.
     */
    public final V2TXLiveRotation displayRotation() {
        V2TXLiveRotation rotation = V2TXLiveRotation.V2TXLiveRotation0;
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    rotation = V2TXLiveRotation.V2TXLiveRotation0;
                    break;
                case Surface.ROTATION_90:
                    rotation = V2TXLiveRotation.V2TXLiveRotation270;
                    break;
                case Surface.ROTATION_180:
                    rotation = V2TXLiveRotation.V2TXLiveRotation180;
                    break;
                case Surface.ROTATION_270:
                    rotation = V2TXLiveRotation.V2TXLiveRotation90;
                    break;
            }
        }
        return rotation;
    }

    /**
     * Posts a single check 3 s later; with no mainHandler the check is dropped and the retry chain
     * ends.
     */
    public final void scheduleActiveCheck() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkActiveStream();
            }
        };

        if (mainHandler != null)
            mainHandler.postDelayed(runnable, 1000 * 3);
    }

    /**
     * Asks the server whether this user's stream is live. It returns at once when neither guard is
     * set, for example after a disconnect or a successful isPublishing cleared them.
     */
    public final void checkActiveStream() {
        try {
            if (!closed && !active)
                return;

            // The stream key is class number, "_" and user ID, so class "C1" and user "u9" give
            // "C1_u9".
            String roomID = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo() + "_" + SessionInfo.SessionInfoHolder.instance.getUserId();
            HashMap params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("stream", roomID);
            HttpUtil.commonRequest(requestTag, "provider.live.isActive", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    handleRetry();
                }

                @Override
                public void onNoNetwork(Throwable throwable) {
                    handleRetry();
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity response) {
                    CommonJsonStringEntity entity = response;
                    String json = entity.getJsonString();
                    // Only a body equal to the code of LiveBooleanEnum.True counts as live; any
                    // other body, like a request error or no network, goes to handleRetry.
                    if (LiveBooleanEnum.True.getCode().equals(json)) {
                        retryCount = 0;
                        // Success resets the count, then either completes a pending refresh or
                        // records that the user is live.
                        if (refreshing)
                            finishRefresh(true);
                        else
                            saveLivingOn();
                    } else {
                        handleRetry();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * Failures 1 and 2 each schedule another check 3 s later. The 3rd either ends a pending
     * refresh as failed, returning before the reset, or reports a push error and resets the count
     * to 0 with no further checks.
     */
    public final void handleRetry() {
        try {
            retryCount++;
            if (retryCount >= 3) {
                if (refreshing) {
                    finishRefresh(false);
                    return;
                } else {
                    notifyPushError(
                            LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(),
                            LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel()
                                    + ",检测腾讯服务器推流次数已超过最大次数");
                }
                retryCount = 0;
            } else {
                scheduleActiveCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    public final boolean isValidRtmpUrl(String url) {
        boolean ret = !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("rtmp://");
        if (!ret) {
            Logger.get().i("推流器：推流地址不合法：url=" + url);
        }
        return ret;
    }
}
