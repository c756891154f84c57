/*
 * Runs a screen share inside a bound service and passes its events on to registered ResultCallback
 * listeners. startShare binds LiveTRTCScreenShareService with the room details. Once connected,
 * the connection registers the callback stub and starts the share, and later calls reuse the
 * static service. Service events set the shared paused flag and reach listeners as onFinish for a
 * start, onStart for a stop, and onError for errors or disconnects. stopShare asks the service to
 * stop, unbinds, then polls paused every 200 ms before release drops the service and clears every
 * listener.
 */
package app.screenshare.trtc;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import app.live.callback.ResultCallback;
import app.screenshare.aidl.TRTCNotification;
import app.screenshare.aidl.TRTCScreenShare;

import java.util.LinkedList;

import net.ralrivel.project.livesdk.core.screenshare.trtc.impl.LiveTRTCScreenShareService;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

public class ScreenShareManager {
    /**
     * Static, so one binding is shared across the process; it is non-null from onServiceConnected
     * until release or onServiceDisconnected clears it.
     */
    public static TRTCScreenShare service;

    public LinkedList<ResultCallback> listeners = new LinkedList<>();
    /**
     * Set true when the service reports a stop or an error, false when it reports a start;
     * resumeSharing waits on this flag.
     */
    public boolean paused = false;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.get().i("TRTC屏幕共享：屏幕共享服务已连接");
            service = TRTCScreenShare.TRTCScreenShareStub.asInterface(binder);
            try {
                if (service != null) {
                    // The callback is registered before starting, so the start and error events of
                    // this share reach this manager.
                    service.addListener(callback);
                    service.startShare();
                }
            } catch (RemoteException e) {
                Logger.get().e("TRTC屏幕共享：e=" + e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.get().i("TRTC屏幕共享：屏幕共享服务已断开连接");
            // Listeners get code -1 before the static reference is cleared; a pending
            // resumeSharing poll then finds no service and releases.
            notifyError(-1, "屏幕共享服务已断开连接");
            service = null;
        }
    };
    public TRTCNotification callback = new TRTCNotification.TRTCNotificationStub() {
        @Override
        public void onStarted() {
            Logger.get().i("TRTC屏幕共享：屏幕共享已连接");
            // The names cross here: a started share clears paused and reaches listeners as
            // onFinish.
            notifyPaused();
        }

        @Override
        public void onStopped() {
            Logger.get().i("TRTC屏幕共享：屏幕共享已断开连接");
            // A stopped share sets paused to true, which ends the wait in resumeSharing.
            notifyResumed();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            Logger.get().e("TRTC屏幕共享：屏幕共享出错，errCode=" + errCode + ",errMsg=" + errMsg);
            // Setting paused lets a pending stop poll finish and release even if no stop event
            // follows the error.
            paused = true;
            notifyError(errCode, errMsg);
        }
    };

    private ScreenShareManager() {
    }

    /**
     * The Holder class, and with it the single instance, is initialised on the first call.
     */
    public static ScreenShareManager getInstance() {
        return ScreenShareManager.Holder.INSTANCE;
    }

    public void addListener(ResultCallback listener) {
        try {
            for (ResultCallback l : listeners) {
                // Duplicates by equals are ignored; a null listener is still added, and the notify
                // loops skip it.
                if (l != null && l.equals(listener)) {
                    return;
                }
            }
            listeners.add(listener);
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startShare(Context context, int appId, int roomId, String userId, String userSign) {
        try {
            Logger.get().i("TRTC屏幕共享：开始共享");
            // The extras reach the service only on this first bind. While a service is bound, the
            // arguments are ignored and the existing session is started again.
            if (null == service) {
                Intent intent = new Intent(context, LiveTRTCScreenShareService.class);
                intent.putExtra("app_id", appId);
                intent.putExtra("room_id", roomId);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_sign", userSign);
                // Returns without starting; the share begins in onServiceConnected once binding
                // completes.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                return;
            }

            try {
                if (service != null) {
                    service.startShare();
                }
            } catch (RemoteException e) {
                Logger.get().e("TRTC屏幕共享：e=" + e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopShare(Context context) {
        try {
            Logger.get().i("TRTC屏幕共享：停止共享");
            if (service != null) {
                try {
                    service.stopShare();
                } catch (RemoteException e) {
                    Logger.get().e("TRTC屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }
            // Android's unbindService throws if the connection is not bound, and the inner catch
            // logs that so the stop poll below still runs.
            if (null != context) {
                try {
                    context.unbindService(connection);
                    Logger.get().i("TRTC屏幕共享：屏幕共享服务已断开连接");
                } catch (Exception e) {
                    Logger.get().e("TRTC屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                }
            }
            // Release waits until the service confirms the stop. If onStopped arrives 350 ms after
            // this call, the checks at 0 and 200 ms repost and the check at 400 ms releases.
            resumeSharing();
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeOrientation(int orientation) {
        try {
            Logger.get().i("TRTC屏幕共享：方向改变");
            // Without a bound service the orientation change is dropped, not queued.
            if (null == service) {
                return;
            }
            try {
                service.changeScreenOrientation(orientation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public void release() {
        try {
            Logger.get().i("TRTC屏幕共享：释放资源");
            if (null != service) {
                try {
                    service.removeListener(callback);
                } catch (RemoteException e) {
                    Logger.get().e("TRTC屏幕共享：e=" + e.toString());
                    e.printStackTrace();
                } finally {
                    // Nulled in finally so the reference is dropped even when removing the
                    // callback fails.
                    service = null;
                }
            }
            if (null != listeners && !listeners.isEmpty()) {
                // After a release, callers must add their listeners again.
                listeners.clear();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public final void notifyPaused() {
        try {
            paused = false;
            // A copy is iterated so a listener that adds listeners or calls release from its
            // callback cannot break the loop with a ConcurrentModificationException.
            LinkedList<ResultCallback> snapshot = new LinkedList<>(listeners);
            for (ResultCallback l : snapshot) {
                if (null == l)
                    continue;
                l.onFinish();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public final void notifyResumed() {
        try {
            paused = true;
            LinkedList<ResultCallback> snapshot = new LinkedList<>(listeners);
            for (ResultCallback l : snapshot) {
                if (null == l)
                    continue;
                l.onStart();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public final void notifyStopped() {
        try {
            LinkedList<ResultCallback> snapshot = new LinkedList<>(listeners);
            for (ResultCallback l : snapshot) {
                if (null == l)
                    continue;
                l.onSuccess();
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public final void notifyError(int errCode, String errMsg) {
        try {
            LinkedList<ResultCallback> snapshot = new LinkedList<>(listeners);
            for (ResultCallback l : snapshot) {
                if (null == l)
                    continue;
                l.onError(errCode, errMsg);
            }
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    // Re-checks every 200 ms until the share has stopped or no service is bound, then releases
    // resources.
    public final void resumeSharing() {
        try {
            // Keeps waiting while the share still runs and a service is bound; each recheck is
            // posted to the app handler rather than looping in place.
            if (!paused && service != null) {
                LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeSharing();
                    }
                }, 200);
                return;
            }
            // Cleared so the next share starts from the not-paused state.
            paused = false;
            release();
        } catch (Exception e) {
            Logger.get().e("TRTC屏幕共享：e=" + e.toString());
        }

    }

    public static class Holder {
        public static ScreenShareManager INSTANCE = new ScreenShareManager();
    }
}
