/*
 * Runs Agora screen sharing inside an Android service that other processes drive through an AIDL
 * binder. onCreate builds the capture worker and the screen capture, then sends the display size
 * to the worker. onBind reads the app id, encoder settings, token, channel and uid from the
 * binding intent, creates the RtcEngine, configures it and joins the channel as audience,
 * switching to broadcaster once the join succeeds. Binder calls start or stop capture and change
 * the encoder orientation, and starting also puts the service in the foreground. Engine events and
 * capture results reach remote listeners through one RemoteCallbackList whose broadcasts share a
 * lock, and onDestroy leaves the channel, destroys the engine and releases capture.
 */
package net.ralrivel.project.livesdk.core.screenshare.agora.impl;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.screenshare.aidl.ScreenShareAidl;
import app.screenshare.aidl.ScreenShareListener;
import agora.screenrender.CaptureWorker;
import agora.screencapture.ScreenVideoSource;
import agora.screencapture.ScreenCaptureCallback;
import agora.screencapture.TextureFrameConsumer;
import sdk.live.error.ErrorCodeResolver;
import common.util.log.report.ErrorReporter;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 软件名称：直播Android SDK
 * 类 名 称：LiveAgoraScreenShareService
 * 类 描 述：Agora屏幕共享服务
 */
public class LiveAgoraScreenShareService extends Service {

    // Agora api客户端
    public RtcEngine rtcEngine;
    // 编码配置
    public VideoEncoderConfiguration encoderConfig;
    /**
     * Created once in onCreate with the worker and screen density; startScreenCapture and
     * stopScreenCapture use it without a null check, so a failure in onCreate makes them throw and
     * log instead.
     */
    public LiveAgoraScreenCapture screenCapture;
    /**
     * Stays null until initEngine finds texture encoding supported; it is then handed to the
     * engine as its video source.
     */
    public ScreenVideoSource videoSource;

    /**
     * Holds listeners registered over the binder, possibly from other processes; the three notify
     * methods broadcast to every live entry in it.
     */
    public RemoteCallbackList<ScreenShareListener> callbacks = new RemoteCallbackList<>();
    /**
     * Keeps the notify methods from running their begin/finish broadcast pairs at the same time
     * from different threads, since RemoteCallbackList allows only one broadcast in progress.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Receives size messages on its handler: what 0 and 1 at setup, what 1 again on each
     * configuration change. Its state is set to 0 before start and to 2 during teardown.
     */
    public CaptureWorker worker;
    /**
     * The application context, set first thing in onCreate and passed to the screen capture.
     */
    public Context context;

    /**
     * 同步远程对象，用于与其他进程中的Service的API交互
     */
    public final ScreenShareAidl.Stub binder = new ScreenShareBinder(this) {
        /**
         * 注册屏幕共享监听器
         * @param listener 屏幕分享监听器
         */
        @Override
        public void registerNotification(ScreenShareListener listener) {
            // A null listener is ignored. Any exception is logged and swallowed here, so it never
            // reaches the calling process.
            try {
                if (listener != null) {
                    if (callbacks != null) {
                        callbacks.register(listener);
                    }
                }
            } catch (Exception e) {
                Logger logger = Logger.get();
                ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
            }
        }

        /**
         * 取注册屏幕共享监听器
         * @param listener 屏幕分享监听器
         */
        @Override
        public void unregisterNotification(ScreenShareListener listener) {
            // Mirrors registration: null is ignored and failures are only logged.
            try {
                if (listener != null) {
                    if (callbacks != null) {
                        callbacks.unregister(listener);
                    }
                }
            } catch (Exception e) {
                Logger logger = Logger.get();
                ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
            }
        }

        /**
         * 开始共享
         */
        @Override
        public void startShare() {
            // For a remote caller these binder methods run on a binder thread, so capture start,
            // stop and orientation changes are not on the main thread.
            startScreenCapture();
        }

        /**
         * 停止共享
         */
        @Override
        public void stopShare() {
            stopScreenCapture();
        }

        /**
         * 屏幕方向改变
         * @param orientation 屏幕方向
         */
        @Override
        public void changeScreenOrientation(int orientation) {
            // Takes an android.content.res.Configuration orientation value, which
            // changeOrientation compares against ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
            changeOrientation(orientation);
        }
    };

    /**
     * 开始采集
     */
    public static void requestStartCapture(LiveAgoraScreenShareService service) {
        // The static request methods only forward to the matching instance method of the given
        // service; a null service throws NullPointerException at the caller.
        service.startScreenCapture();
    }

    /**
     * 停止采集
     */
    public static void requestStopCapture(LiveAgoraScreenShareService service) {
        service.stopScreenCapture();
    }

