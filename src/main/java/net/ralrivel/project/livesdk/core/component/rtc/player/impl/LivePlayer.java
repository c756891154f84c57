/*
 * Holds the shared state and lifecycle of a player for one remote user's stream, and leaves the
 * engine work to subclasses through abstract init, start, stop, pause, resume and release hooks.
 * The constructor copies the user id and stream type from the param, fills in the index, nickname
 * and uid from the room's session user, and then calls initPlayer. A refresh stops the stream at
 * once and restarts it two seconds later on the app-wide handler. The timeout refresher posts such
 * a refresh ten seconds out on this player's main-looper handler unless it is cancelled first.
 * Local mute calls record a signed forbid value in the room data before pausing or resuming, while
 * remote ones only pause or resume the player.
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
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

// 播放器抽象类
public abstract class LivePlayer {

    // 全局相关
    public Handler handler;                                       // 主线程处理句柄

    // 上下文相关
    public Context context;

    // 参数相关
    public LivePlayerParam playerParam;
    public String userId;                                         // 对方userId
    public int userIndex;                                         // 对方index（本地填充）
    public String userNickName;                                   // 对方nickName（本地填充）
    public int remoteUid;                                         // 对方uid
    /**
     * Copied from playerParam in the constructor; updateVideoForbid checks the param's own stream
     * type rather than this copy.
     */
    public int playStreamType;

    // 界面相关
    public View playerView;

    // 状态相关
    public boolean started;                                       // 是否已开始
    public boolean released;                                      // 是否已释放（只由 destroy 设置）
    /**
     * Volatile, so a write on one thread is visible to reads on other threads without locking; the
     * same holds for the paused and refreshing flags below.
     */
    public volatile boolean playing;                              // 播放状态标志（初始为false）
    public volatile boolean paused = false;                       // 是否暂停
    public volatile boolean videoPaused = false;                  // 视频是否暂停（开始播放后保持）
    public volatile boolean audioPaused = false;                  // 音频是否暂停（开始播放后保持）
    public volatile boolean refreshing = false;                   // 是否刷新中

    // 监听相关
    public LinkedList<ILivePlayerListener> listeners;             // 监听器列表

    // 定时任务
    public Runnable timeoutRefresher;

    /**
     * Read only by the timeout refresher: when true, a pending timeout refresh returns without
     * refreshing. The delayed restart inside refreshPlayer checks released instead.
     */
    public boolean destroyed = false;

    /**
     * 构造方法
     */
    public LivePlayer(Context context, LivePlayerParam playerParam) {
        this.context = context;
        this.playerParam = playerParam;
        // A failure in the session-user lookup is reported and swallowed, which leaves userIndex
        // and remoteUid at 0 and userNickName null, and initPlayer still runs afterwards.
        try {
            this.listeners = new LinkedList<>();
            this.handler = new Handler(Looper.getMainLooper());
            // With a null param, userId stays null and none of the user fields are filled.
            if (this.playerParam != null) {
                this.userId = this.playerParam.getUserId();
                this.playStreamType = this.playerParam.getPlayStreamType();
                // Index, nickname and uid come from the room's session user for userId; when no
                // such user is found they keep their defaults.
                LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
                if (userEntity != null) {
                    this.userIndex = userEntity.getIndex();
                    this.userNickName = userEntity.getNickName();
                    this.remoteUid = userEntity.getUid();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        // initPlayer is called from the base constructor, so a subclass override runs before the
        // subclass's own constructor body and field initializers and cannot rely on subclass
        // fields being set yet.
        initPlayer();
    }

    // 影响子类的操作↓↓↓

    /**
     * 监听器-添加监听器
     */
    public void addListener(ILivePlayerListener playerListener) {
        // Duplicates are detected with equals against non-null entries, so adding the same
        // listener twice leaves one entry. A null argument matches no entry and is appended.
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ILivePlayerListener listener : this.listeners) {
                    if (listener != null) {
                        if (listener.equals(playerListener)) {
                            return; // 已有监听器，避免重复添加
                        }
                    }
                }
            }
            if (this.listeners != null) {
                this.listeners.add(playerListener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 监听器-删除监听器
     */
    public void removeListener(ILivePlayerListener playerListener) {
        // Removes only the first non-null entry equal to the argument and then stops scanning;
        // passing null removes nothing because null entries are skipped.
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                Iterator<ILivePlayerListener> iterator = this.listeners.iterator();
                ILivePlayerListener listener;
                while (iterator.hasNext()) {
                    listener = iterator.next();
                    if (listener != null) {
                        if (listener.equals(playerListener)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 监听器-清空监听器
     */
    public void removeAllListeners() {
        try {
            if (this.listeners == null) {
                return;
            }
            if (this.listeners.isEmpty()) {
                return;
            }
            this.listeners.clear();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 刷新播放
     */
    public void refreshPlayer(final ILiveCallback callback) {
        try {
            // stopPlayer runs at once on the caller's thread and its result is kept; the restart
            // is attempted two seconds later only if that stop returned true.
            Logger.get().i("播放器：刷新播放");
            /* 刷新播放逻辑：
             * 1.停止流
             * 2.二秒后开始播放
             * 3.回调结果
             */
            final boolean stopped = stopPlayer();
            // This is posted on the app-wide handler, not this.handler, so cancelTimeoutRefresh
            // cannot cancel it; it checks released (destroyed is set by the stop above).
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If destroy ran during the two-second wait, the restart is skipped and the
                    // callback is never called.
                    if (released) {
                        return;
                    }
                    // Short-circuit: when stopped is false, startPlayer is not called. A failed
                    // stop, or a successful stop followed by a failed start, both give the
                    // callback error code -1.
                    boolean success = stopped && startPlayer();
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "刷新播放失败");
                        }
                    }
                }
            }, 2 * 1000);
        } catch (Exception e) {
            // Only an exception thrown while stopping or posting lands here, and the callback gets
            // the RtcPlayStreamFail code rather than the -1 used by the delayed step.
            ErrorReporter.report(e, ErrorReporter.messageBuilder("播放器：刷新播放失败,userId=").append(this.userId).append(",e="), Logger.get());
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        }
    }

    /**
     * 远端更新-成员禁视
     */
    public void remoteMuteVideo(final boolean mute) {
        Logger.get().i("播放器：远端更新成员禁视状态开始");
        // Only the player is updated; unlike localMuteVideo, nothing is written to the room's
        // forbid state.
        updateVideoForbid(mute);
        Logger.get().i("播放器：远端更新成员禁视状态结束");
    }

    /**
     * 本地更新-成员禁视
     */
    public void localMuteVideo(final boolean mute) {
        try {
            Logger.get().i("播放器：本地更新成员禁视状态开始");
            /* 说明：
             * 1.先更新状态，再更新播放器；
             * 2.注：禁、开操作分别以正负值区分
             */
            LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            // The forbid record is written only when userId is a known session user; the player is
            // still updated below either way.
            if (userEntity != null) {
                int type = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(this.userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新前，成员是：" + userEntity.getIndex() + "," + userEntity.getNickName() + ",当前禁视类型是：" + type);
                // Mute writes SelfForbid's value and unmute writes its negative, so the room data
                // holder sees the sign of the value; the reads before and after only feed the
                // logs.
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(this.userId, mute ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                type = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(this.userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新后，成员是：" + userEntity.getIndex() + "," + userEntity.getNickName() + ",当前禁视类型是：" + type);
            }
            // Runs after the state write so the player follows the recorded state; an exception
            // earlier in the try skips this call because the catch is shared.
            updateVideoForbid(mute);
            Logger.get().i("播放器：本地更新成员禁视状态结束");
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 远端更新-成员静音
     */
    public void remoteMuteAudio(final boolean mute) {
        Logger.get().i("播放器：远端更新成员静音状态开始");
        // As with video, only the player changes here; the room's audio forbid record is left
        // alone.
        updateAudioForbid(mute);
        Logger.get().i("播放器：远端更新成员静音状态结束");
    }

    /**
     * 本地更新-成员静音
     */
    public void localMuteAudio(final boolean mute) {
        try {
            Logger.get().i("播放器：本地更新成员静音状态开始");
            /* 说明：
             * 1.先更新状态，再更新播放器；
             * 2.注：禁、开操作分别以正负值区分
             */
            LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            if (userEntity != null) {
                int type = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(this.userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新前，成员是：" + userEntity.getIndex() + "," + userEntity.getNickName() + ",当前静音类型是：" + type);
                // Same signed encoding as localMuteVideo: the positive SelfForbid value to mute
                // and its negative to unmute.
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(this.userId, mute ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                type = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(this.userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新后，成员是：" + userEntity.getIndex() + "," + userEntity.getNickName() + ",当前静音类型是：" + type);
            }
            // Unlike the video path, this pauses or resumes audio whatever the stream type.
            updateAudioForbid(mute);
            Logger.get().i("播放器：本地更新成员静音状态结束");
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        try {
            Logger.get().i("播放器：释放资源");
            // Set first so that a refresh restart already waiting on the app-wide handler sees it
            // and does nothing.
            this.released = true;
            // The order is removeAllListeners, then stopPlayer, then release, each running only if
            // the previous step did not throw.
            this.removeAllListeners();
            // Listeners were dropped just before this, so any notification raised while stopping
            // reaches none of them.
            this.stopPlayer();
            this.release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    // 影响子类的操作↑↑↑

    // 暴露给子类的操作↓↓↓

    /**
     * 播放器-安排超时刷新（10秒后未取消则刷新播放）
     */
    public void scheduleTimeoutRefresh() {
        try {
            // The runnable is built once and then reused until cancelTimeoutRefresh clears it, so
            // repeated calls post the same object.
            if (this.timeoutRefresher == null) {
                this.timeoutRefresher = new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable fires, ten seconds after posting; when
                        // destroyed is true no refresh happens and nothing is logged.
                        if (destroyed) {
                            return;
                        }
                        refreshPlayer(new ILiveCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.get().i("播放器：播放超时刷新成功");
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                ErrorReporter.report("播放器：播放超时刷新失败，errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            }
                        });
                    }
                };
            }
            if (this.handler != null) {
                // Each call adds another post of the same runnable, so two calls without a cancel
                // between them run two refreshes; removeCallbacks in cancelTimeoutRefresh drops
                // all such posts at once.
                this.handler.postDelayed(this.timeoutRefresher, 10 * 1000);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 播放器-取消超时刷新
     */
    public void cancelTimeoutRefresh() {
        try {
            // If nothing was scheduled since the last cancel, the reference is null and this does
            // nothing.
            if (this.timeoutRefresher != null && this.handler != null) {
                this.handler.removeCallbacks(this.timeoutRefresher);
                // The reference is cleared so the next scheduleTimeoutRefresh builds a fresh runnable.
                this.timeoutRefresher = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知监听器播放已开始
     */
    public void notifyPlayStarted() {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Iterates over a copy so a listener that adds or removes listeners inside its
                // callback does not trigger a ConcurrentModificationException; such changes apply
                // from the next notification.
                LinkedList<ILivePlayerListener> thisListeners = new LinkedList<ILivePlayerListener>(this.listeners);
                for (final ILivePlayerListener listener : thisListeners) {
                    if (listener != null) {
                        // An exception from one listener leaves the loop, so the listeners after
                        // it are not notified; the exception is reported.
                        listener.onPlayStarted();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知监听器播放已停止
     */
    public void notifyPlayStopped() {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Same copy-then-iterate pattern as notifyPlayStarted, with the same effect when a
                // listener throws.
                LinkedList<ILivePlayerListener> thisListeners = new LinkedList<ILivePlayerListener>(this.listeners);
                for (final ILivePlayerListener listener : thisListeners) {
                    if (listener != null) {
                        listener.onPlayStopped();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知监听器播放异常
     */
    public void notifyPlayError(final int errCode, final String errMsg) {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                LinkedList<ILivePlayerListener> thisListeners = new LinkedList<ILivePlayerListener>(this.listeners);
                for (final ILivePlayerListener listener : thisListeners) {
                    if (listener != null) {
                        listener.onPlayError(errCode, errMsg);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * UI线程执行
     */
    public void runOnMainThread(Runnable runnable)
    {
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it is posted and runs later, so the caller cannot rely on it having finished.
        boolean bIsUIThread = Looper.myLooper() == Looper.getMainLooper();
        if (!bIsUIThread)
        {
            // A new main-looper Handler is made for each call rather than reusing the handler
            // field.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else
        {
            runnable.run();
        }
    }

    /**
     * 用户描述
     */
    public String describeUser() {
        // Fields read 0 or null when the constructor found no session user, for example
        // userIndex=0 and userNickName=null.
        StringBuilder builder = new StringBuilder();
        builder.append(ErrorReporter.messageBuilder("用户是userId=").append(this.userId).toString());
        builder.append("，userIndex=" + this.userIndex);
        builder.append("，userNickName=" + this.userNickName);
        builder.append("，uid=" + this.remoteUid);
        return builder.toString();
    }

    // 暴露给子类的操作↑↑↑

    // 子类实现的抽象操作↓↓↓

    public abstract void initPlayer();

    /**
     * refreshPlayer calls this only after a successful stop, and its result picks onSuccess or
     * onError for the refresh callback.
     */
    public abstract boolean startPlayer();

    /**
     * Called by refreshPlayer, where a false result cancels the restart, and by destroy before
     * release.
     */
    public abstract boolean stopPlayer();

    /**
     * Reached through updateVideoForbid on unmute, only when the param's stream type is Video.
     */
    public abstract void resumeVideo();

    public abstract void pauseVideo();

    public abstract void resumeAudio();

    public abstract void pauseAudio();

    /**
     * Called last by destroy, after stopPlayer.
     */
    public abstract void release();

    // 子类实现的抽象操作↑↑↑

    // 外层-不易改的内部操作↓↓↓

    /**
     * 视频操作-按禁视状态更新播放器
     */
    public final void updateVideoForbid(final boolean mute) {
        // Final, so subclasses cannot change the rule that only Video-type streams react to video
        // forbids; for any other stream type both mute and unmute do nothing.
        try {
            if (this.playerParam != null) {
                if (this.playerParam.getPlayStreamType() == LiveRTCStreamTypeEnum.Video.getValue()) { // 仅视频流
                    if (mute) {
                        // Muting pauses the video, while unmuting resumes it.
                        this.pauseVideo();
                    } else {
                        resumeVideo();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 音频操作-按静音状态更新播放器
     */
    public final void updateAudioForbid(final boolean mute)
    {
        try {
            if (mute)
            {
                pauseAudio();
            } else
            {
                resumeAudio();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    // 外层-不易改的内部操作↑↑↑
}
