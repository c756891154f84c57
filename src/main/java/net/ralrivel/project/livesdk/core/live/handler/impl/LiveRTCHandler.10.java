package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import common.util.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * RTC助手
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {

    /**
     * 回调事件监听器列表
     */
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();

    /**
     * 挂断成员，广播成员停止推流消息
     * @param index 成员索引
     */
    public final synchronized void closeMemberPusher(int index) {
        try {
            Logger.get().i("连线：执行当前登录用户挂断成员，成员停止推流发送广播流程开始");
            LiveSessionUserEntity userInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(index);
            // When no member exists at this index, nothing is broadcast, but both the start and
            // end log lines are still written.
            if (userInfo != null) {
                // 定义消息ID
                final String msgId = LiveStringUtil.getUUID();
                final int msgType = LiveMessageEnum.StudentClosePusher.getValue();
                LivePushStreamResultEntity businessData = new LivePushStreamResultEntity();
                businessData.setUserId(userInfo.getId());
                businessData.setIndex(userInfo.getIndex());
                // The sender index is filled from the session's SDK app id rather than from a
                // member index.
                businessData.setSenderIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                // The member's current main stream status is copied into the message so receivers
                // see which stream state is being stopped.
                businessData.setMain(userInfo.getMainStreamStatus());
                // The desk flag is only set when desk sharing is on for the room and the member
                // being closed is the current main streamer; otherwise the field is left at
                // whatever LivePushStreamResultEntity defaults to.
                if (LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk() == LiveBooleanEnum.True.getValue() && LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == userInfo.getIndex()) {
                    businessData.setDesk(LiveBooleanEnum.True.getValue());
                }
                // The send is asynchronous; the callbacks only log, so this method returns before
                // the broadcast result is known and callers get no result from it.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(msgId, msgType, businessData, new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("连线：当前登录用户挂断成员，成员停止推流，广播发送成功！");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // 推流发送广播失败，记录错误！
                        ErrorReporter.report("连线：当前登录用户挂断成员，成员停止推流，广播发送失败！errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                    }
                });
            }
            Logger.get().i("连线：执行当前登录用户挂断成员，成员停止推流发送广播流程结束");
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 广播直播间全体静音/取消全体静音
     * @param status 状态
     * @param callback 回调事件
     */
    public final void muteAllRemoteAudio(final int status, final ILiveCallback callback) {
        try {
            final String msgId = LiveStringUtil.getUUID();
            // Stays -1 when status is neither LiveBooleanEnum.True nor LiveBooleanEnum.False, and
            // the message is still sent with that type.
            int msgType = -1;
            if (status == LiveBooleanEnum.True.getValue()) {
                msgType = LiveMessageEnum.TeacherAllMuteRemoteAudio.getValue();
            } else if (status == LiveBooleanEnum.False.getValue()) {
                msgType = LiveMessageEnum.TeacherCancelAllMuteRemoteAudio.getValue();
            }
            // The broadcast carries an empty LiveBusinessDataEntity; the message type alone tells
            // receivers whether muting is being turned on or off.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(msgId, msgType, new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    // If the message handler already reports this msgId as handled, the success
                    // path stops here, so neither the log line nor the caller's onSuccess runs for
                    // that message. The check relies on msgId being the same final value that was
                    // sent.
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(msgId)) {
                        return;
                    }
                    Logger.get().i("当前登录用户通知直播间静音状态改变，广播发送成功！");
                    // The callback is optional and may be null.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.report("推流：当前登录用户通知直播间静音状态改变，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    // The caller's callback is optional; a null callback only means the failure is
                    // reported through ErrorReporter and nothing else.
                    if (callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }
            });
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知上麦申请回复
     */
    public final void notifyReplyApplyRTC() {
        try {
            // Returns early with no copy when there is nothing to notify; a null field is treated
            // the same as an empty one.
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Iterates over a copy so that a listener which adds or removes listeners while being
            // notified does not change the list being walked, which would otherwise fail the
            // iteration on the LinkedList. The same copy-then-iterate pattern is used in every
            // notify method below.
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                // Entries are weak references, so a listener that has been garbage-collected
                // returns null here and is skipped; the dead entry itself is never removed from
                // listeners by this code.
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onReplyApplyRTC();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知取消上麦申请回复成功
     */
    public final void notifyReplyCancelApplyRTCSuccess() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onReplyCancelApplyRTCSuccess();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知取消上麦申请回复失败
     * @param errCode 错误码
     * @param errMsg 错误描述
     */
    public final void notifyReplyCancelApplyRTCFail(int errCode, String errMsg) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onReplyCancelApplyRTCFail(errCode, errMsg);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到上麦邀请回复
     * @param userId 成员ID
     * @param isAgree 是否同意
     */
    public final void notifyRecvInviteRTCBack(int userId, int isAgree) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvInviteRTCBack(userId, isAgree);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到取消上麦邀请回复
     * @param userId 成员ID
     * @param isAgree 是否同意
     */
    public final void notifyRecvCancelInviteRTCBack(int userId, int isAgree) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvCancelInviteRTCBack(userId, isAgree);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到上麦邀请接受结果回复
     */
    public final void notifyRecvAcceptRTC() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvAcceptRTC();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到上麦邀请拒绝结果回复
     */
    public final void notifyRecvRefuseRTC() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvRefuseRTC();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到上麦邀请
     * @param userId 上麦成员数据索引
     */
    public final void notifyRecvInviteRTC(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvInviteRTC(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到取消上麦邀请
     * @param userId 上麦成员数据索引
     */
    public final void notifyRecvCancelInviteRTC(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvCancelInviteRTC(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到挂断连线
     */
    public final void notifyRecvHungUpRTC() {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvHungUpRTC();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到授权主播成员邀请
     * @param userId 主播人员索引
     */
    public final void notifyRecvInviteMainStreamer(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvInviteMainStreamer(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到取消主播成员授权邀请
     * @param userId 主播人员索引
     */
    public final void notifyRecvCancelInviteMainStreamer(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvCancelInviteMainStreamer(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到麦克风禁止状态消息
     * @param status 状态
     */
    public final void notifyRecvMuteAudioStatus(int status) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMuteAudioStatus(status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知成员推主流
     * @param userId 用户ID
     */
    public final void notifyRecvMemberStreamOn(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMemberStreamOn(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知成员主流停
     * @param userId 用户ID
     */
    public final void notifyRecvMemberStreamOff(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMemberStreamOff(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知成员推辅流
     * @param userId 用户ID
     */
    public final void notifyRecvMemberSubStreamOn(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMemberSubStreamOn(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知成员辅流停
     * @param userId 用户ID
     */
    public final void notifyRecvMemberSubStreamOff(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMemberSubStreamOff(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到主播成员设置
     * @param userId 用户ID
     */
    public final void notifyRecvMainStreamer(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMainStreamer(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到取消主播成员设置
     * @param userId 用户ID
     */
    public final void notifyRecvCancelMainStreamer(int userId) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvCancelMainStreamer(userId);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 无主播出镜
     */
    public final void notifyRecvNoMainStreamer() {
        try {
            // The no-main-streamer event is only forwarded when the room's main streamer index is
            // zero or below; any positive index means a main streamer is set and listeners are not
            // told.
            if (LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() > 0) {
                return;
            }
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvNoMainStreamer();
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知连线状态改变
     * @param status 状态
     */
    public final void notifyRecvRTCStatus(int status) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvRTCStatus(status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知上麦申请状态改变
     * @param status 状态
     */
    public final void notifyRecvApplyRTCStatus(int status) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvApplyRTCStatus(status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知麦克风禁止状态改变
     * @param groupId 群组ID
     * @param status 状态
     */
    public final void notifyRecvMuteAudio(int groupId, boolean status) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMuteAudio(groupId, status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知摄像头禁止状态改变
     * @param groupId 群组ID
     * @param status 状态
     */
    public final void notifyRecvMuteVideo(int groupId, boolean status) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvMuteVideo(groupId, status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知刷新流
     * @param userId 用户ID
     * @param streamType 流类型
     */
    public final void notifyRecvRefreshStream(int userId, int streamType) {
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvRefreshStream(userId, streamType);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到申请上麦
     * @param userId 上麦成员ID
     * @param status 上麦状态
     */
    public final void notifyRecvApplyRTC(int userId, int status) {
        try {
            // Unlike the other notify methods, this one has no null or empty check on listeners;
            // an empty list simply loops zero times, and a null list makes the copy constructor
            // throw, which the catch below reports instead of propagating.
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvApplyRTC(userId, status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

    /**
     * 通知收到取消上麦申请
     * @param userId 成员ID
     * @param status 状态
     */
    public final void notifyRecvCancelApplyRTC(int userId, int status) {
        try {
            // Same as notifyRecvApplyRTC: no guard before copying, so a null listeners field ends
            // in the catch block rather than a silent return.
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
                ILiveRTCListener listener = w.get();
                if (listener != null) {
                    listener.onRecvCancelApplyRTC(userId, status);
                }
            }
        } catch (Exception error) {
            ErrorReporter.reportException(error, Logger.get());
        }
    }

}
