/*
 * Singleton that starts and stops screen sharing through a separate bound service that it reaches
 * over AIDL, and relays that service's callbacks to registered ShareEventListener observers. The
 * first startShare fits the capture size to the screen's aspect ratio and binds the service with
 * the settings as intent extras. onServiceConnected stores the binder in the static service field,
 * registers listener and starts sharing. listener turns service callbacks into dispatch calls,
 * each working on a copy of observers. stopShare stops, unbinds and then polls through
 * scheduleRelease until release can drop the binder and clear the observers.
 */
package app.screenshare.agora;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import app.screenshare.aidl.ScreenShareAidl;
import app.screenshare.aidl.ScreenShareListener;

import agora.screencapture.listener.ShareEventListener;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveSystemUtils;

/**
 * Agora屏幕共享管理
 */
public class ScreenShareManager {

    /** 监听共享事件的观察者 */
    public LinkedList<ShareEventListener> observers = new LinkedList<>();
    /**
     * A null value means no connected binder, and startShare then binds instead of calling
     * straight through. It is cleared in release and onServiceDisconnected.
     */
    public static ScreenShareAidl service;
    /**
     * The name aside, true means the service has reported a stop or an error. scheduleRelease
     * waits for this before releasing.
     */
    public boolean sharing = false;
    /**
     * This holds the result of bindService, so unbindService skips the call when nothing is bound;
     * Android throws if an unregistered connection is unbound.
     */
    public volatile boolean bound = false;

    /**
     * Callers obtain the single instance only through getInstance.
     */
    private ScreenShareManager() {
    }

    public static class InstanceHolder {
        public static ScreenShareManager INSTANCE = new ScreenShareManager();
    }

