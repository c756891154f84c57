/*
 * Runs the same lifecycle as the general player, specialised to screen-share playback. Subclasses
 * supply init, start, stop and release, and this class keeps the user fields, the listener list,
 * the delayed refresh and the ten-second timeout refresher. The constructor creates the listener
 * list and the main-looper handler before the guarded session-user lookup, so both exist even if
 * that lookup throws, and then calls initPlayer. There are no mute operations. destroy marks
 * released, clears listeners, stops playback and releases, in that order.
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
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

// 屏幕共享播放器抽象类
public abstract class LiveScreenPlayer {

    // 上下文相关
    public Context context;

    // 参数相关
    public LivePlayerParam playerParam;
    public String userId;                                         // 对方userId
    public int userIndex;                                         // 对方index（本地填充）
    public String userNickName;                                   // 对方nickName（本地填充）
    public int uid;                                               // 对方uid

    // 界面相关
    public View playerView;

    // 状态相关
    public boolean playing;                                       // 播放状态标志（初始为false）

    // 监听相关
    public LinkedList<ILivePlayerListener> listeners;             // 监听器列表

    // 全局相关
    public Handler handler;                                       // 主线程处理句柄

    // 定时任务
    public Runnable timeoutRefresher;

    /**
     * Read only by the timeout refresher; the delayed restart in refreshPlayer checks released
     * instead.
     */
    public boolean destroyed = false;

    public boolean released = false;                              // 是否已释放（只由 destroy 设置）

    /**
     * 构造方法
     */
    public LiveScreenPlayer(Context context, LivePlayerParam playerParam) {
        this.context = context;
        this.playerParam = playerParam;
        // Made outside the try, so a failure in the lookup below cannot leave the list or the
        // handler null.
        this.listeners = new LinkedList<>();
        this.handler = new Handler(Looper.getMainLooper());
        try {

            if (this.playerParam != null) {
                this.userId = this.playerParam.getUserId();
                this.playerParam.getPlayStreamType();
                // A missing session user leaves userIndex and uid at 0 and userNickName null.
                LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
                if (userEntity != null) {
                    this.userIndex = userEntity.getIndex();
                    this.userNickName = userEntity.getNickName();
                    this.uid = userEntity.getUid();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        // Runs from the base constructor, before the subclass's own fields are initialized.
        initPlayer();
    }

    // 影响子类的操作↓↓↓

    /**
     * 监听器-添加监听器
     */
    public void addListener(ILivePlayerListener playerListener) {
        // Same equals-based duplicate check as the general player; a null argument matches nothing
        // and is appended.
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ILivePlayerListener listener : this.listeners
                ) {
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
     * 删除监听器
     */
    public void removeListener(ILivePlayerListener playerListener) {
        // Removes the first non-null entry equal to the argument and stops; null is never matched.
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
     * 清除监听器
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
            // stopScreenPlayback runs now on the caller's thread, and only a true result lets the
            // restart run after 2000 ms.
            Logger.get().i("播放器-屏幕共享：刷新播放");
            /* 刷新播放逻辑：
             * 1.停止播放
             * 2.二秒后开始播放
             * 3.回调结果
             */
            final boolean stopped = stopScreenPlayback();
            // This runs on the app-wide handler, so cancelTimeoutRefresh cannot cancel it;
            // released is checked when it fires (not destroyed, which the stop above has just set).
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    // A false stop or a false start gives the callback -1 with a fixed message.
                    boolean success = stopped && startScreenPlayback();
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
            // Unlike the general player, the error here is only logged, and the callback gets -1
            // with the exception text instead of a named error code.
            Logger.get().e(e.toString());
            e.printStackTrace();
            Logger.get().i(ErrorReporter.messageBuilder("播放器-屏幕共享：刷新播放失败,e=").append(e.toString()).toString());
            if (callback != null) {
                callback.onError(-1, e.toString());
            }
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        try {
            Logger.get().i("Agora播放器：释放资源");
            // Set before stopping so that a pending delayed restart finds it and returns without
            // calling back.
            this.released = true;
            this.removeAllListeners();
            // Runs after the listeners are cleared, so nothing raised during the stop reaches a
            // listener.
            this.stopScreenPlayback();
            this.release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    // 影响子类的操作↑↑↑

    // 暴露给子类的操作↓↓↓

    /**
     * 播放器-安排超时刷新
     */
    public void scheduleTimeoutRefresh() {
        try {
            // Built once and posted again by later calls until cancelTimeoutRefresh clears it; two
            // calls without a cancel queue two refreshes ten seconds out.
            if (this.timeoutRefresher == null) {
                this.timeoutRefresher = new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        refreshPlayer(new ILiveCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.get().i("播放器-屏幕共享：播放超时刷新成功");
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                ErrorReporter.report("播放器-屏幕共享：播放超时刷新失败，errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            }
                        });
                    }
                };
            }
            if (this.handler != null) {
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
            if (this.timeoutRefresher != null && this.handler != null) {
                // removeCallbacks drops every pending post of this runnable; the reference is then
                // cleared so the next schedule builds a new one.
                this.handler.removeCallbacks(this.timeoutRefresher);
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
                // A copy is iterated so callbacks that add or remove listeners do not disturb the
                // loop; an exception from one listener stops the rest and is reported.
                LinkedList<ILivePlayerListener> thisListeners = new LinkedList<ILivePlayerListener>(this.listeners);
                for (final ILivePlayerListener listener : thisListeners) {
                    if (listener != null) {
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
     * 用户描述
     */
    public String getPlayerInfo() {
        // Same format as the general player's description, using uid; defaults of 0 or null show
        // when no session user was found.
        StringBuilder builder = new StringBuilder();
        builder.append(ErrorReporter.messageBuilder("用户是userId=").append(this.userId).toString());
        builder.append("，userIndex=" + this.userIndex);
        builder.append("，userNickName=" + this.userNickName);
        builder.append("，uid=" + this.uid);
        return builder.toString();
    }

    // 暴露给子类的操作↑↑↑

    // 子类实现的抽象操作↓↓↓

    public abstract void initPlayer();

    /**
     * Its result, together with the stop result, decides whether refreshPlayer's callback gets
     * success.
     */
    public abstract boolean startScreenPlayback();

    /**
     * Called by refreshPlayer and destroy; a false return makes a refresh skip its restart.
     */
    public abstract boolean stopScreenPlayback();

    public abstract void release();

    // 子类实现的抽象操作↑↑↑
}
