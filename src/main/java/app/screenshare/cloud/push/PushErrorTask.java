/*
 * Tears down a failed push and reports the failure to remote listeners. It clears the service's
 * capturing flag, detaches the observer and stops screen capture, microphone and push on the
 * shared pusher. Then, holding the service lock, it broadcasts onError with the
 * push-stream-failure code and label to every registered callback. PusherObserver posts it to the
 * service handler when one particular push warning arrives.
 */
package app.screenshare.cloud.push;

import android.os.RemoteException;

import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

import app.screenshare.aidl.CloudScreenShareCallback;

/**
 * 推流异常处理任务
 * 结束推流，并回调失败
 * */
public class PushErrorTask implements Runnable{


    private final LiveCloudScreenShareService service;

    public PushErrorTask(LiveCloudScreenShareService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Cleared first, so the service stops counting as capturing even when the pusher is null
        // and the teardown below is skipped.
        LiveCloudScreenShareService.setCapturing(service,false);
        if (service.pusher!=null){
            // The observer is detached before stopping, so any warning or status raised while
            // stopping is not handled by PusherObserver again.
            service.pusher.setObserver(null);
            //停止屏幕采集
            service.pusher.stopScreenCapture();
            //停止麦克风采集
            service.pusher.stopMicrophone();
            //停止推流
            service.pusher.stopPush();
        }
        //回调错误
        int code = LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue();
        String message = LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel();
        // The lock keeps this broadcast from running alongside the start and stop broadcasts,
        // which use the same callback list.
        service.lock.lock();
        try {
            if (service.callbacks == null)
                return;
            int count = service.callbacks.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    CloudScreenShareCallback callback = service.callbacks.getBroadcastItem(i);
                    callback.onError(code,message);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing the
                    // dead listeners.
                }
            }
            service.callbacks.finishBroadcast();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            service.lock.unlock();
        }
    }

}
