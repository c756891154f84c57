/*
 * Dispatches messages for the cloud screen-share service. A message with what 1 posts a
 * StartPushTask to the service's handler, and is dropped when that handler is null. A message with
 * what 2 calls the service's postStopPush, and any other value is ignored.
 */
package app.screenshare.cloud.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;

public class ServiceHandler extends Handler {

    private final LiveCloudScreenShareService service;

    public ServiceHandler(LiveCloudScreenShareService service, Looper looper) {
        super(looper);
        this.service = service;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (service.handler != null) {
                    service.handler.post(new StartPushTask(service));
                }
                break;
            case 2:
                LiveCloudScreenShareService.postStopPush(service);
                break;
        }

    }
}
