package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.support.helper.util.ErrorReporter;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.history.MainStreamerType;
import app.live.chat.history.PushStreamResultType;
import app.live.chat.history.PushStreamResultTypeB;
import app.live.chat.history.ResumePausePushType;
import app.live.chat.history.RtcCommonStateType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommonStateEntity;
import net.ralrivel.project.livesdk.entity.LiveMainStreamerResultEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveResumePausePushResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * RTC及推流信息协议处理
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {
    /**
     * 监听RTC信息变化的监听器
     */
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();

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
    public void onReceiveGroupCustomMessage2(String groupId, final int cmdId, final String fromUserId, final int subCmdId, final String message) {
        // Each recognised cmdId is handled in its own branch and returns at once, so at most one
        // branch runs per message. Any cmdId not matched here is ignored silently. The ids handled
        // here should match the list returned by getGroupCustomMessageTypes.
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
                // A null parse result or null business data ends the branch quietly. A parse or
                // cast failure is caught below and reported, not rethrown.
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new PushStreamResultType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    // A message whose id the message handler reports as already handled is
                    // skipped. This keeps a duplicate delivery from applying the same state change
                    // twice. The same check guards every branch that parses a business message
                    // here.
                    if (!LiveHandlerProvider.Holder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LivePushStreamResultEntity resultEntity = (LivePushStreamResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // 更新成员辅流状态
                            final int index = resultEntity.getIndex();
                            // Three conditions must all hold before the sub-stream is shown. The
                            // member at this index must be living, must be the current main
                            // streamer, and desktop sharing must not be True. If desktop sharing
                            // is already True, this message changes nothing.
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
                // caller of onReceiveGroupCustomMessage2.
                ErrorReporter.reportException(e, Logger.get());
            }
            return;
        }

        if (cmdId == LiveMessageEnum.CloseShareDesktop.getValue()) {
            // 成员关闭辅流推流
            try {
                Logger.get().i("\u63a8\u6d41\uff1a\u6536\u5230\u6210\u5458\u5173\u95ed\u8f85\u6d41\u63a8\u6d41\u6d88\u606f");
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new PushStreamResultTypeB(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.Holder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LivePushStreamResultEntity resultEntity = (LivePushStreamResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // 取消显示成员辅流
                            int index = resultEntity.getIndex();
                            // The close path does not check whether the member is living or is the
                            // main streamer. It only requires that desktop sharing is not already
                            // False, and then sets this index's sub-stream to False.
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

        if (cmdId == LiveMessageEnum.SettingMainStreamerSuccess.getValue()) {
            // 设置主画面成功
            try {
                Logger.get().i("\u4e3b\u753b\u9762\uff1a\u6210\u5458\u8bbe\u7f6e\u4e3a\u4e3b\u8bb2\u6216\u4e3b\u753b\u9762\u6210\u529f");
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new MainStreamerType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.Holder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveMainStreamerResultEntity resultEntity = (LiveMainStreamerResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // Only the index from the message is used to update the main streamer.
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
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new RtcCommonStateType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.Holder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveCommonStateEntity resultEntity = (LiveCommonStateEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            int state = resultEntity.getState();
                            Logger.get().i("\u8fde\u7ebf\uff1a\u4e3b\u6301\u4eba\u66f4\u65b0\u5141\u8bb8\u7533\u8bf7\u8fde\u9ea6\u72b6\u6001:state=" + state);
                            // The room holder stores the new state before listeners are notified.
                            // That way a listener that reads the holder sees the updated value.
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
                LiveBaseBusinessDataEntity baseBusinessDataEntity = LiveGsonUtils.fromJson(message, new ResumePausePushType(this));
                if (baseBusinessDataEntity != null) {
                    String messageId = baseBusinessDataEntity.getMessageId();
                    if (!LiveHandlerProvider.Holder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveResumePausePushResultEntity resultEntity = (LiveResumePausePushResultEntity) baseBusinessDataEntity.getBusinessData();
                        if (resultEntity != null) {
                            // Pause and resume share one cmdId. The type field from the message
                            // tells them apart and is passed through unchanged.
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
        // This lists the point-to-point message ids this handler takes. A new C2C id must be added
        // here, or it will not be routed to this handler.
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
        // This list must stay in step with the branches in onReceiveGroupCustomMessage2. An id
        // listed here but not handled there is dropped, and an id handled there but not listed
        // here is never delivered.
        ArrayList<Integer> cmdList = new ArrayList<>();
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
        try {
            Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u7533\u8bf7\u8fde\u7ebf");

            // The checks run in a fixed order: room not living or applying disabled, already
            // applying, already connected, then the seat limit. The first failing check decides
            // which error code the callback receives.
            int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            LiveRTCConnectStateEnum connectState = RtcConnectionController.Holder.instance.getConnectState();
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
            // A maxOnLivingCount of zero or less means there is no limit. For example, with a
            // maximum of 4 and 4 members living, the request is rejected; with 3 living, it goes
            // ahead.
            if (maxOnLivingCount > 0 && onLivingCount >= maxOnLivingCount) {
                if (liveCallback != null) {
                    liveCallback.onError(LiveSdkErrorCodeEnum.RtcExceedsLimitNotAllowApply.getValue(), LiveSdkErrorCodeEnum.RtcExceedsLimitNotAllowApply.getLabel());
                }
                return;
            }

            // 发送申请连线消息
            int cmdId;
            // Only EnableApplyVideo sends a video request. Every other state that reaches this
            // point sends an audio request.
            if (connectState == LiveRTCConnectStateEnum.EnableApplyVideo)
                cmdId = LiveMessageEnum.StudentApplyRTCVideo.getValue();
            else
                cmdId = LiveMessageEnum.StudentApplyRTCAudio.getValue();
            // The request goes to the teacher id held in the room status. Preview starts after
            // sending, and onSuccess only means the request was sent, not that it was accepted.
            LiveHandlerProvider.Holder.instance.getMessageHandler()
                    .publishSendMessage(cmdId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            RtcConnectionController.Holder.instance.startPreview();
            if (liveCallback != null) {
                liveCallback.onSuccess();
            }
        } catch (Exception e) {
            // If an exception is thrown, it is only reported and the callback gets neither
            // onSuccess nor onError.
            ErrorReporter.reportException(e, Logger.get());
        }

    }

    /**
     * 取消申请连线
     */
    @Override
    public void cancelApplyRTC() {
        try {
            Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d6\u6d88\u7533\u8bf7\u8fde\u7ebf");

            LiveRTCConnectStateEnum connectState = RtcConnectionController.Holder.instance.getConnectState();
            // A cancel is only valid while applying. In every other state the caller gets the
            // RtcNotApply failure, and nothing is sent.
            if (connectState != LiveRTCConnectStateEnum.ApplyingVideo
                    && connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
                // 非连线申请中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u4e0d\u662f\u8fde\u7ebf\u7533\u8bf7\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcNotApply.getValue(), LiveSdkErrorCodeEnum.RtcNotApply.getLabel());
                return;
            }

            // When the host is offline, no cancel message is sent because no one would reply. The
            // controller is restarted, the cancelling flag is cleared, and success is reported at
            // once.
            if (LiveGlobalManager.getInstance().getRoomDataHolder()
                    .isOffline(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId())) {
                // 主持人不在线
                Logger.get().i("\u8fde\u7ebf\uff1a\u4e3b\u6301\u4eba\u4e0d\u5728\u7ebf\uff0c\u76f4\u63a5\u53d6\u6d88\u7533\u8bf7");
                RtcConnectionController.Holder.instance.start();
                LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(false);
                notifyReplyCancelApplyRTCSuccess();
                return;
            }

            // A connection that is already in progress cannot be cancelled, so the caller is told
            // to wait.
            if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
                // 正在连线中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u6b63\u5728\u8fde\u7ebf\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcConnectingNeedWait.getValue(), LiveSdkErrorCodeEnum.RtcConnectingNeedWait.getLabel());
                return;
            }

            // This blocks duplicate cancels while an earlier one is still pending.
            if (LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
                // 正在取消申请中，则不处理取消申请
                Logger.get().i("\u8fde\u7ebf\uff1a\u6b63\u5728\u53d6\u6d88\u7533\u8bf7\u4e2d\uff0c\u5219\u4e0d\u5904\u7406\u53d6\u6d88\u7533\u8bf7");
                notifyReplyCancelApplyRTCFail(LiveSdkErrorCodeEnum.RtcCancelingApplyNeedWait.getValue(), LiveSdkErrorCodeEnum.RtcCancelingApplyNeedWait.getLabel());
                return;
            }
            // The flag is set before the message is sent. A second cancel that arrives before the
            // reply will then hit the check above and fail with the wait code.
            LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(true);

            // 发送取消连线申请消息
            if (connectState == LiveRTCConnectStateEnum.ApplyingVideo) {
                Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d1\u9001\u53d6\u6d88\u89c6\u9891\u8fde\u7ebf\u7533\u8bf7\u6d88\u606f");
                LiveHandlerProvider.Holder.instance.getMessageHandler()
                        .publishSendMessage(LiveMessageEnum.StudentCancelRTCVideoApply.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            } else if (connectState == LiveRTCConnectStateEnum.ApplyingAudio) {
                Logger.get().i("\u8fde\u7ebf\uff1a\u5f53\u524d\u767b\u5f55\u7528\u6237\u53d1\u9001\u53d6\u6d88\u97f3\u9891\u8fde\u7ebf\u7533\u8bf7\u6d88\u606f");
                LiveHandlerProvider.Holder.instance.getMessageHandler()
                        .publishSendMessage(LiveMessageEnum.StudentCancelRTCAudioApply.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }

    }

}
