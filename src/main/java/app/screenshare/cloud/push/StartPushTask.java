/*
 * Starts the stream push and puts the service in the foreground. When a pusher exists and the push
 * URL is valid, it attaches the observer and, unless already pushing, starts the microphone,
 * screen capture and the push. A non-zero result is mapped to an SDK error code only for logging.
 */
package app.screenshare.cloud.push;

import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

import sdk.live.error.ErrorCodeResolver;

public class StartPushTask implements Runnable {


    private final LiveCloudScreenShareService service;

    public StartPushTask(LiveCloudScreenShareService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.pusher == null) {
                // With no pusher the task does nothing at all, not even the foreground call.
                return;
            }
            if (service.isValidPushUrl(service.pushStreamUrl)) {
                service.pusher.setObserver(service.pusherObserver);
                // isPushing() returning 1 counts as already pushing, so a repeated start does not
                // restart capture.
                if (service.pusher.isPushing() != 1) {
                    service.pusher.startMicrophone();
                    service.pusher.startScreenCapture();
                    int result = service.pusher.startPush(service.pushStreamUrl);
                    if (result == 0) {
                        Logger.get().i("Cloud屏幕共享：推流启动成功");
                    } else {
                        LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(result);
                        if (errorCodeEnum == null) {
                            // When the code has no mapping, the generic push-stream failure is
                            // used so the log line always has a code and label.
                            errorCodeEnum = LiveSdkErrorCodeEnum.RtcPushStreamFail;
                        }
                        Logger.get().i("Cloud屏幕共享：推流启动失败，result=" + result + ",code=" + errorCodeEnum.getCode() + ",msg=" + errorCodeEnum.getLabel());
                    }
                }
            }
            // This runs whenever a pusher exists, even when the URL was invalid or the push failed
            // to start.
            service.startForeground(55431, LiveCloudScreenShareService.buildNotification(service));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }

    }
}
