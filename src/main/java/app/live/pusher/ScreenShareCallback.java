/*
 * Adapts screen-share events to LiveSuperAgoraPusherImpl, updating its pushing flag, its camera
 * and its error reporting. An error stops sharing through ScreenShareManager and reports a mapped
 * SDK error. One event sets the flag and starts screen capture; another clears it, reports that
 * screen pushing stopped and restarts the camera preview.
 */
package app.live.pusher;

import sdk.live.error.ErrorCodeResolver;
import app.screenshare.agora.ScreenShareManager;
import agora.screencapture.listener.ShareEventAdapter;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperAgoraPusherImpl;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

public class ScreenShareCallback extends ShareEventAdapter {
    public final LiveSuperAgoraPusherImpl pusher;

    public ScreenShareCallback(LiveSuperAgoraPusherImpl pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onError(int error, String errMsg) {
        Logger.get().i("推流器-屏幕共享：屏幕共享错误：error=" + error +
                ",errMsg=" + errMsg);
        //通知屏幕共享模块停止服务
        ScreenShareManager.getInstance().stopShare(pusher.context);
        LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromAgoraCode(error);
        // Agora codes the resolver does not map fall back to RtcPushStreamFail, so the pusher
        // always receives a code and a label.
        if (null == errorCodeEnum) {
            errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
        }
        pusher.notifyPushError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
    }

    @Override
    public void startSharing() {
        Logger.get().i("推流器-屏幕共享：屏幕共享Token即将过期");
        // Reported with code -1; sharing continues.
        pusher.notifyPushError(-1, "Token即将过期");
    }

    @Override
    public void stopSharing() {
        // The flag is set before the screen capture state is saved, so the pusher sees sharing as
        // active while the server call runs.
        pusher.pushing = true;
        pusher.startScreenCapture(null);
    }

    @Override
    public void resumeSharing() {
        Logger.get().i("推流器-屏幕共享：停止屏幕共享推流成功");
        // Resets the flag that stopSharing sets to true, before the stop is reported and the
        // camera restarts.
        pusher.pushing = false;
        pusher.notifyScreenPushStopped();
        //重新开启摄像头预览
        this.pusher.startCamera(this.pusher.mFrontCamera);
    }

}
