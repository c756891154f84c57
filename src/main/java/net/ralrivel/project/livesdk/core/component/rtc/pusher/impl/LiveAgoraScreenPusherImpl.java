/*
 * Shares the device screen over Agora through the ScreenShareManager singleton, using the app id,
 * token, channel and uid read from the room info holder. initPusher builds a ShareEventAdapter
 * whose callbacks drive the pushing flag and notify listeners. startCapture registers that adapter
 * and starts the share, and onCaptureStopped asks the manager to stop. When the manager reports
 * the stop, the adapter clears pushing, notifies listeners and calls stopCapture, which
 * unregisters and drops the adapter.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;

import common.util.log.report.ErrorReporter;
import sdk.live.error.ErrorCodeResolver;
import app.screenshare.agora.ScreenShareManager;
import agora.screencapture.listener.ShareEventAdapter;
import agora.screencapture.listener.ShareEventListener;

import io.agora.rtc.video.VideoEncoderConfiguration;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 屏幕共享推流器，使用Agora的声网分支
 *
 */
public class LiveAgoraScreenPusherImpl extends LiveScreenPusher {
    /**
     * RTC屏幕共享状态监听器
     */
    public ShareEventListener screenListener;

    /**
     * 构造RTC屏幕共享推流器类
     *
     * @param context     上下文
     * @param pusherParam 屏幕推流器参数
     */
    public LiveAgoraScreenPusherImpl(Context context, final LivePusherParam pusherParam) {
        super(context, pusherParam);
    }

    @Override
    public void initPusher() {
        final String tag = LiveAgoraScreenPusherImpl.class.getSimpleName() + System.currentTimeMillis() + Math.random();

        screenListener = new ShareEventAdapter() {
            /**
             * 屏幕共享成功
             */
            @Override
            public void stopSharing() {
                // pushing is set before startScreenCapture reports back, so isCapturing returns
                // true even when that call ends in onError.
                pushing = true;
                // 开启声网的屏幕推流功能
                startScreenCapture(new ILiveCallback() {
                    // 开始屏幕共享推流回调
                    @Override
                    public void onSuccess() {
                        Logger.get().i("推流器-屏幕共享：开始屏幕共享推流成功");
                        // 通知屏幕共享推流成功
                        notifyPushStarted();
                    }

                    // 开始屏幕共享推流回调失败
                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorReporter.logConcatenated("推流器-屏幕共享：开始屏幕共享推流失败，errCode=", errCode,
                                ",errMsg=", errMsg, Logger.get());
                        // 通知屏幕共享推流失败
                        notifyPushError(errCode, errMsg);
                    }
                });
            }

            /**
             * 屏幕共享Token即将过期回调
             */
            @Override
            public void startSharing() {
                // This event is reported as error code -1 with a fixed message instead of a mapped
                // code, and pushing is not changed.
                Logger.get().i("推流器-屏幕共享：屏幕共享Token即将过期");
                // 通知屏幕共享Token即将过期
                notifyPushError(-1, "Token即将过期");
            }

            /**
             * 停止屏幕共享推流成功
             */
            @Override
            public void resumeSharing() {
                // Order matters: listeners are notified first, then stopCapture unregisters this
                // adapter and nulls screenListener, so no later share events reach this pusher
                // until a new adapter is built.
                Logger.get().i("推流器-屏幕共享：停止屏幕共享推流成功");

                // 重设推流标识
                pushing = false;
                // 通知屏幕共享推流停止
                notifyPushStopped();
                // 释放屏幕推流资源
                stopCapture();
            }

            /**
             * 屏幕共享错误
             * @param errCode 错误码
             */
            @Override
            public void onError(int errCode, String errMsg) {
                // On a share error the share is stopped first and the Agora code is mapped,
                // falling back to RtcPushStreamFail when it has no internal match; pushing keeps
                // its value.
                Logger.get().i("推流器-屏幕共享：屏幕共享错误：error=" + errCode + ",errMsg=" + errMsg);
                // 停止RTC共享
                ScreenShareManager.getInstance().stopShare(context);
                // 将错误码转译成内部错误码
                LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromAgoraCode(errCode);
                if (errorCodeEnum == null)
                {
                    errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }

                // 通知屏幕共享推流失败
                notifyPushError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
            }
        };
    }

    @Override
    public void startCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：开始推流");
            final String appId = LiveGlobalManager.getInstance().getRoomInfoHolder().getAgoraAppId();
            final String token = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubAssessToken();
            final String channelName = LiveGlobalManager.getInstance().getRoomInfoHolder().getClassNo();
            final int uid = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubUid();
            // Encodes at 1280x720 and 15 fps; the third argument is the bitrate, and
            // ORIENTATION_MODE_ADAPTIVE follows the captured orientation.
            final VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);

            // Requires initPusher to have run first; the observer is added before startShare so
            // events raised during start reach screenListener.
            ScreenShareManager.getInstance().addObserver(screenListener);
            ScreenShareManager.InstanceHolder.INSTANCE.startShare(context, appId, token, channelName, uid, configuration);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void onCaptureStopped() {
        try {
            Logger.get().i("推流器-屏幕共享：停止推流");
            // Adding the observer before stopShare keeps the stop event, handled in resumeSharing
            // where pushing is cleared, routed to this pusher.
            ScreenShareManager.getInstance().addObserver(screenListener);
            ScreenShareManager.InstanceHolder.INSTANCE.stopShare(context);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public boolean isCapturing() {
        // Returns the flag kept by the share-event callbacks rather than asking the manager.
        return pushing;
    }

    @Override
    public void changeOrientation(int orientation) {
        try {
            // 仅在Activity环境中才能根据屏幕方向调整
            if (!(context instanceof Activity)) {
                // Non-Activity contexts leave the share orientation unchanged.
                return;
            }
            Logger.get().i("推流器-屏幕共享：更新屏幕方向");

            ScreenShareManager.getInstance().changeOrientation(orientation);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void stopCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：释放资源");
            // 取消屏幕共享状态监听器
            ScreenShareManager.getInstance().removeObserver(screenListener);
            // After this, share events no longer reach this pusher, and a new adapter is needed
            // before the next startCapture.
            screenListener = null;
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logExceptionWithMessage(e, ErrorReporter.newBuilder("推流器-屏幕共享：释放资源, 发生异常："), logger);
        }
    }
}
