/*
 * A bound Android service that runs TRTC screen sharing for clients that call it through the
 * TRTCScreenShare AIDL stub. The Intent used to bind carries the app id, room id, user id and user
 * signature, and onBind copies them into fields, so binding must happen before startShare.
 * startShare enters a live room as anchor. When the SDK reports that entry succeeded, the listener
 * starts sub-stream screen capture and moves the service to the foreground. Once capture starts,
 * local audio is opened. Capture start, capture stop and errors are each sent to every registered
 * TRTCNotification, and one lock keeps these broadcasts from overlapping.
 */
package net.ralrivel.project.livesdk.core.screenshare.trtc.impl;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.live.chat.router.RtcEventCallbacks;
import app.screenshare.aidl.TRTCNotification;
import app.screenshare.aidl.TRTCScreenShare;

import sdk.live.error.ErrorCodeResolver;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.dictionary.EnterRoomErrorCode;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;

public class LiveTRTCScreenShareService extends Service {
    public static final String TAG = LiveTRTCScreenShareService.class.getSimpleName();

    /**
     * 屏幕共享状态
     */
    public enum ScreenShareStatus {
        IDLE,
        Entering,//已传入相关必要参数
        EnterSuccess,//进入房间成功
        EnterFail,// 进入房间失败
        StartCapture,//已发出开始采集的信号
        AuthorizeFail,//授权失败
        Capturing,//已开始采集
        StopCapture//停止采集
    }

    // 屏幕共享应用配置信息
    public int appId;
    /**
     * onBind fills these fields. If an extra is missing, the ints fall back to 0 and the strings
     * to null, and enterRoom passes them unchanged to TRTCParams.
     */
    public int roomId;
    public String userId;
    public String userSign;

    // 屏幕共享AIDL
    public Lock lock = new ReentrantLock();
    /**
     * RemoteCallbackList allows only one broadcast at a time, so each of the three broadcast
     * methods holds lock for its whole loop. Those methods can be called from both SDK callbacks
     * and binder calls.
     */
    public RemoteCallbackList<TRTCNotification> callbacks = new RemoteCallbackList<>();
    /**
     * The stub methods run on binder threads. Each one forwards to a method of the service and
     * returns without waiting for any SDK result.
     */
    public final TRTCScreenShare.TRTCScreenShareStub binder = new TRTCScreenShare.TRTCScreenShareStub() {
        @Override
        public void addListener(TRTCNotification callback) throws RemoteException {
            // A null listener is ignored. RemoteCallbackList also refuses a second registration of
            // the same binder.
            if (callback != null)
                callbacks.register(callback);
        }

        @Override
        public void removeListener(TRTCNotification callback) throws RemoteException {
            if (callback != null)
                callbacks.unregister(callback);
        }

        @Override
        public void startShare() {
            // This only enters the room. Capture starts later, in ScreenShareListener.onEnterRoom,
            // and only if entry succeeds.
            enterRoom();
        }

        @Override
        public void stopShare() {
            stopCapture();
        }

        @Override
        public void changeScreenOrientation(int orientation) {
            // Before enterRoom has created trtcCloud, an orientation change is dropped. Any value
            // other than ORIENTATION_PORTRAIT gives landscape encoding.
            if (trtcCloud != null) {
                TRTCCloudDef.TRTCVideoEncParam encParam = buildVideoEncParam(orientation);
                trtcCloud.setSubStreamEncoderParam(encParam);
            }
        }
    };

    // 媒体控制
    public Context appContext;
    public TRTCCloudListener trtcListener;//TRTC回调接口
    public TRTCCloud trtcCloud;//腾讯云SDK


