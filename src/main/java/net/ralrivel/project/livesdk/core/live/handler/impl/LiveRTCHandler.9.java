package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.support.util.log.LogHelper;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.session.SessionInfo;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveClassRTCStatusResultEntity;
import net.ralrivel.project.livesdk.entity.LiveMuteResultEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * RTC能力实现
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {
    /**
     * Broadcasts the current user's own camera on/off state to the group; isMute picks the message
     * type, and the payload carries the SDK app id as the index plus the user id. Send errors are
     * only logged, and this method reports nothing back to any caller.
     */
    public final synchronized void sendMuteRemoteVideoBroadcast(boolean isMute) {
        try {
            Logger.get().i("禁视：执行当前登录用户禁视/取消禁视发送广播开始");
            final String uuid = LiveStringUtil.getUUID();
            int messageId = isMute ? LiveMessageEnum.StudentSelfMuteRemoteVideoBroadcast.getValue() : LiveMessageEnum.StudentSelfCancelMuteRemoteVideoBroadcast.getValue();

            LiveMuteResultEntity resultEntity = new LiveMuteResultEntity();
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.INSTANCE.getUserId());

            // The send is asynchronous, so the "end" log line below runs before onSuccess or
            // onError fire; it marks when the request was handed off, not when it was delivered.
            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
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
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * The callback succeeds once the broadcast has been handed off, not when it is delivered. Only
     * an exception thrown synchronously reaches onError with code -1.
     */
    public final void muteUserAudio(boolean isMute, ILiveCallback callback) {
        try {
            sendMuteUserAudioBroadcast(isMute);
            // Clears the updating flag right after the send is issued, so it no longer reflects
            // whether the broadcast actually got through.
            LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(false);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
            if (callback != null) {
                callback.onError(-1, e.toString());
            }
        }
    }

    /**
     * 执行推流上麦
     */
    public final synchronized void startPushStream(ILiveCallback callback) {
        try {
            Logger.get().i("推流：执行当前登录用户开始推流上麦逻辑处理开始");

            int currRoleType = SessionInfo.SessionInfoHolder.INSTANCE.getRoleType();
            if (currRoleType == LiveRoleTypeEnum.Teacher.getValue()) {
                RtcConnectionController.RtcConnectionControllerHolder.INSTANCE.reconnect();
            } else {
                if (LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
                    RtcConnectionController.RtcConnectionControllerHolder.INSTANCE.start();
                } else {
                    RtcConnectionController.RtcConnectionControllerHolder.INSTANCE.stopPreview();
                }
            }

            // Local state is updated before the open-pusher broadcast goes out. The broadcast
            // reads the share-desk and main-stream flags at send time, so they must already be
            // correct at this point.
            LiveSessionUserEntity currSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(SessionInfo.SessionInfoHolder.INSTANCE.getUserId());
            if (currSessionUserEntity != null)
                currSessionUserEntity.setRtcStatus(LiveBooleanEnum.True.getValue());
            LiveGlobalManager.getInstance().getRoomDataHolder().addLiving(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());

            sendOpenPusherBroadcast();

            int isForbiddenAudio = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();
            // A non-teacher joining while everyone is muted gets muted locally right away.
            // Otherwise they would be heard until the next mute message arrived.
            if (currRoleType != LiveRoleTypeEnum.Teacher.getValue()
                    && isForbiddenAudio == LiveBooleanEnum.True.getValue())//非老师且全体禁音时，禁音当前用户
            {
                notifyRecvMuteAudio(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId(), true);
            }
            // Clears the connecting flag only on the success path; if an exception is thrown, it
            // stays set.
            LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.get().i("推流：执行当前登录用户开始推流上麦逻辑处理结束");
            Logger.get().i("推流：执行当前登录用户开始推流上麦流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    public final synchronized void sendOpenPusherBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户开始推流发送广播流程开始");
            final String uuid = LiveStringUtil.getUUID();
            int messageId = LiveMessageEnum.StudentOpenPusher.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.INSTANCE.getUserId());
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setSenderIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setDesk(LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk());
            resultEntity.setMain(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream());

            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户推流成功，广播发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LogHelper.logMessage("推流：当前登录用户推流成功，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
            Logger.get().i("推流：执行当前登录用户开始推流发送广播流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 执行停止推流下麦核心逻辑
     */
    public final void stopPushStream(ILiveCallback callback) {
        try {
            Logger.get().i("推流：执行当前登录用户停止推流下麦逻辑处理开始");
            String userId = SessionInfo.SessionInfoHolder.INSTANCE.getUserId();
            int index = SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId();
            int currRoleType = SessionInfo.SessionInfoHolder.INSTANCE.getRoleType();
            int currMainStream = LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream();
            // Main-stream status is given up before the close broadcast is sent, so the
            // broadcast's main field reflects the state after that handling.
            if (currMainStream == LiveBooleanEnum.True.getValue()) {
                notifyRecvCancelMainStreamer(index);
            }
            // This check must run before removeLiving below. A student absent from the living list
            // at this point never finished joining, so the teacher receives a failure notice as
            // well as the close broadcast.
            if (currRoleType == LiveRoleTypeEnum.Student.getValue() && !LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId())) {
                sendRTCFailBroadcast();//学生不在连麦列表中时通知老师推流失败
            }
            sendClosePusherBroadcast();

            // The mirror of startPushStream: in NoLiving the controller is started again rather
            // than stopped.
            if (LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
                RtcConnectionController.RtcConnectionControllerHolder.INSTANCE.start();
            } else {
                RtcConnectionController.RtcConnectionControllerHolder.INSTANCE.stop();
            }

            LiveSessionUserEntity currSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
            if (currSessionUserEntity != null)
                currSessionUserEntity.setRtcStatus(LiveBooleanEnum.False.getValue());
            LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(index);

            // Per-user audio and video mute entries are dropped together with the living entry, so
            // a later rejoin does not inherit them.
            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(index);
            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(index);
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.get().i("推流：执行当前登录用户停止推流下麦逻辑处理结束");
            Logger.get().i("推流：执行当前登录用户停止推流下麦流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    public final synchronized void sendClosePusherBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户停止推流发送广播流程开始");
            String uuid = LiveStringUtil.getUUID();
            int messageId = LiveMessageEnum.StudentClosePusher.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.INSTANCE.getUserId());
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setSenderIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setDesk(LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk());
            resultEntity.setMain(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream());
            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(uuid, messageId, resultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户停止推流成功，广播发送成功！");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LogHelper.logMessage("推流：当前登录用户停止推流成功，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
            Logger.get().i("推流：执行当前登录用户停止推流发送广播流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 发送RTC推流失败
     */
    public final synchronized void sendRTCFailBroadcast() {
        try {
            Logger.get().i("推流：执行当前登录用户推流失败发送广播流程开始");
            int messageId = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.Video.getValue() ? LiveMessageEnum.StudentRTCVideoFail.getValue() : LiveMessageEnum.StudentRTCAudioFail.getValue();
            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().publishSendMessage(messageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
            Logger.get().i("推流：执行当前登录用户推流失败发送广播流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 执行屏幕共享推流相关逻辑
     */
    public final synchronized void startScreenCapturePush(String roomId, ILiveCallback callback) {
        LiveGlobalManager.getInstance().getUserStatusHolder().setShareDesk(LiveBooleanEnum.True.getValue());
        try {
            Logger.get().i("推流：执行当前登录用户屏幕共享开始推流发送广播流程开始");
            int messageId = LiveMessageEnum.OpenShareDesktop.getValue();

            LivePushStreamResultEntity resultEntity = new LivePushStreamResultEntity();
            resultEntity.setIndex(SessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            resultEntity.setUserId(SessionInfo.SessionInfoHolder.INSTANCE.getUserId());

            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(roomId, messageId, resultEntity, new ILiveCallback() {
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
            LogHelper.logException(e, Logger.get());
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
            LiveGlobalManager.getInstance().getUserStatusHolder().setShareDesk(LiveBooleanEnum.False.getValue());
            stopScreenCapturePushBroadcast(roomId);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 根据RTC流类型与开关状态更新课堂RTC状态
     */
    public final void updateRTCStatus(int rtcStreamType, int state) {
        try {
            int streamType = LiveStreamTypeEnum.NoLiving.getValue();
            if (rtcStreamType == LiveRTCStreamTypeEnum.Video.getValue() && state == LiveBooleanEnum.True.getValue()) {
                streamType = LiveStreamTypeEnum.Video.getValue();
            } else if (rtcStreamType == LiveRTCStreamTypeEnum.Audio.getValue() && state == LiveBooleanEnum.True.getValue()) {
                streamType = LiveStreamTypeEnum.Audio.getValue();
            }

            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getRtcHandler().updateClassRTCStatus(streamType);
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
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
            // An rtcStreamType that is neither Video nor Audio still sends a message, with type
            // -1.
            int messageType = -1;
            if (rtcStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                messageType = LiveMessageEnum.TeacherUpdateRTCVideoSwitchState.getValue();
            } else if (rtcStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                messageType = LiveMessageEnum.TeacherUpdateRTCAudioSwitchState.getValue();
            }

            // Copied into an effectively final local so the anonymous callback may capture it.
            int finalMessageType = messageType;
            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(uuid, finalMessageType, rtcStatusResultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    // If the message was already handled under this uuid, onSuccess returns early,
                    // and the caller's callback is never invoked on that path.
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(uuid))
                        return;
                    Logger.get().i("当前登录用户通知连麦开关状态改变，广播发送成功！");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LogHelper.logMessage("推流：当前登录用户通知连麦开关状态改变，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理成员挂断
     */
    public final void handleMemberDisconnect(int index, ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线处理");
            closeMemberPusher(index);

            removeMemberLiving(index);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }
}
