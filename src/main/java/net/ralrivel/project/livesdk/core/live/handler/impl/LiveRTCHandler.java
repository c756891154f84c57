/*
 * Handles stage connection (RTC) for the teacher and for members in a live classroom. Incoming
 * one-to-one messages enter through handleC2CCustomMessage and group broadcasts through
 * handleGroupCustomMessage. Each is routed by type to a helper that drops already-handled message
 * ids, may send an acknowledgement, updates state and notifies listeners. Local actions either
 * send a message at once or first save state with an HTTP request and act in its callback. Apart
 * from the weakly held ILiveRTCListener list and the disposable of userStartLiving's
 * save-then-push chain, state lives in the LiveGlobalManager holders, the session singleton and
 * the RtcConnectionController, whose connect state gates member actions.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;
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
import app.live.chat.router.RtcConnectionController;
import app.live.chat.history.MainStreamerType;
import app.live.chat.history.PushStreamResultType;
import app.live.chat.history.ResumePausePushType;
import app.live.chat.history.RtcCommonStateType;
import java.util.ArrayList;
import java.util.List;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommonStateEntity;
import net.ralrivel.project.livesdk.entity.LiveMainStreamerResultEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveResumePausePushResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import app.live.chat.session.SessionInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.util.HashMap;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.exception.LiveException;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveNetWorkUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;
import app.live.chat.session.store.UserInfoProvider;
import java.util.Map;
import net.ralrivel.project.livesdk.dictionary.LiveForbidRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.entity.LiveMuteResultEntity;
import com.google.gson.reflect.TypeToken;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveClassRTCStatusResultEntity;

/**
 * LiveBaseHandler supplies the handlerId passed to every HttpUtil.request and the context used by
 * the network check in userStopLiving. release() here runs the base release before dropping the
 * listeners.
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {

    /**
     * Holds the subscription created by userStartLiving. The chain's emitter callbacks test it
     * before emitting, and handleStopPushMessage disposes it when the teacher hangs up the current
     * user before they are living. It is null until userStartLiving first subscribes, and each
     * later call overwrites it, so only the newest chain can be cancelled.
     */
    public Disposable disposable;
    
    // 连线模块监听器
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<WeakReference<ILiveRTCListener>>();

    // 转发到实例方法的静态入口
    public static void accessResetLastMainStreamer(LiveRTCHandler handler, int index) {
        // These static entry points let the anonymous HTTP callbacks reach instance methods
        // through an explicit LiveRTCHandler reference (LiveRTCHandler.this). Each one forwards
        // its arguments unchanged and adds no logic of its own.
        handler.resetLastMainStreamer(index);
    }

    public static void accessBroadcastMainStreamerSetting(LiveRTCHandler handler) {
        handler.broadcastMainStreamerSetting();
    }

    public static void accessStopPushStream(LiveRTCHandler handler, ILiveCallback callback) {
        // userStopLiving's success callback goes through here, so the caller's callback fires only
        // when stopPushStream has finished its local teardown.
        handler.stopPushStream(callback);
    }

    /**
     * Registers a listener behind a WeakReference, so the handler never keeps it alive; callers
     * must hold their own reference for callbacks to keep arriving. A listener equal to a live
     * entry is not added twice. Collected entries are not pruned here, only skipped by the notify
     * methods. After release() sets listeners to null, new registrations are dropped without
     * error.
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
                        // Comparison is by equals, not by identity, so a distinct object that
                        // compares equal to a registered listener counts as already registered.
                        if (_listener.equals(listener)) {
                            return;
                        }
                    }
                }
            }
            if (listeners != null) {
                WeakReference<ILiveRTCListener> ref = new WeakReference<ILiveRTCListener>(listener);
                listeners.add(ref);
            }
        } catch (Exception e) {
            // Errors are reported and swallowed, so registration never throws to the caller.
            ErrorReporter.report(e, Logger.get());
        }
    }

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
                            // Removal goes through the iterator so the list can change during the
                            // scan. The method stops at the first match, which is the only live
                            // match because addLiveRTCListener refuses equal duplicates. A
                            // listener that was never added, or whose reference was already
                            // collected, leaves the list unchanged.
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
     * Routing depends on order. Every branch that requires ackType ConfirmMessage is tested before
     * any branch that checks the message type alone, because many types
     * (TeacherAcceptApplyRTCVideo, TeacherInviteRTCVideo, StudentRTCVideoFail and others) appear
     * in both groups. A confirmation of a message this client sent goes to an acknowledgement
     * handler; the same type with any other ack type is treated as the incoming request. Moving a
     * type-only branch above its confirmation branch would send confirmations into the request
     * handlers.
     */
    @Override
    public void handleC2CCustomMessage(String entityId, int messageType, String messageId, int ackType, String sign) {
        // 学生回执处理
        /**
         * 连麦部分
         */
        if (messageType == LiveMessageEnum.StudentApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生申请视频回执
            this.ackApplyRTC(messageId, entityId);
            return;
        }
        // Video and audio applications share ackApplyRTC. The stream type is not passed on, so the
        // confirmation only tells listeners that the teacher received an application.
        if (messageType == LiveMessageEnum.StudentApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生申请音频回执
            this.ackApplyRTC(messageId, entityId);
            return;
        }
        // Cancel-apply confirmations reach ackCancelApplyRTC. It acts only while the local connect
        // state is still ApplyingVideo or ApplyingAudio, and otherwise drops the confirmation
        // without recording it.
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
        // ackCloseRTC only records the acknowledgement. hungUpRTC, which sent the close message,
        // changes no local state either, so nothing further happens here.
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
        // Replies sent by acceptInviteRTC and refuseInviteRTC are confirmed here; their handlers
        // only record the acknowledgement.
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
            // The acknowledgement bookkeeping receives the message id and the sender id. No later
            // branch tests AcceptMainStreamerInvite or RefuseMainStreamerInvite, so after these
            // two blocks every remaining comparison fails. A message of either type that is not a
            // confirmation matches nothing in this method.
            try {
                Logger.get().i("主画面：当前登录用户收到接受邀请设置为主画面回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
        if (messageType == LiveMessageEnum.RefuseMainStreamerInvite.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            try {
                Logger.get().i("主画面：当前登录用户收到拒绝邀请设置为主画面回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
        // Unlike the main-streamer confirmations above, these two failure confirmations return
        // at once and do not reach the later checks for the same message type.
        if (messageType == LiveMessageEnum.StudentRTCVideoFail.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生视频连线失败回执
            this.ackRTCConnectFail(messageId, entityId);
            return;
        }
        if (messageType == LiveMessageEnum.StudentRTCAudioFail.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //学生音频连线失败回执
            this.ackRTCConnectFail(messageId, entityId);
            return;
        }
        //老师回执处理
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //接受视频连线申请回执
            try {
                // Confirmations of the teacher's own accept or refuse replies only reach the
                // acknowledgement bookkeeping, since acceptApplyRTC and refuseApplyRTC change no
                // local state when they send them. Each branch returns, so the type-only accept
                // and refuse branches further down never see a confirmation.
                Logger.get().i("连线：当前登录用户收到接受视频连线申请回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //接受音频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到接受音频连线申请回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //拒绝视频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到拒绝视频连线申请回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //拒绝音频连线申请回执
            try {
                Logger.get().i("连线：当前登录用户收到拒绝音频连线申请回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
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
        // The cancel confirmations reuse the invite handlers. onTeacherInviteVideo and
        // onTeacherInviteAudio compare the messageType passed here with the invite and cancel
        // types to choose between onRecvInviteRTCBack and onRecvCancelInviteRTCBack.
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
        // Only the invite has a confirmation branch. A confirmation of
        // TeacherCancelInviteMainStreamer falls through to the type-only branch below and reaches
        // onMainStreamerSet with ConfirmMessage as its ack type. There it sends no
        // acknowledgement, but it still notifies listeners if its id is not yet handled.
        if (messageType == LiveMessageEnum.TeacherInviteMainStreamer.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            //邀请成员设置为主画面/主讲回执
            try {
                Logger.get().i("连线：当前登录用户收到邀请成员设置为主讲/主画面回执");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, entityId);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        // Mute and unmute confirmations share ackMuteRTC, which only records the acknowledgement;
        // no forbid state changes here.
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
            // From here on, the ack type is anything except ConfirmMessage for the types above.
            // The ack type goes into onTeacherAcceptRTC's messageType parameter and the message
            // type into subMessageType. The callee acknowledges with subMessageType only when the
            // ack type is SendMessage.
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
            // A refusal goes to onTeacherEndRTC. It stops the controller and notifies
            // onRecvRefuseRTC unless the user is in the middle of cancelling the application.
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
            // Video and audio invitations both go to onStudentVideoInvite. The listener receives
            // only the room's teacher index, so the stream type of the invite is not passed on.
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
            // Cancellations mirror invitations: both types share onTeacherCancelVideoInvite, and
            // listeners receive only the teacher index.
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
            // Invite and cancel share onMainStreamerSet, which tells them apart by the message
            // type passed as subMessageType.
            this.onMainStreamerSet(messageId, entityId, ackType, messageType);
            return;
        }
        if (messageType == LiveMessageEnum.TeacherCancelInviteMainStreamer.getValue()) {
            this.onMainStreamerSet(messageId, entityId, ackType, messageType);
            return;
        }
        //老师禁音某个学生
        if (messageType == LiveMessageEnum.TeacherMuteRemoteAudio.getValue()) {
            // The boolean tells onMuteStateChanged whether this is a mute. That method builds the
            // acknowledgement type from the flag, not from messageType.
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
            // Teacher side of a member's application. Handling order: drop an already-handled id,
            // acknowledge when the ack type is SendMessage, look the sender up by id, then notify
            // listeners with the stream type and the member's index. A sender missing from the
            // member list is still acknowledged but produces no notification.
            try {
                Logger.get().i("连线：当前登录用户收到学生视频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);

                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                // The stream type comes first and the member index second. Listeners learn which
                // member applied by index only, not by user id.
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
                boolean state = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                this.notifyRecvApplyRTC(LiveRTCStreamTypeEnum.Audio.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        // The cancel-apply branches repeat the duplicate, acknowledgement and lookup steps of the
        // apply branches. They end in notifyRecvCancelApplyRTC, so listeners can drop the pending
        // application for that index.
        if (messageType == LiveMessageEnum.StudentCancelRTCVideoApply.getValue()) {
            try {
                Logger.get().i("连线：当前登录用户收到学生视频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(entityId);
                if (applyMember == null) {
                    return;
                }
                this.notifyRecvCancelApplyRTC(LiveRTCStreamTypeEnum.Video.getValue(), applyMember.getIndex());
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return;
        }
        if (messageType == LiveMessageEnum.StudentCancelRTCAudioApply.getValue()) {
            try {
                Logger.get().i("连线：当前登录用户收到学生音频连线申请消息");
                //校验当前消息是否已经消费过
                boolean state = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                if (state) {
                    return;
                }
                if (ackType == MessageAckTypeEnum.SendMessage.getValue()) {
                    //回执消息
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, entityId);
                }
                LiveSessionUserEntity applyMember = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(entityId);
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
            // Teacher side: a member's reply to an invitation. onMemberAcceptRTC and
            // onMemberRefuseRTC derive the stream type from the message type and pass it, with the
            // member's index, to listeners.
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
            // A member's connection failure is sent by sendRTCFailBroadcast on the member's
            // client. It is reported to listeners with the stream type and the member's index.
            this.onMemberRTCConnectFail(messageId, entityId, ackType, messageType);
            return;
        }
        //音频连线失败
        if (messageType == LiveMessageEnum.StudentRTCAudioFail.getValue()) {
            this.onMemberRTCConnectFail(messageId, entityId, ackType, messageType);
            return;
        }
    }

   /**
     * 收到群组自定义消息
     *
     * @param groupId    群组ID
     * @param cmdId      消息ID
     * @param fromUserId 发送者ID
     * @param subCmdId   子消息ID
     * @param message    消息内容
     */
    @Override
    public void handleGroupCustomMessage(String groupId, final int cmdId, final String fromUserId, final int subCmdId, final String message) {
        // Each branch returns, so at most one handler runs per message. groupId, fromUserId and
        // subCmdId are never read, so the sender is known only from fields inside the JSON body.
        // Parsing and duplicate checks use the message id carried in that body.
        if (cmdId == LiveMessageEnum.StudentOpenPusher.getValue()) {
            // 处理成员开始推流消息
            handleStartPushMessage(message);
            return;
        }

        if (cmdId == LiveMessageEnum.StudentClosePusher.getValue()) {
            // 处理成员停止推流消息
            handleStopPushMessage(message);
            return;
        }

        if (cmdId == LiveMessageEnum.OpenShareDesktop.getValue()) {
            // 成员开启辅流推流
            try {
                Logger.get().i("\u63a8\u6d41\uff1a\u6536\u5230\u6210\u5458\u5f00\u542f\u8f85\u6d41\u63a8\u6d41\u6d88\u606f");
                // PushStreamResultType gives Gson the body's type, and the business data is then
                // cast to LivePushStreamResultEntity. A null parse skips the message; any
                // exception from parsing or casting ends in the catch below.
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new PushStreamResultType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LivePushStreamResultEntity resultEntity = (LivePushStreamResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // 更新成员辅流状态
                            final int index = resultEntity.getIndex();
                            // The sub-stream is shown only if the sharer is living, holds the
                            // room's main-streamer index, and the room-level share flag is not
                            // already True. Example: main streamer 3, living, with the room flag
                            // False, leads to updateMemberSubStreamStatus(3, True). The same
                            // message for index 5, or for 3 while the room flag is True, changes
                            // nothing.
                            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(index)) {
                                // 只有成员在直播中才会去设置显示成员辅流
                                // 若该成员为当前主画面成员，且未设置共享桌面，则设置显示成员辅流
                                if (LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == index
                                        && LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk() != LiveBooleanEnum.True.getValue()) {
                                    updateMemberSubStreamStatus(index, LiveBooleanEnum.True.getValue());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are reported and swallowed, so a malformed message never reaches the
                // caller of handleGroupCustomMessage.
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }

        if (cmdId == LiveMessageEnum.CloseShareDesktop.getValue()) {
            // 成员关闭辅流推流
            try {
                Logger.get().i("\u63a8\u6d41\uff1a\u6536\u5230\u6210\u5458\u5173\u95ed\u8f85\u6d41\u63a8\u6d41\u6d88\u606f");
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new PushStreamResultType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LivePushStreamResultEntity resultEntity = (LivePushStreamResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // 取消显示成员辅流
                            int index = resultEntity.getIndex();
                            // Closing needs no living or main-streamer check. Any room flag other
                            // than False is enough to forward the index with False, so a close
                            // from any member reaches updateMemberSubStreamStatus.
                            if (LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk() != LiveBooleanEnum.False.getValue()) {
                                updateMemberSubStreamStatus(index, LiveBooleanEnum.False.getValue());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }

        // Video and audio switch messages share handleStreamTypeMessage. It turns the command id
        // and the body's state into the room stream type.
        if (cmdId == LiveMessageEnum.TeacherUpdateRTCVideoSwitchState.getValue()) {
            // 主持人更新视频连线开关状态
            handleStreamTypeMessage(message, cmdId);
            return;
        }

        if (cmdId == LiveMessageEnum.TeacherUpdateRTCAudioSwitchState.getValue()) {
            // 主持人更新音频连线开关状态
            handleStreamTypeMessage(message, cmdId);
            return;
        }

        // This command is what broadcastMainStreamerSetting sends after a successful
        // changeMainStreamer request. Receivers apply it through updateMainStreamer, which ignores
        // an index that is already the last main streamer or is not living.
        if (cmdId == LiveMessageEnum.SettingMainStreamerSuccess.getValue()) {
            // 设置主画面成功
            try {
                Logger.get().i("\u4e3b\u753b\u9762\uff1a\u6210\u5458\u8bbe\u7f6e\u4e3a\u4e3b\u8bb2\u6216\u4e3b\u753b\u9762\u6210\u529f");
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new MainStreamerType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveMainStreamerResultEntity resultEntity = (LiveMainStreamerResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            updateMainStreamer(resultEntity.getIndex());
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }

        if (cmdId == LiveMessageEnum.StudentSelfMuteRemoteAudioBroadcast.getValue()) {
            // 成员禁止远端声音
            handleVoiceForbidMessage(message, true);
            return;
        }

        if (cmdId == LiveMessageEnum.StudentSelfCancelMuteRemoteAudioBroadcast.getValue()) {
            // 成员解除禁止远端声音
            handleVoiceForbidMessage(message, false);
            return;
        }

        // Teacher and member self-mute broadcasts reach the same handler, so the sender's role
        // does not change how the mute is applied.
        if (cmdId == LiveMessageEnum.TeacherSelfMuteRemoteAudioBroadcast.getValue()) {
            // 主持人禁止远端声音
            handleVoiceForbidMessage(message, true);
            return;
        }

        if (cmdId == LiveMessageEnum.TeacherSelfCancelMuteRemoteAudioBroadcast.getValue()) {
            // 主持人解除禁止远端声音
            handleVoiceForbidMessage(message, false);
            return;
        }

        // Self video broadcasts come from sendMuteRemoteVideoBroadcast. Hiding video applies only
        // to a living member; showing it always applies.
        if (cmdId == LiveMessageEnum.StudentSelfMuteRemoteVideoBroadcast.getValue()) {
            // 成员禁止远端画面
            handleVideoForbidMessage(message, true);
            return;
        }

        if (cmdId == LiveMessageEnum.StudentSelfCancelMuteRemoteVideoBroadcast.getValue()) {
            // 成员解除禁止远端画面
            handleVideoForbidMessage(message, false);
            return;
        }

        // A room-wide mute updates the room flag and, when the current user is living, that user's
        // own mute. It does not walk the member list.
        if (cmdId == LiveMessageEnum.TeacherAllMuteRemoteAudio.getValue()) {
            // 全体禁止远端声音
            handleAllVoiceForbidMessage(message, true);
            return;
        }

        if (cmdId == LiveMessageEnum.TeacherCancelAllMuteRemoteAudio.getValue()) {
            // 全体解除禁止远端声音
            handleAllVoiceForbidMessage(message, false);
            return;
        }

        if (cmdId == LiveMessageEnum.TeacherAllowMemberApplyRTC.getValue()) {
            // 主持人允许或禁止连线开关
            try {
                // Same effect as updateApplyRTCStatus (store the apply-enable flag and notify
                // listeners), but guarded by the message-id duplicate check.
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new RtcCommonStateType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveCommonStateEntity resultEntity = (LiveCommonStateEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            int state = resultEntity.getState();
                            Logger.get().i("\u8fde\u7ebf\uff1a\u4e3b\u6301\u4eba\u66f4\u65b0\u5141\u8bb8\u7533\u8bf7\u8fde\u9ea6\u72b6\u6001:state=" + state);
                            LiveGlobalManager.getInstance().getRoomInfoHolder().setApplyLiveEnable(state);
                            notifyRecvApplyRTCStatus(state);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }

        if (cmdId == LiveMessageEnum.ResumePush.getValue()) {
            // 暂停或恢复推流
            try {
                // ResumePush bodies come from sendRefreshStreamMessage and carry the sender's
                // index and a refresh type. Receivers only pass both to listeners and leave the
                // refresh itself to them.
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new ResumePausePushType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveResumePausePushResultEntity resultEntity = (LiveResumePausePushResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            notifyRecvRefreshStream(resultEntity.getIndex(), resultEntity.getType());
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }
    }

    /**
     * 获取C2C自定义消息类型列表
     *
     * @return 返回C2C自定义消息类型列表
     */
    @Override
    public List<Integer> getC2CCustomMessageTypes() {
        // Builds a new list on every call from the LiveMessageEnum constants below. Each listed
        // type has a branch in handleC2CCustomMessage.
        ArrayList<Integer> cmdList = new ArrayList<>();
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentApplyRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentApplyRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentCancelRTCVideoApply, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentCancelRTCAudioApply, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentCloseRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentCloseRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentRTCVideoFail, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentRTCAudioFail, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentAcceptInviteRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentAcceptInviteRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentRefuseInviteRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentRefuseInviteRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.AcceptMainStreamerInvite, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.RefuseMainStreamerInvite, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherAcceptApplyRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherAcceptApplyRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherRefuseApplyRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherRefuseApplyRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherInviteRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherInviteRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherCancelInviteRTCVideo, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherCancelInviteRTCAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherInviteMainStreamer, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherCancelInviteMainStreamer, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherMuteRemoteAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherCancelMuteRemoteAudio, cmdList);
        return cmdList;
    }

    /**
     * 获取群自定义消息类型列表
     *
     * @return 返回群自定义消息类型列表
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // This list must stay in step with the branches in handleGroupCustomMessage. An id
        // listed here but not handled there is dropped, and an id handled there but not listed
        // here is never delivered.
        ArrayList<Integer> cmdList = new ArrayList<>();
        // Seventeen ids, one for each branch of handleGroupCustomMessage.
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentOpenPusher, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentClosePusher, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.OpenShareDesktop, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.CloseShareDesktop, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherUpdateRTCVideoSwitchState, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherUpdateRTCAudioSwitchState, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.SettingMainStreamerSuccess, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentSelfMuteRemoteAudioBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentSelfCancelMuteRemoteAudioBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherSelfMuteRemoteAudioBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherSelfCancelMuteRemoteAudioBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentSelfMuteRemoteVideoBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.StudentSelfCancelMuteRemoteVideoBroadcast, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherAllMuteRemoteAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherCancelAllMuteRemoteAudio, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.TeacherAllowMemberApplyRTC, cmdList);
        ErrorReporter.addMessageValue(LiveMessageEnum.ResumePush, cmdList);
        return cmdList;
    }

    /**
     * 申请连线
     *
     * @param liveCallback 回调接口
     */
    @Override
    public void applyRTC(ILiveCallback liveCallback) {
        // Checks run in a fixed order and the first failure wins: room not living or controller in
        // DisableApply, then an application already pending, then already connected, then the
        // living-member cap. Only when all pass is the application sent and the preview started.
        // onSuccess means the message was handed to the message handler, not that the teacher
        // accepted. The acceptance arrives later through onTeacherAcceptRTC.
        try {
            Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u7533\u8bf7\u8fde\u7ebf");

            int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
            if (streamType == LiveStreamTypeEnum.NoLiving.getValue() ||
                    connectState == LiveRTCConnectStateEnum.DisableApply) {
                // 未直播或未开启连线开关
                if (liveCallback != null) {
                    liveCallback.onError(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getLabel());
                }
                return;
            }

            if (connectState == LiveRTCConnectStateEnum.ApplyingVideo
                    || connectState == LiveRTCConnectStateEnum.ApplyingAudio) {
                // 申请连线中不允许再申请
                if (liveCallback != null) {
                    liveCallback.onError(LiveSdkErrorCodeEnum.RtcAppliedNotAllowApply.getValue(), LiveSdkErrorCodeEnum.RtcAppliedNotAllowApply.getLabel());
                }
                return;
            }

            if (connectState == LiveRTCConnectStateEnum.ConnectVideo
                    || connectState == LiveRTCConnectStateEnum.ConnectAudio) {
                // 已连线中不允许再申请
                if (liveCallback != null) {
                    liveCallback.onError(LiveSdkErrorCodeEnum.RtcConnectedNotAllowApply.getValue(), LiveSdkErrorCodeEnum.RtcConnectedNotAllowApply.getLabel());
                }
                return;
            }

            // 检查连线人数限制
            int maxOnLivingCount = LiveGlobalManager.getInstance().getRoomInfoHolder().getMaxOnLivingCount();
            int onLivingCount = LiveGlobalManager.getInstance().getRoomDataHolder().getOnLivingCount();
            // A cap of 0 or less means no limit. Example: cap 4 with 4 members living rejects with
            // RtcExceedsLimitNotAllowApply; cap 4 with 3 living passes; cap 0 never rejects.
            if (maxOnLivingCount > 0 && onLivingCount >= maxOnLivingCount) {
                if (liveCallback != null) {
                    liveCallback.onError(LiveSdkErrorCodeEnum.RtcExceedsLimitNotAllowApply.getValue(), LiveSdkErrorCodeEnum.RtcExceedsLimitNotAllowApply.getLabel());
                }
                return;
            }

            // 发送申请连线消息
            int cmdId;
            // Any state reaching here other than EnableApplyVideo sends the audio application.
            // EnableApplyAudio and any other remaining state therefore map to
            // StudentApplyRTCAudio.
            if (connectState == LiveRTCConnectStateEnum.EnableApplyVideo)
                cmdId = LiveMessageEnum.StudentApplyRTCVideo.getValue();
            else
                cmdId = LiveMessageEnum.StudentApplyRTCAudio.getValue();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler()
                    .publishSendMessage(cmdId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            // The preview starts right after sending, without waiting for the teacher.
            // onTeacherAcceptRTC later pauses the controller; a confirmed cancel or a refusal
            // stops it.
            RtcConnectionController.RtcConnectionControllerHolder.instance.startPreview();
            if (liveCallback != null) {
                liveCallback.onSuccess();
            }
        } catch (Exception e) {
            // An exception is reported and swallowed without calling liveCallback, so the caller
            // hears neither success nor error.
            ErrorReporter.reportException(e, Logger.get());
        }

    }

    /**
     * 取消申请连线
     */
    @Override
    public void cancelApplyRTC() {
        // Results go to listeners through onReplyCancelApplyRTCSuccess and
        // onReplyCancelApplyRTCFail, not to a callback argument. Guards run in order: not
        // applying, teacher offline (completes at once), connection already under way, cancel
        // already pending. Otherwise the cancelling flag is raised and the matching cancel message
        // sent. ackCancelApplyRTC finishes the cancel when the teacher confirms it.
        try {
            Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d6\u6d88\u7533\u8bf7\u8fde\u7ebf");

            LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
            if (connectState != LiveRTCConnectStateEnum.ApplyingVideo
                    && connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
                // 非连线申请中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u4e0d\u662f\u8fde\u7ebf\u7533\u8bf7\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcNotApply.getValue(), LiveSdkErrorCodeEnum.RtcNotApply.getLabel());
                return;
            }

            // With the teacher offline no confirmation can come, so the controller is restarted,
            // the flag cleared and success reported at once.
            if (LiveGlobalManager.getInstance().getRoomDataHolder()
                    .isOffline(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId())) {
                // 主持人不在线
                Logger.get().i("\u8fde\u7ebf\uff1a\u4e3b\u6301\u4eba\u4e0d\u5728\u7ebf\uff0c\u76f4\u63a5\u53d6\u6d88\u7533\u8bf7");
                RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(false);
                notifyReplyCancelApplyRTCSuccess();
                return;
            }

            // connectingRTC is raised by onTeacherAcceptRTC, acceptInviteRTC and rtcReConnected,
            // so a cancel that races an acceptance already being handled is refused.
            if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
                // 正在连线中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u6b63\u5728\u8fde\u7ebf\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcConnectingNeedWait.getValue(), LiveSdkErrorCodeEnum.RtcConnectingNeedWait.getLabel());
                return;
            }

            if (LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
                // 正在取消申请中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u6b63\u5728\u53d6\u6d88\u7533\u8bf7\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcCancelingApplyNeedWait.getValue(), LiveSdkErrorCodeEnum.RtcCancelingApplyNeedWait.getLabel());
                return;
            }
            // Raised before the message goes out. While it is true, onTeacherAcceptRTC and
            // onTeacherEndRTC ignore the teacher's reply, and a second cancel is refused.
            // ackCancelApplyRTC or the offline-teacher path clears it.
            LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(true);

            // 发送取消连线申请消息
            if (connectState == LiveRTCConnectStateEnum.ApplyingVideo) {
                Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d1\u9001\u53d6\u6d88\u89c6\u9891\u8fde\u7ebf\u7533\u8bf7\u6d88\u606f");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler()
                        .publishSendMessage(LiveMessageEnum.StudentCancelRTCVideoApply.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            } else if (connectState == LiveRTCConnectStateEnum.ApplyingAudio) {
                Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d1\u9001\u53d6\u6d88\u97f3\u9891\u8fde\u7ebf\u7533\u8bf7\u6d88\u606f");
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler()
                        .publishSendMessage(LiveMessageEnum.StudentCancelRTCAudioApply.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }

    }

    /**
     * 用户挂断RTC连线
     *
     * @param callback 执行回调
     */
    @Override
    public void hungUpRTC(ILiveCallback callback) {
        // Proceeds if the current user is living or the controller is ConnectingVideo or
        // ConnectingAudio. A close message goes to the teacher only from a non-teacher, only while
        // the teacher is online, and only in state ConnectVideo or ConnectAudio. Otherwise nothing
        // is sent, yet the callback still reports success. No stream or local state is changed in
        // this method.
        try {
            Logger.get().i("连线：当前登录用户挂断连线");

            LiveRTCConnectStateEnum rtcState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
            // 若当前用户尚未连线并且不是在连线中时，则不处理
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getUserId()) == false
                    && rtcState != LiveRTCConnectStateEnum.ConnectingVideo && rtcState != LiveRTCConnectStateEnum.ConnectingAudio) {
                Logger.get().i("连线：未连线并且不是正在连线中，则不处理");
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcUnConnected.getValue(), LiveSdkErrorCodeEnum.RtcUnConnected.getLabel());
                }
                return;
            }

            // -1 is the no-message marker. Only a positive id set by one of the two branches below
            // triggers publishSendMessage.
            int iSendMessageId = -1;
            // 老师端不发送挂断连线通知，老师不在线时也不发送
            if (SessionInfo.SessionInfoHolder.instance.getRoleType() != LiveRoleTypeEnum.Teacher.getValue()
                    && LiveGlobalManager.getInstance().getRoomDataHolder().isOffline(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId()) == false) {
                if (rtcState == LiveRTCConnectStateEnum.ConnectVideo) {
                    iSendMessageId = LiveMessageEnum.StudentCloseRTCVideo.getValue();
                    Logger.get().i("连线：当前登录用户关闭视频连线");
                }
                if (rtcState == LiveRTCConnectStateEnum.ConnectAudio) {
                    iSendMessageId = LiveMessageEnum.StudentCloseRTCAudio.getValue();
                    Logger.get().i("连线：当前登录用户关闭音频连线");
                }
                if (iSendMessageId > 0) {
                    // 用户发送挂断连接通知
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(iSendMessageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 接受RTC邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void acceptInviteRTC(ILiveCallback callback) {
        // connectingRTC is raised before sending. That makes cancelApplyRTC refuse and
        // rtcReConnected return early until startPushStream or a failure path clears it. The
        // room's stream type picks the accept message: Video gives StudentAcceptInviteRTCVideo,
        // and any other living type the audio variant.
        try {
            Logger.get().i("连线：当前登录用户接受连线邀请");

            int iStreamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if (iStreamType == LiveStreamTypeEnum.NoLiving.getValue()) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getLabel());
                }
                return;
            }

            LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);
            int iSendMessageId;
            iSendMessageId = (iStreamType == LiveStreamTypeEnum.Video.getValue() ? LiveMessageEnum.StudentAcceptInviteRTCVideo : LiveMessageEnum.StudentAcceptInviteRTCAudio).getValue();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(iSendMessageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());

            // pause() holds the controller while the push is set up. startPushStream later stops
            // the preview, or restarts the controller if connecting was switched off in the
            // meantime.
            RtcConnectionController.RtcConnectionControllerHolder.instance.pause();

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 拒绝RTC邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void refuseInviteRTC(ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户拒绝连线邀请");

            // Only a Video or Audio room sends a refusal. In a NoLiving room nothing is sent and
            // the callback is never called.
            int iStreamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if (iStreamType == LiveStreamTypeEnum.Video.getValue()) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentRefuseInviteRTCVideo.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (iStreamType == LiveStreamTypeEnum.Audio.getValue()) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 接受主画面邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void acceptMainStreamer(ILiveCallback callback) {
        // The acceptance goes to the teacher before the changeMainStreamer request, so the teacher
        // hears of it even if saving fails. Only on success is the previous main streamer demoted,
        // both main-streamer indexes set to the current user's index, and the change broadcast. On
        // failure the callback gets RtcAcceptMainStreamerFail and local state is left unchanged.
        try {

            Logger.get().i("主画面：当前登录用户接受主画面邀请");

            // 发送接受邀请通知
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.AcceptMainStreamerInvite.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());

            // 修改主画面标识
            HashMap<String, String> mapParams = new HashMap<>();
            // Same parameters as settingMainStreamer: getUserSig under tenant, and the getSdkAppId
            // value under both index and operator. This class uses the getSdkAppId value as the
            // current user's index.
            mapParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            mapParams.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            mapParams.put("operator", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));

            HttpUtil.request(this.handlerId, "provider.live.changeMainStreamer", "1.0", mapParams, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logJoined("主画面：当前登录用户设置为主画面状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity data) {
                    Logger.get().i("主画面：当前登录用户设置为主画面状态保存成功");

                    // resetLastMainStreamer must run before the indexes are overwritten, because
                    // it reads getLastMainStreamerIndex to find whom to demote. With the order
                    // reversed it would see the current user as the last main streamer and do
                    // nothing.
                    LiveRTCHandler.accessResetLastMainStreamer(LiveRTCHandler.this, SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                    // Other clients apply this broadcast through the SettingMainStreamerSuccess
                    // branch and updateMainStreamer.
                    LiveRTCHandler.accessBroadcastMainStreamerSetting(LiveRTCHandler.this);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 拒绝主画面邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void refuseMainStreamer(ILiveCallback callback) {
        // There is no try block and no HTTP request. The refusal is only a message to the teacher,
        // and an exception from the message handler propagates to the caller.
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.RefuseMainStreamerInvite.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 当前登录用户推流上麦：先通知服务端保存连线已连接状态，再执行推流上麦处理
     *
     * @param callback 执行回调
     */
    @Override
    public void userStartLiving(ILiveCallback callback) {
        // Two Observables are chained with flatMap. The first saves the on-living state with
        // doOnLiving; only after it emits does the second run startPushStream. A failure in either
        // step clears connectingRTC and ends the chain with a LiveException, whose code and
        // message reach callback.onError. A throwable of any other type reaches no callback. When
        // both steps succeed, onSuccess is called once.
        try {
            // Both emitters check disposable before emitting. Once handleStopPushMessage has
            // disposed the chain, late HTTP or push results are dropped.
            Observable<Object> generateUrlObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                Logger.get().i("连线：推流：当前登录用户保存连线已连接状态");

                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                mapParams.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
                mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
                mapParams.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
                // main is the user-level main-stream flag from getMainStream, sent as its integer
                // text. index is the getSdkAppId value used as the user's index.
                mapParams.put("main", String.valueOf(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream()));

                HttpUtil.request(this.handlerId, "provider.live.doOnLiving", "1.0", mapParams, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        Logger.get().i("连线：推流：当前登录用户连线已连接状态保存失败:errCode=" + errCode + ",errMsg=" + errMsg);
                        // 保存失败时取消连线中状态
                        LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                        if (!disposable.isDisposed()) {
                            // The string error code is parsed with Integer.parseInt to form the
                            // LiveException code that reaches callback.onError.
                            emitter.onError(new LiveException(Integer.parseInt(errCode), errMsg));
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity data) {
                        Logger.get().i("连线：推流：当前登录用户连线已连接状态保存成功");

                        if (!disposable.isDisposed()) {
                            emitter.onNext(new Object());
                            emitter.onComplete();
                        }
                    }
                });
            });
            Observable<Object> loginObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                Logger.get().i("连线：推流：执行当前登录用户开始推流上麦逻辑处理");
                // startPushStream calls onSuccess at the end of its synchronous local steps, and
                // that call completes this emitter and the whole chain.
                startPushStream(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        if (!disposable.isDisposed()) {
                            emitter.onNext(new Object());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // 推流失败时取消连线中状态
                        LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                        if (!disposable.isDisposed()) {
                            emitter.onError(new LiveException(errCode, errMsg));
                        }
                    }
                });
            });

            // The Disposable is stored in the shared field so handleStopPushMessage can abandon
            // the chain; each call replaces the previous value.
            disposable = generateUrlObservable.flatMap(generateReturn -> loginObservable).subscribe(loginReturn -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            }, (throwable) -> {
                if (throwable instanceof LiveException) {
                    LiveException liveFlowException = (LiveException) throwable;
                    if (callback != null && liveFlowException != null) {
                        callback.onError(liveFlowException.getCode(), liveFlowException.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 当前登录用户断开推流下麦时通知服务端保存连线已断开状态
     *
     * @param callback 执行回调
     */
    @Override
    public void userStopLiving(ILiveCallback callback) {
        // Three paths. If the current user is not living, an unfinished connection is torn down
        // with stopPushStream(null) and success reported without a request. With no network, the
        // push is stopped locally without saving. Otherwise doOffliving is saved and the push
        // stopped whether the save succeeds or fails, with callback handed to stopPushStream in
        // both cases.
        try {
            Logger.get().i("连线：推流：当前登录用户保存连线已断开状态");

            // 当前用户未在推流时不通知服务端，若正在连线中则断开推流
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId()) == false) {
                if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
                    Logger.get().i("连线：推流：当前登录用户保存连线已断开状态，正在连线中被挂断后，执行断开连麦处理");
                    // The null callback means this teardown reports nothing itself; the outer
                    // callback is called just below.
                    stopPushStream((ILiveCallback) null);
                    LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            // 无网络时只处理断开推流，不保存推流状态
            if (!LiveNetWorkUtils.checkNetworkStatus(this.context)) {
                // Offline, connectingRTC is cleared and callback goes straight to stopPushStream.
                // Success then means the local teardown ran, not that the server recorded
                // anything.
                LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                stopPushStream(callback);
                return;
            }

            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            mapParams.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            mapParams.put("main", String.valueOf(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream()));

            HttpUtil.request(this.handlerId, "provider.live.doOffliving", "1.0", mapParams, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().i("连线：推流：当前登录用户连线已断开状态保存失败:errCode=" + errCode + ",errMsg=" + errMsg);
                    // 保存失败时取消连线中状态
                    LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                    // A failed save still stops the push locally, so callback receives
                    // stopPushStream's success even though the server state was not updated.
                    LiveRTCHandler.this.stopPushStream(callback);
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity data) {
                    Logger.get().i("连线：推流：当前登录用户连线已断开状态保存成功");

                    LiveRTCHandler.accessStopPushStream(LiveRTCHandler.this, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 当前登录用户开始屏幕共享
     *
     * @param callback 执行回调
     */
    @Override
    public void userStartScreenCapture(ILiveCallback callback) {
        try {
            Logger.get().i("连线：推流：当前登录用户保存屏幕共享已连接状态");
            // The same UUID is sent as messageId in the startDesk request and used as the
            // broadcast's message id in startScreenCapturePush, tying the server record to the
            // group message.
            String messageId = LiveStringUtil.getUUID();

            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            mapParams.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            mapParams.put("messageId", messageId);


            // The HTTP callbacks only log. startScreenCapturePush is called right after
            // HttpUtil.request returns, not from its callbacks, so the share flag and broadcast go
            // out whatever the request result.
            HttpUtil.request(this.handlerId, "provider.live.startDesk", "1.0", mapParams, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logJoined("连线：推流：当前登录用户屏幕共享已连接状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity data) {
                    Logger.get().i("连线：推流：当前登录用户屏幕共享已连接状态保存成功");
                }
            });

            // 执行当前登录用户开始屏幕共享推流逻辑处理
            startScreenCapturePush(messageId, callback);

        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

	/**
	 * 主动停止：用户主动停止当前屏幕共享
	 */
	@Override
	public void userStopScreenCapture(final ILiveCallback callback) {
		try {
			// The early return reads the user-level share flag, which startScreenCapturePush and
			// stopScreenCapturePush set. A stop with no earlier start therefore reports success
			// without a request.
			if (LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk() == LiveBooleanEnum.False.getValue()) {
				Logger.get().i("连线：推流：当前登录用户保存屏幕共享已断开状态，当前已经是屏幕共享断开状态，不处理");
				if (callback != null) {
					callback.onSuccess();
				}
				return;
			}

			Logger.get().i("连线：推流：当前登录用户保存屏幕共享已断开状态");
			//保存到服务器
			final String requestID = LiveStringUtil.getUUID();
			// As in userStartScreenCapture, the endDesk request and the broadcast share one UUID,
			// and stopScreenCapturePush is called without waiting for the request.
			final Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			params.put("messageId", requestID);
			HttpUtil.request(handlerId, "provider.live.endDesk", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					ErrorReporter.reportError("连线：推流：当前登录用户屏幕共享已断开状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
				}

				@Override
				public void onRequestSuccess(CommonJsonStringEntity baseResponse) {
					CommonJsonStringEntity responseResult = baseResponse;
					Logger.get().i("连线：推流：当前登录用户屏幕共享已断开状态保存成功");
				}
			});

			stopScreenCapturePush(requestID, callback);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 主动禁视
	 */
	@Override
	public void userChangeVideo(final boolean muteVideo, final boolean pushState, final ILiveCallback callback) {
		try {
			Logger.get().i("禁视：当前登录用户保存开关摄像头状态");
			// updatingForbidVideo stays true until the request fails, reports no network, or
			// updateVideoPushState finishes after success.
			LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(true);

			final Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			// state and type are sent as enum codes (getCode strings), not as the integer values
			// used in most other requests here.
			params.put("state", muteVideo ? LiveBooleanEnum.True.getCode() : LiveBooleanEnum.False.getCode());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("type", LiveForbidRoleTypeEnum.Self.getCode());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			HttpUtil.request(handlerId, "provider.user.changeVideo", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					Logger.get().i("禁视：当前登录用户摄像头打开/关闭状态保存失败:muteVideo=" + muteVideo + ",errCode=" + errCode + ",errMsg=" + errMsg);
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);

					if (callback != null) {
						// errCode is parsed to an int for the callback, matching the integer codes
						// used by the other callbacks.
						callback.onError(Integer.parseInt(errCode), errMsg);
					}
				}

				@Override
				public void onNoNetwork(Throwable t) {
					// No network clears the flag but calls no callback, so the caller hears
					// neither result.
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);
				}

				@Override
				public void onRequestSuccess(CommonJsonStringEntity baseResponse) {
					CommonJsonStringEntity responseResult = baseResponse;
					Logger.get().i("禁视：当前登录用户摄像头打开/关闭状态保存成功：muteVideo=" + muteVideo);

					// pushState becomes updateVideoPushState's openCamera argument. It decides
					// whether the resume flag and the stream refresh are touched.
					updateVideoPushState(muteVideo, pushState, callback);
				}
			});
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 广播当前登录用户的恢复推流消息
	 *
	 * @param type 推流类型
	 */
	public void sendRefreshStreamMessage(final int type, final ILiveCallback callback) {
		// Broadcasts ResumePush with the current user's index and the given type; receivers pass
		// both to onRecvRefreshStream. The callback is skipped if the message handler already
		// reports this id as handled when the send completes, so callers cannot count on it
		// firing.
		try {
			Logger.get().i("恢复推流：执行当前登录用户恢复推流广播流程开始");
			final String messageID = LiveStringUtil.getUUID();
			final int messageType = LiveMessageEnum.ResumePush.getValue();
			final LiveResumePausePushResultEntity messageEntity = new LiveResumePausePushResultEntity();
			messageEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
			messageEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
			messageEntity.setType(type);
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(messageID, messageType, messageEntity, new ILiveCallback() {
				@Override
				public void onSuccess() {
					Logger.get().i("恢复推流：当前登录用户恢复推流，广播发送成功！");

					//消息尚未被处理时才回调
					if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageID) && callback != null) {
						// The guard uses the id generated above, so only this broadcast's own
						// handled state can suppress the callback.
						callback.onSuccess();
					}
				}

				@Override
				public void onError(int errCode, String errMsg) {
					ErrorReporter.reportErrorCode("恢复推流：当前登录用户恢复推流，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());

					//消息尚未被处理时才回调
					if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageID) && callback != null) {
						callback.onError(errCode, errMsg);
					}
				}
			});
			Logger.get().i("恢复推流：执行当前登录用户恢复推流广播流程结束");
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 主动静音
	 */
	@Override
	public void userChangeAudio(final boolean muteAudio, final ILiveCallback callback) {
		try {
			Logger.get().i("静音：当前登录用户保存静音状态");
			// updatingForbidAudio is cleared in onRequestError or, after a successful save, by
			// muteUserAudio.
			LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(true);

			final Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			params.put("state", muteAudio ? LiveBooleanEnum.True.getCode() : LiveBooleanEnum.False.getCode());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("type", LiveForbidRoleTypeEnum.Self.getCode());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			HttpUtil.request(handlerId, "provider.user.changeVoice", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					Logger.get().i("静音：当前登录用户静音/取消静音状态保存失败:muteAudio=" + muteAudio + ",errCode=" + errCode + ",errMsg=" + errMsg);
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(false);

					if (callback != null) {
						callback.onError(Integer.parseInt(errCode), errMsg);
					}
				}

				@Override
				public void onRequestSuccess(CommonJsonStringEntity baseResponse) {
					CommonJsonStringEntity responseResult = baseResponse;
					Logger.get().i("静音：当前登录用户静音/取消静音状态保存成功：muteAudio=" + muteAudio);

					// muteUserAudio broadcasts the self-mute change, clears the flag and then
					// reports success.
					muteUserAudio(muteAudio, callback);
				}
			});
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 当前用户被强制断开连线，通知所有监听者
	 */
	@Override
	public void rtcForceDisconnected() {
		Logger.get().i("连线：当前登录用户被强制断开连线");
		try {
			// listeners is null after release(). The check keeps a late call from passing null to
			// the copy constructor.
			if (listeners == null || listeners.isEmpty()) {
				return;
			}

			// Iterating over a copy lets a listener remove itself in its callback without
			// disturbing the loop. Entries whose referent was collected are skipped.
			LinkedList<WeakReference<ILiveRTCListener>> listenerTmpList = new LinkedList<WeakReference<ILiveRTCListener>>(listeners);
			Iterator<WeakReference<ILiveRTCListener>> listenerItrator = listenerTmpList.iterator();
			ILiveRTCListener listener;
			while (listenerItrator.hasNext()) {
				listener = listenerItrator.next().get();
				if (listener != null) {
					listener.onRecvRTCForceDisconnected();
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * RTC自动重连，通知所有监听者
	 */
	@Override
	public void rtcReConnected() {
		Logger.get().i("连线：当前登录用户自动重新连线");

		// connectingRTC acts as a guard: a reconnect while a connection is under way is ignored.
		// Otherwise the flag is raised and stays raised until startPushStream or a failure path
		// clears it.
		if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
			return;
		}
		LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);

		//当前正在推视频或音频流时暂停
		int status = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
		// The controller is paused only when the room allows Video or Audio; with NoLiving it is
		// left as it is.
		if (status == LiveStreamTypeEnum.Video.getValue() || status == LiveStreamTypeEnum.Audio.getValue()) {
			RtcConnectionController.RtcConnectionControllerHolder.instance.pause();
		}

		try {
			// Listeners are checked only after the state changes, so the flag and the pause take
			// effect even when nobody is listening.
			if (listeners == null || listeners.isEmpty()) {
				return;
			}

			LinkedList<WeakReference<ILiveRTCListener>> listenerTmpList = new LinkedList<WeakReference<ILiveRTCListener>>(listeners);
			Iterator<WeakReference<ILiveRTCListener>> listenerItrator = listenerTmpList.iterator();
			ILiveRTCListener listener;
			while (listenerItrator.hasNext()) {
				listener = listenerItrator.next().get();
				if (listener != null) {
					listener.onRecvRTCReConnected();
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新直播间连线开关状态
	 *
	 * @param status
	 */
	@Override
	public void updateClassRTCStatus(int status) {
		try {
			Logger.get().i("连线：更新连线开关状态，status=" + status);
			// status is stored as the room stream type and compared with NoLiving. For
			// non-teachers the controller is started when connecting is off and stopped otherwise;
			// listeners then get onRecvRTCStatus. The teacher's controller is left alone.
			LiveGlobalManager.getInstance().getRoomStatusHolder().setStreamType(status);

			//非老师角色才执行此流程
			if (((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user.getRoleType() != LiveRoleTypeEnum.Teacher.getValue()) {
				// The role here is read through the UserInfoProvider cast and its user field, not
				// through the getRoleType() calls used elsewhere in this class.
				if (status == LiveStreamTypeEnum.NoLiving.getValue()) {
					RtcConnectionController.RtcConnectionControllerHolder.instance.start();
				} else {
					RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
				}
			}

			notifyRecvRTCStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新是否允许申请连麦
	 *
	 * @param status
	 */
	@Override
	public void updateApplyRTCStatus(int status) {
		try {
			Logger.get().i("连线：更新允许申请连麦状态，status=" + status);
			// Stores the apply-enable flag and notifies listeners. applyRTC checks the
			// controller's connect state, not this flag.
			LiveGlobalManager.getInstance().getRoomInfoHolder().setApplyLiveEnable(status);

			notifyRecvApplyRTCStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新直播间静音开关
	 *
	 * @param status
	 */
	@Override
	public void updateClassForbidVoiceStatus(int status) {
		try {
			Logger.get().i("静音：更新直播间静音状态，status=" + status);
			// Only the room flag and listeners change; per-member forbid entries stay as they are.
			// Unlike handleAllVoiceForbidMessage, the current user is not notified of a personal
			// mute.
			LiveGlobalManager.getInstance().getRoomStatusHolder().setForbidVoice(status);

			notifyRecvMuteAudioStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新成员禁视状态
	 *
	 * @param userIndex
	 * @param muteVideo
	 */
	@Override
	public void updateMemberForbidVideoStatus(final int userIndex, final boolean muteVideo) {
		try {
			Logger.get().i("禁视：更新成员禁视状态，userIndex=" + userIndex + ",muteVideo=" + muteVideo);

			// The stored value encodes both who forbade and whether: the forbid type to mute, its
			// negation to unmute. Example: the current user turning off their own camera stores
			// +SelfForbid; another member being unmuted stores -OtherForbid.
			int forbidType = LiveForbidTargetTypeEnum.OtherForbid.getValue();
			if (userIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
				forbidType = LiveForbidTargetTypeEnum.SelfForbid.getValue();
			}

			LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(userIndex, muteVideo ? forbidType : -forbidType);

			// Listeners get the member index and the new flag after the room data has been
			// updated.
			notifyRecvMuteVideo(userIndex, muteVideo);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新成员静音状态
	 *
	 * @param userIndex
	 * @param muteAudio
	 */
	@Override
	public void updateMemberForbidVoiceStatus(final int userIndex, final boolean muteAudio) {
		try {
			// Before room initialisation nothing is stored and listeners are not told, so a mute
			// broadcast handled at that stage has no lasting effect.
			if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
				Logger.get().i("静音：直播间未初始化，不能更新成员静音状态");
				return;
			}

			// The forbid type is read before and after the update only for the two log lines.
			int forbidTypeBefore = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userIndex);
			Logger.get().i("静音：更新成员静音状态，更新前，成员是：" + userIndex + "," + LiveGlobalManager.getInstance().getRoomDataHolder().getNickName(userIndex) + ",当前静音类型是：" + forbidTypeBefore);
			// Audio always uses OtherForbid, even for the current user's own index.
			// updateMemberForbidVideoStatus, by contrast, picks SelfForbid for self. Example:
			// muting index 7 stores +OtherForbid; unmuting it stores -OtherForbid.
			int forbidType = LiveForbidTargetTypeEnum.OtherForbid.getValue();
			LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(userIndex, muteAudio ? forbidType : -forbidType);
			int forbidTypeAfter = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userIndex);
			Logger.get().i("静音：更新成员静音状态，更新后，成员是：" + userIndex + "," + LiveGlobalManager.getInstance().getRoomDataHolder().getNickName(userIndex) + ",当前静音类型是：" + forbidTypeAfter);

			notifyRecvMuteAudio(userIndex, muteAudio);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新主讲、主画面
	 */
	@Override
	public void updateMainStreamer(final int userIndex) {
		try {
			Logger.get().i("主画面：更新主讲、主画面，userIndex=" + userIndex);

			// Guards run in order: room initialised, index differs from the last main streamer,
			// index is living; the first failure ends the call silently. Example: with last main
			// streamer 2, updating to 5 while 5 is living demotes 2, sets both indexes to 5, flags
			// 5's session user and notifies onRecvMainStreamer(5). A second update to 5 then stops
			// at step 1.
			if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
				Logger.get().i("主画面：直播间未初始化，不能更新主讲、主画面");
				return;
			}

			//1、主画面流没变化不要更新
			if (userIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex()) {
				return;
			}

			//2、当前主画面不在直播状态不要更新
			if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(userIndex)) {
				return;
			}

			//3、重置上一个主讲的画面状态
			resetLastMainStreamer(userIndex);

			//4、切换主讲状态
			LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(userIndex);
			LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(userIndex);

			//5、切换主画面状态
			LiveSessionUserEntity liveSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userIndex);
			// A missing session user only skips the flag; both indexes are already set and
			// listeners are still notified.
			if (liveSessionUserEntity != null) {
				liveSessionUserEntity.setMainStreamStatus(LiveBooleanEnum.True.getValue());
			}

			notifyRecvMainStreamer(userIndex);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

    //更新推流状态变更消息
    @Override
    public void updateMemberStreamStatus(int uid, int status) {
        // status True marks a member living and announces their stream. status False removes a
        // living member and announces the stop. Any other value does nothing. Both paths require
        // an initialised room.
        try{
            Logger.get().i("推流：更新成员推流状态，userIndex="+uid+",status="+status);

            if(!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()){
                Logger.get().i("直播间未初始化，不能更新成员推流状态");
                return ;
            }

            if(status == LiveBooleanEnum.True.getValue()){
                LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(uid);
                if(userEntity != null){
                    int memberRoleType = userEntity.getRoleType();
                    String memberId = userEntity.getId();

                    // Accepted roles are the teacher, only when the index equals the room's
                    // teacher index, and any student or honoured guest. Members of other roles are
                    // never marked living here.
                    if((memberRoleType == LiveRoleTypeEnum.Teacher.getValue() && uid == LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex()) || memberRoleType == LiveRoleTypeEnum.Student.getValue() || memberRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()){
                        //不重复处理
                        if(!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(uid)){
                            //上课状态
                            int classState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
                            //音视频推流状态
                            int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
                           //处于上课状态
                            if(classState == LiveClassRoomStateEnum.Started.getValue()){
                                // In a started class the teacher goes living unconditionally. A
                                // student or guest does so only when the room's stream type is not
                                // NoLiving. Outside a started class nothing happens.
                                if(memberRoleType == LiveRoleTypeEnum.Teacher.getValue()){
                                    markMemberLiving(uid);

                                    notifyRecvMemberStreamOn(uid);
                                }else if(memberRoleType == LiveRoleTypeEnum.Student.getValue() || memberRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()){
                                    //处于音视频连麦许可状态
                                    if(streamType != LiveStreamTypeEnum.NoLiving.getValue()){
                                        markMemberLiving(uid);
                                        notifyRecvMemberStreamOn(uid);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if(status == LiveBooleanEnum.False.getValue()){
                //已经开始过流
                if(LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(uid)){
                    removeMemberLiving(uid);

                    notifyRecvMemberStreamOff(uid);

                    int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex();
                    // uid > 0 keeps an unset index 0 from matching an unset last main streamer.
                    // notifyRecvNoMainStreamer fires only if the main-streamer index is 0 by now,
                    // which removeMemberLiving above ensures when this member also held it.
                    if(uid > 0 && uid == lastMainStreamerIndex){
                        notifyRecvCancelMainStreamer(uid);

                        notifyRecvNoMainStreamer();
                    }
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //更新成员流状态
    @Override
    public synchronized void updateMemberSubStreamStatus(int uid, int status) {
        // Declared synchronized, so concurrent calls on this handler run one at a time. For the
        // current user's index, the status is compared with the user-level share flag and drives a
        // real screen-capture start or stop, with no callback. Any other index is compared with
        // the room-level flag, and only that flag and the listeners change.
        try{
            Logger.get().i("推流：更新成员屏幕共享推流状态，userIndex="+uid+",status="+status);

            if(!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()){
                Logger.get().i("推流：直播间未初始化，不能更新成员屏幕共享推流状态");
                return ;
            }

            int sdkAppId = SessionInfo.SessionInfoHolder.instance.getSdkAppId();
            if(uid == sdkAppId){
                int shareDesk = LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk();
                if(shareDesk == status){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态，状态没有改变，不更新，status="+status+",shareDesk="+shareDesk);
                    return ;
                }
                // The branch follows the incoming status, not the stored user-level shareDesk
                // value; the early return above has already ensured the two differ.
                if(status == LiveBooleanEnum.True.getValue()){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态为开启，userIndex="+uid+",status="+status);
                    // With a null callback userStartScreenCapture reports to nobody, but its
                    // request and broadcast still go out.
                    userStartScreenCapture(null);
                }else if(status == LiveBooleanEnum.False.getValue()){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态为关闭，userIndex="+uid+",status="+status);
                    userStopScreenCapture(null);
                }
            }else{
                // The room-level flag holds one value for the whole room. A second member starting
                // to share while it is already True is therefore ignored.
                int shareDesk = LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk();
                if(shareDesk == status){
                    Logger.get().i("推流：更新成员屏幕共享推流状态，状态没有改变，不更新，status="+status+",shareDesk="+shareDesk);
                    return ;
                }

                if(status == LiveBooleanEnum.True.getValue()){
                    Logger.get().i("推流：更新成员屏幕共享推流状态为打开，userIndex="+uid+",status="+status);
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setShareDesk(LiveBooleanEnum.True.getValue());
                    // The on notification goes out only during a started class and only if
                    // getMemberInfo finds the member. Outside a started class the flag is still
                    // set, but nobody is told.
                    if((LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState() == LiveClassRoomStateEnum.Started.getValue())){

                        final LiveSessionUserEntity teacherUserData = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(uid);
                        if(teacherUserData != null){
                            notifyRecvMemberSubStreamOn(uid);
                        }

                        return;
                    }
                }else if(status == LiveBooleanEnum.False.getValue()){
                    Logger.get().i("推流：更新成员屏幕共享推流状态为关闭，userIndex="+uid+",status="+status);
                    // Closing always notifies, whatever the class state.
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setShareDesk(LiveBooleanEnum.False.getValue());

                    notifyRecvMemberSubStreamOff(uid);
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //推送RTC已上麦的流
    @Override
    public void pushRTCConnectedStream(){
        // Replays the room's connected members into local state and listeners. Each other member
        // is marked living through updateMemberStreamStatus and its role and class checks. It is
        // re-muted or marked video-forbidden when flagged, and re-selected if it holds the
        // main-streamer index. The current user's own entry runs rtcReConnected instead. Then, in
        // a started class with room sharing on, a main streamer other than the current user has
        // their sub-stream announced.
        try{
            int forbidVoice = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();

            List<LiveSessionUserEntity> rtcConnectedUsers = LiveGlobalManager.getInstance().getRoomDataHolder().listUserRTCConnected();
            if(rtcConnectedUsers != null && !rtcConnectedUsers.isEmpty()){
                for(LiveSessionUserEntity user : rtcConnectedUsers){
                    int roleType = user.getRoleType();
                    int userIndex = user.getIndex();

                    int userForbidVoice = user.getForbidVoice();
                    int userForbidVideo = user.getForbidVideo();

                    if(user.getIndex() == SessionInfo.SessionInfoHolder.instance.getSdkAppId()){
                        // continue skips the main-streamer check at the bottom of the loop, so the
                        // current user is never re-selected as main streamer here.
                        rtcReConnected();
                        continue;
                    }else{
                        updateMemberStreamStatus(userIndex, LiveBooleanEnum.True.getValue());

                        // A non-teacher is muted when the room-wide flag is True. Anyone, teacher
                        // included, is muted when their own flag is True. Example: a student with
                        // the room flag True and their own flag False is muted; a teacher in the
                        // same room is not.
                        if((roleType != LiveRoleTypeEnum.Teacher.getValue() && forbidVoice == LiveBooleanEnum.True.getValue()) || userForbidVoice == LiveBooleanEnum.True.getValue()){
                            updateMemberForbidVoiceStatus(userIndex, true);
                        }

                        if(userForbidVideo == LiveBooleanEnum.True.getValue()){
                            updateMemberForbidVideoStatus(userIndex, true);
                        }
                    }

                    //更新最后设置的主屏成员数据
                    if(userIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex()){
                        // updateMainStreamer returns early when the index equals the stored last
                        // main streamer. This therefore takes effect only when the two differ, for
                        // example after the last index was reset to 0.
                        updateMainStreamer(userIndex);
                    }
                }
            }

            //上课状态
            int classState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
            if(classState != LiveClassRoomStateEnum.Started.getValue()){
                return ;
            }

            //主讲人
            final int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex();
            // lastMainStreamerIndex is read from getMainStreamerIndex, not from
            // getLastMainStreamerIndex. An empty main-streamer id ends the method before any
            // sub-stream notice.
            final String lastMainStreamerId = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamer();
            //处理屏幕推流
            int shareDesk = LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk();
            if(shareDesk == LiveBooleanEnum.True.getValue() && lastMainStreamerIndex > 0){
                if(!LiveStringUtil.isNotEmpty(lastMainStreamerId)){
                    return ;
                }

                if(lastMainStreamerIndex != SessionInfo.SessionInfoHolder.instance.getSdkAppId()){
                    notifyRecvMemberSubStreamOn(lastMainStreamerIndex);
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //通知远程用户刷新拉流
    @Override
    public void notifyRemoteRefreshStream(int refreshType, ILiveCallback callback) {
        try{
            Logger.get().i("推流：执行当前登录用户通知刷新拉流广播流程开始");

            // refreshType travels as the type field of the ResumePush broadcast. The callback
            // follows sendRefreshStreamMessage's rule of not firing once the id is handled.
            sendRefreshStreamMessage(refreshType, callback);
            Logger.get().i("执行当前登录用户通知刷新拉流广播流程结束");
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    /*******************************************RTC调用命令列表********************************************/

    //更新当前登录用户上课开关状态
    @Override
    public void updateClassRTCStatus(final int streamType, final int status, final ILiveCallback callback) {
        try{
            Logger.get().i("执行当前登录用户保存直播间连麦开关状态流程开始");

            // Maps the RTC stream type and on/off status to a room stream type. Video with True
            // gives Video, Audio with True gives Audio, and a False status or unknown stream type
            // gives NoLiving. Example: (Audio, True) sends Audio's value as type; (Video, False)
            // sends NoLiving's.
            int type = LiveStreamTypeEnum.NoLiving.getValue();
            if(streamType == LiveRTCStreamTypeEnum.Video.getValue() && status == LiveBooleanEnum.True.getValue()){
                type = LiveStreamTypeEnum.Video.getValue();
            }else if(streamType == LiveRTCStreamTypeEnum.Audio.getValue() && status == LiveBooleanEnum.True.getValue()){
                type = LiveStreamTypeEnum.Audio.getValue();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            params.put("type", String.valueOf(type));

            HttpUtil.request(handlerId, "provider.teacher.liveroom.permitLiving", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().i(ErrorReporter.wrap("执行当前登录用户保存直播间连麦开关状态保存失败:status=").append(status).append(",errCode=").append(errCode).append(",errMsg=").append(errMsg).toString());

                    if(callback != null){
                        // The error code follows the requested status: RtcOpenRTCSwitchFail when
                        // opening (True), RtcCloseRTCSwitchFail otherwise.
                        LiveSdkErrorCodeEnum retError = LiveSdkErrorCodeEnum.RtcCloseRTCSwitchFail;
                        if(status == LiveBooleanEnum.True.getValue()){
                            retError = LiveSdkErrorCodeEnum.RtcOpenRTCSwitchFail;
                        }

                        if(retError != null){
                            callback.onError(retError.getValue(), retError.getLabel());
                        }
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity entity) {
                    CommonJsonStringEntity responseEntity = entity;

                    Logger.get().i(ErrorReporter.wrap("执行当前登录用户保存直播间连麦开关状态保存成功：status=").append(status).toString());

                    // Local state changes before the broadcast, so the teacher's room stream type,
                    // controller and listeners update even if the group message then fails. The
                    // callback reflects only the broadcast's outcome.
                    updateRTCStatus(streamType, status);

                    //发送更新RTC开关状态通知
                    sendUpdateRTCSwitchState(streamType, status, callback);
                }
            });

            Logger.get().i("执行当前登录用户保存直播间连麦开关状态流程结束");
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //接受申请RTC连麦
    @Override
    public void acceptApplyRTC(int userIndex, ILiveCallback callback) {
        try{
            Logger.get().i("连线：当前登录用户接受连线申请");

            // The reply type follows the room's stream type: Video gives
            // TeacherAcceptApplyRTCVideo, and any other living type the audio variant. A NoLiving
            // room is rejected with RtcSwitchNotOpen.
            int m_audioType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if(m_audioType == LiveStreamTypeEnum.NoLiving.getValue()){
                Logger.get().i("连线：当前登录用户接受连线申请，当前连麦状态是禁麦，不处理");
                if(callback != null){
                    callback.onError(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getLabel());
                }
                return;
            }

            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            if(userEntity != null){
                Logger.get().i("连线：当前登录用户接受连线申请，发送信令");

                String id = userEntity.getId();
                int onMessage = LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue();
                if(m_audioType == LiveStreamTypeEnum.Video.getValue()){
                    onMessage = LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue();
                }else{
                    onMessage = LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue();
                }

                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(onMessage, id);
            }

            // Success is reported even when getMemberInfo finds no member and nothing was sent.
            if(callback != null){
                callback.onSuccess();
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());

            if(callback != null){
                // Unlike most methods here, an exception also reaches the callback, as code -1
                // with the exception text.
                callback.onError(-1, ex.toString());
            }
        }
    }

    //拒绝申请RTC连麦
    @Override
    public void refuseApplyRTC(int userIndex, ILiveCallback callback) {
        try{
            Logger.get().i("连线：当前登录用户拒绝连线申请");

            // An unknown member returns without calling the callback. So does a NoLiving room
            // further down, which matches neither branch.
            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            if(userEntity == null){
                return;
            }

            String id = userEntity.getId();
            int m_audioType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if(m_audioType == LiveStreamTypeEnum.Video.getValue()){
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue(), id);
                if(callback != null){
                    callback.onSuccess();
                }
            }else if(m_audioType == LiveStreamTypeEnum.Audio.getValue()){
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue(), id);

                if(callback != null){
                    callback.onSuccess();
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());

        }
    }

    //教师邀请RTC连麦
    @Override
    public void inviteRTC(int userIndex, int streamType, ILiveCallback callback){
        try {
            Logger.get().i("连线：当前登录用户邀请成员连线");

            // A non-positive index or stream type is rejected through the callback. An unknown
            // member, or a stream type that is neither Video nor Audio, returns without calling
            // it.
            if(streamType <= 0 || userIndex <= 0){
                if(callback != null){
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteRTCFail.getLabel());
                }
                return;
            }

            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            if(userEntity != null){
                String id = userEntity.getId();
                if(streamType == LiveRTCStreamTypeEnum.Video.getValue()){
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteRTCVideo.getValue(), id);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }else if(streamType == LiveRTCStreamTypeEnum.Audio.getValue()){
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteRTCAudio.getValue(), id);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    @Override
    public void cancelInviteRTC(final int memberIndex, final int streamType, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户取消邀请成员连线");

            // Same validation and silent cases as inviteRTC. The member's client handles the
            // cancel in onTeacherCancelVideoInvite.
            if (streamType <= 0 || memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcCancelInviteRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcCancelInviteRTCFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity ownerModel = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberIndex);

            if (ownerModel == null) {
                return;
            }

            String ownerUserId = ownerModel.getId();

            if (streamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                // 取消视频连线
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue(), ownerUserId);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (streamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                // 取消音频连线
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue(), ownerUserId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void hungUpMemberRTC(final int memberIndex, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线");

            // Saves the member's off-living state first. Only on success does
            // handleMemberDisconnect broadcast the close-pusher message on the member's behalf,
            // clear them locally and call the callback. A failed save leaves local state as it was
            // and reports RtcHungUpMemberRTCFail.
            if (memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberIndex);

            if (mLiveSessionUserEntity == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userId", mLiveSessionUserEntity.getId());
            params.put("liveUserId", mLiveSessionUserEntity.getLiveUserId());
            params.put("index", String.valueOf(mLiveSessionUserEntity.getIndex()));
            // main is True's value when the member holds the room's main-streamer index, and
            // False's otherwise. The request names the member by their own id, live user id and
            // index, not the teacher's.
            params.put("main", String.valueOf(LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == mLiveSessionUserEntity.getIndex() ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue()));

            HttpUtil.request(handlerId, "provider.live.doOffliving", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("连线：当前登录用户挂断成员连线保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity arg) {
                    CommonJsonStringEntity entity = arg;
                    Logger.get().i("连线：当前登录用户挂断成员连线保存成功");
                    handleMemberDisconnect(memberIndex, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void settingMainStreamer(final ILiveCallback callback) {
        // Same save-then-promote steps as acceptMainStreamer, without the prior message to the
        // teacher: the current user promotes themselves directly.
        try {
            Logger.get().i("主画面：当前登录用户设置为主画面");
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            params.put("operator", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));

            HttpUtil.request(handlerId, "provider.live.changeMainStreamer", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("主画面：当前登录用户设置为主画面状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity arg) {
                    CommonJsonStringEntity entity = arg;
                    Logger.get().i("主画面：当前登录用户设置为主画面状态保存成功");

                    // As in acceptMainStreamer, the demotion reads the old last index, so it must
                    // come before the two setters below.
                    LiveRTCHandler.accessResetLastMainStreamer(LiveRTCHandler.this, SessionInfo.SessionInfoHolder.instance.getSdkAppId());

                    // 更新主画面索引
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                    LiveRTCHandler.accessBroadcastMainStreamerSetting(LiveRTCHandler.this);

                    // 回调响应
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void inviteMainStreamer(int memberIndex, ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户邀请成员设置为主讲/主画面");
            if (memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getLabel());
                }
                return;
            }

            // Only a living member can be invited. The living test runs before the member lookup,
            // and an unknown member returns without calling the callback.
            if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(memberIndex)) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity ownerModel = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberIndex);
            if (ownerModel == null) {
                return;
            }
            String ownerUserId = ownerModel.getId();

            // The member's client handles this in onMainStreamerSet. It answers through
            // acceptMainStreamer or refuseMainStreamer, which send AcceptMainStreamerInvite or
            // RefuseMainStreamerInvite.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteMainStreamer.getValue(), ownerUserId);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void hungUpMembersRTC(final List<Integer> memberIds, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线");
            // Sends one doOffliving request per known member without waiting. The callback reports
            // success as soon as the requests are issued, and each member is disconnected locally
            // whether their save succeeds or fails. Unknown ids are skipped.
            if (memberIds == null || memberIds.isEmpty()) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                }
                return;
            }
            for (final Integer memberId : memberIds) {
                LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberId);
                if (mLiveSessionUserEntity == null) {
                    continue;
                }
                Map<String, String> params = new HashMap<>();
                params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                params.put("userId", mLiveSessionUserEntity.getId());
                params.put("liveUserId", mLiveSessionUserEntity.getLiveUserId());
                params.put("index", String.valueOf(mLiveSessionUserEntity.getIndex()));
                params.put("main", String.valueOf(LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == mLiveSessionUserEntity.getIndex() ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue()));

                HttpUtil.request(handlerId, "provider.live.doOffliving", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        ErrorReporter.logError("连线：当前登录用户挂断成员连线保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        // Unlike hungUpMemberRTC, a failed save still broadcasts and clears the
                        // member locally, with no per-member callback.
                        handleMemberDisconnect(memberId, null);
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity arg) {
                        CommonJsonStringEntity entity = arg;
                        Logger.get().i("连线：当前登录用户挂断成员连线保存成功");
                        handleMemberDisconnect(memberId, null);
                    }
                });
            }

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void updateClassForbidVoiceStatus(final int state, final ILiveCallback callback) {
        try {
            // Saves the room-wide mute state, then muteAllRemoteAudio broadcasts it. This method
            // sets no local room flag; handleAllVoiceForbidMessage stores it when an all-mute
            // broadcast is received.
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            params.put("state", String.valueOf(state));

            HttpUtil.request(handlerId, "provider.teacher.liveroom.forbidVoice", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("连线：当前登录用户改变直播间静音状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        // The error code follows the requested state: RtcMuteAllMemberAudioFail
                        // for True, RtcCancelMuteAllMemberAudioFail otherwise.
                        LiveSdkErrorCodeEnum mLiveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.RtcCancelMuteAllMemberAudioFail;
                        if (state == LiveBooleanEnum.True.getValue()) {
                            mLiveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.RtcMuteAllMemberAudioFail;
                        }
                        if (mLiveSdkErrorCodeEnum != null) {
                            callback.onError(mLiveSdkErrorCodeEnum.getValue(), mLiveSdkErrorCodeEnum.getLabel());
                        }
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity arg) {
                    CommonJsonStringEntity entity = arg;
                    Logger.get().i("连线：当前登录用户改变直播间静音状态保存成功");
                    muteAllRemoteAudio(state, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void muteMemberAudio(int memberIndex, boolean isMute, ILiveCallback callback) {
        try {
            Logger.get().i("静音：执行静音/取消静音成员发送消息开始");
            // Sends a one-to-one mute or unmute carrying the member's index and user id. The
            // member's client handles it in onMuteStateChanged, and its confirmation comes back to
            // ackMuteRTC here. An unknown index sends nothing and calls no callback.
            LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberIndex);
            if (mLiveSessionUserEntity != null) {
                String receiveUserId = mLiveSessionUserEntity.getId();
                LiveStringUtil.getUUID();
                int messageType;
                if (isMute) {
                    messageType = LiveMessageEnum.TeacherMuteRemoteAudio.getValue();
                } else {
                    messageType = LiveMessageEnum.TeacherCancelMuteRemoteAudio.getValue();
                }
                LiveMuteResultEntity entity = new LiveMuteResultEntity();
                entity.setIndex(memberIndex);
                entity.setUserId(receiveUserId);

                // 发送点对点消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(messageType, entity, receiveUserId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            Logger.get().i("静音：执行静音/取消静音成员发送消息结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void release() {
        try {
            // The base release runs first. listeners is then emptied and set to null, after which
            // addLiveRTCListener drops registrations and the notify methods that test for null
            // return early.
            super.release();
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    public synchronized void sendMuteUserAudioBroadcast(final boolean isMute) {
        try {
            Logger.get().i("静音：执行当前登录用户静音/取消静音发送消息开始");

            // The UUID becomes the broadcast's message id, which receivers use for their duplicate
            // check.
            String operatorActor = LiveStringUtil.getUUID();
            LiveMessageEnum messageType;
            // Always the student self-mute types, whatever the current user's role. Receivers
            // route student and teacher self-mute broadcasts to the same handler anyway.
            if (isMute) {
                messageType = LiveMessageEnum.StudentSelfMuteRemoteAudioBroadcast;
            } else {
                messageType = LiveMessageEnum.StudentSelfCancelMuteRemoteAudioBroadcast;
            }

            // 构造消息
            LiveMuteResultEntity muteResultEntity = new LiveMuteResultEntity();
            muteResultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            muteResultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());

            // 发送消息
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(
                    operatorActor,
                    messageType.getValue(),
                    muteResultEntity, new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            String stateMessage = "当前登录用户广播取消静音通知发送成功！";
                            if (isMute) {
                                stateMessage = "当前登录用户广播静音通知发送成功！";
                            }
                            Logger.get().i("静音：" + stateMessage);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            String stateMessage = "当前登录用户广播取消静音通知发送失败！";
                            if (isMute) {
                                stateMessage = "当前登录用户广播静音通知发送失败！";
                            }
                            Logger.get().e("静音：" + stateMessage);
                        }
                    });

            Logger.get().i("静音：执行当前登录用户静音/取消静音发送消息结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    public void stopScreenCapturePushBroadcast(String mRoomId) {
        try {
            Logger.get().i("推流：执行当前登录用户屏幕共享停止推流发送广播流程开始");

            // 构造消息类型
            LiveMessageEnum liveMessageEnum = LiveMessageEnum.CloseShareDesktop;

            // 构造消息对象
            LivePushStreamResultEntity pushStreamResultEntity = new LivePushStreamResultEntity();
            // mRoomId is used as the broadcast's message id; userStopScreenCapture passes the UUID
            // it also sent to endDesk. The body carries the current user's index, which receivers
            // forward to updateMemberSubStreamStatus.
            pushStreamResultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            pushStreamResultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
            pushStreamResultEntity.setSenderIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());

            // 发送消息
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(mRoomId, liveMessageEnum.getValue(), pushStreamResultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户屏幕共享停止推流成功，广播发送成功！");
                }

                @Override
                public void onError(int i, String s) {
                    ErrorReporter.logErrorWithIntCode("推流：当前登录用户屏幕共享停止推流成功，广播发送失败！errCode=", i, ",errMsg=", s, Logger.get());
                }
            });

            Logger.get().i("推流：执行当前登录用户屏幕共享停止推流发送广播流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

	/**
	 * 回执申请连线
	 */
	public final void ackApplyRTC(String messageId, String messageData) {
		// Member side of the teacher's confirmation of an application. It records the
		// acknowledgement and tells listeners through onReplyApplyRTC, with no change to the
		// connect state.
		try {

			Logger.get().i("连线：当前登录用户连线申请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			//通知已回执申请连线
			notifyReplyApplyRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执取消申请连线
	 */
	public final void ackCancelApplyRTC(String messageId, String messageData) {
		try {
			
			// A confirmation that arrives when the state is no longer ApplyingVideo or
			// ApplyingAudio is dropped before the acknowledgement is recorded.
			LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
			// 如果当前RTC不在 申请视频和申请音频 中，则不处理
			if(connectState != LiveRTCConnectStateEnum.ApplyingVideo
					&& connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
				return;
			}
			
			// Order: record the acknowledgement, clear the cancelling flag, stop the controller,
			// then notify. Clearing the flag lets a later application or cancel proceed.
			Logger.get().i("连线：当前登录用户取消连线申请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			//设置当前用户不在取消申请连线状态
			LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(false);
			
			//停止正在申请状态的RTC
			RtcConnectionController.RtcConnectionControllerHolder.instance.stop();

			//通知当前用户取消申请成功
			notifyReplyCancelApplyRTCSuccess();
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	
	}
	
	/**
	 * 回执连线关闭
	 */
	public final void ackCloseRTC(String messageId, String messageData) {
		// Records the acknowledgement only; no connect state changes.
		try {
			
			Logger.get().i("连线：当前登录用户关闭连线，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执接受连线请求消息
	 */
	public final void ackAcceptInviteRTC(String messageId, String messageData) {
		try {
			
			Logger.get().i("连线：当前登录用户接受主持人邀请连线，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执拒绝连线请求消息
	 */
	public final void ackRefuseInviteRTC(String messageId, String messageData) {
		
		try {
			
			Logger.get().i("连线：当前登录用户拒绝主持人连线邀请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
		
	}

	/**
	 * 主持人邀请视频连线,接收到成员回执
	 */
	public final void onTeacherInviteVideo(String messageId, String messageData,
			int messageType) {
		// Teacher side, reached when a member confirms an invite or its cancellation. The
		// acknowledgement is recorded before the member lookup. Listeners then receive the Video
		// stream-type value and the member's index, through onRecvInviteRTCBack or
		// onRecvCancelInviteRTCBack depending on messageType.
		try {
			
			Logger.get().i("连线：主持人邀请视频连线收到成员回执");
			
			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			LiveSessionUserEntity memberInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(messageData);
			
			if(memberInfo == null) {
				return;
			}
			
			//成员座位
			int memberIndex = memberInfo.getIndex();

			if(messageType == LiveMessageEnum.TeacherInviteRTCVideo.getValue()) {//主持人邀请视频连线

				//通知主持人邀请视频连线已接受
				notifyRecvInviteRTCBack(LiveRTCStreamTypeEnum.Video.getValue(), memberIndex);
				
			} else if(messageType == LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue()) {//主持人取消视频连线邀请

				//通知主持人取消邀请视频连线已接受
				notifyRecvCancelInviteRTCBack(LiveRTCStreamTypeEnum.Video.getValue(), memberIndex);
				
			}
		
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 主持人邀请音频连线,接收到成员回执
	 */
	public final void onTeacherInviteAudio(String messageId, String messageData,
			int messageType) {
		// Audio counterpart of onTeacherInviteVideo, passing Audio's stream-type value instead.
		try {

			Logger.get().i("连线：主持人邀请音频连线收到成员回执");

			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			//成员座位
			int memberIndex = memberInfo.getIndex();

			if(messageType == LiveMessageEnum.TeacherInviteRTCAudio.getValue()) {//主持人邀请音频连线

				//通知主持人邀请音频连线已接受
				notifyRecvInviteRTCBack(LiveRTCStreamTypeEnum.Audio.getValue(), memberIndex);

			} else if(messageType == LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue()) {//主持人取消音频连线邀请

				//通知主持人取消邀请音频连线已接受
				notifyRecvCancelInviteRTCBack(LiveRTCStreamTypeEnum.Audio.getValue(), memberIndex);

			}

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执静音/取消静音
	 */
	public final void ackMuteRTC(String messageId, String messageData) {
		// Records the acknowledgement of the teacher's mute or unmute.
		try {
			
			Logger.get().i("连线：当前登录用户收到静音成员/取消静音成员回执");

			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 主持人接受连线请求
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 */
	public final void onTeacherAcceptRTC(final String messageId, String messageData, int messageType,
			int subMessageType) {
		// Member side of the teacher's acceptance. A handled id, a cancel in progress, or a
		// connect state other than ApplyingVideo/ApplyingAudio each drop the message, and in those
		// cases no acknowledgement is sent. Otherwise the message is acknowledged when its ack
		// type is SendMessage, connectingRTC is raised, the controller paused and onRecvAcceptRTC
		// sent. No stream is started here.
		try {
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			//如果为连线取消中状态，则不处理连线
			if(LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
				Logger.get().i("连线：当前登录用户正在取消申请，不处理连线");
				return;
			}

			// An acceptance that crosses a cancel was already dropped by the flag check above, so
			// the cancel confirmation decides the outcome.
			LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
			// 如果当前RTC不在 申请视频和申请音频 中，则不处理
			if(connectState != LiveRTCConnectStateEnum.ApplyingVideo
					&& connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
				Logger.get().i("连线：主持人接受连线，但本地不是申请中状态，不处理连线");
				return;
			}
			// 如果当前RTC 已经在连线中，则不处理
			if(connectState == LiveRTCConnectStateEnum.ConnectingVideo || connectState == LiveRTCConnectStateEnum.ConnectingAudio) {
				Logger.get().i("连线：主持人接受连线，本地状态已经是连线中，不处理连线");
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			Logger.get().i("连线：当前登录用户收到主持人接受连线消息");
			//设置连线接受状态为真
			LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);

			//停止RTC请求状态
			RtcConnectionController.RtcConnectionControllerHolder.instance.pause();

			//通知当前用户接受连线
			notifyRecvAcceptRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 主持人结束连线请求
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 */
	public final void onTeacherEndRTC(final String messageId, String messageData, int messageType, int subMessageType) {
		// Member side of the teacher's refusal. Unlike onTeacherAcceptRTC, the acknowledgement is
		// sent before the cancelling check, so a refusal that crosses a cancel is confirmed but
		// not acted on. There is no connect-state check: the controller is stopped whatever its
		// state, then onRecvRefuseRTC goes out.
		try {
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//如果为连线取消中状态，则不处理连线
			if(LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
				return;
			}
			
			RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
			
			notifyRecvRefuseRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 接收视频连线请求
	 * 如果消息已经被接收过，则忽略此消息
	 */
	public final void onStudentVideoInvite(String messageId, String messageData, int messageType, int subMessageType) {
		// Shared by video and audio invites. Listeners receive only the room's teacher index, not
		// the sender id or the stream type. acceptInviteRTC and refuseInviteRTC later pick the
		// reply type from the room's stream type.
		try {
			
			Logger.get().i("连线：当前登录用户收到主持人邀请视频连线消息");
			
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//通知当前用户收到视频连线邀请
			notifyRecvInviteRTC(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 接收取消视频连接请求
	 * 如果消息已经被接收过，则忽略此消息
	 */
	public final void onTeacherCancelVideoInvite(String messageId, String messageData,	int messageType, int subMessageType) {
		
		// Mirror of onStudentVideoInvite for cancellations, also shared by video and audio.
		try {
			
			Logger.get().i("连线：当前登录用户收到主持人取消视频连接邀请消息");
			
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//通知当前用户视频连线邀请被取消
			notifyRecvCancelInviteRTC(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
		
	}
	
	/**
	 * 邀请/取消邀请设置为主画面
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param subMessageType
	 */
	public final void onMainStreamerSet(String messageId, String messageData, int messageType, int subMessageType) {
		// subMessageType carries the C2C message type and chooses between invite and cancel.
		// messageType carries the ack type and only decides whether to acknowledge. Both
		// notifications pass the room's teacher index, not the sender's.
		try {

			Logger.get().i("主画面：当前登录用户收到邀请/取消邀请设置为主画面消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			//主讲人设置主讲画面消息
			if(subMessageType == LiveMessageEnum.TeacherInviteMainStreamer.getValue()) {
				
				//通知接受主讲人设置主讲画面
				notifyRecvInviteMainStreamer(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
				
			}
			
			//主讲人取消设置主讲画面消息
			if(subMessageType == LiveMessageEnum.TeacherCancelInviteMainStreamer.getValue()) {
				//通知接受主讲人取消设置主讲画面
				notifyRecvCancelInviteMainStreamer(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
				
			}
		
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 被主持人设置静音/取消静音
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param isMuted			是否静音
	 */
	public final void onMuteStateChanged(String messageId, String messageData,
			int messageType, boolean isMuted) {
		// The notification uses the current user's own index, since a one-to-one mute targets the
		// receiver. No room-data forbid entry is updated here.
		try {
			
			Logger.get().i("静音：当前登录用户收到被主持人静音/取消静音消息，静音状态：" + isMuted);

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveMessageEnum subMessageType = (isMuted)?LiveMessageEnum.TeacherMuteRemoteAudio:LiveMessageEnum.TeacherCancelMuteRemoteAudio;
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType.getValue(), messageId, messageData);
			}

			//通知当前用户静音状态变化
			notifyRecvMuteAudio(SessionInfo.SessionInfoHolder.instance.getSdkAppId(), isMuted);

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 主持人收到成员接受邀请连线消息
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param subMessageType
	 */
	public final void onMemberAcceptRTC(String messageId, String messageData,
			int messageType, int subMessageType) {
		// Two try blocks. Failures while checking, acknowledging or looking up the member are
		// reported and end the call. Failures inside listener callbacks are logged and swallowed.
		// streamType and memberIndex are declared outside so the second block can use the values
		// set in the first.
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到成员接受邀请连线消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			// Video is the default; only StudentAcceptInviteRTCAudio switches it to Audio.
			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentAcceptInviteRTCAudio.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			// Collected listeners are skipped, and the copy keeps removals during callbacks from
			// disturbing the loop.
			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				listener.onRecvAcceptInviteRTC(streamType, memberIndex);
			}

		} catch (Exception e) {

			// The nested try keeps a failure while logging from escaping the method.
			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 主持人收到成员拒绝邀请连线消息
	 */
	public final void onMemberRefuseRTC(String messageId, String messageData,
			int messageType, int subMessageType) {
		// Same structure as onMemberAcceptRTC, ending in onRecvRefuseInviteRTC. Only
		// StudentRefuseInviteRTCAudio yields the Audio stream type.
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到成员拒绝邀请连线消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				listener.onRecvRefuseInviteRTC(streamType, memberIndex);
			}

		} catch (Exception e) {

			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 主持人收到学生连线连接失败消息
	 */
	public final void onMemberRTCConnectFail(String messageId, String messageData,
			int messageType, int subMessageType) {
		// Same structure again. StudentRTCAudioFail yields Audio, anything else Video, and
		// listeners get onRecvRTCConnectFail.
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到学生连线连接失败消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentRTCAudioFail.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				listener.onRecvRTCConnectFail(streamType, memberIndex);
			}

		} catch (Exception e) {

			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 回执学生连线连接失败
	 */
	public final void ackRTCConnectFail(String messageId, String messageData) {
		// Member side: records the teacher's confirmation of the failure report sent by
		// sendRTCFailBroadcast.
		try {

			Logger.get().i("连线：学生连线连接失败，收到主持人回执");

			//接收到回执消息
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}

    /**
     * 处理推流消息
     */
    public final synchronized void handleStartPushMessage(final String message) {
        // Applies a member's open-pusher broadcast. It is skipped for a handled id, an unknown
        // user id, a role not accepted, a member already living, or a class not started. Students
        // and guests are also skipped when the stream type is NoLiving. Otherwise the member is
        // marked living and announced, made main streamer when the body's main flag is True, and
        // muted if the room-wide mute is on.
        try {
            Logger.get().i("推流：收到成员开启推流消息");
            // The anonymous TypeToken keeps the generic business-data type, so Gson builds
            // LivePushStreamResultEntity directly without the cast used in
            // handleGroupCustomMessage.
            LiveBaseBusinessDataEntity<LivePushStreamResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LivePushStreamResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LivePushStreamResultEntity pushStreamResultEntity = baseEntity.getBusinessData();
                if (pushStreamResultEntity != null) {
                    //推流成员id
                    String pushUserId = pushStreamResultEntity.getUserId();
                    //推流成员index
                    int pushIndex = pushStreamResultEntity.getIndex();
                    //当前推流成员是否主画面，1：true，0：false
                    int isMain = pushStreamResultEntity.getMain();
                    // The member is looked up by the user id in the body, while the later steps
                    // use the index from the same body.
                    LiveSessionUserEntity pushSessionUserModel = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(pushUserId);
                    if (pushSessionUserModel != null) {
                        //推流成员角色类型
                        int pushRoleType = pushSessionUserModel.getRoleType();
                        //仅处理主持人及学生、嘉宾的推流消息
                        if ((pushRoleType != LiveRoleTypeEnum.Teacher.getValue() || pushIndex != LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex())
                                && pushRoleType != LiveRoleTypeEnum.Student.getValue() && pushRoleType != LiveRoleTypeEnum.HonoredGuest.getValue()) {
                            // Accepted roles match updateMemberStreamStatus: the teacher only at
                            // the room's teacher index, plus any student or honoured guest.
                            return;
                        }

                        //判断RTC是否已在线
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(pushUserId)) {
                            return;
                        }
                        //获取上下课状态
                        int state = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
                        //获取视频连线状态
                        int connectState = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();

                        //判断上下课状态
                        if (state == LiveClassRoomStateEnum.Started.getValue()) {
                            // The empty teacher branch lets the teacher continue without the
                            // stream-type check.
                            if (pushRoleType == LiveRoleTypeEnum.Teacher.getValue()) {
                                //老师不需要判断视频连线状态
                            } else if (pushRoleType == LiveRoleTypeEnum.Student.getValue() || pushRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()) {
                                //学生、嘉宾只在连线开启后处理
                                if (connectState == LiveStreamTypeEnum.NoLiving.getValue()) {
                                    return;
                                }
                            } else {
                                return;
                            }

                            //标记RTC在线成员数据
                            markMemberLiving(pushIndex);

                            //发出成员开始视频通知
                            notifyRecvMemberStreamOn(pushIndex);

                            //MARK:处理主画面设置状态通知
                            if (isMain == LiveBooleanEnum.True.getValue()) {
                                //记录当前主画面成员
                                updateMainStreamer(pushIndex);
                            }

                            // The room-wide flag, which handleAllVoiceForbidMessage and
                            // updateClassForbidVoiceStatus(int) set, decides whether a newly
                            // living member starts muted.
                            int forbidAudioState = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();
                            if (forbidAudioState > 0 && forbidAudioState == LiveBooleanEnum.True.getValue()) {
                                //更新成员连线静音状态并发送状态通知(同步/更新/回调)
                                updateMemberForbidVoiceStatus(pushIndex, true);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 标记RTC在线成员
     *
     * @param index 成员索引
     */
    public final void markMemberLiving(int index) {
        // Adds the index to the room's living set and sets the session user's rtcStatus to True.
        // Before room initialisation it changes nothing, but callers such as
        // handleStartPushMessage still send their stream-on notification.
        try {

            //判断房间是否初始化完成
            if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
                Logger.get().i("直播间未初始化，不能处理成员上麦状态");
                return;
            }

            //成员加入到正在推流集合
            LiveGlobalManager.getInstance().getRoomDataHolder().addLiving(index);

            //运行时标记推流状态
            LiveSessionUserEntity sessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
            if (sessionUserEntity != null) {
                sessionUserEntity.setRtcStatus(LiveBooleanEnum.True.getValue());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理关闭推流消息
     *
     * @param message 推流消息
     */
    public final synchronized void handleStopPushMessage(final String message) {
        // Applies a close-pusher broadcast. Unknown users, roles not accepted, and messages this
        // client sent itself are ignored. If the teacher sent it about the current user, it is a
        // hang-up of the local user. Otherwise the pushing member is removed and announced, with
        // main-streamer notices when the body's main flag is True.
        try {
            Logger.get().i("推流：收到成员关闭推流消息");
            LiveBaseBusinessDataEntity<LivePushStreamResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LivePushStreamResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LivePushStreamResultEntity pushStreamResultEntity = baseEntity.getBusinessData();
                if (pushStreamResultEntity != null) {
                    //推流成员id
                    String pushUserId = pushStreamResultEntity.getUserId();
                    //推流成员index
                    int pushIndex = pushStreamResultEntity.getIndex();
                    //断流成员index
                    int senderIndex = pushStreamResultEntity.getSenderIndex();
                    //当前关闭推流成员是否主画面，1：true，0：false
                    int isMain = pushStreamResultEntity.getMain();
                    LiveSessionUserEntity pushSessionUserModel = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(pushUserId);
                    if (pushSessionUserModel != null) {
                        //推流成员角色类型
                        int pushRoleType = pushSessionUserModel.getRoleType();

                        //仅处理主持人及学生、嘉宾的推流消息
                        if ((pushRoleType != LiveRoleTypeEnum.Teacher.getValue() || pushIndex != LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex())
                                && pushRoleType != LiveRoleTypeEnum.Student.getValue() && pushRoleType != LiveRoleTypeEnum.HonoredGuest.getValue()) {
                            return;
                        }

                        //消息由当前登录用户自己发出时不处理
                        if (senderIndex > 0 && senderIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                            // senderIndex separates closes this client sent itself, which
                            // stopPushStream already handled, from closes the teacher sent on a
                            // member's behalf through closeMemberPusher.
                            return;
                        }

                    } else {
                        return;
                    }

                    //判断当前用户自己是否被主持人挂断
                    if (senderIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex() && pushIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                        // A teacher hang-up of the current user has two cases. If the user is
                        // already living, the push is stopped; if not yet living, the pending
                        // userStartLiving chain is disposed and connectingRTC cleared. Both cases
                        // notify onRecvHungUpRTC and return before the generic removal below.
                        Logger.get().i("连线：当前登录用户被主持人挂断连线");
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId())) {
                            //当前连线成员被挂断连线，发送推流、音视频连线状态
                            stopPushStream(null);
                            notifyRecvHungUpRTC();
                        } else {
                            Logger.get().i("连线：当前登录用户被主持人挂断连线， 终止连麦流程");
                            //终止连麦流程
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            //连线状态修改为NO
                            LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                            notifyRecvHungUpRTC();
                        }
                        return;
                    }

                    //运行状态-记录当前RTC在线成员
                    removeMemberLiving(pushIndex);

                    //发出成员关闭视频通知
                    notifyRecvMemberStreamOff(pushIndex);

                    //处理主画面消息
                    if (isMain == LiveBooleanEnum.True.getValue()) {
                        //发出取消主画面通知
                        notifyRecvCancelMainStreamer(pushIndex);

                        //发出结束主画面通知
                        notifyRecvNoMainStreamer();
                    }

                }

            }

        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 清除RTC在线成员
     *
     * @param index 成员索引
     */
    public final void removeMemberLiving(int index) {
        // Clears everything tied to a member being on stage: rtcStatus and main-stream flags, the
        // living set, and the audio and video forbid entries. If the member held the main-streamer
        // index, both main-streamer indexes drop to 0. An index with no session user changes
        // nothing, not even the living set.
        try {
            //更新推流成员记录集合
            LiveSessionUserEntity sessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
            if (sessionUserEntity != null) {
                //推流成员角色类型
                int pushRoleType = sessionUserEntity.getRoleType();

                //成员断开推流
                sessionUserEntity.setRtcStatus(LiveBooleanEnum.False.getValue());

                //关闭主画面状态
                sessionUserEntity.setMainStreamStatus(LiveBooleanEnum.False.getValue());

                //成员离开正在推流集合
                LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(sessionUserEntity.getIndex());

                //清除成员禁音状态
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(sessionUserEntity.getIndex());
                //清除成员禁视状态
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(sessionUserEntity.getIndex());

                int mainStreamIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex();
                // Resetting the last index as well lets the same member become main streamer again
                // later, since updateMainStreamer ignores an index equal to the last one. Index 0
                // is the no-main-streamer value that notifyRecvNoMainStreamer tests for.
                if (mainStreamIndex > 0 && mainStreamIndex == index) {
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(0);
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(0);
                }

            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理推流开关设置变更消息
     *
     * @param message   推流开关设置变更消息
     * @param directive 操作指令
     */
    public final void handleStreamTypeMessage(final String message, int directive) {
        // checkHandledMessage is not consulted here, so a repeated switch message updates state
        // and notifies listeners again.
        try {
            LiveBaseBusinessDataEntity<LiveCommonStateEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveCommonStateEntity>>() {
            });
            if (baseEntity != null) {
                LiveCommonStateEntity commonStateEntity = baseEntity.getBusinessData();
                if (commonStateEntity != null) {
                    //推流连线状态
                    int state = commonStateEntity.getState();
                    //默认无连线
                    int connectState = LiveStreamTypeEnum.NoLiving.getValue();

                    // Example: a video switch with state True sets Video; an audio switch with
                    // state False sets NoLiving. Turning off either switch gives NoLiving,
                    // whatever type the room had before.
                    if (directive == LiveMessageEnum.TeacherUpdateRTCVideoSwitchState.getValue()) {
                        if (state == LiveBooleanEnum.True.getValue()) {
                            connectState = LiveStreamTypeEnum.Video.getValue();
                        } else {
                            connectState = LiveStreamTypeEnum.NoLiving.getValue();
                        }
                    }

                    if (directive == LiveMessageEnum.TeacherUpdateRTCAudioSwitchState.getValue()) {
                        if (state == LiveBooleanEnum.True.getValue()) {
                            connectState = LiveStreamTypeEnum.Audio.getValue();
                        } else {
                            connectState = LiveStreamTypeEnum.NoLiving.getValue();
                        }
                    }

                    Logger.get().i("连线：主持人更新连接开关状态:state=" + state);
                    //记录全局音视频连线状态
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setStreamType(connectState);

                    // NoLiving starts the controller and any living type stops it, here for every
                    // role. updateClassRTCStatus(int) applies the same rule only to non-teachers.
                    if (connectState == LiveStreamTypeEnum.NoLiving.getValue()) {
                        RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                    } else {
                        RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
                    }

                    //发出RTC音视频连线状态通知
                    notifyRecvRTCStatus(connectState);

                    //若正在连线时，老师主动关闭连线，结束连线
                    if (state == LiveBooleanEnum.False.getValue()) {

                        //判断当前登录用户是否在连线中
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId())) {
                            //当前连线成员被挂断连线，发送推流、音视频连线状态
                            stopPushStream(null);
                            // If connecting is switched off while the current user is living,
                            // their push is stopped locally and listeners are told of a hang-up.
                            notifyRecvHungUpRTC();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理语音开关消息
     */
    public final synchronized void handleVoiceForbidMessage(final String message, boolean forbidAudio) {
        // Muting applies only to a living target, while unmuting always applies, so an unmute goes
        // through even for a member who is off stage.
        try {
            Logger.get().i("静音：收到主持人、学生、嘉宾静音/取消静音消息，静音状态是" + forbidAudio);
            LiveBaseBusinessDataEntity<LiveMuteResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveMuteResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveMuteResultEntity muteResultEntity = baseEntity.getBusinessData();
                if (muteResultEntity != null) {
                    //目标成员索引
                    int targetIndex = muteResultEntity.getIndex();

                    //静音操作仅对连线中的成员执行
                    if (forbidAudio) {
                        //判断目标成员是否在连线中
                        if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(targetIndex)) {
                            return;
                        }
                    }

                    //更新成员音频禁止状态并发送状态通知(同步/更新/回调)
                    updateMemberForbidVoiceStatus(targetIndex, forbidAudio);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理主持人广播禁视开关消息
     */
    public final synchronized void handleVideoForbidMessage(final String message, boolean forbidVideo) {
        // Same rule as handleVoiceForbidMessage: hiding video needs a living target, showing it
        // does not.
        try {
            Logger.get().i("禁视：收到主持人、学生、嘉宾打开/关闭摄像头消息，禁视状态是" + forbidVideo);
            LiveBaseBusinessDataEntity<LiveMuteResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveMuteResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveMuteResultEntity muteResultEntity = baseEntity.getBusinessData();
                if (muteResultEntity != null) {
                    //目标用户ID
                    String targetUserId = muteResultEntity.getUserId();
                    int targetIndex = muteResultEntity.getIndex();

                    //禁视操作仅对连线中的成员执行
                    if (forbidVideo) {
                        //判断目标成员是否在连线中
                        if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(targetIndex)) {
                            return;
                        }
                    }

                    //更新成员视频禁止状态并发送状态通知(同步/更新/回调)
                    updateMemberForbidVideoStatus(targetIndex, forbidVideo);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理主持人广播全局禁音开关消息
     */
    public final void handleAllVoiceForbidMessage(final String message, boolean forbidAudio) {
        // Stores the room-wide flag. The current user, looked up by user id, is told of their own
        // mute only if living, while the room status notice goes to listeners either way.
        try {
            Logger.get().i("静音：收到全部静音/取消全部静音消息，静音状态是" + forbidAudio);
            LiveBaseBusinessDataEntity<LiveBusinessDataEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveBusinessDataEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }
                //记录全局音频禁止状态
                LiveGlobalManager.getInstance().getRoomStatusHolder().setForbidVoice(forbidAudio ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());

                //当前登录用户在连线中时，同步其静音状态
                if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getUserId())) {
                    notifyRecvMuteAudio(SessionInfo.SessionInfoHolder.instance.getSdkAppId(), forbidAudio);
                }
                //发出语音禁止状态变更通知
                notifyRecvMuteAudioStatus(forbidAudio ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 重置最后主画面
     */
    public final void resetLastMainStreamer(int id) {
        //重置上次主画面状态
        Logger.get().i("主画面：更新最后一次主画面状态");

        //上次主画面成员index
        int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex();

        // Demotes the last main streamer only when the new index differs from it, the new index is
        // living, and a last main streamer with a session user exists. Demotion clears its flag,
        // notifies cancel and no-main, and turns its sub-stream off. Example: last 2, new 5
        // living, so 2 is demoted; if 5 is not living, nothing happens. The main-streamer index is
        // untouched here, so notifyRecvNoMainStreamer returns early while it is positive.
        if (id != lastMainStreamerIndex) {
            //当前推流成员非上次主画面成员
            //当前推流成员在麦上
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(id)) {
                if (lastMainStreamerIndex > 0) {
                    //重置上次主画面成员的主画面状态
                    LiveSessionUserEntity lastMainUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(lastMainStreamerIndex);
                    if (lastMainUser != null) {
                        lastMainUser.setMainStreamStatus(LiveBooleanEnum.False.getValue());

                        //发出取消主画面通知
                        notifyRecvCancelMainStreamer(lastMainStreamerIndex);

                        //发出结束主画面通知
                        notifyRecvNoMainStreamer();

                        //更新上次主画面成员子画面状态
                        updateMemberSubStreamStatus(lastMainStreamerIndex, LiveBooleanEnum.False.getValue());
                    }
                }
            }
        }
    }

    /**
     * 广播当前登录用户已被设置为主画面
     */
    public final void broadcastMainStreamerSetting() {
        // The UUID is the broadcast's message id. The body carries only the current user's index
        // and user id, which receivers pass to updateMainStreamer.
        try {
            Logger.get().i("主画面：执行当前登录用户设置为主画面发送广播流程开始");

            //生成消息唯一标识
            String timestampText = LiveStringUtil.getUUID();

            //发送消息指令：设置主画面通知
            int command = LiveMessageEnum.SettingMainStreamerSuccess.getValue();

            //发送数据实体
            LiveMainStreamerResultEntity dataEntity = new LiveMainStreamerResultEntity();
            dataEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            dataEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());

            //发送群组广播消息
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(timestampText, command, dataEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("主画面：当前登录用户设置为主画面，广播发送成功！");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ErrorReporter.logMessage("主画面：当前登录用户设置为主画面，广播发送失败！errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());
                }
            });

            Logger.get().i("主画面：执行当前登录用户设置为主画面发送广播流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 更新视频推流状态
     */
    public final void updateVideoPushState(boolean needMuteVideo, boolean openCamera, ILiveCallback callback) {
        // Broadcasts the camera change first, then records whether the video push will need
        // resuming. Hiding with the camera open sets needResumeVideoPush; showing with it open
        // clears the flag and asks others to refresh the main stream. With the camera closed only
        // the broadcast happens. The forbid-update flag is then cleared and success reported.
        try {
            //发送远程视频显示/隐藏的广播指令
            sendMuteRemoteVideoBroadcast(needMuteVideo);

            if (needMuteVideo && openCamera) {
                //记录需要重置视频隐藏状态
                LiveGlobalManager.getInstance().getUserStatusHolder().setNeedResumeVideoPush(true);
            }

            if (!needMuteVideo && openCamera) {
                //记录无需重置视频隐藏状态
                LiveGlobalManager.getInstance().getUserStatusHolder().setNeedResumeVideoPush(false);

                //通知刷新主画面流
                sendRefreshStreamMessage(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
            }

            //重置禁视更新中状态
            LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
            if (callback != null) {
                callback.onError(-1, e.toString());
            }
        }
    }

    public final synchronized void sendMuteRemoteVideoBroadcast(boolean isMute) {
        try {
            Logger.get().i("禁视：执行当前登录用户禁视/取消禁视发送广播开始");
            final String uuid = LiveStringUtil.getUUID();
            // Always the student self video types, which receivers route to
            // handleVideoForbidMessage whatever the sender's role.
            int messageId = isMute ? LiveMessageEnum.StudentSelfMuteRemoteVideoBroadcast.getValue() : LiveMessageEnum.StudentSelfCancelMuteRemoteVideoBroadcast.getValue();

            LiveMuteResultEntity resultEntity = new LiveMuteResultEntity();
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());

            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i(isMute ? "当前登录用户广播关闭摄像头通知发送成功！" : "当前登录用户广播开启摄像头通知发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e(isMute ? "当前登录用户广播关闭摄像头通知发送失败！" : "当前登录用户广播开启摄像头通知发送失败！");
                }
            });
            Logger.get().i("禁视：执行当前登录用户禁视/取消禁视发送广播结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final void muteUserAudio(boolean isMute, ILiveCallback callback) {
        try {
            // sendMuteUserAudioBroadcast only logs the broadcast's outcome, so success is reported
            // here even if the broadcast later fails.
            sendMuteUserAudioBroadcast(isMute);
            LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(false);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
            if (callback != null) {
                callback.onError(-1, e.toString());
            }
        }
    }

    /**
     * 执行推流上麦
     */
    public final synchronized void startPushStream(ILiveCallback callback) {
        // Local on-stage step, run by userStartLiving after the server save. Teachers reconnect
        // the controller; others restart it when the stream type is NoLiving and otherwise stop
        // the preview. The user is then marked living (session entry by user id, living set by
        // index) and the open-pusher broadcast sent. A non-teacher is muted if the room-wide mute
        // is on, and connectingRTC is cleared before success.
        try {
            Logger.get().i("推流：执行当前登录用户开始推流上麦逻辑处理开始");

            int currRoleType = SessionInfo.SessionInfoHolder.instance.getRoleType();
            if (currRoleType == LiveRoleTypeEnum.Teacher.getValue()) {
                RtcConnectionController.RtcConnectionControllerHolder.instance.reconnect();
            } else {
                if (LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
                    RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                } else {
                    RtcConnectionController.RtcConnectionControllerHolder.instance.stopPreview();
                }
            }

            LiveSessionUserEntity currSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(SessionInfo.SessionInfoHolder.instance.getUserId());
            if (currSessionUserEntity != null)
                currSessionUserEntity.setRtcStatus(LiveBooleanEnum.True.getValue());
            LiveGlobalManager.getInstance().getRoomDataHolder().addLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId());

            sendOpenPusherBroadcast();

            int isForbiddenAudio = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();
            if (currRoleType != LiveRoleTypeEnum.Teacher.getValue()
                    && isForbiddenAudio == LiveBooleanEnum.True.getValue())//非老师且全体禁音时，禁音当前用户
            {
                notifyRecvMuteAudio(SessionInfo.SessionInfoHolder.instance.getSdkAppId(), true);
            }
            // Clearing connectingRTC here ends the window opened by acceptInviteRTC,
            // onTeacherAcceptRTC or rtcReConnected.
            LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.get().i("推流：执行当前登录用户开始推流上麦逻辑处理结束");
            Logger.get().i("推流：执行当前登录用户开始推流上麦流程结束");
        } catch (Exception e) {
            // An exception is only logged. The callback gets neither result, which leaves the
            // userStartLiving chain without an emission.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final synchronized void sendOpenPusherBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户开始推流发送广播流程开始");
            final String uuid = LiveStringUtil.getUUID();
            int messageId = LiveMessageEnum.StudentOpenPusher.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            resultEntity.setSenderIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            // The body carries the user-level desk and main flags. Receivers read main in
            // handleStartPushMessage to decide whether to make this user main streamer.
            resultEntity.setDesk(LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk());
            resultEntity.setMain(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream());

            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户推流成功，广播发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logMessage("推流：当前登录用户推流成功，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
            Logger.get().i("推流：执行当前登录用户开始推流发送广播流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 执行停止推流下麦核心逻辑
     */
    public final void stopPushStream(ILiveCallback callback) {
        // Local off-stage step, in order. Listeners hear of the user losing main streamer if their
        // main flag is set. A student not in the living set also reports a connect failure to the
        // teacher. The close-pusher broadcast goes out, and the controller is started or stopped
        // by the stream type. Finally the user's rtcStatus, living entry and forbid entries are
        // cleared.
        try {
            Logger.get().i("推流：执行当前登录用户停止推流下麦逻辑处理开始");
            String userId = SessionInfo.SessionInfoHolder.instance.getUserId();
            int index = SessionInfo.SessionInfoHolder.instance.getSdkAppId();
            int currRoleType = SessionInfo.SessionInfoHolder.instance.getRoleType();
            int currMainStream = LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream();
            if (currMainStream == LiveBooleanEnum.True.getValue()) {
                notifyRecvCancelMainStreamer(index);
            }
            // The living test runs before removeLiving below. It is therefore true only for a
            // student who was not yet living when this ran, as in userStopLiving's connecting
            // branch.
            if (currRoleType == LiveRoleTypeEnum.Student.getValue() && !LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId())) {
                sendRTCFailBroadcast();//学生不在连麦列表中时通知老师推流失败
            }
            sendClosePusherBroadcast();

            // NoLiving restarts the controller and any living type stops it, the same rule
            // handleStreamTypeMessage uses.
            if (LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
                RtcConnectionController.RtcConnectionControllerHolder.instance.start();
            } else {
                RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
            }

            LiveSessionUserEntity currSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
            if (currSessionUserEntity != null)
                currSessionUserEntity.setRtcStatus(LiveBooleanEnum.False.getValue());
            LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(index);

            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(index);
            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(index);
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.get().i("推流：执行当前登录用户停止推流下麦逻辑处理结束");
            Logger.get().i("推流：执行当前登录用户停止推流下麦流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final synchronized void sendClosePusherBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户停止推流发送广播流程开始");
            String uuid = LiveStringUtil.getUUID();
            int messageId = LiveMessageEnum.StudentClosePusher.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            // senderIndex is this user's own index. If the broadcast is delivered back to this
            // client, handleStopPushMessage ignores it, while other clients remove this user.
            resultEntity.setSenderIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            resultEntity.setDesk(LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk());
            resultEntity.setMain(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream());
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户停止推流成功，广播发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logMessage("推流：当前登录用户停止推流成功，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
            Logger.get().i("推流：执行当前登录用户停止推流发送广播流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送RTC推流失败
     */
    public final synchronized void sendRTCFailBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户推流失败发送广播流程开始");
            // Sent one-to-one to the teacher, not to the group. A Video room sends the video
            // failure and any other type the audio one. The teacher handles it in
            // onMemberRTCConnectFail, and the confirmation returns to ackRTCConnectFail.
            int messageId = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.Video.getValue() ? LiveMessageEnum.StudentRTCVideoFail.getValue() : LiveMessageEnum.StudentRTCAudioFail.getValue();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(messageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            Logger.get().i("推流：执行当前登录用户推流失败发送广播流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 执行屏幕共享推流相关逻辑
     */
    public final synchronized void startScreenCapturePush(String roomId, ILiveCallback callback) {
        // The user-level share flag is set before and outside the try, so it is set even if
        // sending throws. The callback's success after the try is likewise reported whatever
        // happened inside.
        LiveGlobalManager.getInstance().getUserStatusHolder().setShareDesk(LiveBooleanEnum.True.getValue());
        try {
            Logger.get().i("推流：执行当前登录用户屏幕共享开始推流发送广播流程开始");
            int messageId = LiveMessageEnum.OpenShareDesktop.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());

            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(roomId, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户打开屏幕共享通知发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("推流：当前登录用户打开屏幕共享通知发送失败！errCode=" + errCode + ",errMsg=" + errMsg);
                }
            });
            Logger.get().i("推流：执行当前登录用户屏幕共享开始推流发送广播流程结束");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 屏幕共享停止推流逻辑处理
     */
    public final synchronized void stopScreenCapturePush(String roomId, ILiveCallback callback) {
        try {
            // The flag is cleared before the broadcast, so a repeated stop finds it False and
            // userStopScreenCapture returns early.
            LiveGlobalManager.getInstance().getUserStatusHolder().setShareDesk(LiveBooleanEnum.False.getValue());
            stopScreenCapturePushBroadcast(roomId);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 根据RTC流类型与开关状态更新课堂RTC状态
     */
    public final void updateRTCStatus(int rtcStreamType, int state) {
        try {
            // Same mapping as the request in updateClassRTCStatus(int, int, ILiveCallback): only a
            // True state with Video or Audio gives a living type.
            int streamType = LiveStreamTypeEnum.NoLiving.getValue();
            if (rtcStreamType == LiveRTCStreamTypeEnum.Video.getValue() && state == LiveBooleanEnum.True.getValue()) {
                streamType = LiveStreamTypeEnum.Video.getValue();
            } else if (rtcStreamType == LiveRTCStreamTypeEnum.Audio.getValue() && state == LiveBooleanEnum.True.getValue()) {
                streamType = LiveStreamTypeEnum.Audio.getValue();
            }

            // The result goes to updateClassRTCStatus(int) on the handler returned by
            // getRtcHandler().
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateClassRTCStatus(streamType);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 更新直播间RTC开关状态
     */
    public final void sendUpdateRTCSwitchState(int rtcStreamType, int currState, ILiveCallback callback) {
        try {
            LiveClassRTCStatusResultEntity rtcStatusResultEntity = new LiveClassRTCStatusResultEntity();
            rtcStatusResultEntity.setState(currState);
            final String uuid = LiveStringUtil.getUUID();
            // The message type stays -1 when the stream type is neither Video nor Audio. The body
            // carries only the state; receivers derive the room stream type from the message type
            // in handleStreamTypeMessage.
            int messageType = -1;
            if (rtcStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                messageType = LiveMessageEnum.TeacherUpdateRTCVideoSwitchState.getValue();
            } else if (rtcStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                messageType = LiveMessageEnum.TeacherUpdateRTCAudioSwitchState.getValue();
            }

            int finalMessageType = messageType;
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(uuid, finalMessageType, rtcStatusResultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    // Success is reported only if the message handler has not already marked this
                    // id handled; onError always reaches the callback.
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(uuid))
                        return;
                    Logger.get().i("当前登录用户通知连麦开关状态改变，广播发送成功！");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logMessage("推流：当前登录用户通知连麦开关状态改变，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理成员挂断
     */
    public final void handleMemberDisconnect(int index, ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线处理");
            // The broadcast is built before removeMemberLiving. This matters because
            // closeMemberPusher reads the member's main-stream status and the main-streamer index,
            // both of which removeMemberLiving clears.
            closeMemberPusher(index);

            removeMemberLiving(index);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 挂断成员，广播成员停止推流消息
     * @param index 成员索引
     */
    public final synchronized void closeMemberPusher(int index) {
        try {
            Logger.get().i("连线：执行当前登录用户挂断成员，成员停止推流发送广播流程开始");
            LiveSessionUserEntity userInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(index);
            if (userInfo != null) {
                // 定义消息ID
                final String msgId = LiveStringUtil.getUUID();
                final int msgType = LiveMessageEnum.StudentClosePusher.getValue();
                LivePushStreamResultEntity businessData = new LivePushStreamResultEntity();
                businessData.setUserId(userInfo.getId());
                businessData.setIndex(userInfo.getIndex());
                // senderIndex is the teacher's own index. On the member's client,
                // handleStopPushMessage compares it with the room's teacher index to recognise a
                // hang-up of that user.
                businessData.setSenderIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                businessData.setMain(userInfo.getMainStreamStatus());
                // desk is set True only while room sharing is on and this member is the main
                // streamer; otherwise it keeps the entity's default.
                if (LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk() == LiveBooleanEnum.True.getValue() && LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == userInfo.getIndex()) {
                    businessData.setDesk(LiveBooleanEnum.True.getValue());
                }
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
            int msgType = -1;
            if (status == LiveBooleanEnum.True.getValue()) {
                msgType = LiveMessageEnum.TeacherAllMuteRemoteAudio.getValue();
            } else if (status == LiveBooleanEnum.False.getValue()) {
                msgType = LiveMessageEnum.TeacherCancelAllMuteRemoteAudio.getValue();
            }
            // The body is an empty LiveBusinessDataEntity; receivers act on the message type and
            // id only. As in sendUpdateRTCSwitchState, success is withheld once the id is marked
            // handled.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(msgId, msgType, new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(msgId)) {
                        return;
                    }
                    Logger.get().i("当前登录用户通知直播间静音状态改变，广播发送成功！");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.report("推流：当前登录用户通知直播间静音状态改变，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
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
            // This pattern is shared by the notify methods below: return when listeners is null or
            // empty, copy it, skip collected references, and call one listener method on each. An
            // exception from one listener is reported and ends the loop, so the remaining
            // listeners are not called.
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            LinkedList<WeakReference<ILiveRTCListener>> tempListeners = new LinkedList<>(listeners);
            for (WeakReference<ILiveRTCListener> w : tempListeners) {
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
        // Callers pass a LiveRTCStreamTypeEnum value first and the member's index second (see
        // onTeacherInviteVideo); both are forwarded unchanged.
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
        // Same argument order as notifyRecvInviteRTCBack.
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
        // Callers pass the room's teacher index, not the index of the member being invited.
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
        // Sent when the current user is taken off stage, either by the teacher's close-pusher
        // message or by the connect switch being turned off.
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
        // Called after markMemberLiving, so listeners that query the room data find the member
        // already living.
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
        // Called after removeMemberLiving, so the member is already out of the living set when
        // listeners run.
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
        // Called from updateMemberSubStreamStatus and pushRTCConnectedStream, in both cases for a
        // member other than the current user.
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
        // Only updateMainStreamer calls this, after both main-streamer indexes have been set.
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
        // Called from demotions, stream-off handling and stopPushStream. Unlike
        // notifyRecvNoMainStreamer, it has no state guard.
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
            // The only notify method with a state guard: it stays silent while a positive
            // main-streamer index is stored, so callers must clear that index first. Example: when
            // the closing member held the index, removeMemberLiving resets it to 0 before
            // handleStopPushMessage calls this, so the notice goes out. In resetLastMainStreamer
            // the index is still set, so nothing is sent.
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
        // status is the room stream type that the caller has just stored.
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
        // Every caller in this class passes a member index as the first argument, usually the
        // current user's.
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
        // Called with the sender's index and the refresh type from a ResumePush broadcast.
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
        // Callers pass the stream type first and the applicant's index second. An empty list gives
        // an empty copy and no calls.
        try {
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
        // Same argument order as notifyRecvApplyRTC.
        try {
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
