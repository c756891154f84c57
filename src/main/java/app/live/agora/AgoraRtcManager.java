/*
 * Drives an Agora RtcEngine for a live channel joined as an audience member, and relays selected
 * engine events to registered listeners. initEngine must run first: it creates the engine with a
 * fresh AgoraEventHandler, and enterRoom returns silently while rtcEngine is null. enterRoom
 * configures the engine, stores the ILiveCallback and joins. Success is reported later through
 * AgoraEventHandler.onJoinChannelSuccess, while a failed join call is reported at once through
 * callback.onError. The handler moves each forwarding callback onto the main thread with
 * runOnMainThread and walks a snapshot of the shared listeners list. destroy leaves the channel,
 * detaches the handler and clears callback and listeners, but leaves rtcEngine set, so a later
 * enterRoom reuses it with a newly registered handler.
 */
package app.live.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Iterator;
import java.util.LinkedList;

import app.live.chat.router.LiveRoomService;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;
import net.ralrivel.project.livesdk.log.Logger;
import common.util.log.report.ErrorReporter;

/**
 * The public fields are shared between the outer methods and the inner AgoraEventHandler.
 * listeners is read on the main thread at dispatch and changed by add and remove on whatever
 * thread calls them. callback is read only when a posted runnable actually runs, so clearing it in
 * destroy silences a join-success report still waiting on the main queue.
 */
public class AgoraRtcManager extends LiveRoomService {

    //context
    public Context appContext;
    //声网token
    public String token;
    //声网Rtc引擎
    public RtcEngine rtcEngine;
    //声网事件回调
    public IRtcEngineEventHandler eventHandler;
    //声网API回调
    public ILiveCallback callback;
    //直播sdk事件监听
    public LinkedList<ILiveAgoraRTCEventListener> listeners = new LinkedList<>();

    /**
     * Holds one shared instance, created when AgoraManagerHolder is first loaded; the constructor
     * stays public, so other instances with their own listener lists can still be made.
     */
    public static class AgoraManagerHolder {
        public static AgoraRtcManager instance = new AgoraRtcManager();
    }

    public AgoraRtcManager() {

    }

