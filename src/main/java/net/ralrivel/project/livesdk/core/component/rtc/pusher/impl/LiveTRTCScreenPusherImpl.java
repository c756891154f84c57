/*
 * Pushes the device screen through ScreenShareManager, reacting to its callbacks rather than to
 * return values. initPusher must run first to build lisScreenListener; startCapture registers it
 * and starts the share with room credentials from the global room info holder, and
 * onCaptureStopped registers it and stops the share. The listener's onFinish is handled as the
 * share having started and onStart as it having stopped, which clears pushing and calls
 * stopCapture to unregister and drop the listener. The pushing flag set by these callbacks is what
 * isCapturing reports.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.app.Activity;
import android.content.Context;

import common.util.log.report.ErrorReporter;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;
import app.screenshare.trtc.ScreenShareManager;
import app.live.callback.EmptyResultCallback;
import app.live.callback.ResultCallback;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import com.tencent.trtc.TRTCCloud;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * TRTC实现的屏幕推流器
 *
 */
public class LiveTRTCScreenPusherImpl extends LiveScreenPusher {

    /**
     * Set in initPusher, and unregistered from the share manager and nulled in stopCapture; after
     * that, startCapture registers a null listener until initPusher runs again.
     */
    public ResultCallback lisScreenListener;

    public LiveTRTCScreenPusherImpl(Context context, LivePusherParam pusherParam) {
        super(context, pusherParam);
    }

    @Override
    public void initPusher() {

        String tag = LiveTRTCScreenPusherImpl.class.getSimpleName() + System.currentTimeMillis() + Math.random();

        lisScreenListener = new EmptyResultCallback() {
            @Override
            public void onStart() {
                // This callback is treated as the share having stopped.
                Logger.get().i("推流器-屏幕共享：停止屏幕共享推流成功");

                pushing = false;
                //通知停止推流成功
                notifyPushStopped();

                // Unregisters and nulls this listener, so no further share events arrive until
                // initPusher builds a new one.
                stopCapture();
            }

            @Override
            public void onFinish(){
                // Treated as the share having started; the cast assumes the launcher instance is a
                // TrtcCloudManagerImpl.
                TRTCCloud mRTCCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;
                if (mRTCCloud != null){
                    // 静音辅助用户的远端音频
                    String auxId = null;
                    LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
                    if (user != null) auxId = user.getAuxId();
                    mRTCCloud.muteRemoteAudio(auxId, true);
                }

                // pushing becomes true before startScreenCapture reports back and is not cleared
                // if it then fails.
                pushing = true;

                /**开始屏幕共享推流*/
                startScreenCapture(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("推流器-屏幕共享：开始屏幕共享推流成功");

                        //通知开始推流成功
                        notifyPushStarted();
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        //开始推流出现异常
                        ErrorReporter.report("推流器-屏幕共享：开始屏幕共享推流失败，errCode=",
                                errorCode, ",errMsg=", errorString, Logger.get());
                        notifyPushError(errorCode, errorString);
                    }
                });
            }

            @Override
            public void onSuccess() {
                Logger.get().i("推流器-屏幕共享：屏幕共享Token即将过期");

                //通知Token即将过期
                notifyPushError(-1, "Token即将过期");
            }

            @Override
            public void onError(int error, String errMsg) {
                Logger.get().i("推流器-屏幕共享：屏幕共享错误：error=" + error + ",errMsg=" + errMsg);

                // Any share error stops the share before it is reported.
                ScreenShareManager.getInstance().stopShare(context);

                //推流异常
                LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromTrtcCode(error);
                // TRTC codes with no mapping fall back to RtcPushStreamFail.
                if (errorCode == null) {
                    errorCode = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                }

                //推流异常
                notifyPushError(errorCode.getValue(), errorCode.getLabel());
            }
        };
    }

    @Override
    public void startCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：开始推流");

            // The app id is narrowed to int by the cast.
            int sdkAppId = (int) LiveGlobalManager.getInstance().getRoomInfoHolder().getSdkAppID();
            int roomId = LiveGlobalManager.getInstance().getRoomInfoHolder().getRoomId();
            String auxId = LiveGlobalManager.getInstance().getRoomInfoHolder().getAuxId();
            String subUserSign = LiveGlobalManager.getInstance().getRoomInfoHolder().getSubUserSign();

            // 注册屏幕共享监听
            ScreenShareManager.getInstance().addListener(lisScreenListener);

            ScreenShareManager.Holder.INSTANCE.startShare(context, sdkAppId, roomId, auxId, subUserSign);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void onCaptureStopped() {
        try {
            Logger.get().i("推流器-屏幕共享：停止推流");

            // 停止屏幕共享
            ScreenShareManager.getInstance().addListener(lisScreenListener);
            ScreenShareManager.Holder.INSTANCE.stopShare(context);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public boolean isCapturing() {
        return pushing;
    }

    @Override
    public void changeOrientation(int orientationMode) {
        try {
            // Orientation changes are ignored for a non-Activity context.
            if (context instanceof Activity == false) return;

            Logger.get().i("推流器-屏幕共享：更新屏幕方向");

            ScreenShareManager.getInstance().changeOrientation(orientationMode);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////释放推流器
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void stopCapture() {
        try {
            Logger.get().i("推流器-屏幕共享：释放资源");
            // 取消屏幕共享状态监听器
            ScreenShareManager.getInstance().listeners.remove(lisScreenListener);
            lisScreenListener = null;

        } catch (Exception e) {
            ErrorReporter.report(e, ErrorReporter.buildMessage("推流器-屏幕共享：释放资源, 发生异常："), Logger.get());
        }
    }
}
