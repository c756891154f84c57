/*
 * Base class for one session user's RTC stream player. Subclasses supply the engine calls: start
 * and stop of main and screen playback, pulling of video and audio data, and engine release; this
 * class builds the shared flow around them. The constructor copies the user and stream types from
 * the param, looks up the session user, then calls initPlayer. refreshPlayer picks the screen or
 * main path, and each path stops synchronously and restarts two seconds later unless destroy has
 * set destroyed meanwhile; scheduleRefreshTimeout arms that same refresh after ten seconds on the
 * main thread. Mute calls toggle data pulling, and the local variants also record a self-forbid
 * value in the global room data holder.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

public abstract class LiveSuperPlayer {
    public Context context;
    public LiveSuperPlayerParam param;
    /**
     * addListener keeps it free of duplicates. It may hold null entries, which the notify methods
     * skip.
     */
    public LinkedList<ILivePlayerListener> listeners;
    // 运行状态
    public volatile boolean stopped = false;
    //是否释放引擎
    public volatile boolean released = false;
    //是否已销毁（只由 destroy 设置）
    public volatile boolean destroyed = false;
    //是否播放中
    public volatile boolean playing;
    public boolean videoMuted;
    public boolean audioMuted;
    // 关联用户Id
    public String userId;
    /**
     * userIndex, userNickName and uid are set only in the constructor, from the session user found
     * for userId. They stay 0 or null when param is null or no such user exists.
     */
    public int userIndex;
    public String userNickName;
    public int uid;
    //播放类型
    public int playStreamType = LiveRTCStreamTypeEnum.Video.getValue();
    //音视频下，流类型：主流或辅流
    public int videoStreamType = LiveVideoStreamTypeEnum.MainStream.getValue();
    //音视频下，单流类型：合流或分流
    public int singleStreamType = LiveSingleStreamTypeEnum.Mutil.getValue();
    //视频视图
    public View playerView;
    // 播放超时机制
    public Runnable refreshTask;
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread. The delayed restarts
     * in the refresh methods use LiveSdkAppContext's handler instead.
     */
    public Handler mainHandler;
    public boolean timeoutDisabled = false;

    /**
     * initPlayer is called last, after the param fields and session user data are copied, so an
     * implementation may read userId and the stream types. It runs inside this constructor, so a
     * subclass's own field initializers and constructor body have not run yet when it does.
     */
    public LiveSuperPlayer(Context context, LiveSuperPlayerParam param) {
        this.context = context;
        this.param = param;
        //监听器
        this.listeners = new LinkedList<>();
        //UI线程处理
        this.mainHandler = new Handler(Looper.getMainLooper());
        // With a null param, userId stays null, the stream types keep the defaults above, and no
        // session user lookup happens.
        if (this.param != null) {
            //关联用户Id
            this.userId = this.param.getUserId();
            this.playStreamType = this.param.getPlayStreamType();
            this.videoStreamType = this.param.getVideoStreamType();
            this.singleStreamType = this.param.getSingleStream();
            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
            if (user != null) {
                userIndex = user.getIndex();
                userNickName = user.getNickName();
                uid = user.getUid();
            }
        }
        //初始化播放器
        initPlayer();
    }

    /**
     * Scans with equals and returns early on a match, so adding the same listener twice keeps a
     * single entry. A null argument matches nothing and is appended. Any exception is logged, not
     * thrown.
     */
    public void addListener(ILivePlayerListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                for (ILivePlayerListener myListener : listeners) {
                    if (myListener != null) {
                        if (myListener.equals(listener)) {
                            return;
                        }
                    }
                }
            }
            if (listeners != null) {
                listeners.add(listener);
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Removes only the first entry equal to the argument and then stops; since addListener refuses
     * duplicates, one removal is enough. Passing null removes nothing, because null entries are
     * skipped before equals is called.
     */
    public void removeListener(ILivePlayerListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<ILivePlayerListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ILivePlayerListener myListener = iterator.next();
                    if (myListener != null) {
                        if (myListener.equals(listener)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    public void removeAllListeners() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            listeners.clear();
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Routes by stream type: the screen refresh runs only when videoStreamType is SubStream and
     * singleStreamType is Mutil or Mix. For example, MainStream with any single type, or SubStream
     * with any other single type, takes the main refresh. Both paths catch their own exceptions,
     * so this catch reports RtcPlayStreamFail only if the routing itself throws.
     */
    public void refreshPlayer(final ILiveCallback callback) {
        try {
            if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()
                && (singleStreamType == LiveSingleStreamTypeEnum.Mutil.getValue() || singleStreamType == LiveSingleStreamTypeEnum.Mix.getValue())) { //仅辅流
                refreshScreenPlayback(callback);
                return;
            }
            //主流或音频流
            refreshAudioPlayback(callback);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logErrorWithPrefix(e, ErrorReporter.newBuilder("播放器：刷新播放失败,userId=").append(userId)
                    .append(",e="), logger);
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        }
    }

    /**
     * Only changes video pulling through applyVideoMute; unlike localMuteVideo, it records nothing
     * in the room data holder.
     */
    public void remoteMuteVideo(boolean status) {
        Logger.get().i("播放器：远端更新成员禁视状态开始");
        this.applyVideoMute(status);
        Logger.get().i("播放器：远端更新成员禁视状态结束");
    }

    /**
     * The room data is written only if a session user exists for userId, with the forbid type
     * logged before and after; applyVideoMute runs either way.
     */
    public void localMuteVideo(boolean status) {
        try {
            Logger.get().i("播放器：本地更新成员禁视状态开始");
            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            if (user != null) {
                //其他信息
                int oldStatus = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新前，成员是：" + user.getIndex() + "," + user.getNickName() + ",当前禁视类型是：" + oldStatus);
                // status true stores the positive SelfForbid value and false stores its negation;
                // how the holder combines that signed value is up to updateForbidVideo.
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(this.userId, status ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                int forbidType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新后，成员是：" + user.getIndex() + "," + user.getNickName() + ",当前禁视类型是：" + forbidType);
            }
            this.applyVideoMute(status);
            Logger.get().i("播放器：本地更新成员禁视状态结束");
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Audio counterpart of remoteMuteVideo: it calls applyAudioMute only and updates no room data.
     */
    public void remoteMuteAudio(boolean status) {
        Logger.get().i("播放器：远端更新成员静音状态开始");
        this.applyAudioMute(status);
        Logger.get().i("播放器：远端更新成员静音状态结束");
    }

    /**
     * Mirrors localMuteVideo using updateForbidAudio and getForbidAudioType; applyAudioMute runs
     * even when no session user is found.
     */
    public void localMuteAudio(boolean status) {
        try {
            Logger.get().i("播放器：本地更新成员静音状态开始");
            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            if (user != null) {
                //其他信息
                int oldStatus = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新前，成员是：" + user.getIndex() + "," + user.getNickName() + ",当前静音类型是：" + oldStatus);
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(this.userId, status ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                int forbidType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新后，成员是：" + user.getIndex() + "," + user.getNickName() + ",当前静音类型是：" + forbidType);
            }
            this.applyAudioMute(status);
            Logger.get().i("播放器：本地更新成员静音状态结束");
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        try {
            Logger.get().i("播放器：释放资源");
            // destroyed is set first, so any refresh restart already posted sees it and skips both
            // the start and the callback. Listeners are cleared before stopPlayer, so any notify
            // call made while stopping reaches no one.
            this.destroyed = true;
            //移除监听
            this.removeAllListeners();
            //释放资源
            this.stopPlayer();
            // releaseEngine runs after stopPlayer whatever boolean stopPlayer returned; an
            // exception from either ends the sequence and is only logged.
            this.releaseEngine();
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    // 初始化播放器
    public abstract void initPlayer();
    // 开始音视频（主流）播放
    public abstract boolean startPlayer();
    // 停止音视频主流播放
    public abstract boolean stopPlayer();
    // 开始屏幕共享（辅流）播放
    public abstract boolean startScreenPlayer();
    // 停止屏幕共享（辅流）播放
    public abstract boolean stopScreenPlayer();
    // 停止拉取音视频数据
    public abstract void stopVideoStream();
    // 开始拉取音视频数据
    public abstract void startVideoStream();
    // 停止拉取音频数据
    public abstract void stopAudioStream();
    // 开始拉取音频数据
    public abstract void startAudioStream();
    // 释放引擎
    public abstract void releaseEngine();

    /**
     * 启动播放刷新超时
     */
    public void scheduleRefreshTimeout() {
        try {
            // The Runnable is built once and reused until cancelRefreshTimeout clears it, so two
            // schedule calls without a cancel post the same task twice and refresh twice.
            if (refreshTask == null) {
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task fires, not when it is posted, so setting
                        // timeoutDisabled later still suppresses an already queued refresh.
                        if (timeoutDisabled) {
                            return;
                        }
                        // The timeout reuses refreshPlayer's routing; its callback only logs
                        // success or the error code and message, and no listener is notified.
                        refreshPlayer(new ILiveCallback() {

                            @Override
                            public void onSuccess() {
                                Logger.get().i("播放器：播放超时刷新成功");
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                ErrorReporter.logCodeMessage("播放器：播放超时刷新失败，errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            }
                        });
                    }
                };
            }
            if (mainHandler != null) {
                // 10 * 1000L is 10,000 ms, counted from each call.
                mainHandler.postDelayed(refreshTask, 10 * 1000L);
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 取消播放刷新超时
     */
    public void cancelRefreshTimeout() {
        try {
            if (refreshTask != null && mainHandler != null) {
                // removeCallbacks clears every queued copy of this Runnable; nulling it makes the
                // next scheduleRefreshTimeout build a fresh task.
                mainHandler.removeCallbacks(refreshTask);
                refreshTask = null;
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 播放器开始事件
     */
    public void notifyPlayStarted() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException; such changes take effect from the next
            // notification.
            LinkedList<ILivePlayerListener> tempList = new LinkedList<>(listeners);
            for (ILivePlayerListener listener : tempList) {
                if (listener != null) {
                    listener.onPlayStarted();
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so an exception from one listener stops delivery to
            // every listener after it.
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 播放器结束事件
     */
    public void notifyPlayStopped() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Same snapshot and exception rule as notifyPlayStarted.
            LinkedList<ILivePlayerListener> tempList = new LinkedList<>(listeners);
            for (ILivePlayerListener listener : tempList) {
                if (listener != null) {
                    listener.onPlayStopped();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 播放器错误事件
     */
    public void notifyPlayError(int errCode, String errMsg) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // errCode and errMsg are handed to each listener unchanged, under the same snapshot
            // and exception rule.
            LinkedList<ILivePlayerListener> tempList = new LinkedList<>(listeners);
            for (ILivePlayerListener listener : tempList) {
                if (listener != null) {
                    listener.onPlayError(errCode, errMsg);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Builds a one-line log description from the fields set at construction. With no session user
     * found, it shows userIndex=0, userNickName=null and uid=0.
     */
    public String describeUser() {
        StringBuilder sb = new StringBuilder();
        sb.append(ErrorReporter.newBuilder("用户是userId=").append(this.userId).toString());
        sb.append("，userIndex=" + this.userIndex);
        sb.append("，userNickName=" + this.userNickName);
        sb.append("，uid=" + this.uid);
        return sb.toString();
    }

    /**
     * 刷新音视频播放
     */
    public final void refreshAudioPlayback(final ILiveCallback callback) {
        // Final, so subclasses cannot alter this sequence. The delayed step runs 2000 ms after the
        // stop, on LiveSdkAppContext's handler. This try covers only the stop and the posting, so
        // an exception from startPlayer inside run is not caught here. A delayed failure reports
        // code -1, while RtcPlayStreamFail is reported only when the stop or the posting throws.
        try {
            Logger.get().i("播放器：刷新音频/视频播放");
            // Stop runs synchronously; start is tried only if stop reported success, so a failed
            // stop reports an error after the delay without restarting. After destroy nothing runs.
            final boolean status = stopPlayer();
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    boolean result = status && startPlayer();
                    if (callback != null) {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "刷新播放失败");
                        }
                    }
                }
            }, 2000L);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logErrorWithPrefix(e, ErrorReporter.newBuilder("播放器：刷新播放失败,userId=").append(userId)
                    .append(",e="), logger);
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        }
    }

    /**
     * 刷新屏幕共享播放
     */
    public final void refreshScreenPlayback(final ILiveCallback callback) {
        // Final like refreshAudioPlayback, with the same delay, error codes and try coverage, but
        // it drives the screen-share stop and start instead.
        try {
            Logger.get().i("播放器：刷新屏幕共享播放");
            //停止播放
            final boolean status = stopScreenPlayer();
            //开始播放
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same rules as the main stream: a failed stopScreenPlayer skips
                    // startScreenPlayer and reports an error after the delay; after destroy
                    // nothing runs.
                    if (destroyed) return;
                    boolean result = status && startScreenPlayer();
                    if (callback != null) {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "刷新播放失败");
                        }
                    }
                }
            }, 2000L);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.logErrorWithPrefix(e, ErrorReporter.newBuilder("播放器：刷新播放失败,userId=").append(userId)
                    .append(",e="), logger);
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        }
    }

    /**
     * 设置视频远端及本地禁视
     */
    public final void applyVideoMute(boolean status) {
        try {
            // Acts only when param exists and its play stream type is Video; any other type leaves
            // video untouched. The check reads param rather than the public playStreamType field,
            // so a later change to that field has no effect here.
            if (this.param != null) {
                int paramStreamType = this.param.getPlayStreamType();
                if (paramStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                    // status true starts pulling video data and false stops it.
                    if (status) {
                        this.startVideoStream();
                    } else {
                        this.stopVideoStream();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * 设置音频远端及本地禁音
     */
    public final void applyAudioMute(boolean status) {
        try {
            // There is no stream type check here: true starts pulling audio and false stops it,
            // for every player.
            if (status) {
                this.startAudioStream();
            } else {
                this.stopAudioStream();
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }
}
