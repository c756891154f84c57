/*
 * Base class for a live-stream publisher that wraps subclass engine operations (camera,
 * microphone, push start and stop, screen share, pause and resume) with logging and exception
 * catching, and reports state changes to the RTC handler and the room data holder. The constructor
 * reads user identity and stream types, then calls init(), so subclass field initializers have not
 * yet run when init executes. A push is started with startPusher, but onPushStarted reaches
 * listeners only through notifyPushSuccess, which first saves the living state on the server.
 * refreshPusher sets pendingRefresh, and that flag changes how notifyPushError and onRefreshResult
 * behave until onRefreshResult clears it. Both listener lists are walked as copies on each
 * notification.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveToastUtils;

public abstract class LiveSuperPusher {

    public Context context;
    public LiveSuperPusherParam param;
    public Handler handler;

    public String userId;
    public int userIndex;
    public String userNickName;
    public int uid;

    /**
     * Defaults used when the parameter object is null or the constructor throws before copying its
     * values.
     */
    public int pushStreamType = LiveRTCStreamTypeEnum.Video.getValue();
    public int videoStreamType = LiveVideoStreamTypeEnum.MainStream.getValue();
    public int singleStreamType = LiveSingleStreamTypeEnum.Mutil.getValue();

    /**
     * Plain lists with no locking; each notify method iterates a copy, so a listener may add or
     * remove listeners from inside its callback.
     */
    public LinkedList<ILivePushListener> pushListeners;
    public LinkedList<ILiveScreenPushListener> screenPushListeners;

    public volatile boolean running = true;
    public volatile boolean stopping;
    public volatile boolean cameraOpened;
    public volatile boolean microphoneOpened;
    public volatile boolean mFrontCamera;
    public volatile boolean pushing;
    public volatile boolean mVideoPushed;
    public volatile boolean mAudioPushed;
    public volatile boolean videoPaused;
    public volatile boolean audioPaused;

    public volatile boolean released;

    public boolean cameraEnabled;
    public boolean micEnabled;
    public boolean streamEnabled;

    /**
     * Set only by refreshPusher and cleared only by onRefreshResult; while true on a main-stream
     * pusher, push errors are turned into a failed refresh result instead of reaching listeners.
     */
    public boolean pendingRefresh;

    public LiveSuperPusher(Context context, LiveSuperPusherParam pusherParam) {
        this.context = context;
        this.param = pusherParam;
        // Any exception here is logged and construction continues with whatever fields were
        // already set; init() still runs below.
        try {
            pushListeners = new LinkedList<>();
            screenPushListeners = new LinkedList<>();
            handler = new Handler(Looper.getMainLooper());
            // With a null parameter, userId stays null and the stream types keep their field
            // defaults.
            if (this.param != null) {
                userId = this.param.getUserId();
                pushStreamType = this.param.getPushStreamType();
                videoStreamType = this.param.getVideoStreamType();
                singleStreamType = this.param.getSingleStream();

                // If the room has no session user for this id, userIndex and uid stay 0 and
                // userNickName stays null, which then shows in getPusherInfo.
                LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
                if (user != null) {
                    userIndex = user.getIndex();
                    userNickName = user.getNickName();
                    uid = user.getUid();
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        // Called outside the try, so a subclass's init runs even when the setup above failed, and
        // it must tolerate null or default fields.
        init();
    }

    public abstract void init();

    /**
     * Duplicates are detected with equals, so a listener already present is not added twice; a
     * null listener never matches in the loop and can be added repeatedly, though notify methods
     * skip nulls.
     */
    public void addLivePushListener(ILivePushListener listener) {
        try {
            if (pushListeners != null && !pushListeners.isEmpty()) {
                for (ILivePushListener l : pushListeners) {
                    if (l != null && l.equals(listener)) {
                        return;
                    }
                }
            }
            if (pushListeners != null) {
                pushListeners.add(listener);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first entry equal to the argument; since add rejects equal duplicates, that
     * is the only such entry.
     */
    public void removeLivePushListener(ILivePushListener listener) {
        try {
            if (pushListeners != null && !pushListeners.isEmpty()) {
                Iterator<ILivePushListener> iterator = pushListeners.iterator();
                while (iterator.hasNext()) {
                    ILivePushListener l = iterator.next();
                    if (l != null && l.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same duplicate rule as addLivePushListener, applied to the screen-share list.
     */
    public void addLiveScreenPushListener(ILiveScreenPushListener listener) {
        try {
            if (screenPushListeners != null && !screenPushListeners.isEmpty()) {
                for (ILiveScreenPushListener l : screenPushListeners) {
                    if (l != null && l.equals(listener)) {
                        return;
                    }
                }
            }
            if (screenPushListeners != null) {
                screenPushListeners.add(listener);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Removes the first equal screen listener only, then stops scanning.
     */
    public void removeLiveScreenPushListener(ILiveScreenPushListener listener) {
        try {
            if (screenPushListeners != null && !screenPushListeners.isEmpty()) {
                Iterator<ILiveScreenPushListener> iterator = screenPushListeners.iterator();
                while (iterator.hasNext()) {
                    ILiveScreenPushListener l = iterator.next();
                    if (l != null && l.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Called by destroy before release, so events raised during release find no listeners.
     */
    public void removeAllListener() {
        try {
            if (pushListeners != null) {
                pushListeners.clear();
            }
            if (screenPushListeners != null) {
                screenPushListeners.clear();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 only when startCamera throws; otherwise the subclass's code is passed through
     * unchanged, and its meaning is set by the subclass.
     */
    public int openCamera(final boolean mirror) {
        int code = -1;
        try {
            Logger.get().i("推流器：打开本地摄像头，" + getPusherInfo());
            code = startCamera(mirror);
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Its return value is what openCamera hands back to the caller.
     */
    public abstract int startCamera(final boolean mirror);

    /**
     * Same pattern as openCamera: -1 when stopCamera throws, otherwise the subclass's code.
     */
    public int closeCamera() {
        int code = -1;
        try {
            Logger.get().i("推流器：关闭本地摄像头，" + getPusherInfo());
            code = stopCamera();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return code;
    }

    public abstract int stopCamera();

    /**
     * Same pattern as openCamera: -1 when switchCameraImpl throws, otherwise the subclass's code.
     */
    public int switchCamera() {
        int code = -1;
        try {
            Logger.get().i("推流器：切换本地摄像头，" + getPusherInfo());
            code = switchCameraImpl();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return code;
    }

    public abstract int switchCameraImpl();

    /**
     * Same pattern as openCamera: -1 when startMicrophone throws, otherwise the subclass's code.
     */
    public int openMic() {
        int code = -1;
        try {
            Logger.get().i("推流器：打开麦克风，" + getPusherInfo());
            code = startMicrophone();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return code;
    }

    public abstract int startMicrophone();

    /**
     * Same pattern as openCamera: -1 when stopMicrophone throws, otherwise the subclass's code.
     */
    public int closeMic() {
        int code = -1;
        try {
            Logger.get().i("推流器：关闭麦克风，" + getPusherInfo());
            code = stopMicrophone();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
        return code;
    }

    public abstract int stopMicrophone();

    /**
     * A false result from startPush is reported as RtcPushStreamFail. If a main-stream
     * refresh is pending, it is routed to onRefreshResult instead.
     */
    public void startPusher() {
        // Unlike the other wrappers there is no try here, so an exception from startPush
        // propagates to the caller.
        Logger.get().i("推流器：开始推流，" + getPusherInfo());
        // A true result is not reported from here; onPushStarted is sent only from
        // notifyPushSuccess after the server confirms the living state.
        boolean result = startPush();
        if (!result) {
            notifyPushError(LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel());
        }
    }

    /**
     * Both startPusher and the delayed restart in refreshPusher rely on this result to decide
     * between success and RtcPushStreamFail.
     */
    public abstract boolean startPush();

    /**
     * A false result blocks release in stopPusher and blocks the restart in refreshPusher.
     */
    public abstract boolean stopPush();

    /**
     * Clears the teacher-streamer flag locally before the server call, so the flag stays False
     * even if userStopLiving fails. On success the push is stopped, and only if that succeeds
     * listeners hear onPushStopped before release.
     */
    public void stopPusher() {
        try {
            Logger.get().i("推流器：停止推流");

            // Runs only after the server has accepted the stop-living call.
            final ILiveCallback callback = new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流器：停止推流并保存状态成功，" + getPusherInfo());
                    // When stopPush returns false, no stop event is sent and release is skipped,
                    // so the pusher stays allocated and listeners hear nothing.
                    if (stopPush()) {
                        notifyPushStopped();
                        release();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().i("推流器：停止推流失败，errCode=" + errCode + "，errMsg=" + errMsg + "，" + getPusherInfo());
                    // The server message is appended directly to the error label, and the call
                    // goes through notifyPushError, so during a pending main-stream refresh it
                    // becomes a failed refresh result.
                    notifyPushError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getLabel() + errMsg);
                }
            };

            try {
                LiveGlobalManager.getInstance().getUserStatusHolder().setTeacherStreamer(LiveBooleanEnum.False.getValue());

                // The inner callback only adds a log line on error before delegating to the
                // callback built above.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopLiving(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.get().i("(Rtc-userStopLiving):onError:code=" + errCode + ",msg=" + errMsg);
                        callback.onError(errCode, errMsg);
                    }
                });
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.get().e("推流器：停止推流失败，e=" + e.toString());
        }
    }

    /**
     * Reached both from a successful stopPusher and from destroy, so a subclass may see it called
     * more than once.
     */
    public abstract void release();

    /**
     * Failures of startScreenShare are reported to push listeners with code -1, not to screen
     * listeners, and are subject to the pending-refresh routing in notifyPushError.
     */
    public void startScreenPusher() {
        try {
            Logger.get().i("推流器-屏幕共享：开始推流");
            startScreenShare();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
            notifyPushError(-1, e.toString());
        }
    }

    public abstract void startScreenShare();

    public void stopScreenPusher() {
        try {
            Logger.get().i("推流器-屏幕共享：停止推流");
            // 保存关闭屏幕共享状态
            final ILiveCallback callback = new ILiveCallback() {
                @Override
                public void onSuccess() {
                    // The local screen share is stopped only after the server records the stop; on
                    // a server error it keeps running.
                    stopScreenShare();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // The server's own code and message go to push listeners, not screen
                    // listeners.
                    notifyPushError(errCode, errMsg);
                }
            };
            try {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopScreenCapture(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.get().i("(Rtc-userStopScreenCapture)" + ":onError:code=" + errCode + ",msg=" + errMsg);
                        callback.onError(errCode, errMsg);
                    }
                });
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
            notifyPushError(-1, e.toString());
        }
    }

    public abstract void stopScreenShare();

    public abstract boolean isPushing();

    /**
     * Subclass-provided view for the local preview.
     */
    public abstract View getPusherView();

    /**
     * Sets pendingRefresh so that the next onRefreshResult shows a toast, and so that
     * notifyPushError routes main-stream errors to onRefreshResult instead of the listeners. The
     * push is stopped at once and restarted 1000 ms later on the app handler. The restart is
     * attempted only if the stop succeeded. Otherwise the callback gets an error without
     * startPush being tried.
     */
    public void refreshPusher(final ILiveCallback resultCallback) {
        // If stopPush throws, pendingRefresh stays true and resultCallback is never called.
        try {
            Logger.get().i("推流器：刷新推流");

            pendingRefresh = true;

            final boolean streaming = stopPush();
            // Posted on the SDK-wide handler rather than this instance's handler field.
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Short-circuit: with stop returning false, startPush is not called and the
                    // callback gets RtcPushStreamFail with the refresh-failed suffix; with stop
                    // true and start false, the same error follows after one attempt.
                    boolean startSuccess = streaming && startPush();
                    if (resultCallback != null) {
                        if (startSuccess) {
                            resultCallback.onSuccess();
                        } else {
                            // This error goes straight to the caller, not through notifyPushError,
                            // so pendingRefresh is left set until onRefreshResult runs.
                            resultCallback.onError(LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel() + "，刷新推流失败");
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Remote changes never request a video switch; switchVideo is always false on this path.
     */
    public void remoteMuteVideo(final boolean forbidVideo) {
        Logger.get().i("播放器：远端更新成员禁视状态开始");
        changeVideoState(forbidVideo, false);
        Logger.get().i("播放器：远端更新成员禁视状态结束");
    }

    /**
     * switchVideo is passed through unchanged to the RTC handler's userChangeVideo.
     */
    public void localMuteVideo(final boolean forbidVideo, final boolean switchVideo) {
        Logger.get().i("推流器：本地更新成员禁视状态开始");
        changeVideoState(forbidVideo, switchVideo);
        Logger.get().i("推流器：本地更新成员禁视状态结束");
    }

    /**
     * OtherForbid marks the change as made by another member, which changeAudioState uses to keep
     * a both-sides mute when unmuting.
     */
    public void remoteMuteAudio(final boolean forbidAudio) {
        Logger.get().i("推流器：远端更新成员静音状态开始");
        changeAudioState(forbidAudio, LiveForbidTargetTypeEnum.OtherForbid.getValue());
        Logger.get().i("推流器：远端更新成员静音状态结束");
    }

    /**
     * SelfForbid marks a change made by this user; unmuting then always records a negated
     * SelfForbid.
     */
    public void localMuteAudio(final boolean forbidAudio) {
        Logger.get().i("推流器：本地更新成员静音状态开始");
        changeAudioState(forbidAudio, LiveForbidTargetTypeEnum.SelfForbid.getValue());
        Logger.get().i("推流器：本地更新成员静音状态结束");
    }

    /**
     * Listeners are cleared first, so anything release triggers is not delivered to them.
     */
    public void destroy() {
        try {
            Logger.get().i("推流器：释放资源");
            removeAllListener();
            // release also runs after a successful stopPusher, so calling destroy after that
            // reaches release a second time.
            release();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Notifies the RTC handler first, then toggles local video, then records the change in room
     * data. This applies only when pushStreamType is Video; an audio-only pusher does nothing
     * here. Note that a true forbidVideo leads to pauseVideo() and a false one to resumeVideo().
     */
    public final void changeVideoState(final boolean forbidVideo, final boolean switchVideo) {
        try {
            if (pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {

                // A null callback means the outcome of this handler call is not observed; local
                // video changes regardless.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userChangeVideo(forbidVideo, switchVideo, null);

                if (forbidVideo) {
                    pauseVideo();
                } else {
                    resumeVideo();
                }

                // The sign encodes direction: forbidding records +SelfForbid, lifting records
                // -SelfForbid, for both the remote and the local entry points.
                int videoChangeValue = LiveForbidTargetTypeEnum.SelfForbid.getValue();
                if (!forbidVideo) {
                    videoChangeValue = -videoChangeValue;
                }
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(
                        SessionInfo.SessionInfoHolder.instance.getUserId(), videoChangeValue);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Called by changeVideoState when video is allowed again.
     */
    public abstract void resumeVideo();

    public abstract void pauseVideo();

    /**
     * Unlike changeVideoState, there is no stream-type check, so audio-only pushers are affected
     * too.
     */
    public final void changeAudioState(final boolean forbidAudio, int audioChangeValue) {
        try {
            // A true forbidAudio leads to pauseAudio() and a false one to resumeAudio(). The RTC
            // handler is told before the local audio changes.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userChangeAudio(forbidAudio, null);
            if (forbidAudio) {
                pauseAudio();
            } else {
                resumeAudio();
            }

            // Read before the update below so the previous forbid type can decide how an unmute is
            // recorded.
            int oldForbidAudio = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(SessionInfo.SessionInfoHolder.instance.getUserId());
            if (!forbidAudio) {
                // Example: a remote unmute (OtherForbid) while the stored type is BothForbid
                // becomes BothForbid and is then negated, so -BothForbid is recorded; a local
                // unmute in the same state records -SelfForbid.
                if (audioChangeValue == LiveForbidTargetTypeEnum.OtherForbid.getValue()) {
                    //被别人关闭语音且原本为双方禁音时，保持双方禁音
                    if (oldForbidAudio == LiveForbidTargetTypeEnum.BothForbid.getValue()) {
                        audioChangeValue = LiveForbidTargetTypeEnum.BothForbid.getValue();
                    }
                }
            }
            // Forbidding passes the value through as a positive number; unmuting negates it,
            // mirroring the video sign convention.
            if (!forbidAudio) {
                audioChangeValue = -audioChangeValue;
            }
            LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(SessionInfo.SessionInfoHolder.instance.getUserId(), audioChangeValue);
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public abstract void resumeAudio();

    public abstract void pauseAudio();

    /**
     * Uses the main-looper handler created in the constructor; if that creation failed, the
     * runnable is silently dropped.
     */
    public void postDelayed(Runnable run, long delay) {
        if (handler != null) {
            handler.postDelayed(run, delay);
        }
    }

    /**
     * Acts only on main-stream pushers and only while a refresh is pending; onRefreshResult calls
     * it before clearing the flag, which is why that order matters there.
     */
    public void notifyRemoteRefresh() {
        try {
            if (videoStreamType != LiveVideoStreamTypeEnum.MainStream.getValue()) {
                return;
            }

            if (!pendingRefresh) {
                return;
            }

            // Remote members are told to refresh main-stream playback 2000 ms later, while local
            // listeners below get onPushRefreshed right away.
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(),
                            new ILiveCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.get().e("通知远端用户刷新播放成功");
                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    Logger.get().e("通知远端用户刷新播放失败：" + "errCode=" + errCode + ",errMsg=" + msg);
                                }
                            });
                }
            }, 2000);

            // Iterates a copy, as in notifyPushStarted.
            if (pushListeners != null && !pushListeners.isEmpty()) {
                LinkedList<ILivePushListener> tempListeners = new LinkedList<>(pushListeners);
                for (ILivePushListener l : tempListeners) {
                    if (l != null) {
                        l.onPushRefreshed();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 延时通知远端用户刷新主流播放
     */
    public void notifyRemoteRefreshDelayed() {
        // No stream-type or pending-refresh check here; startScreenCapture uses it for
        // single-stream pushers after screen share starts, waiting 3000 ms.
        LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(),
                        new ILiveCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.get().e("通知远端用户刷新播放成功");
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                Logger.get().e("通知远端用户刷新播放失败：" + "errCode=" + errCode + ",errMsg=" + msg);
                            }
                        });
            }
        }, 3000);
    }

    /**
     * Built from the identity fields captured in the constructor, so it reflects the session user
     * at construction time.
     */
    public String getPusherInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("用户是userId=" + userId);
        sb.append("，userIndex=" + userIndex);
        sb.append("，userNickName=" + userNickName);
        sb.append("，uid=" + uid);
        return sb.toString();
    }

    /**
     * The success or failure toast appears only when a refresh is pending; otherwise this just
     * clears the flag.
     */
    public void onRefreshResult(boolean pullSuccess) {
        try {
            if (pendingRefresh) {
                LiveToastUtils.getInstance().showShortToast(pullSuccess ? "刷新成功" : "刷新失败");
                if (pullSuccess) {
                    // Must run before the flag is cleared below, because notifyRemoteRefresh
                    // returns early when pendingRefresh is false.
                    notifyRemoteRefresh();
                }
            }

            // Cleared even when no refresh was pending; if the toast call throws, the catch skips
            // this line and the flag stays set.
            pendingRefresh = false;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Subclass report of whether the local camera capture is running.
     */
    public abstract boolean isLocalCameraStarted();

    public void notifyPushSuccess() {
        try {
            // Set to True before the server call and left True if userStartLiving fails.
            LiveGlobalManager.getInstance().getUserStatusHolder().setTeacherStreamer(LiveBooleanEnum.True.getValue());
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStartLiving(new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流器：保存上麦状态成功");
                    notifyPushStarted();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().i("推流器：保存上麦状态失败，errCode=" + errCode + "，errMsg=" + errMsg);
                    // Goes through notifyPushError, so during a pending main-stream refresh this
                    // failure becomes onRefreshResult(false) instead of a listener error.
                    notifyPushError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOnFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOnFail.getLabel() + "," + errMsg);
                }
            });
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * On success the order is screen listeners, then the delayed remote refresh for single-stream
     * pushers, then the caller's callback; if the handler call throws, resultCallback is never
     * invoked.
     */
    public void startScreenCapture(final ILiveCallback resultCallback) {
        try {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStartScreenCapture(new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流器-屏幕共享：保存开始屏幕共享状态成功");
                    notifyScreenPushStarted();

                    if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) {
                        Logger.get().i("推流器-屏幕共享：单路流摄像头切换屏幕共享，通知远端用户刷新播放");
                        notifyRemoteRefreshDelayed();
                    }

                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().i("推流器-屏幕共享：保存开始屏幕共享状态失败，errCode=" + errCode + "，errMsg=" + errMsg);
                    // Screen listeners hear the error before the caller's callback does.
                    notifyScreenPushError(errCode, errMsg);
                    if (resultCallback != null) {
                        resultCallback.onError(errCode, errMsg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public void notifyPushStarted() {
        try {
            if (pushListeners != null && !pushListeners.isEmpty()) {
                // Iterating a copy lets a listener change the list during its callback; an
                // exception from one listener ends the loop, so later listeners are skipped.
                LinkedList<ILivePushListener> tempListeners = new LinkedList<>(pushListeners);
                for (ILivePushListener l : tempListeners) {
                    if (l != null) {
                        l.onPushStarted();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public void notifyPushStopped() {
        try {
            if (pushListeners != null && !pushListeners.isEmpty()) {
                LinkedList<ILivePushListener> tempListeners = new LinkedList<>(pushListeners);
                for (ILivePushListener l : tempListeners) {
                    if (l != null) {
                        l.onPushStopped();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public void notifyPushError(final int code, final String message) {
        try {
            // Example: during a main-stream refresh, a failed startPush leads here, then to
            // onRefreshResult(false), which shows the failure toast, clears the flag and sends
            // nothing to listeners; for other video stream types listeners always get the error.
            if (videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue() && pendingRefresh) {
                onRefreshResult(false);
                return;
            }

            if (pushListeners != null && !pushListeners.isEmpty()) {
                LinkedList<ILivePushListener> tempListeners = new LinkedList<>(pushListeners);
                for (ILivePushListener l : tempListeners) {
                    if (l != null) {
                        l.onPushError(code, message);
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public void notifyScreenPushStarted() {
        try {
            if (screenPushListeners != null && !screenPushListeners.isEmpty()) {
                // Iterates a copy; an exception in one listener skips the rest.
                LinkedList<ILiveScreenPushListener> tempListeners = new LinkedList<>(screenPushListeners);
                for (ILiveScreenPushListener l : tempListeners) {
                    if (l != null) {
                        l.onScreenPushStarted();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    public void notifyScreenPushStopped() {
        try {
            if (screenPushListeners != null && !screenPushListeners.isEmpty()) {
                // Iterates a copy; an exception in one listener skips the rest.
                LinkedList<ILiveScreenPushListener> tempListeners = new LinkedList<>(screenPushListeners);
                for (ILiveScreenPushListener l : tempListeners) {
                    if (l != null) {
                        l.onScreenPushStopped();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Screen errors have no pending-refresh routing and always go to screen listeners.
     */
    public void notifyScreenPushError(final int code, final String message) {
        try {
            if (screenPushListeners != null && !screenPushListeners.isEmpty()) {
                LinkedList<ILiveScreenPushListener> tempListeners = new LinkedList<>(screenPushListeners);
                for (ILiveScreenPushListener l : tempListeners) {
                    if (l != null) {
                        l.onScreenPushError(code, message);
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The orientation value's meaning is defined by the subclass.
     */
    public abstract void changeScreenOrientation(int orientation);
}
