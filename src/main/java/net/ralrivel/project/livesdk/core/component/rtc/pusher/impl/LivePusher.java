/*
 * Base class for a stream pusher whose media engine is supplied by subclasses through the abstract
 * hooks (setup, streaming checks, teardown, audio and video toggles, preview). The constructor
 * copies the user id and stream type from the parameters, then looks up the session user to fill
 * in the index, nickname and uid used in log messages. Start and stop are confirmed through the
 * RTC handler's userStartLiving and userStopLiving calls before listeners hear onPushStarted or
 * onPushStopped. The refreshing flag is shared by refreshPush, notifyPushError,
 * notifyPushRefreshed and finishRefresh. The audio and video forbid methods tell the RTC handler,
 * switch local media, and record a signed forbid value in the room data holder.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import common.util.log.report.ErrorReporter;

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
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.live.CEduLiveCoreHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveToastUtils;

/**
 * 推流器抽象类（基类）
 */
public abstract class LivePusher {

    //上下文
    public Context context;

    //推流器参数
    public LivePusherParam pusherParam;

    //推流器监听器列表
    public LinkedList<ILivePushListener> listeners;

    //是否激活
    public boolean active;

    //是否正在刷新推流状态
    public boolean refreshing;

    //是否已经启动推流
    public boolean started;

    //是否被关闭
    public boolean closed;

    //用户ID
    public String userId;
    //用户名次
    public int userIndex;
    //用户名
    public String userNickName;
    //用户uid
    public int uid;

    //推流类别
    public int pushStreamType;

    //主线程句柄
    public Handler mainHandler;

    /**
     * 创建一个推流器对象
     *
     * @param context     上下文
     * @param pusherParam 推流器参数
     */
    public LivePusher(Context context, LivePusherParam pusherParam) {
        // These two fields are set outside the try block, so they hold their values even if a
        // later lookup throws.
        this.context = context;
        this.pusherParam = pusherParam;

        try {

            // The listener list is created before anything that can throw, so the add and notify
            // methods later find a list even when the user lookup fails.
            listeners = new LinkedList<>();

            mainHandler = new Handler(Looper.getMainLooper());

            // With null parameters, userId stays null, pushStreamType stays 0, and the user fields
            // keep their defaults.
            if (this.pusherParam != null) {
                userId = this.pusherParam.getUserId();

                pushStreamType = this.pusherParam.getPushStreamType();

                LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder()
                        .getSessionUser(this.userId);
                // If the session user is unknown, userIndex and uid stay 0 and userNickName stays
                // null, and describeUser prints them that way.
                if (user != null) {
                    userIndex = user.getIndex();
                    userNickName = user.getNickName();
                    uid = user.getUid();
                }
            }

        } catch (Exception e) {
            // A failure here is only reported, and construction goes on to setupPusher. That call
            // runs from this constructor, so it runs before the subclass's own field initializers
            // and constructor body.
            ErrorReporter.report(e, Logger.get());
        }

        // 安装推流器
        this.setupPusher();

    }

    /**
     * 安装推流器
     */
    public abstract void setupPusher();

