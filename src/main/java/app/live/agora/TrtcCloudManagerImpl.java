/*
 * Connects to a Tencent TRTC real-time audio/video room and relays its SDK events to the app's
 * shared RtcEventCallbacks instance. Callers run launch first to build the TRTCCloud client, then
 * startClass to enter a room, then finish to leave and clear state. The trtcCloud field is the
 * shared state among the three: startClass does nothing without it, and a second launch does
 * nothing while it is set. The room-entry result comes back later through
 * TrtcEventListener.onEnterRoom into the stored ILiveCallback, while the other SDK events go to
 * RtcEventCallbacks.
 */
package app.live.agora;

import android.content.Context;
import android.os.Bundle;

import app.live.chat.router.LiveRoomLauncher;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.session.ImManager;
import app.live.chat.session.store.ImManagerImpl;
import app.live.chat.session.store.UserInfoProvider;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.config.LiveIMInitConfig;
import net.ralrivel.project.livesdk.dictionary.EnterRoomErrorCode;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.log.Logger;

import org.json.JSONObject;

import common.util.log.report.ErrorReporter;

/**
 * One object holds the TRTC client, its listener and the pending entry callback, so a new
 * startClass replaces the callback that onEnterRoom will report to.
 */
public class TrtcCloudManagerImpl extends LiveRoomLauncher {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded and kept for the life of the process, so the
         * fields below outlive any single room.
         */
        public static TrtcCloudManagerImpl instance = new TrtcCloudManagerImpl();
    }

    /**
     * Set on every launch, even when the strategy bit makes launch return before building the
     * client.
     */
    public Context context;
    /**
     * Null until launch succeeds and again after finish; startClass and the repeat guard in launch
     * both rely on this.
     */
    public TRTCCloud trtcCloud;
    //实时音视频事件回调
    public TRTCCloudListener listener;
    //进入音视频回调
    public ILiveCallback callback;

    /**
     * Bit 2 of launcherStrategy skips setup: strategy 3 gives 3 & 2 = 2 and returns after storing
     * the context, while strategy 1 gives 0 and builds the client.
     */
    @Override
    public void launch(Context context, int launcherStrategy) {
        try {
            this.context = context;
            if ((launcherStrategy & 2) == 2) {
                return;
            }
            if (null != trtcCloud) {
                //已调用过，防止多次调用
                return;
            }
            //实时音视频事件监听
            listener = new TrtcEventListener();
            //初始化实时音视频
            trtcCloud = TRTCCloud.sharedInstance(TrtcCloudManagerImpl.this.context);
            // Network QoS favours smooth video, and controlMode is set to the raw value 1, before
            // the listener is attached.
            TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
            trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
            trtcNetworkQosParam.controlMode = 1;
            trtcCloud.setNetworkQosParam(trtcNetworkQosParam);
            //设置TRTC事件监听
            trtcCloud.setListener(listener);
        } catch (Exception e) {
            // Failures are reported and swallowed, so the caller learns of them only through a
            // null trtcCloud.
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void startClass(LiveClassRoomParams classRoomParams, ILiveCallback callback) {
        try {
            // The callback is kept before the guards, so an early return below leaves the caller
            // with no success or error call.
            this.callback = callback;

            if (null == trtcCloud) {
                return;
            }
            if (null == classRoomParams) {
                return;
            }

            // Falls back to app id 0 when the IM manager has no init config, and userSig stays
            // empty when no user is loaded.
            int sdkAppId = 0;
            // Assumes the IM singleton is an ImManagerImpl; any other type throws
            // ClassCastException, which the catch below reports.
            LiveIMInitConfig imInitConfig = ((ImManagerImpl) ImManager.ImManagerHolder.instance).initConfig;
            if (null != imInitConfig) {
                sdkAppId = imInitConfig.getSdkAppId();
            }
            String userId = UserInfoProvider.InstanceHolder.instance.getUserId();
            String userSig = "";
            LiveSdkUserEntity curUser = UserInfoProvider.InstanceHolder.instance.user;
            if (null != curUser) {
                userSig = curUser.getUserSign();
            }
            TRTCCloudDef.TRTCParams trtcParams =
                    new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, classRoomParams.getRoomId(), "", "");

            // Only the live scene sets a role from the params; other scenes keep the TRTCParams
            // default.
            if (classRoomParams.getClassScene() == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
                trtcParams.role = classRoomParams.getRoleType();
            }
            // Returns at once; success or failure is reported later through onEnterRoom.
            trtcCloud.enterRoom(trtcParams, classRoomParams.getClassScene());
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void finish() {
        try {
            if (null != trtcCloud) {
                trtcCloud.exitRoom();
                trtcCloud.setListener(null);
                trtcCloud = null;
            }
            if (null != listener) {
                listener = null;
            }
            if (null != callback) {
                callback = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * TRTC异步回调监听
     */
    public class TrtcEventListener extends TRTCCloudListener {
        /**
         * A positive elapsed means success and calls onSuccess; zero or below is treated as an
         * error code, so elapsed -1 casts to errCode -1 and calls onError(-1, …), and elapsed 0
         * also fails with code 0.
         */
        public void onEnterRoom(long elapsed) {
            if (elapsed > 0) {
                Logger.get().i("进入实时音视频房间成功，消耗时长：elapsed：" + elapsed);
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                int errCode = (int) elapsed;
                // The code is looked up twice and an unknown code logs an empty label instead of
                // failing on null.
                Logger.get().i("进入实时音视频房间失败,elapsed：" + elapsed + ",错误：" + (EnterRoomErrorCode.parse(errCode) == null ? "" : EnterRoomErrorCode.parse(errCode).getLabel()));
                if (null != callback) {
                    callback.onError(errCode, "进入房间失败");
                }
            }
            // Logged on both branches, after the callback runs.
            Logger.get().i("LiveTRTCCloudManagerImpl: TRTC onEnterRoom elapsed: " + elapsed);
        }

        @Override
        public void onExitRoom(int reason) {
            String content = "LiveTRTCCloudManagerImpl: TRTC onExitRoom :" + reason;
            Logger.get().i(content);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Logger.get().i("连线：onUserVideoAvailable->render userId: " + userId + ", available:" + available);
            // Forwards with an empty string and three false flags; the other forwarding handlers
            // below likewise pass the SDK values to the shared RtcEventCallbacks instance
            // unchanged.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onRemoteVideoStateChanged(userId, available, "", false, false, false);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            Logger.get().i("连线：onUserSubStreamAvailable->render userId: " + userId + ", available:" + available);
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onRemoteAudioStateChanged(userId, available, "", false, false, false);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            Logger.get().i("连线：onUserAudioAvailable->render userId: " + userId + ", available:" + available);
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onUserStateChanged(userId, available, "", false, false, false);
        }

        @Override
        public void onUserEnter(String userName) {
            String content = "onUserEnter: " + userName;
            Logger.get().i(content);
        }

        @Override
        public void onUserExit(String userName, int reason) {
            String content = "TICManager: onUserExit: " + userName;
            Logger.get().i(content);
        }

        @Override
        public void onRemoteUserEnterRoom(String s) {
            // Only delegates to the base listener; nothing is forwarded.
            super.onRemoteUserEnterRoom(s);
        }

        @Override
        public void onRemoteUserLeaveRoom(String s, int i) {
            super.onRemoteUserLeaveRoom(s, i);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Logger.get().e("进入实时音视频房间错误:errCode=" + errCode + ",errMsg=" + errMsg + ",extraInfo=" + extraInfo);
            // SDK errors are logged and passed on with their extra bundle.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onCustomEvent(errCode, errMsg, extraInfo);
        }

        @Override
        public void onWarning(int errCode, String errMsg, Bundle extraInfo) {
            // Warnings are only logged, never forwarded.
            ErrorReporter.logMessage("TICManager: sdk callback onWarning:", errCode, "|", errMsg, Logger.get());
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onVolumeUpdate(userVolumes, totalVolume);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {

        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // Forwards the first frame's user, stream type and size.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onNetworkQuality(userId, streamType, width, height);
        }

        @Override
        public void onFirstAudioFrame(String s) {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onUserEnter(s);
        }

        @Override
        public void onConnectionLost() {

        }

        @Override
        public void onTryToReconnect() {

        }

        @Override
        public void onConnectionRecovery() {

        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult v, int i, int i1) {
            // Passes the speed test result and both ints through as received.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onSpeedTestResult(v, i, i1);
        }

        @Override
        public void onCameraDidReady() {

        }

        @Override
        public void onAudioRouteChanged(int i, int i1) {

        }

        @Override
        public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
            // Custom command messages go on with their raw bytes, not decoded here.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onCustomCommandMessage(s, i, i1, bytes);
        }

        @Override
        public void onRecvSEIMsg(String s, byte[] bytes) {
            // The payload is decoded with the platform default charset and parsed as JSON;
            // syncTime is only logged, and a payload that is not a JSON object throws inside the
            // try and is printed.
            super.onRecvSEIMsg(s, bytes);
            try {
                String message = new String(bytes);
                JSONObject jsonMessage = new JSONObject(message);
                boolean hasSyncTime = jsonMessage.has("syncTime");
                Logger.get().i("TICManager: onRecvSEIMsg  synctime 1: " + hasSyncTime);
                if (hasSyncTime) {
                    long syncTime = jsonMessage.getLong("syncTime");
                    Logger.get().i("TICManager: onRecvSEIMsg  synctime 2: " + s + "|" + syncTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // This and the handlers below each forward one SDK event to a fixed RtcEventCallbacks
            // method, passing any int argument through.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onRoomStatusChanged(streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onSessionEnded();
        }

        @Override
        public void onScreenCaptureStarted() {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onStreamPublished();
        }

        @Override
        public void onScreenCapturePaused() {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onStreamUnpublished();
        }

        @Override
        public void onScreenCaptureResumed() {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onDisconnected();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.onNetworkChanged(reason);
        }
    }
}
