/*
 * Runs cloud screen sharing as a LiveScreenPusher. initPusher builds the SDK listener.
 * startCapture reads licence, URL, user and stream values from global session holders, attaches
 * that listener and asks the CloudScreenShare service to start sharing. The listener's callbacks
 * then set the inherited pushing flag and raise push started, stopped or error notifications.
 * initPusher must run before startCapture or onCaptureStopped. SDK calls are wrapped so that
 * exceptions are logged, not thrown.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;

import sdk.live.error.ErrorCodeResolver;
import sdk.live.core.screen.impl.share.cloud.CloudScreenShare;
import app.screenshare.callback.ScreenShareListener;
import app.screenshare.callback.ScreenShareListenerAdapter;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.UrlProvider;
import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.screenshare.cloud.entity.LiveCloudScreenShareParams;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 云服屏幕共享推流。
 *
 */
public class LiveCloudScreenPusherImpl extends LiveScreenPusher {

    /**
     * Set only by init. stopCapture clears it to null, so init must run again before the next
     * startCapture can register a usable listener.
     */
    public ScreenShareListener screenShareListener;

    public LiveCloudScreenPusherImpl(Context context, LivePusherParam param) {
        super(context, param);
    }

    /**
     * 初始化内容。
     */
    @Override
    public void initPusher() {
        String tempStreamName = LiveCloudScreenPusherImpl.class.getSimpleName() +
                System.currentTimeMillis() + Math.random();
        // The pushing flag and the push notifications change only from these SDK callbacks, never
        // from startCapture or onCaptureStopped directly.
        screenShareListener = new ScreenShareListenerAdapter() {
            @Override
            public void onPaused() {
                // The flag is set before capture starts, so isCapturing is already true while
                // startScreenCapture is still pending or if it later fails.
                pushing = true;
                // On success the started notification goes out; on failure the SDK's errCode and
                // errMsg are forwarded to listeners unchanged.
                startScreenCapture(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("推流器-屏幕共享：开始屏幕共享推流成功");
                        notifyPushStarted();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorReporter.logJoined("推流器-屏幕共享：开始屏幕共享推流失败，errCode=",
                                errCode, ",errMsg=", errMsg, Logger.get());
                        notifyPushError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onResumed() {
                Logger.get().i("推流器-屏幕共享：停止屏幕共享推流成功");
                pushing = false;
                notifyPushStopped();
                // Called last because it detaches and nulls this listener; the flag and the
                // stopped notification are already updated by then.
                stopCapture();
            }

            @Override
            public void onStopped() {
                Logger.get().i("推流器-屏幕共享：屏幕共享Token即将过期");
                // Token expiry is reported with the fixed code -1 and neither stops sharing nor
                // changes the pushing flag.
                notifyPushError(-1, "Token即将过期");
            }

            @Override
            public void onError(int error, String errorMsg) {
                Logger.get().i("推流器-屏幕共享：屏幕共享错误：error=" + error + ",errMsg=" + errorMsg);
                // Sharing is stopped on any SDK error, but the pushing flag and the listener
                // registration are left as they are.
                CloudScreenShare.getInstance().stopSharing(context);
                LiveSdkErrorCodeEnum cloudCode = ErrorCodeResolver.fromCloudCode(error);
                // When ErrorCodeResolver returns null, listeners get RtcPushStreamFail's value and
                // label, and the raw SDK code appears only in the log line above.
                if (cloudCode == null) {
                    cloudCode = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }
                notifyPushError(cloudCode.getValue(), cloudCode.getLabel());
            }
        };
    }

    /**
     * 开始推流
     */
    @Override
    public void startCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：开始推流");
            // Session values are read at call time, so the room info and session must be filled in
            // before startCapture is called.
            String licenceUrl = LiveGlobalManager.getInstance()
                    .getRoomInfoHolder()
                    .getLicenceUrl();
            String licenceKey = LiveGlobalManager.getInstance()
                    .getRoomInfoHolder()
                    .getLicenseKey();
            String pushStreamUrl = UrlProvider.UrlProviderHolder.instance.getBaseUrl();
            String tenant = SessionInfo.SessionInfoHolder.instance.getUserSig();
            String liveUserId = LiveGlobalManager.getInstance()
                    .getRoomInfoHolder()
                    .getLiveUserId();
            String stream = LiveGlobalManager.getInstance()
                    .getRoomInfoHolder()
                    .getClassNo();

            Logger.get().i("推流器-屏幕共享：推流地址是:" + pushStreamUrl);
            Logger.get().i("推流器-屏幕共享：推流地址对应播放地址是:"
                    + UrlProvider.UrlProviderHolder.instance.getHostUrl());

            // None of the six values is checked for null or empty here; whatever the holders
            // return is passed to startSharing.
            LiveCloudScreenShareParams params = new LiveCloudScreenShareParams();
            params.setLicenceUrl(licenceUrl);
            params.setLicenceKey(licenceKey);
            params.setPushStreamUrl(pushStreamUrl);
            params.setTenant(tenant);
            params.setLiveUserId(liveUserId);
            params.setStream(stream);

            // Registered before startSharing so that callbacks from the start can reach it; if
            // initPusher has not run, null is registered.
            CloudScreenShare.getInstance().addListener(screenShareListener);
            CloudScreenShare.ServiceHolder.instance.startSharing(context, params);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so no error notification is raised and pushing
            // keeps its previous value.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 屏幕共享SDK关闭。
     */
    @Override
    public void onCaptureStopped() {
        try {
            Logger.get().i("推流器-屏幕共享：停止推流");
            // Stopping goes through the service rather than stopCapture, so the listener stays
            // attached and is detached only when stopCapture runs, as onResumed does.
            CloudScreenShare.getInstance().addListener(screenShareListener);
            CloudScreenShare.ServiceHolder.instance.stopSharing(context);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 正在推流。
     */
    @Override
    public boolean isCapturing() {
        // Only the SDK callbacks change this flag: true from onPaused onward, false after
        // onResumed; errors do not reset it.
        return pushing;
    }

    /**
     * 朝向已经改变。
     */
    @Override
    public void changeOrientation(int orientation) {
        try {
            // With a non-Activity context the change is dropped without logging or notifying
            // listeners.
            if (!(context instanceof Activity)) {
                return;
            }
            Logger.get().i("推流器-屏幕共享：更新屏幕方向");
            CloudScreenShare.getInstance().changeOrientation(orientation);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 释放资源。
     */
    @Override
    public void stopCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：释放资源");
            // A second stopCapture call passes null here, because the first call cleared the
            // field.
            CloudScreenShare.getInstance().removeListener(screenShareListener);
            // Dropping the reference means a later onCaptureStopped or startCapture registers null
            // unless init has been called again.
            screenShareListener = null;
        } catch (Exception e) {
            // If removal throws, the null assignment is skipped and the field keeps its listener.
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e,
                    ErrorReporter.messageBuilder("推流器-屏幕共享：释放资源, 发生异常："),
                    logger);
        }
    }
}
