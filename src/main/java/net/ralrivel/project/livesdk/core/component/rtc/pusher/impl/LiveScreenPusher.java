/*
 * Base for screen-share pushers: it holds the context, push parameters, user id and a listener
 * list, and subclasses supply the capture work through initPusher, startCapture, stopCapture,
 * onCaptureStopped, isCapturing and changeOrientation. The constructor stores its inputs, looks up
 * the session user, then calls initPusher. start hands control to startCapture. stop and
 * startScreenCapture go through the RTC handler from LiveHandlerProvider to record the share state
 * before results come back through callbacks. Listeners are notified by copying the list and
 * calling each non-null entry. Failures are logged rather than thrown.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.live.chat.router.LiveHandlerProvider;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 基类，屏幕共享推流器
 */
public abstract class LiveScreenPusher {

    /**
     * 上下文
     */
    public Context context;

    /**
     * 监听器列表
     */
    public LinkedList<ILivePushListener> listeners;

    /**
     * 推流参数
     */
    public LivePusherParam pusherParam;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 是否正在推流
     */
    public boolean pushing;

    /**
     * 构造器
     */
    public LiveScreenPusher(Context context, LivePusherParam pusherParam) {
        LiveSingleStreamTypeEnum.Mutil.getValue();

        // Both fields are assigned before the try block, so they are set even if the rest of the
        // setup throws.
        this.context = context;
        this.pusherParam = pusherParam;

        try {
            // Every listener method null-checks this list, because it is only assigned inside this
            // try.
            this.listeners = new LinkedList<>();
            Handler handler = new Handler(Looper.getMainLooper());

            // With null params, userId stays null and no session-user lookup is made.
            if(this.pusherParam != null) {
                this.userId = this.pusherParam.getUserId();

                LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
                if(user != null) {
                    int index = user.getIndex();
                    String nickName = user.getNickName();
                    String pullStreamId = String.valueOf(user.getUid());
                }
            }
        } catch (Exception e) {
            // A setup failure is only logged; construction goes on and initPusher still runs.
            Logger.get().e(e.toString());
            e.printStackTrace();
        }

        // This runs last and from the base constructor, so a subclass's initPusher executes before
        // that subclass's own field initializers and constructor body; it can rely only on the
        // fields set above.
        initPusher();
    }

    /**
     * 增加监听器
     */
    public void addListener(ILivePushListener listener) {
        try {
            // Rejects a listener that is already present by equals, so each one is registered at
            // most once; a null argument never matches and is appended, and the notify methods
            // skip null entries.
            if(this.listeners != null && !this.listeners.isEmpty()) {
                for(ILivePushListener one : this.listeners) {
                    if(one != null && one.equals(listener)) {
                        return ;
                    }
                }
            }

            if(this.listeners != null) {
                this.listeners.add(listener);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(ILivePushListener listener) {
        try {
            // Removes only the first equal entry, which is enough because addListener keeps
            // entries unique; an absent listener leaves the list unchanged.
            if(this.listeners != null && !this.listeners.isEmpty()) {
                Iterator<ILivePushListener> iterator = this.listeners.iterator();
                while(iterator.hasNext()) {
                    ILivePushListener one = iterator.next();
                    if(one != null && one.equals(listener)) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that calling list.remove inside a for-each loop would raise.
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
     * 移除所有监听器
     */
    public void clearListeners() {
        try {
            if(this.listeners != null) {
                this.listeners.clear();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @description 子类初始化推流器
     */
    public abstract void initPusher();

    /**
     * 开始推流
     */
    public void start() {
        Logger.get().i("推流器-屏幕共享：开始推流");

        // start keeps no state of its own: it logs and passes control to the subclass's
        // startCapture.
        startCapture();
    }

    /**
     * 开始捕获
     */
    public abstract void startCapture();

    /**
     * 停止推流
     */
    public void stop() {
        ILiveCallback stopCallback = null;

        try {
            Logger.get().i("推流器-屏幕共享：停止推流");

            // On success the subclass's onCaptureStopped runs; on error every listener gets the
            // code and message through notifyPushError.
            stopCallback = new ILiveCallback() {

                @Override
                public void onSuccess() {
                    onCaptureStopped();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    notifyPushError(errCode, errMsg);
                }

            };
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();

            // If preparing the callback fails, listeners get -1 with the exception text and the
            // stop request is never sent.
            notifyPushError(-1, e.toString());

            return ;
        }

        // The stop callback is wrapped together with this pusher in SaveStopScreenShareCallback
        // and handed to the RTC handler; an exception thrown here is only logged, and listeners
        // are not told.
        try {
            // 保存停止屏幕共享状态
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopScreenCapture(new SaveStopScreenShareCallback(this, stopCallback));
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 停止捕获
     */
    public abstract void stopCapture();

    /**
     * 停止捕获后回调函数
     */
    public abstract void onCaptureStopped();

    /**
     * 是否正在捕获
     */
    public abstract boolean isCapturing();

    /**
     * 切换屏幕方向
     */
    public abstract void changeOrientation(int orientation);

    /**
     * 开始屏幕共享
     */
    public void startScreenCapture(ILiveCallback callback) {
        // Records the start state through the RTC handler and relays its outcome to callback,
        // which may be null; capture itself is not started here, and a synchronous exception from
        // the handler is only logged, leaving callback uncalled.
        try {
            // 保存开始屏幕共享状态
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStartScreenCapture(new ILiveCallback() {

                @Override
                public void onSuccess() {
                    Logger.get().i("推流器-屏幕共享：保存开始屏幕共享状态成功");

                    if(callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("推流器-屏幕共享：保存开始屏幕共享状态失败，" + "errCode=" + errCode + "，" + "errMsg=" + errMsg);

                    if(callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }

            });
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        try {
            Logger.get().i("推流器-屏幕共享：释放资源");

            // Listeners are cleared before stopCapture, so any notification the subclass fires
            // while stopping reaches no one.
            clearListeners();

            stopCapture();
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @description 通知已经开始推流
     */
    public void notifyPushStarted() {
        try {
            if(this.listeners != null && !this.listeners.isEmpty()) {
                // Iterates over a copy so a listener may add or remove listeners during its
                // callback without a ConcurrentModificationException; an exception from one
                // listener ends the loop, so the listeners after it are skipped.
                LinkedList<ILivePushListener> listenerList = new LinkedList<ILivePushListener>(this.listeners);
                for(ILivePushListener one : listenerList) {
                    if(one != null) {
                        one.onPushStarted();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @description 通知已经停止推流
     */
    public void notifyPushStopped() {
        try {
            if(this.listeners != null && !this.listeners.isEmpty()) {
                // Uses the same copy-then-iterate pattern as notifyPushStarted and calls
                // onPushStopped.
                LinkedList<ILivePushListener> listenerList = new LinkedList<ILivePushListener>(this.listeners);
                for(ILivePushListener one : listenerList) {
                    if(one != null) {
                        one.onPushStopped();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @description 通知发生错误
     */
    public void notifyPushError(int errCode, String errMsg) {
        try {
            if(this.listeners != null && !this.listeners.isEmpty()) {
                // stop passes -1 here when building its callback fails; otherwise the code and
                // message come from the stop callback's onError.
                LinkedList<ILivePushListener> listenerList = new LinkedList<ILivePushListener>(this.listeners);
                for(ILivePushListener one : listenerList) {
                    if(one != null) {
                        one.onPushError(errCode, errMsg);
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

}
