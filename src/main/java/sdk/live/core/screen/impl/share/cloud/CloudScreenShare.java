/*
 * Process-wide singleton that drives a cloud screen share running in LiveCloudScreenShareService
 * through a bound AIDL interface. startSharing binds the service and passes the push parameters as
 * intent extras, or, once a binder is cached in the static serviceBinder, asks it to start again;
 * on connection the callback is registered and the share started. Service events come back through
 * the callback and are sent to listeners from copies of the listener list, while the pushing flag
 * records a reported stop or error. stopSharing(Context) stops the share and unbinds, then polls
 * until pushing is set or no binder remains, and finally release drops the callback and all
 * listeners.
 */
package sdk.live.core.screen.impl.share.cloud;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.screenshare.aidl.CloudScreenShareCallback;
import app.screenshare.aidl.CloudScreenShareCallback.CloudScreenShareCallbackStub;
import sdk.live.core.screen.aidl.ICloudScreenShare;
import sdk.live.core.screen.aidl.ICloudScreenShare.CloudScreenShareStub;
import app.screenshare.callback.ScreenShareListener;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.core.screenshare.cloud.entity.LiveCloudScreenShareParams;
import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

public class CloudScreenShare {
    /**
     * Notifiers iterate over a copy of this list, so a listener that adds or removes itself during
     * a callback does not disturb the walk; addListener keeps entries unique by equals.
     */
    public LinkedList<ScreenShareListener> listeners = new LinkedList<>();

    /**
     * The name aside, true means the service has reported a stop or an error. stopSharing waits
     * for this before releasing.
     */
    public volatile boolean pushing = false;
    /**
     * Null until the service connects and again after release or a disconnect; startSharing uses
     * this to choose between binding and restarting.
     */
    public static ICloudScreenShare serviceBinder;

    /**
     * Holds the result of bindService; unbind calls unbindService only while this is true, so a
     * failed bind or a second unbind does nothing.
     */
    public volatile boolean bound = false;

    private CloudScreenShare() {
    }

    public static CloudScreenShare getInstance() {
        return CloudScreenShare.ServiceHolder.instance;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.get().i("Cloud屏幕共享：屏幕共享服务已连接");
            CloudScreenShare.serviceBinder = CloudScreenShareStub.asInterface(service);

            try {
                if (serviceBinder != null) {
                    // The callback is registered before startShare, so the service's start event
                    // can reach this manager.
                    serviceBinder.addCallback(CloudScreenShare.this.callback);
                    serviceBinder.startShare();
                }
            } catch (RemoteException e) {
                Logger.get().e("Cloud屏幕共享：e=" + e.toString());
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            Logger.get().i("Cloud屏幕共享：屏幕共享服务已断开连接");
            // Listeners see a disconnect as error -1 before the binder is cleared; bound is left
            // unchanged, so a later unbind still unbinds.
            CloudScreenShare.this.notifyError(-1, "屏幕共享服务已断开连接");
            CloudScreenShare.serviceBinder = null;
        }
    };

    /**
     * The service's start event goes to startPushing, which clears pushing and calls onPaused on
     * listeners. Its stop event goes to pausePushing, which sets pushing and calls onResumed.
     */
    public CloudScreenShareCallback callback = new NotificationBinder(this) {
        @Override
        public void onStart() {
            Logger.get().i("Cloud屏幕共享：屏幕共享已连接");
            CloudScreenShare.this.startPushing();
        }

        @Override
        public void onStop() {
            Logger.get().i("Cloud屏幕共享：屏幕共享已断开连接");
            CloudScreenShare.this.pausePushing();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            Logger.get().e("Cloud屏幕共享：屏幕共享出错：errCode=" + errCode + ",errMsg=" + errMsg);
            // An error also sets pushing, so a pending stopSharing poll goes on to release instead
            // of retrying.
            CloudScreenShare.this.pushing = true;
            CloudScreenShare.this.notifyError(errCode, errMsg);
        }
    };

