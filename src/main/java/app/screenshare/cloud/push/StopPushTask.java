/*
 * Ends a screen-share push on request. It marks the service as not capturing, detaches the
 * observer, and stops the microphone, screen capture and push on the shared pusher. Then it
 * broadcasts onStop to every remote callback while holding the service lock.
 */
package app.screenshare.cloud.push;

import android.os.RemoteException;

import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.log.Logger;

import app.screenshare.aidl.CloudScreenShareCallback;

public class StopPushTask implements Runnable {


    private final LiveCloudScreenShareService service;

    public StopPushTask(LiveCloudScreenShareService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LiveCloudScreenShareService.setCapturing(service, false);
        if (service.pusher != null) {
            // The observer is detached before stopping, so a status or warning raised by the stop
            // is not handled by PusherObserver.
            service.pusher.setObserver(null);
            //停止采集声音
            service.pusher.stopMicrophone();
            //停止屏幕采集
            service.pusher.stopScreenCapture();
            //停止推流
            service.pusher.stopPush();
        }
        service.lock.lock();
        try {
            // A null list means there is no one to notify; the finally block still releases the
            // lock.
            if (service.callbacks == null)
                return;
            int count = service.callbacks.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    CloudScreenShareCallback callback = service.callbacks.getBroadcastItem(i);
                    callback.onStop();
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
