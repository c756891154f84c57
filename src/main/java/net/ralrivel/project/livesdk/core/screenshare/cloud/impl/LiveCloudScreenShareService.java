/*
 * Runs as a bound Android service that pushes the device screen over RTMP through a
 * V2TXLivePusher. onCreate starts a private HandlerThread and attaches a ServiceHandler to its
 * looper. onBind reads the licence and stream settings from the intent extras, registers the
 * licence, builds the pusher with fixed 960x540 encoder settings and returns the binder. Start,
 * stop and orientation requests from clients go onto the handler thread as message 1, as a
 * StopPushTask or as a runnable, so those pusher changes run one after another in posting order.
 * onDestroy queues a final stop and then ends that thread.
 */
package net.ralrivel.project.livesdk.core.screenshare.cloud.impl;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import sdk.live.core.screen.aidl.ICloudScreenShare;
import app.screenshare.aidl.CloudScreenShareCallback;
import app.screenshare.cloud.push.PusherObserver;
import app.screenshare.cloud.push.ServiceHandler;
import app.screenshare.cloud.push.StopPushTask;

import sdk.live.error.ErrorCodeResolver;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;

/**
 * 屏幕共享服务
 */
public class LiveCloudScreenShareService extends Service {
    /**
     * Holds the callbacks that remote clients register through the binder. RemoteCallbackList
     * drops an entry when the client's process dies.
     */
    public RemoteCallbackList<CloudScreenShareCallback> callbacks = new RemoteCallbackList<>();
    public boolean capturing;
    /**
     * Set by applyOrientation and setLandscape. True only when the last requested orientation was
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    public boolean landscape;
    public HandlerThread handlerThread;
    public Handler handler;
    public Lock lock = new ReentrantLock();
    public V2TXLivePusher pusher;
    public V2TXLivePusherObserver pusherObserver;
    /**
     * Created in onBind and shared with applyOrientation, which changes this object in place and
     * applies it again. It stays null if onBind fails before creating it.
     */
    public V2TXLiveDef.V2TXLiveVideoEncoderParam encoderParam;
    public String pushStreamUrl;
    public Context appContext;

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        String tag = LiveCloudScreenShareService.class.getSimpleName() +
                System.currentTimeMillis() + Math.random();
        Logger.init(this.appContext);
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        this.handlerThread = new HandlerThread("cloud_screen_share_thread", 5);
        // The thread must be running before getLooper, which returns null for a thread that has
        // not started.
        this.handlerThread.start();
        // ServiceHandler gets this service so that it can reach the pusher and the shared fields
        // when it handles queued messages.
        this.handler = new ServiceHandler(this, this.handlerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.get().i("Cloud屏幕共享：绑定服务");
        try {
            Logger.get().i("Cloud屏幕共享：初始化");
            // The extra keys are spelled differently ("licence_url", then "license_key"), and the
            // sender must use exactly these strings, or the value comes back null.
            String licenseUrl = intent.getStringExtra("licence_url");
            String licenseKey = intent.getStringExtra("license_key");
            this.pushStreamUrl = intent.getStringExtra("push_stream_url");
            String tenant = intent.getStringExtra("tenant");
            String liveUserId = intent.getStringExtra("live_user_id");
            String stream = intent.getStringExtra("stream");
            // The licence is registered before the pusher is created.
            TXLiveBase.getInstance().setLicence(this.appContext, licenseUrl, licenseKey);
            int orientation = appContext.getResources().getConfiguration().orientation;
            this.pusher = new V2TXLivePusherImpl(this.appContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
            this.encoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
            // Encoding is fixed at 20 fps, with the bitrate allowed to range from 400 to 1200.
            // Orientation changes alter only the resolution fields.
            this.encoderParam.videoFps = 20;
            this.encoderParam.minVideoBitrate = 400;
            this.encoderParam.videoBitrate = 1200;
            this.pusher.setVideoQuality(this.encoderParam);
            this.pusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
            this.pusherObserver = new PusherObserver(this);
            // On success the binder returns here. On failure the catch logs the error and the same
            // binder is still returned, possibly with a null pusher, which the binder methods
            // check for.
            return this.binder;
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
        return this.binder;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            int windowWidth = displaymetrics.widthPixels;
            int windowHeight = displaymetrics.heightPixels;
            Logger.get().i("onConfigurationChanged " + newConfig.orientation + " " + windowWidth + " " + windowHeight);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logErrorWithMessage(e, ErrorReporter.newMessage("Cloud屏幕共享：e="), logger);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        this.stopForeground(true);
        // Stopping is posted instead of run directly, so it runs on the handler thread after any
        // start or stop already queued there.
        if (null != this.handler && null != this.handlerThread) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != LiveCloudScreenShareService.this.pusher) {
                            LiveCloudScreenShareService.this.pusher.stopMicrophone();
                            LiveCloudScreenShareService.this.pusher.stopScreenCapture();
                            LiveCloudScreenShareService.this.pusher.stopPush();
                        }
                    } catch (Exception e) {
                        ErrorReporter.logError(e, Logger.get());
                    }
                    // Sits outside the try, so the thread still quits when stopping the pusher
                    // throws.
                    LiveCloudScreenShareService.this.handlerThread.quit();
                }
            });
        }
    }


    /**
     * Binder methods run on binder threads. Start, stop and orientation only queue work on the
     * handler thread and return at once.
     */
    public final ICloudScreenShare.CloudScreenShareStub binder = new ICloudScreenShare.CloudScreenShareStub() {
        @Override
        public void addCallback(CloudScreenShareCallback callback) throws RemoteException {
            // A null callback is ignored. RemoteCallbackList itself ignores a callback that is
            // already registered.
            if (null != callback) {
                if (null != LiveCloudScreenShareService.this.callbacks) {
                    LiveCloudScreenShareService.this.callbacks.register(callback);
                }
            }
        }

        @Override
        public void removeCallback(CloudScreenShareCallback callback) throws RemoteException {
            if (null != callback) {
                if (null != LiveCloudScreenShareService.this.callbacks) {
                    LiveCloudScreenShareService.this.callbacks.unregister(callback);
                }
            }
        }

        @Override
        public void startShare() {
            LiveCloudScreenShareService.this.startCaptureInternal();
        }

        @Override
        public void stopShare() {
            LiveCloudScreenShareService.this.stopCaptureInternal();
        }

        @Override
        public void changeScreenOrientation(int orientation) {
            LiveCloudScreenShareService.this.applyOrientation(orientation);
        }

        @Override
        public boolean isPushing() throws RemoteException {
            if (null != LiveCloudScreenShareService.this.pusher) {
                // The pusher reports its state as an int, and only 1 counts as pushing. A null
                // pusher, for example after onBind failed, gives false.
                return LiveCloudScreenShareService.this.pusher.isPushing() == 1;
            }
            return false;
        }
    };


    public final void startCaptureInternal() {
        Logger.get().i("Cloud屏幕共享：开始采集");
        if (null != this.handler) {
            // Message 1 is the start request that ServiceHandler handles. Nothing is queued while
            // the handler is null.
            this.handler.sendEmptyMessage(1);
        }
    }

    public final boolean isValidPushUrl(String pushUrl) {
        boolean isValid = !TextUtils.isEmpty(pushUrl) && pushUrl.trim().toLowerCase().startsWith("rtmp://");
        if (!isValid) {
            Logger.get().i("Cloud屏幕共享：推流地址不合法：url=" + pushUrl);
        }
        return isValid;
    }

    public final void stopCaptureInternal() {
        Logger.get().i("Cloud屏幕共享：停止采集");
        if (handler != null) {
            // Stopping goes through StopPushTask on the handler thread, so it is ordered with any
            // pending start message.
            handler.post(new StopPushTask(this));
        }
    }

    /**
     * Static forms of the instance operations that take the service explicitly. They behave
     * exactly like the instance methods they call.
     */
    public static void startCapture(LiveCloudScreenShareService service) {
        service.startCaptureInternal();
    }

    public static void stopCapture(LiveCloudScreenShareService service) {
        service.stopCaptureInternal();
    }

    public static void changeOrientation(LiveCloudScreenShareService service, int orientation) {
        service.applyOrientation(orientation);
    }

    /**
     * Queues the same StopPushTask as stopCaptureInternal but writes no log line.
     */
    public static void postStopPush(LiveCloudScreenShareService service) {
        if (service.handler != null) {
            service.handler.post(new StopPushTask(service));
        }
    }

    /**
     * Returns the value it stored, so a call can be used inside an expression.
     */
    public static boolean setCapturing(LiveCloudScreenShareService service, boolean capturing) {
        service.capturing = capturing;
        return capturing;
    }

    public static boolean setLandscape(LiveCloudScreenShareService service, boolean landscape) {
        service.landscape = landscape;
        return landscape;
    }

    /**
     * Builds an ongoing notification that uses the app name as both its title and its text, with
     * the system share icon.
     */
    public static Notification buildNotification(LiveCloudScreenShareService service) {
        String text = service.getResources().getString(R.string.app_name);
        // The notification channel comes from ErrorCodeResolver using the id 55431.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, ErrorCodeResolver.getChannelId(service.getApplication(), 55431))
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle(text)
                .setContentText(text);
        // Sets the accent colour only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(service.getResources().getColor(17170444));
        }
        Notification notification = builder.build();
        // Marks the notification as ongoing, so the user cannot dismiss it while the service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }


    /**
     * Queues the change on the handler thread. Any int other than
     * Configuration.ORIENTATION_LANDSCAPE, including ORIENTATION_PORTRAIT and
     * ORIENTATION_UNDEFINED, selects portrait.
     */
    public final void applyOrientation(int orientation) {
        try {
            if (null != this.handler) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != LiveCloudScreenShareService.this.pusher) {
                            Logger.get().i("Cloud屏幕共享：更新屏幕方向");
                            // The landscape flag is updated whenever a pusher exists, even when it
                            // is not pushing. The encoder is touched only while pushing.
                            LiveCloudScreenShareService.this.landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                            if (null != LiveCloudScreenShareService.this.pusher && LiveCloudScreenShareService.this.pusher.isPushing() == 1) {
                                // Re-applies the 960x540 resolution in the mode matching the orientation.
                                LiveCloudScreenShareService.this.encoderParam.videoResolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
                                LiveCloudScreenShareService.this.encoderParam.videoResolutionMode = LiveCloudScreenShareService.this.landscape
                                        ? V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
                                        : V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
                                // Because encoderParam is changed in place, it keeps the last
                                // resolution mode applied while pushing. For example, with a
                                // landscape request during a push it ends up as 960x540 in
                                // landscape mode.
                                LiveCloudScreenShareService.this.pusher.setVideoQuality(encoderParam);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches only errors raised while posting. The runnable runs later on the handler
            // thread, outside this try.
            ErrorReporter.logError(e, Logger.get());
        }
    }
}