    /**
     * Removes the first stored entry that equals listener and stops, which removes it completely
     * because addRtcEventListener never stores an equal non-null entry twice. equals is called on
     * the stored entries, so a null argument matches nothing and removes nothing. Exceptions are
     * reported, not thrown.
     */
    @Override
    public void removeRtcEventListener(ILiveAgoraRTCEventListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<ILiveAgoraRTCEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ILiveAgoraRTCEventListener item = iterator.next();
                    if (item != null && item.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Appends listener only if no stored non-null entry equals it, so adding the same listener
     * twice leaves one entry and dispatch calls it once. A null argument is never matched and is
     * appended again on each call; the dispatch loops skip null entries.
     */
    @Override
    public void addRtcEventListener(ILiveAgoraRTCEventListener listener) {
        try {
            boolean isExist = false;
            if (listeners != null && !listeners.isEmpty()) {
                for (ILiveAgoraRTCEventListener item : listeners) {
                    if (item != null) {
                        if (item.equals(listener)) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
            if (!isExist) {
                if (listeners != null) {
                    listeners.add(listener);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Replaces eventHandler with a new AgoraEventHandler and hands it to RtcEngine.create, so the
     * handler the engine calls is the one destroy later detaches. The token saved here is the one
     * enterRoom passes to joinChannel. If create throws, the error is only logged and rtcEngine
     * keeps its previous value, null on first use, which turns enterRoom into a no-op.
     */
    @Override
    public void initEngine(Context applicationContext, String appId, String rtcToken) {
        try {
            this.appContext = applicationContext;
            this.token = rtcToken;
            eventHandler = new AgoraEventHandler();
            rtcEngine = RtcEngine.create(appContext, appId, eventHandler);
        } catch (Exception e) {
            Logger.get().e("NEED TO check rtc sdk init fatal error\n"
                    + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    @Override
    public void enterRoom(LiveClassRoomParams params, ILiveCallback callback) {
        try {
            Logger.get().i("初始化直播间，进入声网-sdk频道");
            // Without an engine or params nothing is configured and the callback is never invoked,
            // neither for success nor for error.
            if (rtcEngine == null || params == null) {
                return;
            }
            // Stored before joining because success is only reported later, when
            // onJoinChannelSuccess reads this field.
            this.callback = callback;
            // eventHandler is null after destroy, so a new handler is created and added here so
            // that events after re-entry still reach listeners. While initEngine's handler is
            // still set, it is already registered through create and is not added a second time.
            if (eventHandler == null) {
                eventHandler = new AgoraEventHandler();
                rtcEngine.addHandler(eventHandler);
            }
            //启用与Web SDK的互通功能。
            // 启用后，Native SDK 和 Web SDK 的用户可以通过同一频道名进入到同一频道，实现互通。
            rtcEngine.enableWebSdkInteroperability(true);
            //设置频道场景。直播场景支持角色功能。
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //设置用户角色为观众
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            //启用视频模块。
            rtcEngine.enableVideo();
            //启用音频模块。
            rtcEngine.enableAudio();
            //启用/关闭本地视频采集。
            rtcEngine.enableLocalVideo(false);
            //关闭或开启本地音频采集。
            rtcEngine.enableLocalAudio(false);
            //暂停/恢复订阅所有远端视频流
            rtcEngine.muteAllRemoteVideoStreams(true);
            //暂停/恢复订阅所有远端音频流
            rtcEngine.muteAllRemoteAudioStreams(true);
            //设置视频编码属性
            VideoEncoderConfiguration encoderConfiguration = new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,//视频分辨率
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,//帧率
                    0,//码率
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            //镜像模式
            encoderConfiguration.mirrorMode = Constants.VIDEO_MIRROR_MODE_DISABLED;
            //应用配置
            rtcEngine.setVideoEncoderConfiguration(encoderConfiguration);
            //设置本地视频镜像模式
            rtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED);

            // The token comes from initEngine, the empty string fills the optional info argument
            // and the uid comes from params. On Constants.ERR_OK nothing is reported here;
            // callback.onSuccess follows from onJoinChannelSuccess.
            int joinChannel = rtcEngine.joinChannel(token,
                    params.getChannelName(),
                    "",
                    params.getUid());
            // Any other return code is logged and passed unchanged to callback.onError, for
            // example -5 produces onError(-5, ...).
            if (joinChannel != Constants.ERR_OK) {
                Logger.get().i("初始化直播间，进入声网-sdk频道失败，错误码是：" + joinChannel);
                // For -5 the engine is made to leave its current channel, but the join is not
                // retried here, so the caller still receives the error and has to call enterRoom
                // again.
                if (joinChannel == -5) {
                    //已经加入了一个频道，先退出频道
                    Logger.get().i("初始化直播间，进入声网-sdk频道失败，已经加入了一个频道，先退出频道");
                    rtcEngine.leaveChannel();
                }

                // This is the callback parameter, the same object that was just stored in the
                // field.
                if (callback != null) {
                    callback.onError(joinChannel, "初始化失败");
                }
            }
        } catch (Exception e) {
            // An exception from any engine call ends enterRoom here without the callback being
            // invoked.
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Runs in two stages. If leaving the channel or removing the handler throws, the error is
     * reported and destroy returns early, leaving eventHandler, callback and listeners untouched.
     * Otherwise the handler reference is dropped so the next enterRoom builds and registers a
     * fresh one, the callback is dropped so a pending join-success runnable finds nothing to call,
     * and the listener list is emptied. rtcEngine itself is neither destroyed nor cleared.
     */
    @Override
    public void destroy() {
        try {
            if (rtcEngine != null) {
                //离开频道
                rtcEngine.leaveChannel();
                if (eventHandler != null) {
                    //移除事件监听
                    rtcEngine.removeHandler(eventHandler);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }
        try {
            if (eventHandler != null) {
                eventHandler = null;
            }
            if (callback != null) {
                callback = null;
            }
            if (listeners != null) {
                listeners.clear();
            }
        } catch (Exception e) {
            try {
                Logger.get().e(Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (Exception e1) {
                ErrorReporter.report(e1, Logger.get());
            }
        }
    }

    /**
     * Compares the current thread's Looper with the main Looper: on the main thread r runs at
     * once, before this method returns; on any other thread it is posted to the main Looper and
     * runs later, after this method has returned.
     */
    public final void runOnMainThread(Runnable r) {
        boolean isUiThread = (Looper.myLooper() == Looper.getMainLooper());
        if (!isUiThread) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            r.run();
        }
    }

    /**
     * Agora sdk回调
     */
    public class AgoraEventHandler extends IRtcEngineEventHandler {

        /**
         * This override, and those for rejoin, leave, user joined and user offline, only call
         * super and forward nothing to listeners.
         */
        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
        }

        /**
         * Logs on the thread the engine calls from, then reports success on the main thread.
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.get().i("初始化直播间，进入声网-sdk频道成功");
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs, not when the event arrived, so a
                    // destroy or a new enterRoom in between decides which callback, if any, hears
                    // of the success.
                    ILiveCallback callback = AgoraRtcManager.this.callback;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
        }

        /**
         * Traced cases: state 0 with reason 5 calls onRemoteAudioMute(uid, true) on each listener;
         * state 0 with any other reason walks the listeners but calls none; state 2 hands uid,
         * state, reason and elapsed unchanged to onRemoteAudioStateChanged; any other state is
         * only logged.
         */
        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state,
                                              final int reason, final int elapsed) {
            //state为0且reason为5时通知远端静音；state为2时转发状态改变
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.get().i("连线：声网RTC远端音频状态改变：" +
                            "uid=" + uid + ",state=" + state + ",reason=" + reason);

                    if (state == 0) {
                        if (listeners != null && !listeners.isEmpty()) {
                            // Dispatch walks a copy of listeners, so a listener that adds or
                            // removes listeners during its call changes the real list without
                            // breaking this iteration; the change applies from the next event.
                            LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                    new LinkedList<>(listeners);
                            Iterator<ILiveAgoraRTCEventListener> iterator =
                                    listenerCopy.iterator();
                            while (iterator.hasNext()) {
                                ILiveAgoraRTCEventListener lostener = iterator.next();
                                if (lostener != null) {
                                    if (reason == 5) {
                                        lostener.onRemoteAudioMute(uid, true);
                                    }
                                }
                            }
                        }
                        return;
                    }

                    if (state == 2) {
                        if (listeners != null && !listeners.isEmpty()) {
                            LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                    new LinkedList<>(listeners);
                            Iterator<ILiveAgoraRTCEventListener> iterator =
                                    listenerCopy.iterator();
                            while (iterator.hasNext()) {
                                ILiveAgoraRTCEventListener lostener = iterator.next();
                                if (lostener != null) {
                                    lostener.onRemoteAudioStateChanged(
                                            uid,
                                            state,
                                            reason,
                                            elapsed);
                                }
                            }
                        }
                        return;
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state,
                                              final int reason, final int elapsed) {
            //state为2时转发状态改变
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.get().i("连线：声网RTC远端视频状态改变：" +
                            "uid=" + uid + ",state=" + state + ",reason=" + reason);

                    if (state == 0) {
                        if (listeners != null && !listeners.isEmpty()) {
                            LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                    new LinkedList<>(listeners);
                            Iterator<ILiveAgoraRTCEventListener> iterator =
                                    listenerCopy.iterator();
                            while (iterator.hasNext()) {
                                ILiveAgoraRTCEventListener lostener = iterator.next();
                                if (lostener != null) {

                                }
                            }
                        }
                        return;
                    }

                    // Unlike the audio path, video has no mute notification: only state 2 reaches
                    // listeners, with all four values passed unchanged, and every other state ends
                    // after the log line.
                    if (state == 2) {
                        if (listeners != null && !listeners.isEmpty()) {
                            LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                    new LinkedList<>(listeners);
                            Iterator<ILiveAgoraRTCEventListener> iterator =
                                    listenerCopy.iterator();
                            while (iterator.hasNext()) {
                                ILiveAgoraRTCEventListener lostener = iterator.next();
                                if (lostener != null) {
                                    lostener.onRemoteVideoStateChanged(
                                            uid,
                                            state,
                                            reason,
                                            elapsed);
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * The engine's elapsed value is dropped and listeners get a call with no arguments.
         * Listeners registered after the first frame was published are not told about it.
         */
        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listeners != null && !listeners.isEmpty()) {
                        LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                new LinkedList<>(listeners);
                        Iterator<ILiveAgoraRTCEventListener> iterator =
                                listenerCopy.iterator();
                        while (iterator.hasNext()) {
                            ILiveAgoraRTCEventListener lostener = iterator.next();
                            if (lostener != null) {
                                lostener.onFirstLocalVideoFramePublished();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Same relay as for the first video frame, here to onFirstLocalAudioFramePublished, again
         * without elapsed.
         */
        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listeners != null && !listeners.isEmpty()) {
                        LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                new LinkedList<>(listeners);
                        Iterator<ILiveAgoraRTCEventListener> iterator =
                                listenerCopy.iterator();
                        while (iterator.hasNext()) {
                            ILiveAgoraRTCEventListener lostener = iterator.next();
                            if (lostener != null) {
                                lostener.onFirstLocalAudioFramePublished();
                            }
                        }
                    }
                }
            });
        }

        /**
         * super and the log run on the engine's calling thread; only the listener dispatch moves
         * to the main thread, with err passed on unchanged. Engine errors reported here never
         * reach the ILiveCallback given to enterRoom.
         */
        @Override
        public void onError(final int err) {
            super.onError(err);
            Logger.get().i("连线：声网RTC错误：err=" + err);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listeners != null && !listeners.isEmpty()) {
                        LinkedList<ILiveAgoraRTCEventListener> listenerCopy =
                                new LinkedList<>(listeners);
                        Iterator<ILiveAgoraRTCEventListener> iterator =
                                listenerCopy.iterator();
                        while (iterator.hasNext()) {
                            ILiveAgoraRTCEventListener lostener = iterator.next();
                            if (lostener != null) {
                                lostener.onError(err);
                            }
                        }
                    }
                }
            });
        }
    }
}