    /**
     * Returns without adding when an equal listener is already present. A null listener is
     * appended, but notifiers skip null entries.
     */
    public void addListener(ScreenShareListener listener) {
        try {


            if (this.listeners != null && !this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    ScreenShareListener item = (ScreenShareListener) iterator.next();
                    if (item != null && item.equals(listener)) {
                        return;
                    }
                }
            }

            if (this.listeners != null) {
                this.listeners.add(listener);
            }

        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Removes only the first equal entry, which is the only one because addListener rejects
     * duplicates.
     */
    public void removeListener(ScreenShareListener listener) {
        try {


            if (this.listeners == null || this.listeners.isEmpty()) {
                return;
            }

            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ScreenShareListener item = (ScreenShareListener) iterator.next();
                if (item != null && item.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }

    }

    @TargetApi(21)
    public void startSharing(Context context, LiveCloudScreenShareParams params) {
        try {
            Logger.get().i("Cloud屏幕共享：开始共享");

            // Binds only when no binder is cached and both context and params are given.
            // Otherwise, including a null context or null params, it restarts an existing binder,
            // or does nothing when there is none. For example, the first call binds; a call after
            // connection goes straight to startShare.
            if (serviceBinder == null && context != null && params != null) {
                String licenseUrl = params.getLicenceUrl();
                String licenseKey = params.getLicenceKey();
                String pushUrl = params.getPushStreamUrl();
                String tenant = params.getTenant();
                String userId = params.getLiveUserId();
                String stream = params.getStream();
                int singleStream = params.getSingleStream();
                Intent intent = new Intent(context, LiveCloudScreenShareService.class);
                intent.putExtra("licence_url", licenseUrl);
                intent.putExtra("license_key", licenseKey);
                intent.putExtra("push_stream_url", pushUrl);
                intent.putExtra("tenant", tenant);
                intent.putExtra("live_user_id", userId);
                intent.putExtra("stream", stream);
                intent.putExtra("single_stream", singleStream);
                // BIND_AUTO_CREATE creates the service if needed; the share itself starts later in
                // onServiceConnected.
                this.bound = context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    if (serviceBinder != null) {
                        serviceBinder.startShare();
                    }
                } catch (RemoteException e) {
                    Logger.get().e("Cloud屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    @TargetApi(21)
    public void stopSharing(Context context) {
        try {
            Logger.get().i("Cloud屏幕共享：停止共享");
            // The order is ask the service to stop, unbind, then start the polling release, so
            // release waits for the service's stop report when a binder is still held.
            if (serviceBinder != null) {
                try {
                    serviceBinder.stopShare();
                } catch (RemoteException e) {
                    Logger.get().e("Cloud屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }

            this.unbind(context);
            this.stopSharing();
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }

    }

    public void unbind(Context context) {
        try {


            // A null context or an unbound state skips unbindService, so repeated calls are
            // harmless.
            if (context != null && this.bound) {
                context.unbindService(this.serviceConnection);
                this.bound = false;
                Logger.get().i("Cloud屏幕共享：屏幕共享服务已断开连接");
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：解绑service异常e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    @TargetApi(21)
    public void changeOrientation(int orientation) {
        try {
            Logger.get().i("Cloud屏幕共享：方向改变");
            // Without a binder the orientation change is dropped, not queued.
            if (serviceBinder == null) {
                return;
            }
            try {
                serviceBinder.changeScreenOrientation(orientation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            Logger.get().e(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Reports the service's own pushing state, not this class's pushing field; it returns false
     * when no binder is held or the remote call fails.
     */
    public boolean isPushing() {
        try {


            Logger.get().i("Cloud屏幕共享：获取推流状态");
            if (serviceBinder == null) {
                return false;
            } else {
                try {
                    return serviceBinder.isPushing();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception ex) {
            Logger.get().e(ex.toString());
            ex.printStackTrace();
            return false;
        }
    }

    public void release() {
        try {
            Logger.get().i("Cloud屏幕共享：释放资源");
            if (serviceBinder != null) {
                try {
                    // The binder is cleared in finally even if removeCallback fails, so the next
                    // startSharing binds afresh.
                    serviceBinder.removeCallback(this.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("b.a.b.a.b.f.b.a", Log.getStackTraceString(e));
                } finally {
                    serviceBinder = null;
                }
            }

            // Listeners are dropped as well, so each new share needs its listeners added again.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                this.listeners.clear();
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    public final void startPushing() {
        try {
            // Cleared first so a stopSharing poll that is already running keeps waiting while the
            // service reports the share as active.
            this.pushing = false;
            if (listeners != null && !this.listeners.isEmpty()) {
                LinkedList<ScreenShareListener> tempListeners = new LinkedList(this.listeners);
                Iterator iterator = tempListeners.iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        ScreenShareListener listener = (ScreenShareListener) iterator.next();
                        if (listener != null) {
                            listener.onPaused();
                        }
                    }

                    return;
                }
            } else {
                return;
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }

    }

    public final void pausePushing() {
        try {


            // Set before notifying, so a pending stopSharing poll can release on its next run even
            // if a listener throws.
            this.pushing = true;
            if (this.listeners != null && !this.listeners.isEmpty()) {
                LinkedList<ScreenShareListener> tempListeners = new LinkedList(this.listeners);
                Iterator iterator = tempListeners.iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        ScreenShareListener listener = (ScreenShareListener) iterator.next();
                        if (listener != null) {
                            listener.onResumed();
                        }
                    }

                    return;
                }
            } else {
                return;
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Reached only through onTokenWillExpire, which delivers the service's token-expiry notice to
     * listeners as onStopped.
     */
    public final void notifyStopped() {

        try {
            if (listeners != null && !listeners.isEmpty()) {

                LinkedList<ScreenShareListener> tempListeners = new LinkedList<ScreenShareListener>(listeners);


                Iterator iterator = tempListeners.iterator();
                while (iterator.hasNext()) {

                    ScreenShareListener listener = (ScreenShareListener) iterator.next();
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }


    }


    /**
     * Used both for service-reported errors and for the -1 disconnect notice.
     */
    public final void notifyError(int errCode, String errMsg) {


        try {

            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<ScreenShareListener> tempListeners = new LinkedList<ScreenShareListener>(listeners);

                Iterator iterator = tempListeners.iterator();
                while (iterator.hasNext()) {

                    ScreenShareListener listener = (ScreenShareListener) iterator.next();
                    if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                }
            }

        } catch (Exception ex) {

            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Releases once pushing is true, which a disconnect or error from the service sets, or once no
     * service is bound; until then it checks again every 200 ms.
     */
    public final void stopSharing() {
        try {
            // Trace: a stop is requested while the service still reports the share active, so
            // pushing is false with a binder present and a retry is posted 200 ms later. When
            // onStop sets pushing, the next run releases; if the service disconnects instead, the
            // null binder releases at once.
            if (!this.pushing && serviceBinder != null) {
                // retry until the service reports the share as disconnected
                LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloudScreenShare.this.stopSharing();
                    }
                }, 200L);
            } else {
                // Cleared so the next share session starts with pushing false before release drops
                // the binder.
                this.pushing = false;
                this.release();
            }
        } catch (Exception ex) {
            Logger.get().e("Cloud屏幕共享：e=" + ex.toString());
            ex.printStackTrace();
        }


    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call; the JVM runs class initialization once, even with several threads.
     */
    public static class ServiceHolder {
        public static CloudScreenShare instance = new CloudScreenShare();
    }

    /**
     * The service's token-expiry notice (code 3 of the notification binder) reaches listeners as
     * onStopped.
     */
    public static void onTokenWillExpire(CloudScreenShare screenShare) {
        screenShare.notifyStopped();
    }

    /**
     * The notification binder this manager registers with the service; it keeps the manager so
     * the Stub's token-expiry code can reach it.
     */
    public abstract static class NotificationBinder extends CloudScreenShareCallbackStub {
        public final CloudScreenShare screenShare;

        public NotificationBinder(CloudScreenShare screenShare) {
            this.screenShare = screenShare;
        }
    }
}