    /**
     * 增加推流监听器
     *
     * @param listener 推流监听器
     */
    public void addListener(ILivePushListener listener) {
        try {

            // Duplicates are found with equals, so adding the same listener twice keeps one entry.
            // A null listener never matches and is appended; the notify methods skip null entries.
            if (listeners != null && !listeners.isEmpty()) {
                for (ILivePushListener item : listeners) {
                    if (item != null && item.equals(listener)) {
                        return;
                    }
                }
            }

            if (listeners != null) {
                listeners.add(listener);
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 移除一个推流监听器
     *
     * @param listener 推流监听器
     */
    public void removeListener(ILivePushListener listener) {
        try {

            if (listeners != null && !listeners.isEmpty()) {
                // Removing through the iterator avoids a ConcurrentModificationException. Only the
                // first match is removed, which is enough because addListener prevents duplicates.
                // A null entry never matches here, so only clearListeners removes it.
                for (Iterator<ILivePushListener> iter = listeners.iterator(); iter.hasNext(); ) {
                    ILivePushListener item = iter.next();
                    if (item != null && item.equals(listener)) {
                        iter.remove();
                        return;
                    }
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 移除全部推流监听器
     */
    public void clearListeners() {
        try {

            if (listeners != null) {
                listeners.clear();
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 开始推流
     */
    public void startPush() {
        // Nothing is started in this base version: it logs, and if the subclass reports no live
        // stream it raises RtcPushStreamFail. During a refresh, that error ends the refresh as
        // failed instead (see notifyPushError).
        Logger.get().i(ErrorReporter.beginMessage("推流器：开始推流，").append(describeUser()).toString());

        // 如果推流未成功开始，则通知错误信息
        if (!this.isStreaming()) {
            this.notifyPushError(LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel());
        }
    }

    /**
     * 判断是否正在推流
     */
    public abstract boolean isStreaming();

    /**
     * 判断是否正在发布
     */
    public abstract boolean isPublishing();

    /**
     * 停止推流
     */
    public void stopPush() {
        try {

            Logger.get().i("推流器：停止推流");

            // Local teardown waits for the server to record the off-mic state. On success, only a
            // pusher that is still publishing tells listeners onPushStopped and then calls
            // stopPushing; otherwise nothing local happens.
            ILiveCallback setLiveStateCallback = new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i(ErrorReporter.beginMessage("推流器：停止推流成功，").append(describeUser()).toString());

                    if (LivePusher.this.isPublishing()) {
                        LivePusher.this.notifyPushStopped();

                        LivePusher.this.stopPushing();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().i("推流器：停止推流失败，errCode=" + errCode + "，errMsg=" + errMsg + "，" + describeUser());
                    // The handler message is appended directly to the label with no separator.
                    LivePusher.this.notifyPushError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getLabel() + errMsg);
                }
            };

            try {
                // If this call throws, the exception is only logged: no listener is notified and
                // stopPushing is not called.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopLiving(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("推流器：保存下麦状态成功");

                        if (setLiveStateCallback != null) {
                            setLiveStateCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The handler's original errCode and errMsg only reach the log. The
                        // callback receives the enum label as its message and appends it to that
                        // same label, so listeners see the label twice.
                        ErrorReporter.logErrorDetail("推流器：保存下麦状态失败，errCode=", errCode, "，errMsg=", errMsg, Logger.get());

                        if (setLiveStateCallback != null) {
                            setLiveStateCallback.onError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getLabel());
                        }
                    }
                });
            } catch (Exception ex) {
                Logger.get().e(ex.toString());
                ex.printStackTrace();
            }

        } catch (Exception e) {
            ErrorReporter.reportWithMessage(e, ErrorReporter.beginMessage("推流器：停止推流失败，e="), Logger.get());
        }
    }

    /**
     * 停止推流
     */
    public abstract void stopPushing();

    /**
     * 刷新推流状态
     *
     * @param callback 刷新结果回调
     */
    public void refreshPush(final ILiveCallback callback) {
        try {
            Logger.get().i("推流器：刷新推流");

            // The flag stays set until finishRefresh clears it; this method never clears it. While
            // it is set, pusher errors end the refresh instead of reaching listeners.
            refreshing = true;

            // 刷新前是否正在发布
            final boolean isPushing = this.isPublishing();

            // 延时后检查是否已经恢复推流，之前未在发布则视为失败
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Success needs both conditions. For example, publishing at call time but not
                    // streaming 1000 ms later gives onError with the label plus the refresh-failed
                    // suffix.
                    boolean isStreaming = isPushing && LivePusher.this.isStreaming();

                    if (callback != null) {
                        if (isStreaming) {
                            callback.onSuccess();
                        } else {
                            callback.onError(LiveSdkErrorCodeEnum.RtcPushStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPushStreamFail.getLabel() + "，刷新推流失败");
                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        try {
            Logger.get().i("推流器：释放资源");

            // Listeners are cleared first, so any notify call made during stopPushing reaches
            // nobody. Unlike stopPush, this path does not ask the RTC handler to save the off-mic
            // state.
            this.clearListeners();

            // 停止推流
            this.stopPushing();

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知推流器推流开始
     */
    public void notifyPushStarted() {
        try {

            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            // Iterating over a copy lets a listener add or remove listeners inside its callback.
            // An exception thrown by one listener jumps to the catch, so later listeners are
            // skipped.
            LinkedList<ILivePushListener> list = new LinkedList<>(listeners);
            for (ILivePushListener item : list) {
                if (item != null) {
                    item.onPushStarted();
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Tells each non-null listener the push stopped. stopPush calls it after the off-mic state is
     * saved and before stopPushing runs.
     */
    public void notifyPushStopped() {
        try {

            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            LinkedList<ILivePushListener> list = new LinkedList<>(listeners);

            for (ILivePushListener item : list) {
                if (item != null) {
                    item.onPushStopped();
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知推流器推流异常
     */
    public void notifyPushError(int errCode, String errMsg) {
        try {

            // 如果正在刷新推流状态
            if (refreshing) {
                // The errCode and errMsg are dropped here. The refresh ends as failed, with a
                // failure toast and the flag cleared, and listeners get no onPushError.
                this.finishRefresh(false);
                return;
            }

            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            LinkedList<ILivePushListener> list = new LinkedList<>(listeners);

            for (ILivePushListener item : list) {
                if (item != null) {
                    item.onPushError(errCode, errMsg);
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知推流器已经恢复推流
     */
    public void notifyPushRefreshed() {
        try {

            // 如果没有真正发起刷新，直接返回
            if (!refreshing) {
                // This guard is why finishRefresh calls this method before clearing the flag.
                // Reversing that order would turn every successful refresh into a no-op here.
                return;
            }

            // 告知远端用户刷新流
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This is posted before listeners are told, but it runs 2000 ms later.
                    // Listeners get onPushRefreshed right away, and remote users are asked to
                    // refresh the main stream afterwards. The result is only logged.
                    CEduLiveCoreHandler.getInstance().notifyRemoteRefreshStream(LiveRefreshStreamTypeEnum.MainStream.getValue(), new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.get().e("通知远端用户刷新播放成功");
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            ErrorReporter.logErrorInfo("通知远端用户刷新播放失败：errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        }
                    });
                }
            }, 2000);

            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            LinkedList<ILivePushListener> list = new LinkedList<>(listeners);

            for (ILivePushListener item : list) {
                if (item != null) {
                    item.onPushRefreshed();
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 远程中断执行静音
     */
    public void forbidRemoteAudio(boolean forbid) {
        Logger.get().i("推流器：远端更新成员静音状态开始");

        // A mute from this path is recorded as coming from others (OtherForbid).
        this.updateAudioForbid(forbid, LiveForbidTargetTypeEnum.OtherForbid.getValue());

        Logger.get().i("推流器：远端更新成员静音状态结束");
    }


    /**
     * 本地中断执行静音
     */
    public void forbidLocalAudio(boolean forbid) {
        Logger.get().i("推流器：本地更新成员静音状态开始");

        this.updateAudioForbid(forbid, LiveForbidTargetTypeEnum.SelfForbid.getValue());

        Logger.get().i("推流器：本地更新成员静音状态结束");
    }

    /**
     * 更新活动静音状态
     *
     * @param forbid     是否禁音
     * @param forbidType 禁音来源类别
     */
    public final void updateAudioForbid(boolean forbid, int forbidType) {
        try {

            // The RTC handler gets a null callback, so its result is not observed, and local audio
            // changes whether or not that call succeeds.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userChangeAudio(forbid, null);

            if (forbid) {
                this.stopAudio();
            } else {
                this.startAudio();
            }

            // 如果当前是被禁音状态，则不允许被修改解禁状态
            int forbidAudioType = LiveGlobalManager.getInstance().getRoomDataHolder()
                    .getForbidAudioType(SessionInfo.SessionInfoHolder.instance.getUserId());

            // A remote unmute cannot clear a double forbid. If the stored type is BothForbid, the
            // recorded type becomes BothForbid, although local audio was already restarted above.
            if (!forbid && forbidType == LiveForbidTargetTypeEnum.OtherForbid.getValue()
                    && forbidAudioType == LiveForbidTargetTypeEnum.BothForbid.getValue()) {

                forbidType = LiveForbidTargetTypeEnum.BothForbid.getValue();

            }

            // The sign carries the direction: a mute stores +forbidType and an unmute stores
            // -forbidType. For example, a local mute stores +SelfForbid, and a remote unmute over
            // a stored BothForbid stores -BothForbid.
            LiveGlobalManager.getInstance().getRoomDataHolder()
                    .updateForbidAudio(SessionInfo.SessionInfoHolder.instance.getUserId(), forbid ? forbidType : -forbidType);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 本地执行静音
     */
    public abstract void stopAudio();

    /**
     * 本地解除静音
     */
    public abstract void startAudio();

    /**
     * 远程中断，本地执行闭视频
     */
    public void forbidRemoteVideo(boolean forbid) {
        Logger.get().i("播放器：远端更新成员禁视状态开始");

        // Remote changes always pass localForbid as false.
        this.updateVideoForbid(forbid, false);

        Logger.get().i("播放器：远端更新成员禁视状态结束");
    }

    /**
     * 本地中断，本地执行闭视频
     */
    public void setLocalVideoForbid(boolean forbid, boolean localForbid) {
        Logger.get().i("推流器：本地更新成员禁视状态开始");

        this.updateVideoForbid(forbid, localForbid);

        Logger.get().i("推流器：本地更新成员禁视状态结束");

    }

    /**
     * 更新流闭视频状态
     *
     * @param forbid      是否禁视
     * @param localForbid 是否本地禁视
     */
    public final void updateVideoForbid(boolean forbid, boolean localForbid) {
        try {
            // Pushers of any other stream type ignore video forbids completely, including the RTC
            // handler call and the stored state.
            if (this.pushStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {

                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userChangeVideo(forbid, localForbid, null);

                if (forbid) {
                    this.stopVideo();
                } else {
                    this.startVideo();
                }

                // The stored type is SelfForbid whether the change came from a remote or a local
                // source; localForbid only reaches the RTC handler.
                int forbidTargetType = LiveForbidTargetTypeEnum.SelfForbid.getValue();

                LiveGlobalManager.getInstance().getRoomDataHolder()
                        .updateForbidVideo(SessionInfo.SessionInfoHolder.instance.getUserId(), forbid ? forbidTargetType : -forbidTargetType);
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 本地停止渲染
     */
    public abstract void stopVideo();

    /**
     * 本地恢复渲染
     */
    public abstract void startVideo();

    /**
     * 是否开启摄像头
     */
    public abstract boolean isCameraOn();

    /**
     * 获取预览控件
     */
    public abstract View getPreviewView();

    /**
     * 设置视频流参数
     */
    public abstract void setVideoProfile(int videoProfile);

    /**
     * 描述用户信息
     *
     * @return 描述
     */
    public String describeUser() {
        // Builds the user summary used in log lines. Missing values appear as null or 0, following
        // Java string concatenation.
        StringBuilder builder = new StringBuilder();

        builder.append(ErrorReporter.beginMessage("用户是userId=").append(this.userId).toString());
        builder.append("，userIndex=" + this.userIndex);
        builder.append("，userNickName=" + this.userNickName);
        builder.append("，uid=" + this.uid);

        return builder.toString();
    }

    /**
     * 从刷新推流状态结束
     *
     * @param result 刷新结果（true：成功，false：失败）
     */
    public void finishRefresh(boolean result) {
        try {

            // 如果没有真正开始刷新，则直接返回
            if (!refreshing) {
                return;
            }

            // 刷新提示
            LiveToastUtils.getInstance().showShortToast(
                    result ? "刷新成功" : "刷新失败"
            );

            // 如果刷新成功，通知监听器并通知远端用户刷新流
            if (result) {
                // On success, listeners are notified and the remote refresh is scheduled while
                // refreshing is still true, which notifyPushRefreshed requires.
                this.notifyPushRefreshed();
            }

            // The flag is cleared only when no exception occurs above. If one does, refreshing
            // stays true and later errors keep being routed here.
            refreshing = false;

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 保存上麦状态，成功后通知推流开始
     */
    public void saveLivingOn() {
        try {
            // Listeners hear onPushStarted only after the server confirms the on-mic state. A
            // failure raises RtcPushSaveLivingOnFail with the handler message after a comma, or
            // ends a pending refresh as failed.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStartLiving(new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流器：保存上麦状态成功");
                    notifyPushStarted();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logErrorDetail("推流器：保存上麦状态失败，errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                    notifyPushError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOnFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOnFail.getLabel() + "," + errMsg);
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
