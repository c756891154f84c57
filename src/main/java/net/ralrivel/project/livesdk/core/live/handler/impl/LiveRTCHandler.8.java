package net.ralrivel.project.livesdk.core.live.handler.impl;

import sdk.common.log.helper.LogHelper;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import sdk.live.internal.core.runtime.session.LiveSessionInfo;

import com.google.gson.reflect.TypeToken;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRefreshStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommonStateEntity;
import net.ralrivel.project.livesdk.entity.LiveMainStreamerResultEntity;
import net.ralrivel.project.livesdk.entity.LiveMuteResultEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * RTC音视频连线控制信令实现类
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {
    /**
     * Listeners are held weakly, so a listener that nobody else holds can be collected without
     * being removed from this list.
     */
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();
    /**
     * This is the connecting flow in progress; it is disposed here when the host hangs up the
     * local user before they go live.
     */
    public Disposable disposable;

    /**
     * 处理推流消息
     */
    public final synchronized void handleStartPushMessage(final String message) {
        // Every failure, including a parse error, is only logged; the message is then dropped and
        // nothing is thrown to the caller.
        try {
            Logger.get().i("推流：收到成员开启推流消息");
            LiveBaseBusinessDataEntity<LivePushStreamResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LivePushStreamResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                // Duplicate guard: a message id already handled makes this a no-op, so a
                // redelivered start message changes no state.
                if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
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
                    // The pushing member is looked up by user id; if the room does not know them,
                    // the message is ignored.
                    LiveSessionUserEntity pushSessionUserModel = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(pushUserId);
                    if (pushSessionUserModel != null) {
                        //推流成员角色类型
                        int pushRoleType = pushSessionUserModel.getRoleType();
                        //仅处理主持人及学生、嘉宾的推流消息
                        if ((pushRoleType != LiveRoleTypeEnum.Teacher.getValue() || pushIndex != LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex())
                                && pushRoleType != LiveRoleTypeEnum.Student.getValue() && pushRoleType != LiveRoleTypeEnum.HonoredGuest.getValue()) {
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
                            // Every push is ignored until class has started; then teachers pass
                            // without any check, while students and guests also need connecting to
                            // be open.
                            if (pushRoleType == LiveRoleTypeEnum.Teacher.getValue()) {
                                //老师不需要判断视频连线状态
                            } else if (pushRoleType == LiveRoleTypeEnum.Student.getValue() || pushRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()) {
                                //学生、嘉宾只在连线开启后处理
                                if (connectState == LiveStreamTypeEnum.NoLiving.getValue()) {
                                    return;
                                }
                            } else {
                                // Roles other than teacher, student or guest stop here, although
                                // the role filter above has already returned for them.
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

                            int forbidAudioState = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();
                            // The value must be positive and equal True, so the member is muted
                            // only when room-wide mute is on when its stream starts.
                            if (forbidAudioState > 0 && forbidAudioState == LiveBooleanEnum.True.getValue()) {
                                //更新成员连线静音状态并发送状态通知(同步/更新/回调)
                                updateMemberForbidVoiceStatus(pushIndex, true);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 标记RTC在线成员
     *
     * @param index 成员索引
     */
    public final void markMemberLiving(int index) {
        // Errors are only logged, so a failure here leaves the later notification steps in the
        // caller to run anyway.
        try {

            //判断房间是否初始化完成
            if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
                // Before the room is initialized nothing is recorded, so pushes arriving that
                // early leave no live state.
                Logger.get().i("直播间未初始化，不能处理成员上麦状态");
                return;
            }

            //成员加入到正在推流集合
            LiveGlobalManager.getInstance().getRoomDataHolder().addLiving(index);

            //运行时标记推流状态
            LiveSessionUserEntity sessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
            // The live set is updated even when no session user matches the index; only the
            // runtime RTC flag depends on the lookup.
            if (sessionUserEntity != null) {
                sessionUserEntity.setRtcStatus(LiveBooleanEnum.True.getValue());
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理关闭推流消息
     *
     * @param message 推流消息
     */
    public final synchronized void handleStopPushMessage(final String message) {
        try {
            Logger.get().i("推流：收到成员关闭推流消息");
            LiveBaseBusinessDataEntity<LivePushStreamResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LivePushStreamResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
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
                            // Same role filter as for the start message: only the recorded
                            // teacher, students and guests are handled.
                            return;
                        }

                        //消息由当前登录用户自己发出时不处理
                        if (senderIndex > 0 && senderIndex == LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId()) {
                            return;
                        }

                    } else {
                        // Unlike the start handler, an unknown pushing member ends handling here
                        // before the hang-up check below.
                        return;
                    }

                    //判断当前用户自己是否被主持人挂断
                    if (senderIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex() && pushIndex == LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId()) {
                        Logger.get().i("连线：当前登录用户被主持人挂断连线");
                        // If the local user is already live, their own push is stopped; if not,
                        // they were still connecting, so that flow is cancelled instead.
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId())) {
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
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 清除RTC在线成员
     *
     * @param index 成员索引
     */
    public final void removeMemberLiving(int index) {
        try {
            //更新推流成员记录集合
            LiveSessionUserEntity sessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
            // No matching session user means nothing is cleared at all, not even the live set.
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
                // Main index 0 means no main streamer, so a zero or negative index never clears
                // it; when this member was main, the current and last main indexes both reset to
                // 0.
                if (mainStreamIndex > 0 && mainStreamIndex == index) {
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(0);
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(0);
                }

            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理推流开关设置变更消息
     *
     * @param message   推流开关设置变更消息
     * @param directive 操作指令
     */
    public final void handleStreamTypeMessage(final String message, int directive) {
        // This handler is not synchronized, unlike the push and mute handlers, and it has no
        // duplicate-message check.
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

                    // Example: the video switch with state True gives Video, and the audio switch
                    // with state True gives Audio; False on either gives NoLiving.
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

                    // With connecting off the controller is started, and with any connect mode on
                    // it is stopped.
                    if (connectState == LiveStreamTypeEnum.NoLiving.getValue()) {
                        RtcConnectionController.Holder.INSTANCE.start();
                    } else {
                        RtcConnectionController.Holder.INSTANCE.stop();
                    }

                    //发出RTC音视频连线状态通知
                    notifyRecvRTCStatus(connectState);

                    //若正在连线时，老师主动关闭连线，结束连线
                    if (state == LiveBooleanEnum.False.getValue()) {

                        //判断当前登录用户是否在连线中
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId())) {
                            //当前连线成员被挂断连线，发送推流、音视频连线状态
                            stopPushStream(null);
                            notifyRecvHungUpRTC();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理语音开关消息
     */
    public final synchronized void handleVoiceForbidMessage(final String message, boolean forbidAudio) {
        try {
            Logger.get().i("静音：收到主持人、学生、嘉宾静音/取消静音消息，静音状态是" + forbidAudio);
            LiveBaseBusinessDataEntity<LiveMuteResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveMuteResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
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
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理主持人广播禁视开关消息
     */
    public final synchronized void handleVideoForbidMessage(final String message, boolean forbidVideo) {
        try {
            Logger.get().i("禁视：收到主持人、学生、嘉宾打开/关闭摄像头消息，禁视状态是" + forbidVideo);
            LiveBaseBusinessDataEntity<LiveMuteResultEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveMuteResultEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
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
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 处理主持人广播全局禁音开关消息
     */
    public final void handleAllVoiceForbidMessage(final String message, boolean forbidAudio) {
        try {
            Logger.get().i("静音：收到全部静音/取消全部静音消息，静音状态是" + forbidAudio);
            LiveBaseBusinessDataEntity<LiveBusinessDataEntity> baseEntity = LiveGsonUtils.fromJson(message, new TypeToken<LiveBaseBusinessDataEntity<LiveBusinessDataEntity>>() {
            });
            if (baseEntity != null) {
                //已处理过的消息不再处理
                String messageId = baseEntity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }
                //记录全局音频禁止状态
                LiveGlobalManager.getInstance().getRoomStatusHolder().setForbidVoice(forbidAudio ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());

                //当前登录用户在连线中时，同步其静音状态
                if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(LiveSessionInfo.SessionInfoHolder.INSTANCE.getUserId())) {
                    notifyRecvMuteAudio(LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId(), forbidAudio);
                }
                //发出语音禁止状态变更通知
                notifyRecvMuteAudioStatus(forbidAudio ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());
            }
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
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

        // Nothing changes when the new main member is already the last main member, or when they
        // are not live.
        if (id != lastMainStreamerIndex) {
            //当前推流成员非上次主画面成员
            //当前推流成员在麦上
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(id)) {
                // A last main index of 0 or below means none was recorded.
                if (lastMainStreamerIndex > 0) {
                    //重置上次主画面成员的主画面状态
                    LiveSessionUserEntity lastMainUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(lastMainStreamerIndex);
                    // The last main member is cleared but the stored last main index is kept; no
                    // new value is written here.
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
        try {
            Logger.get().i("主画面：执行当前登录用户设置为主画面发送广播流程开始");

            //生成消息唯一标识
            String timestampText = LiveStringUtil.getUUID();

            //发送消息指令：设置主画面通知
            int command = LiveMessageEnum.SettingMainStreamerSuccess.getValue();

            //发送数据实体
            LiveMainStreamerResultEntity dataEntity = new LiveMainStreamerResultEntity();
            // The local user announces itself as main by sending its sdk app id as the index
            // together with its user id.
            dataEntity.setIndex(LiveSessionInfo.SessionInfoHolder.INSTANCE.getSdkAppId());
            dataEntity.setUserId(LiveSessionInfo.SessionInfoHolder.INSTANCE.getUserId());

            //发送群组广播消息
            LiveHandlerProvider.LiveHandlerProviderHolder.INSTANCE.getMessageHandler().sendGroupCustomMessage(timestampText, command, dataEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("主画面：当前登录用户设置为主画面，广播发送成功！");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogHelper.logMessage("主画面：当前登录用户设置为主画面，广播发送失败！errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());
                }
            });

            Logger.get().i("主画面：执行当前登录用户设置为主画面发送广播流程结束");
        } catch (Exception e) {
            LogHelper.logException(e, Logger.get());
        }
    }

    /**
     * 更新视频推流状态
     */
    public final void updateVideoPushState(boolean needMuteVideo, boolean openCamera, ILiveCallback callback) {
        try {
            //发送远程视频显示/隐藏的广播指令
            sendMuteRemoteVideoBroadcast(needMuteVideo);

            // With needMuteVideo true and the camera open, the video is hidden and the flag
            // records that pushing should resume later.
            if (needMuteVideo && openCamera) {
                //记录需要重置视频隐藏状态
                LiveGlobalManager.getInstance().getUserStatusHolder().setNeedResumeVideoPush(true);
            }

            // When the video is shown with the camera open, resume is no longer needed and viewers
            // are told to refresh the main stream.
            if (!needMuteVideo && openCamera) {
                //记录无需重置视频隐藏状态
                LiveGlobalManager.getInstance().getUserStatusHolder().setNeedResumeVideoPush(false);

                //通知刷新主画面流
                sendRefreshStreamMessage(LiveRefreshStreamTypeEnum.MainStream.getValue(), null);
            }

            //重置禁视更新中状态
            LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);

            // The callback may be null; an exception reports error code -1 with the exception
            // text.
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
}
