/*
 * Turns the live pusher's events into service actions, sharing the service's pusher, handler, lock
 * and callback list with the push tasks. Errors, warnings and status changes are logged. One
 * specific warning code posts a PushErrorTask to the service handler, and a disconnected status
 * asks the service to stop capture. The first captured video frame counts as the moment streaming
 * has started, so onStart is then broadcast to every remote callback under the service lock.
 */
package app.screenshare.cloud.push;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.live2.V2TXLivePusherObserver;

import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.log.Logger;

import app.screenshare.aidl.CloudScreenShareCallback;

public class PusherObserver extends V2TXLivePusherObserver {


    private final LiveCloudScreenShareService service;

    public PusherObserver(LiveCloudScreenShareService service) {
        this.service = service;
    }

    @Override
    public void onError(int errId, String errMsg, Bundle extraInfo) {
        // Push errors are only logged here; teardown comes from the warning path or a disconnected
        // status.
        super.onError(errId, errMsg, extraInfo);
        Logger.get().i("Cloud屏幕共享：推流错误，code="+errId+"，msg="+errMsg+"，extraInfo="+extraInfo);
    }

    @Override
    public void onWarning(int warningId, String warningMsg, Bundle extraInfo) {
        super.onWarning(warningId, warningMsg, extraInfo);
        Logger.get().i("Cloud屏幕共享：推流警告，code="+warningId+"，msg="+warningMsg+"，extraInfo="+extraInfo);
        // Only this warning id stops the push, and every other warning is just logged. The
        // teardown runs as a task on the service handler, not on this callback's thread, and it is
        // skipped when the handler is null.
        if (warningId == -1308){
            //结束推流并回调错误
            if (service.handler!=null){
                service.handler.post(new PushErrorTask(service));
            }
        }
    }

    public void onPushStatusUpdate(V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        if (status == V2TXLivePushStatus.V2TXLivePushStatusConnecting){
            Logger.get().i("Cloud屏幕共享：推流服务器连接中，status="+status+"，msg="+msg+"，extraInfo="+extraInfo);
        }else if (status == V2TXLivePushStatus.V2TXLivePushStatusReconnecting){
            Logger.get().i("Cloud屏幕共享：推流服务器重连中，status="+status+"，msg="+msg+"，extraInfo="+extraInfo);
        }else if (status == V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess){
            Logger.get().i("Cloud屏幕共享：推流服务器连接成功，status="+status+"，msg="+msg+"，extraInfo="+extraInfo);
        }else if (status == V2TXLivePushStatus.V2TXLivePushStatusDisconnected){
            Logger.get().i("Cloud屏幕共享：推流服务器连接失败，status="+status+"，msg="+msg+"，extraInfo="+extraInfo);
            // Only the disconnected status takes action; connecting, reconnecting and success are
            // just logged.
            LiveCloudScreenShareService.stopCapture(service);
        }
    }

    @Override
    public void onCaptureFirstVideoFrame() {
        //代表推流器首个视频采集成功，通知回调推流已开始
        Logger.get().i("Cloud屏幕共享：推流服务器连接成功，第一帧视频采集成功，通知屏幕共享推流成功");
        service.lock.lock();
        try {
            if (service.callbacks == null)
                return;
            // beginBroadcast returns a count of callbacks, and each one must be fetched by index
            // before finishBroadcast is called.
            int count = service.callbacks.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    CloudScreenShareCallback callback = service.callbacks.getBroadcastItem(i);
                    callback.onStart();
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