    /**
     * 屏幕方向改变
     */
    public static void requestOrientationChange(LiveAgoraScreenShareService service, int orientation) {
        service.changeOrientation(orientation);
    }

    /**
     * 刷新token
     */
    public static void requestRenewToken(LiveAgoraScreenShareService service, String token) {
        // Forwards to renewToken, which only logs when the engine has not been created yet.
        service.renewToken(token);
    }

    /**
     * 拿到当前屏幕共享视频源
     */
    public static ScreenVideoSource getVideoSource(LiveAgoraScreenShareService service) {
        // Returns null before initEngine has run or on devices without texture encoding.
        return service.videoSource;
    }

    /**
     * 通知所有监听器发生错误
     */
    public static void dispatchError(LiveAgoraScreenShareService service, int error, String message) {
        // Broadcasts onError with the given code and message to all registered listeners.
        service.notifyError(error, message);
    }

    /**
     * 通知token即将过期，token参数未被使用
     */
    public static void notifyTokenWillExpire(LiveAgoraScreenShareService service, String token) {
        // Listeners get onFinish, the token-expiry notice; the token itself is not used.
        service.notifyCaptureStarted();
    }

    /**
     * 初始化一些数据
     */
    @Override
    public void onCreate() {
        // Logger.init must run before any Logger.get below, including the one in the catch block.
        context = getApplicationContext();
        Logger.init(context);

        // Any failure in this block, such as a missing window manager, is logged and leaves worker
        // or screenCapture possibly null for later calls.
        try {
            // 从context拿到WindowManager，获取当前设备的宽度和高度参数
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Density from these metrics is passed to the screen capture; the pixel size is read
            // again below for the worker.
            DisplayMetrics metrix = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrix);

            // The worker is created before the capture because the capture constructor takes it.
            if (worker == null) {
                // 创建采集工作对象
                worker = new CaptureWorker();
            }
            // The frame consumer and the capture callback are set each time onCreate runs, even
            // when the capture object already existed.
            if (screenCapture == null) {
                // 创建屏幕采集对象
                screenCapture = new LiveAgoraScreenCapture(this.context, worker, metrix.densityDpi);
            }
            // 设置帧数据消费者
            screenCapture.frameSource.setFrameConsumer(new TextureFrameConsumer(this));
            // 设置屏幕采集回调
            screenCapture.captureCallback = new ScreenCaptureCallback(this);

            // 得到当前屏幕捕获的大小
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Starts the worker thread and queues the initial size, so the worker must exist by
            // this point.
            setCaptureSize(metrics.widthPixels, metrics.heightPixels);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Order matters: encoder config and join both call into rtcEngine, so if initEngine fails
        // they throw, log and return.
        try {
            Logger.get().i("Agora屏幕共享：绑定服务");
            // 初始化rtcEngine
            initEngine(intent);
            // 初始化编码参数的设置
            initEncoderConfig(intent);
            // 进入频道，连接Agora服务器
            joinChannel(intent);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
        // The binder is returned even when engine setup failed, so clients can still register
        // listeners and receive the errors sent during setup.
        return binder;
    }

    /**
     * 在设备的配置发生更改且应用程序正在运行时调用。
     * 例如屏幕方向改变时，重新获取屏幕大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // After a rotation the display width and height swap; the new size goes to the worker
            // as a what 1 message, the same type sent at startup.
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrix = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrix);
            updateSize(metrix.widthPixels, metrix.heightPixels);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: leave the channel before the static RtcEngine.destroy, then release
        // capture and the worker, and finally leave the foreground.
        super.onDestroy();

        try {
            // 释放资源
            Logger.get().i("Agora屏幕共享：资源释放");

            // 离开房间
            rtcEngine.leaveChannel();

            // 销毁引擎
            RtcEngine.destroy();
            rtcEngine = null;

            if (screenCapture != null) {
                // 释放采集
                screenCapture.release();
                // Setting fields to null lets a later onCreate on this object build fresh
                // instances, because onCreate only creates them when null.
                screenCapture = null;
            }

            // 释放
            if (worker != null) {
                // The worker gets state 2 and a null surface texture only when its thread exists
                // and it holds neither a surface nor a texture; otherwise only the reference is
                // dropped.
                if (worker.surface == null && worker.texture == null && worker.thread != null) {
                    worker.state.set(2);
                    worker.setSurfaceTexture(null);
                }
                worker = null;
            }
            // Passing true removes the notification shown by startScreenCapture.
            stopForeground(true);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 更新捕获到的数据
     * @param widthPixels 数据的宽度
     * @param heightPixels 数据的高度
     */
    public void updateSize(int widthPixels, int heightPixels) {
        try {
            // Uses arg1 for the width and arg2 for the height; the worker's handler handles it on
            // its own thread. A null worker or handler throws and is logged.
            Message message = Message.obtain(worker.handler, 1, widthPixels, heightPixels);
            worker.handler.sendMessage(message);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 设置捕获到的数据大小
     * @param widthPixels 捕获数据的宽度
     * @param heightPixels 捕获数据的高度
     */
    public final void setCaptureSize(int widthPixels, int heightPixels) {
        try {
            // State is reset to 0 before the thread starts. Both messages carry the same size and
            // the handler's queue keeps their order: a 1080x2340 display queues what 0 then what
            // 1, each with arg1 1080 and arg2 2340.
            worker.state.set(0);
            worker.start();
            Message message = Message.obtain(worker.handler, 0, widthPixels, heightPixels);
            worker.handler.sendMessage(message);
            Message sizeMessage = Message.obtain(worker.handler, 1, widthPixels, heightPixels);
            worker.handler.sendMessage(sizeMessage);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 初始化Agora引擎
     * @param intent 当前启动服务时的参数
     */
    public final void initEngine(Intent intent) {
        try {
            Logger.get().i("Agora屏幕共享：初始化引擎");
            // A missing app_id extra yields null, which is passed to RtcEngine.create as is.
            String appId = intent.getStringExtra("app_id");
            // 拿到Agora实例化对象
            rtcEngine = RtcEngine.create(getApplicationContext(), appId, new IRtcEngineEventHandler() {
                @Override
                public void onWarning(int warn) {
                    // Warnings are only logged; listeners are not told about them.
                    Logger.get().i("Agora屏幕共享：警告，warn=" + warn);
                }

                @Override
                public void onError(int err) {
                    Logger.get().i("Agora屏幕共享：屏幕共享采集失败，errCode=" + err);
                    // Every engine error reaches listeners with the engine's own code and one
                    // fixed message.
                    notifyError(err, "屏幕共享采集失败");
                }

                /**
                 * 加入频道成功的回调
                 * @param channel audio channel
                 * @param uid 用户id
                 * @param elapsed time elapse since current SDK instance join the channel in ms
                 */
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    Logger.get().i("Agora屏幕共享：加入频道成功，channel=" + channel + "，uid=" + uid + "，elapsed=" + elapsed);
                    // 角色改为主播
                    rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                    rtcEngine.enableLocalVideo(true);
                    rtcEngine.enableLocalAudio(true);
                }

                @Override
                public void onTokenPrivilegeWillExpire(String token) {
                    // 通知token即将过期
                    notifyTokenWillExpire(LiveAgoraScreenShareService.this, token);
                }

                @Override
                public void onRequestToken() {
                    Logger.get().i("Agora屏幕共享：token已过期或不合法");
                    // Listeners get code 110 when the engine asks for a new token; renewing it is
                    // left to the client through the binder.
                    notifyError(110, "token已过期或不合法");
                }

                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // 5：连接失败
                    if (state == 5) {
                        // Only state 5 is reported; every other connection state change is
                        // ignored.
                        Logger.get().i("Agora屏幕共享：连接失败，state=" + state + ",reason=" + reason);
                        notifyError(state, "连接失败：" + reason);
                    }
                }

                @Override
                public void onConnectionLost() {
                    Logger.get().i("Agora屏幕共享：网络连接中断，且 SDK 无法在 10 秒内连接服务器回调");
                    // Reported with code -1, the same code used for capture start failures and
                    // missing texture support.
                    notifyError(-1, "网络连接中断，且 SDK 无法在 10 秒内连接服务器回调");
                }
            });
            rtcEngine.enableWebSdkInteroperability(true);
            // 存储日志
            String cacheDir = "/sdcard/cedulive/";
            // The engine log goes to this fixed path on external storage.
            rtcEngine.setLogFile(cacheDir + "live_agora_screen_share.log");
            // 直播模式
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            // Local video and audio start off so nothing is published while the engine is still an
            // audience member.
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
            // customized video source
            if (rtcEngine.isTextureEncodeSupported()) {
                videoSource = new ScreenVideoSource();
                rtcEngine.setVideoSource(videoSource);
            } else {
                notifyError(-1, "连接失败：Can not work on device do not supporting texture");
                Logger.get().i("Agora屏幕共享：连接失败：Can not work on device do not supporting texture");
            }
            // 角色设为观众
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            // 不订阅音频，也不订阅视频
            rtcEngine.muteAllRemoteAudioStreams(true);
            // Remote streams are muted, so the service only sends and never receives media.
            rtcEngine.muteAllRemoteVideoStreams(true);
            rtcEngine.disableAudio();
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 初始化编码配置
     * @param intent 当前启动服务时的参数
     */
    public final void initEncoderConfig(Intent intent) {
        // A failure here, for example a null rtcEngine, is logged after encoderConfig may already
        // be assigned, so changeOrientation can still update it.
        try {
            Logger.get().i("Agora屏幕共享：初始化配置");
            // 拿到宽高信息，并转换成agora sdk需要的配置对象
            int width = intent.getIntExtra("width", 0);
            int height = intent.getIntExtra("height", 0);
            int frameRate = intent.getIntExtra("frame_rate", 15);
            int bitrate = intent.getIntExtra("bit_rate", 0);
            int orientationMode = intent.getIntExtra("orientation_mode", 0);

            VideoEncoderConfiguration.FRAME_RATE videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
            // Only 1, 7, 10, 15, 24 and 30 map to their own rate; any other value, such as 20,
            // keeps the 15 fps default.
            switch (frameRate) {
                case 1:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
                    break;
                case 7:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
                    break;
                case 10:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
                    break;
                case 15:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
                    break;
                case 24:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                    break;
                case 30:
                    videoEncodingFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
                    break;
            }
            VideoEncoderConfiguration.ORIENTATION_MODE videoEncodingOrientation = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
            // Mode 0 is adaptive, 1 fixed landscape and 2 fixed portrait; any other value, such as
            // 3, stays adaptive.
            switch (orientationMode) {
                case 0:
                    videoEncodingOrientation = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
                    break;
                case 1:
                    videoEncodingOrientation = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
                    break;
                case 2:
                    videoEncodingOrientation = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
                    break;
            }
            Logger.get().i("Agora屏幕共享：初始化屏幕共享采集屏幕大小，width=" + width + ",height=" + height);
            // The configuration is kept in a field so changeOrientation can edit and reapply it
            // later.
            encoderConfig = new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(width, height),
                    videoEncodingFrameRate, bitrate, videoEncodingOrientation);
            rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 加入频道
     * @param intent 启动服务的参数
     */
    public final void joinChannel(Intent intent) {
        try {
            // Reads the token, channel and uid from the intent and joins; the join result itself
            // arrives later in onJoinChannelSuccess or an error callback.
            Logger.get().i("Agora屏幕共享：进入房间");

            // 订阅所有用户
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.autoSubscribeAudio = true;
            options.autoSubscribeVideo = true;

            // 拿到Agora的token
            String token = intent.getStringExtra("access_token");
            // 拿到频道id
            String channel = intent.getStringExtra("channel");
            // 附加信息
            String info = "ss_" + Process.myPid();
            // 拿到用户id
            int uid = intent.getIntExtra("uid", 0);
            // 加入频道
            int r = rtcEngine.joinChannel(token, channel, info, uid);
            // A nonzero return code from joinChannel is sent to listeners as the error code, e.g.
            // a call returning -2 reports -2.
            if (r != 0) {
                notifyError(r, "屏幕共享采集加入房间失败");
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 开始对客户端数据进行采集
     */
    public final void startScreenCapture() {
        try {
            Logger.get().i("Agora屏幕共享：开始采集");
            // When the capture fails to start, listeners get -1 and the service is not moved to
            // the foreground.
            if (!screenCapture.start()) {
                notifyError(-1, "屏幕共享采集失败");
                return;
            } else {
                Logger.get().i("Agora屏幕共享：开始采集成功");
            }
            // 显示notify
            startForeground(55431, createNotification());
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 停止采集
     */
    public final void stopScreenCapture() {
        try {
            Logger.get().i("Agora屏幕共享：停止采集");
            // Listeners get onStop only when the capture reports a successful stop; the foreground
            // notification stays until onDestroy.
            if (screenCapture.stop()) {
                Logger.get().i("Agora屏幕共享：停止采集成功");
                notifyCaptureStopped();
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 屏幕方向改变
     * 把当前的宽高数据和屏幕的方向传给Agora sdk
     * @param orientation 屏幕方向
     */
    public final void changeOrientation(int orientation) {
        try {
            Logger.get().i("Agora屏幕共享：屏幕方向改变，orientation=" + orientation);
            // Does nothing before initEncoderConfig has set encoderConfig.
            if (encoderConfig != null) {
                // Any value other than ORIENTATION_PORTRAIT, including ORIENTATION_UNDEFINED,
                // selects fixed landscape.
                encoderConfig.orientationMode = orientation == Configuration.ORIENTATION_PORTRAIT ? VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;

                VideoEncoderConfiguration.VideoDimensions dimensions = encoderConfig.dimensions;
                if (dimensions != null) {
                    int width = dimensions.width;
                    int height = dimensions.height;
                    Logger.get().i("Agora屏幕共享：屏幕方向改变前采集屏幕大小，width=" + width + ",height=" + height);
                    // Portrait swaps only a wider-than-tall size: 1280x720 becomes 720x1280, and a
                    // square size such as 720x720 is never swapped.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT && width > height) {
                        // 竖屏
                        width = dimensions.height;
                        height = dimensions.width;
                    }
                    // Landscape swaps only when the stored height is larger than the width. For
                    // example, 720x1280 becomes 1280x720, and a second landscape call keeps
                    // 1280x720.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE && height > width) {
                        // 横屏
                        width = dimensions.height;
                        height = dimensions.width;
                    }
                    Logger.get().i("Agora屏幕共享：屏幕方向改变后采集屏幕大小，width=" + width + ",height=" + height);
                    // A new dimensions object replaces the old one, and the whole configuration is
                    // pushed to the engine again.
                    encoderConfig.dimensions = new VideoEncoderConfiguration.VideoDimensions(width, height);
                }
                if (rtcEngine != null) {
                    rtcEngine.setVideoEncoderConfiguration(encoderConfig);
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * 刷新token
     * @param token token
     */
    public final void renewToken(String token) {
        try {
            if (rtcEngine != null) {
                // Lets the client supply a fresh token after onRequestToken or the expiry notice.
                rtcEngine.renewToken(token);
            } else {
                Logger.get().i("Agora屏幕共享：引擎还未初始化");
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
    }

    /**
     * Builds the ongoing notification used by startForeground. The app name serves as both title
     * and text, the color is set only on Lollipop and later, and null is returned when building
     * fails.
     */
    public final Notification createNotification() {
        Notification notification = null;
        try {
            String appName = getResources().getString(R.string.app_name);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    LiveAgoraScreenShareService.this, ErrorCodeResolver.getChannelId(
                    getApplication(), 55431))
                            .setSmallIcon(android.R.drawable.ic_menu_share)
                            .setContentTitle(appName)
                            .setContentText(appName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getResources().getColor(android.R.color.black));
            }
            notification = builder.build();
            // FLAG_ONGOING_EVENT keeps the user from dismissing the notification while capture
            // runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.log(e, ErrorReporter.newMessage("Agora屏幕共享：e="), logger);
        }
        return notification;
    }

    /**
     * Sends onStop to each listener under the shared lock; a listener that throws RemoteException
     * is skipped and the loop goes on.
     */
    @SuppressWarnings("all")
    public final void notifyCaptureStopped() {
        lock.lock();
        try {
            if (callbacks != null) {
                // beginBroadcast() and finishBroadcast() calls are to be paired
                int n = callbacks.beginBroadcast();
                for (int j = 0; j < n; ++j) {
                    try {
                        callbacks.getBroadcastItem(j).onStop();
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
                callbacks.finishBroadcast();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Despite its name it sends onFinish, and notifyTokenWillExpire is its only caller shown.
     */
    @SuppressWarnings("all")
    public final void notifyCaptureStarted() {
        lock.lock();
        try {
            if (callbacks != null) {
                // beginBroadcast() and finishBroadcast() calls are to be paired
                int n = callbacks.beginBroadcast();
                for (int j = 0; j < n; ++j) {
                    try {
                        callbacks.getBroadcastItem(j).onFinish();
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
                callbacks.finishBroadcast();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Used for engine errors, join and capture failures and token requests; every listener gets
     * the same code and message.
     */
    @SuppressWarnings("all")
    public final void notifyError(int error, String message) {
        lock.lock();
        try {
            if (callbacks != null) {
                // beginBroadcast() and finishBroadcast() calls are to be paired
                int n = callbacks.beginBroadcast();
                for (int j = 0; j < n; ++j) {
                    try {
                        callbacks.getBroadcastItem(j).onError(error, message);
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
                callbacks.finishBroadcast();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The service's binder: a ScreenShareAidl.Stub that keeps its service, so the Stub's token
     * renewal (code 6) can reach it.
     */
    public abstract static class ScreenShareBinder extends ScreenShareAidl.Stub {
        /**
         * Set to the enclosing service when the binder field is built; the anonymous subclass
         * supplies the AIDL methods.
         */
        public final LiveAgoraScreenShareService service;

        public ScreenShareBinder(LiveAgoraScreenShareService service) {
            this.service = service;
        }
    }

}
