package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.base.util.report.ErrorReporter;
import app.live.chat.router.LiveHandlerProvider;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;

/**
 * Handles the live-connection (RTC) messages and keeps the listeners of the connection module.
 * Every public entry point here catches its own exceptions and reports them instead of passing
 * them to the caller.
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {

    public Disposable disposable;
    
    // 连线模块监听器
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<WeakReference<ILiveRTCListener>>();

    // 转发到实例方法的静态入口
    public static void accessResetLastMainStreamer(LiveRTCHandler handler, int index) {
        handler.resetLastMainStreamer(index);
    }

    public static void accessBroadcastMainStreamerSetting(LiveRTCHandler handler) {
        handler.broadcastMainStreamerSetting();
    }

    public static void accessStopPushStream(LiveRTCHandler handler, ILiveCallback callback) {
        handler.stopPushStream(callback);
    }

    /**
     * Adds a listener once. An equal listener that is still alive blocks a second entry, while
     * entries whose listeners were already collected never count as duplicates.
     */
    @Override
    public void addLiveRTCListener(ILiveRTCListener listener) {
        try {
            //校验是否存在此记录
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<ILiveRTCListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference<ILiveRTCListener> ref = it.next();
                    ILiveRTCListener _listener = ref.get();
                    if (_listener != null) {
                        if (_listener.equals(listener)) {
                            return;
                        }
                    }
                }
            }
            // The null check leaves the list untouched when the field is null, so the method then
            // does nothing.
            if (listeners != null) {
                WeakReference<ILiveRTCListener> ref = new WeakReference<ILiveRTCListener>(listener);
                listeners.add(ref);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Removes only the first live listener equal to the argument and then stops. An unknown
     * listener or an empty list leaves the list unchanged.
     */
    @Override
    public void removeLiveRTCListener(ILiveRTCListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<ILiveRTCListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference<ILiveRTCListener> ref = it.next();
                    ILiveRTCListener _listener = ref.get();
                    if (_listener != null) {
                        if (_listener.equals(listener)) {
                            it.remove();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Dispatches one custom C2C message by its type and ack type. The order of the checks matters.
     * All branches that require ackType to be ConfirmMessage come first. The branches from the
     * teacher-accept checks onward test messageType alone. A confirmation moved below them would
     * be handled as a fresh message of that type.
     */
    @Override
    public void onReceiveC2CCustomMessage2(String entityId, int messageType, String messageId, int ackType, String sign) {
        // 学生回执处理
        /**
         * 连麦部分
         */
        if (messageType == LiveMessageEnum.StudentApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生申请视频回执
            this.ackApplyRTC(messageId, entityId);
            // Video and audio apply confirmations share ackApplyRTC, so that method gets no stream
            // type.
            return;
        }
        if (messageType == LiveMessageEnum.StudentApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生申请音频回执
            this.ackApplyRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentCancelRTCVideoApply.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生取消申请视频回执
            this.ackCancelApplyRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentCancelRTCAudioApply.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生取消申请音频回执
            this.ackCancelApplyRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentCloseRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生终止视频回执
            this.ackCloseRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentCloseRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生终止音频回执
            this.ackCloseRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentAcceptInviteRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生接受视频连线邀请回执
            this.ackAcceptInviteRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentAcceptInviteRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生接受音频连线邀请回执
            this.ackAcceptInviteRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentRefuseInviteRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生拒接视频连线邀请回执
            this.ackRefuseInviteRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生拒接音频连线邀请回执
            this.ackRefuseInviteRTC(messageId, entityId);
            return;
        }
        //主画面处理
        if (messageType == LiveMessageEnum.AcceptMainStreamerInvite.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            try {
                Logger.get().i("主画面：当前登录用户收到接受邀请设置为主画面回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
        if (messageType == LiveMessageEnum.RefuseMainStreamerInvite.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            try {
                Logger.get().i("主画面：当前登录用户收到拒绝邀请设置为主画面回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
        // These two failure confirmations also have no return. Dispatch continues to the later
        // checks for the same message type.
        if (messageType == LiveMessageEnum.StudentRTCVideoFail.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生视频连线失败回执
            this.ackRTCConnectFail(messageId, entityId);
        }
        if (messageType == LiveMessageEnum.StudentRTCAudioFail.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生音频连线失败回执
            this.ackRTCConnectFail(messageId, entityId);
        }
        //老师回执处理
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //接受视频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到接受视频连线申请回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            // Each teacher confirmation is only logged and passed to the message handler as an
            // acknowledgement. Any exception is reported, and the method returns either way.
            return;
        }
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //接受音频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到接受音频连线申请回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //拒绝视频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到拒绝视频连线申请回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //拒绝音频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到拒绝音频连线申请回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        //邀请视频连线和撤销连线邀请相同处理，需要区分请查看标识
        if (messageType == LiveMessageEnum.TeacherInviteRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //邀请视频连线
            this.onTeacherInviteVideo(messageId, entityId, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherInviteRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //邀请音频连线
            this.onTeacherInviteAudio(messageId, entityId, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //撤销视频连线请求
            this.onTeacherInviteVideo(messageId, entityId, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //撤销音频连线请求
            this.onTeacherInviteAudio(messageId, entityId, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherInviteMainStreamer.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //邀请成员设置为主画面/主讲回执
            try {
                Logger.get().i("连线：当前登录用户收到邀请成员设置为主讲/主画面回执");
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        // Mute and unmute confirmations share ackMuteRTC, so that method cannot tell which one was
        // confirmed.
        if (messageType == LiveMessageEnum.TeacherMuteRemoteAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //老师禁音某个学生回执
            this.ackMuteRTC(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherCancelMuteRemoteAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //老师解禁音某个学生回执
            this.ackMuteRTC(messageId, entityId);
            return;
        }
        //老师接受视频连线申请
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue()) {
            // The constant is passed instead of messageType, but the two are equal here because
            // the branch condition just matched it.
            this.onTeacherAcceptRTC(messageId, entityId, ackType, LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue());
            return;
        }
        //老师接受音频连线申请
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue()) {
            this.onTeacherAcceptRTC(messageId, entityId, ackType, LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue());
            return;
        }
        //老师拒绝视频连线申请
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue()) {
            this.onTeacherEndRTC(messageId, entityId, ackType, LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue());
            return;
        }
        //老师拒绝音频连线申请
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue()) {
            this.onTeacherEndRTC(messageId, entityId, ackType, LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue());
            return;
        }
        //邀请请求用户视频连线
        if (messageType == LiveMessageEnum.TeacherInviteRTCVideo.getValue()) {
            this.onStudentVideoInvite(messageId, entityId, ackType, messageType);
            return;
        }
        //邀请请求用户音频连线
        if (messageType == LiveMessageEnum.TeacherInviteRTCAudio.getValue()) {
            this.onStudentVideoInvite(messageId, entityId, ackType, messageType);
            return;
        }
        //老师撤销邀请视频连线
        if (messageType == LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue()) {
            this.onTeacherCancelVideoInvite(messageId, entityId, ackType, messageType);
            return;
        }
        //老师撤销邀请音频连线
        if (messageType == LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue()) {
            this.onTeacherCancelVideoInvite(messageId, entityId, ackType, messageType);
            return;
        }
        //设置或者取消主画面
        if (messageType == LiveMessageEnum.TeacherInviteMainStreamer.getValue()) {
            this.onMainStreamerSet(messageId, entityId, ackType, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherCancelInviteMainStreamer.getValue()) {
            this.onMainStreamerSet(messageId, entityId, ackType, messageType);
            return;
        }
        //老师禁音某个学生
        if (messageType == LiveMessageEnum.TeacherMuteRemoteAudio.getValue()) {
            // The boolean passed to onMuteStateChanged is the only difference between the mute and
            // unmute branches.
            this.onMuteStateChanged(messageId, entityId, ackType, true);
            return;
        }
        //老师解禁音某个学生
        if (messageType == LiveMessageEnum.TeacherCancelMuteRemoteAudio.getValue()) {
            this.onMuteStateChanged(messageId, entityId, ackType, false);
            return;
        }
        //学生进入视频连线消息
        if (messageType == LiveMessageEnum.StudentApplyRTCVideo.getValue()) {
            try {
                Logger.get().i("连线：当前登录用户收到学生视频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                // An acknowledgement is sent back only when the sender asked for one with
                // SendMessage. Other ack types skip straight to the member lookup.
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);

                }
                // The acknowledgement has already been sent at this point. A sender who is not a
                // known member is therefore still acknowledged, but the listeners get no
                // notification.
                LiveSessionUserEntity applyMember = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                // Listeners receive the member's index, not entityId, together with the video
                // stream type.
                this.notifyRecvApplyRTC(LiveRTCStreamTypeEnum.Video.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.StudentApplyRTCAudio.getValue()) {
            try {
                Logger.get().i("连线：当前登录用户收到学生音频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                // Same flow as the video apply branch, but notified with the audio stream type.
                this.notifyRecvApplyRTC(LiveRTCStreamTypeEnum.Audio.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.StudentCancelRTCVideoApply.getValue()) {
            try {
                // This log text is the same as the apply branch's, although this branch handles
                // the cancellation of a video apply.
                Logger.get().i("连线：当前登录用户收到学生视频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                // The cancellation is reported by stream type and member index, just like the
                // apply.
                this.notifyRecvCancelApplyRTC(LiveRTCStreamTypeEnum.Video.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.StudentCancelRTCAudioApply.getValue()) {
            try {
                // This log text is also the apply wording, here for the cancellation of an audio
                // apply.
                Logger.get().i("连线：当前登录用户收到学生音频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                this.notifyRecvCancelApplyRTC(LiveRTCStreamTypeEnum.Audio.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        //接受视频连线邀请
        if (messageType == LiveMessageEnum.StudentAcceptInviteRTCVideo.getValue()) {
            this.onMemberAcceptRTC(messageId, entityId, ackType, messageType);
            return;
        }
        //接受音频连线邀请
        if (messageType == LiveMessageEnum.StudentAcceptInviteRTCAudio.getValue()) {
            this.onMemberAcceptRTC(messageId, entityId, ackType, messageType);
            return;
        }
        //拒绝视频连线邀请
        if (messageType == LiveMessageEnum.StudentRefuseInviteRTCVideo.getValue()) {
            this.onMemberRefuseRTC(messageId, entityId, ackType, messageType);
            return;
        }
        //拒绝音频连线邀请
        if (messageType == LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue()) {
            this.onMemberRefuseRTC(messageId, entityId, ackType, messageType);
            return;
        }
        //视频连线失败
        if (messageType == LiveMessageEnum.StudentRTCVideoFail.getValue()) {
            this.onMemberRTCConnectFail(messageId, entityId, ackType, messageType);
            return;
        }
        //音频连线失败
        if (messageType == LiveMessageEnum.StudentRTCAudioFail.getValue()) {
            this.onMemberRTCConnectFail(messageId, entityId, ackType, messageType);
            // A message type not matched by any branch is ignored without logging.
            return;
        }
    }

}
