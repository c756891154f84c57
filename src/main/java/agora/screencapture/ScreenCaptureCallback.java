/*
 * Relays the capture's start event to every remote listener registered on the screen-share
 * service. The callback list is walked with beginBroadcast, getBroadcastItem and finishBroadcast
 * while the service's lock is held, and the lock is released in finally even when the list is null
 * or an exception is thrown.
 */
package agora.screencapture;

import android.os.RemoteException;

import app.screenshare.aidl.ScreenShareListener;

import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenCapture;
import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;
import net.ralrivel.project.livesdk.log.Logger;

public class ScreenCaptureCallback implements LiveAgoraScreenCapture.CaptureListener {
    public final LiveAgoraScreenShareService service;

    public ScreenCaptureCallback(LiveAgoraScreenShareService service) {
        this.service = service;
    }

    @Override
    public void onCaptureStarted() {
        Logger.get().i("Agora屏幕共享：已开始推流");
        this.service.lock.lock();
        try {
            // With no callback list there is nothing to notify; the early return still passes
            // through finally, so the lock is released.
            if (this.service.callbacks == null) {
                return;
            }

            int N = this.service.callbacks.beginBroadcast();

            for (int i = 0; i < N; ++i) {
                // A RemoteException from one listener is swallowed here, so the remaining
                // listeners still receive onStart.
                try {
                    this.service.callbacks.getBroadcastItem(i).onStart();
                } catch (RemoteException e) {
                    // skip a callback that can't be reached
                }
            }

            this.service.callbacks.finishBroadcast();
        } catch (Exception ex) {
            Logger.get().e(ex.toString());
            ex.printStackTrace();
        } finally {
            this.service.lock.unlock();
        }

    }


}