    @Override
    public void onCreate() {
        // enterRoom later uses the application context for the TRTCCloud singleton and for
        // resources. Logger.init must run before any Logger.get call in this class.
        appContext = getApplicationContext();
        //初始化日志输出
        Logger.init(appContext);

        // 获取手机分辨率
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 获取AppId，Room ID， User ID等信息
        appId = intent.getIntExtra("app_id", 0);
        roomId = intent.getIntExtra("room_id", 0);
        userId = intent.getStringExtra("user_id");
        userSign = intent.getStringExtra("user_sign");
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Only logs the new size. The encoder orientation changes only when a client calls
        // changeScreenOrientation.
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        String s = "onConfigurationChanged " + newConfig.orientation + " " + width + " " + height;
        Logger.get().i(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.get().i("TRTC屏幕共享：释放资源");
        // Exiting the room and then clearing the field means a later stopShare or
        // changeScreenOrientation call finds null and does nothing.
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            trtcCloud = null;
        }

        // Removes the foreground notification that onEnterRoom posted when capture began.
        stopForeground(true);
    }

    //region internal methods
    public final void enterRoom() {
        try {
            // 加入TRTC房间
            Logger.get().i("TRTC屏幕共享：初始化");
            // Each startShare makes a new listener. sharedInstance gives back the same TRTCCloud,
            // so the newest listener replaces the earlier one.
            trtcListener = new ScreenShareListener();
            trtcCloud = TRTCCloud.sharedInstance(appContext);
            trtcCloud.setListener(trtcListener);

            // 参数
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(appId, userId, userSign, roomId, "", "");
            // The role starts as anchor. stopCapture later switches it to audience, and
            // onEnterRoom switches it back to anchor.
            params.role = TRTCCloudDef.TRTCRoleAnchor;
            Logger.get().i("TRTC屏幕共享：进入房间");
            // The result comes back asynchronously through onEnterRoom. If the setup throws, the
            // exception is reported and swallowed, so the binder caller sees no failure.
            trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public final void stopCapture() {
        Logger.get().i("TRTC屏幕共享：停止采集");

        if (null != trtcCloud) {
            // The room is left open and only the role, capture and audio are stopped. exitRoom
            // happens only in onDestroy. The SDK's onScreenCaptureStopped callback then broadcasts
            // onStopped.
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
            trtcCloud.stopScreenCapture();
            // Clears the mute state before stopping audio, so the next startLocalAudio in
            // onScreenCaptureStarted does not begin muted.
            trtcCloud.muteLocalAudio(false);
            trtcCloud.stopLocalAudio();
        }
    }
    public final TRTCCloudDef.TRTCVideoEncParam buildVideoEncParam(int orientation) {
        // 画面编码参数，可设置屏幕采集时的画面质量
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        // Fixed quality settings: 1280x720 at 10 fps and 1600 kbps, with enableAdjustRes false so
        // the resolution does not change. For example, ORIENTATION_PORTRAIT selects portrait mode
        // (720 wide by 1280 tall), and landscape or undefined selects landscape mode.
        encParams.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
        encParams.videoResolutionMode = orientation == Configuration.ORIENTATION_PORTRAIT ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        encParams.videoFps = 10;
        encParams.enableAdjustRes = false;
        encParams.videoBitrate = 1600;

        return encParams;
    }
    //endregion

    // region 回调
    public final void broadcastCaptureStarted() {
        // The lock is held from beginBroadcast to finishBroadcast so that a second broadcast
        // cannot begin in between.
        lock.lock();
        try {
            //noinspection ConstantConditions
            if (callbacks == null) return;
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    TRTCNotification cb = callbacks.getBroadcastItem(i);
                    // A client whose process has died throws RemoteException here. That client is
                    // skipped and the rest are still notified.
                    cb.onStarted();
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final void broadcastCaptureStopped() {
        lock.lock();
        try {
            //noinspection ConstantConditions
            if (callbacks == null) return;
            // Same pattern as broadcastCaptureStarted, but sends onStopped.
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    TRTCNotification cb = callbacks.getBroadcastItem(i);
                    cb.onStopped();
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final void broadcastError(int error, String message) {
        lock.lock();
        try {
            //noinspection ConstantConditions
            if (callbacks == null) return;
            // Same pattern again. The caller's code and message go unchanged to each client's
            // onError.
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    TRTCNotification cb = callbacks.getBroadcastItem(i);
                    cb.onError(error, message);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
//endregion

    /**
     * TRTC csdk回调接口
     */
    public class ScreenShareListener extends TRTCCloudListener {
        /**
         * Outer-instance alias, used to call the service's broadcast and stop methods.
         */
        private LiveTRTCScreenShareService service = LiveTRTCScreenShareService.this;

        @Override
        public void onEnterRoom(long elapsed) {
            // elapsed代表加入房间的时间消耗，单位ms，如果为负数，代表进入房间失败
            if (elapsed > 0) {
                Logger.get().i("TRTC屏幕共享：进入实时音视频房间成功，消耗时长：elapsed：" + elapsed);
                if (null != trtcCloud) {
                    Logger.get().i("TRTC屏幕共享：开始采集");
                    trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);

                    // Reads the device's current orientation, so capture starts with an encoding
                    // that matches how the screen is held at that moment.
                    TRTCCloudDef.TRTCVideoEncParam encParam = buildVideoEncParam(appContext.getResources().getConfiguration().orientation);                    //(可选)屏幕分享参数对象用于指定是否自动开启小画面编码
                    TRTCCloudDef.TRTCScreenShareParams params = new TRTCCloudDef.TRTCScreenShareParams();
                    // The screen is sent as the sub stream, the same stream that
                    // changeScreenOrientation later re-encodes with setSubStreamEncoderParam.
                    trtcCloud.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, encParam, params);

                    // The same id is used for startForeground and for looking up the notification
                    // channel.
                    int serviceId = 55431;
                    String name = getResources().getString(R.string.app_name);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(service, ErrorCodeResolver.getChannelId(getApplication(), serviceId)).setSmallIcon(android.R.drawable.ic_menu_share).setContentTitle(name).setContentText(name);
                    // The color is set only from API 21 on. Older devices build the notification
                    // without it.
                    if (Build.VERSION.SDK_INT >= 21)
                        builder.setColor(getResources().getColor(android.R.color.black));
                    Notification notification = builder.build();
                    // Marks the notification as ongoing.
                    notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                    startForeground(serviceId, notification);
                }
            } else {
                // Listeners receive elapsed as the error code. The log adds the EnterRoomErrorCode
                // label, or an empty string when parse returns null.
                service.broadcastError((int) elapsed, "屏幕共享：进入实时音视频房间失败");
                Logger.get().i("TRTC屏幕共享：进入实时音视频房间失败,elapsed：" + elapsed + ",错误：" + (EnterRoomErrorCode.parse((int) elapsed) == null ? "" : EnterRoomErrorCode.parse((int) elapsed).getLabel()));
            }
        }

        @Override
        public void onExitRoom(int reason) {
            //离开房间事件的回调
            Log.i(TAG, "屏幕共享：LiveTRTCCloudManagerImpl: TRTC onExitRoom :" + reason);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Logger.get().e("TRTC屏幕共享：进入实时音视频房间错误:errCode=" + errCode + ",errMsg=" + errMsg + ",extraInfo=" + extraInfo);
            // 这两个错误码需停止采集
            if (errCode == -1308 || errCode == -3301) {
                service.stopCapture();
            }
            service.broadcastError(errCode, "TRTC屏幕共享采集失败:" + errMsg);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            //获取房间内用户的音频大小信息
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onVolumeUpdate(userVolumes, totalVolume);
        }



        @Override
        public void onScreenCaptureStarted() {
            Logger.get().i("TRTC屏幕共享：已开始推流");
            //开始录音
            if (null != trtcCloud) {
                // Microphone audio starts only after screen capture has started, so the screen and
                // audio go out together.
                trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            }

            //---通知监听者---
            broadcastCaptureStarted();
        }

        @Override
        public void onScreenCapturePaused() {

        }

        @Override
        public void onScreenCaptureResumed() {

        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            Logger.get().i("TRTC屏幕共享：已停止推流");

            //---通知监听者---
            service.broadcastCaptureStopped();
        }
    }


}