    /**
     * The instance is built when InstanceHolder is first loaded, which is on the first call here.
     */
    public static ScreenShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 添加监听
     *
     * @param shareEventListener 监听共享事件的观察者
     */
    public void addObserver(ShareEventListener shareEventListener) {
        // A listener that equals one already in the list is ignored, so each listener is notified
        // once per event. A null argument is still appended, but every dispatch skips null
        // entries.
        try {
            // 是否已经添加
            if (observers != null && !observers.isEmpty()) {
                for (ShareEventListener item : observers) {
                    if (item != null && item.equals(shareEventListener)) {
                        return;
                    }
                }
            }

            if (observers != null) {
                observers.add(shareEventListener);
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    /**
     * 删除监听
     *
     * @param shareEventListener 监听共享事件的观察者
     */
    public void removeObserver(ShareEventListener shareEventListener) {
        try {
            if (observers != null && !observers.isEmpty()) {
                // Going through the iterator lets the match be removed during the scan. Only the
                // first equal entry is removed.
                Iterator<ShareEventListener> it = observers.iterator();
                while (it.hasNext()) {
                    ShareEventListener obj = it.next();
                    if (obj != null && obj.equals(shareEventListener)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startShare(Context context, String appId, String accessToken, String channel, int recordUid,
                           VideoEncoderConfiguration configuration) {
        try {
            Logger.get().i("Agora屏幕共享：开始共享");

            //首次开启共享
            if (service == null) {
                // Screen size in pixels, used only to fit the requested video size to the screen's
                // aspect ratio.
                int sW = LiveSystemUtils.getScreenWidth(context);
                int sH = LiveSystemUtils.getScreenHeight(context);

                int vW = configuration.dimensions.width;
                int vH = configuration.dimensions.height;

                // 方法：按屏幕的宽高比算出需要录制的对应的视频宽高【这是某种意义上的裁剪】
                // 计算公式逻辑：如果屏幕的宽高比大于等于 视频需要的宽高比，说明屏幕需要缩小size比较多，这时候需要用宽度缩小比值来裁剪高度
                // 反之则用 高度 来裁剪 宽度

                double sRatio = sW * 1.0 / sH;
                double vRatio = vW * 1.0 / vH;

                // The result keeps the screen's aspect and never exceeds the configured size. A
                // 1920x1080 screen with 640x480 gives 1.78 >= 1.33, so vH = (int)(1080 / 3) = 360
                // and 640x360 is sent. A 1080x2340 screen with 720x1280 gives 0.46 < 0.56, so vW =
                // (int)(1080 / 1.828125) = 590 and 590x1280 is sent.
                if (sRatio >= vRatio) {
                    //用宽比来裁剪高
                    vH = (int) (sH * 1.0 / (sW * 1.0 / vW));
                } else {
                    //用高比来裁剪宽
                    vW = (int) (sW * 1.0 / (sH * 1.0 / vH));
                }

                // 绑定屏幕共享服务，建立AIDL通信
                Intent intent = new Intent(context, LiveAgoraScreenShareService.class);
                // The credentials, channel, uid and fitted size reach the service only through
                // these extras, so they take effect only when binding happens.
                intent.putExtra("app_id", appId);
                intent.putExtra("access_token", accessToken);
                intent.putExtra("channel", channel);
                intent.putExtra("uid", recordUid);

                intent.putExtra("width", vW);
                intent.putExtra("height", vH);
                intent.putExtra("frame_rate", configuration.frameRate);
                intent.putExtra("bit_rate", configuration.bitrate);
                intent.putExtra("orientation_mode", configuration.orientationMode.getValue());

                // Binding is asynchronous, and sharing actually starts in onServiceConnected. If
                // binding fails, bound is false and service stays null, so the next call tries to
                // bind again.
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    if (service != null) {
                        // With an existing binding, sharing restarts without rebinding, and the
                        // appId, token, channel, uid and configuration passed here are not used.
                        service.startShare();
                    }
                } catch (RemoteException e) {
                    Logger.get().e("Agora屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopShare(Context context) {
        try {
            Logger.get().i("Agora屏幕共享：停止共享");

            // Stop is sent first, while the binder is still usable.
            if (service != null) {
                try {
                    service.stopShare();
                } catch (RemoteException e) {
                    Logger.get().e("Agora屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }

            // Unbinding does not null service, because onServiceDisconnected is not called for an
            // explicit unbind. scheduleRelease below therefore normally starts polling.
            unbindService(context);
            scheduleRelease();
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    public void unbindService(Context context) {
        if (context != null) {
            try {
                // 仅在已绑定时解绑
                if (bound) {
                    context.unbindService(serviceConnection);
                    bound = false;
                    Logger.get().i("Agora屏幕共享：屏幕共享服务已断开连接");
                }
            } catch (Exception e) {
                Logger.get().e("Agora屏幕共享：解绑service异常e=" + e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeOrientation(int orientation) {
        try {
            Logger.get().i("Agora屏幕共享：方向改变");

            // Without a connected service the orientation change is dropped, and a RemoteException
            // is only printed.
            if (service == null) {
                return;
            }

            try {
                service.changeScreenOrientation(orientation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    public void release() {
        try {
            Logger.get().i("Agora屏幕共享：释放资源");

            if (service != null) {
                try {
                    service.unregisterNotification(listener);
                } catch (RemoteException e) {
                    Logger.get().e("Agora屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                } finally {
                    // The finally block clears the reference even when unregistering fails, so the
                    // next startShare binds again.
                    service = null;
                }
            }

            // Observers are dropped as well, so callers must add their listeners again before a
            // new session.
            if (observers != null && !observers.isEmpty()) {
                observers.clear();
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    /**
     * 屏幕共享服务的连接回调
     */
    public ServiceConnection serviceConnection =
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder iBinder) {
                Logger.get().i("Agora屏幕共享：屏幕共享服务已连接");
                // This must be assigned before calling startShare. Once service is non-null,
                // later startShare calls skip binding and go straight to service.startShare.
                service = ScreenShareAidl.Stub.asInterface(iBinder);
                try {
                    if (service != null) {
                        // The listener is registered before startShare so that callbacks triggered
                        // by the start reach this manager.
                        service.registerNotification(listener);
                        service.startShare();
                    }
                } catch (RemoteException e) {
                    Logger.get().e("Agora屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                Logger.get().i("Agora屏幕共享：屏幕共享服务已断开连接");
                // Observers hear this as error -1. Nulling service afterwards also lets a pending
                // scheduleRelease loop end in release.
                dispatchError(-1, "屏幕共享服务已断开连接");
                service = null;
            }
        };

    /**
     * The mapping is onStart to dispatchStopped (sharing false), onStop to dispatchStarted
     * (sharing true), onFinish to dispatchExpiring, and onError to dispatchError with sharing set
     * true.
     */
    public ScreenShareListener listener = new ScreenShareListener.Adapter() {
        @Override
        public void onStart() {
            Logger.get().i("Agora屏幕共享：屏幕共享已连接");
            dispatchStopped();
        }

        @Override
        public void onStop() {
            Logger.get().i("Agora屏幕共享：屏幕共享已断开连接");
            dispatchStarted();
        }

        @Override
        public void onFinish() {
            Logger.get().i("Agora屏幕共享：屏幕共享token即将过期");
            dispatchExpiring();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            Logger.get().i("Agora屏幕共享：屏幕共享出错，errCode=" + errCode + ",errMsg=" + errMsg);
            // Setting the flag here ends any scheduleRelease polling on its next tick.
            sharing = true;
            dispatchError(errCode, errMsg);
        }
    };

    public final void dispatchStopped() {
        try {
            sharing = false;

            if (observers != null && !observers.isEmpty()) {
                // Observers are notified from a copy, so a listener that adds or removes itself
                // inside its callback does not break the loop.
                LinkedList<ShareEventListener> observers0 = new LinkedList<>(observers);
                for (ShareEventListener item : observers0) {
                    if (item != null)
                        item.stopSharing();
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    public final void dispatchStarted() {
        try {
            // The flag is set before observers run, so a scheduleRelease tick that follows sees
            // it.
            sharing = true;

            if (observers != null && !observers.isEmpty()) {
                LinkedList<ShareEventListener> observers0 = new LinkedList<>(observers);
                for (ShareEventListener item : observers0) {
                    if (item != null)
                        item.resumeSharing();
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    /**
     * Unlike the other dispatchers, this one leaves sharing unchanged.
     */
    public final void dispatchExpiring() {
        try {

            if (observers != null && !observers.isEmpty()) {
                LinkedList<ShareEventListener> observers0 = new LinkedList<>(observers);
                for (ShareEventListener item : observers0) {
                    if (item != null)
                        item.startSharing();
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    /**
     * This leaves sharing untouched; onError sets it itself, while the disconnect path relies on
     * nulling service.
     */
    public final void dispatchError(int errCode, String errMsg) {
        try {

            if (observers != null && !observers.isEmpty()) {
                LinkedList<ShareEventListener> observers0 = new LinkedList<>(observers);
                for (ShareEventListener item : observers0) {
                    if (item != null)
                        item.onError(errCode, errMsg);
                }
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }

    /**
     * 调度请求释放资源
     */
    public final void scheduleRelease() {
        try {
            // 如果不在共享中则定时请求看是否共享
            if (!sharing && service != null) {
                // While sharing is false and a service is bound, this re-posts itself every 200 ms
                // on the app handler. It reaches release() once sharing has become true, which
                // happens through the listener callbacks or an error, or once no service is bound.
                LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleRelease();
                    }
                }, 200);
            } else {
                // The flag is reset before release so that a later session starts polling from
                // false again.
                sharing = false;
                release();
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：e=" + e);
        }
    }
}
