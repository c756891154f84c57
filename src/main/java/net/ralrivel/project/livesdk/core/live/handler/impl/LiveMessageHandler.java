/*
 * Sends the live room's custom IM messages and brings local room state in line with WebSocket
 * heartbeat results. Outgoing group and one-to-one messages are wrapped in a
 * LiveBaseBusinessDataEntity, serialized to JSON and handed to LiveIMMessageManager.
 * Acknowledgements and publishSendMessage go through MessageDispatcher with the IM target type. A
 * bounded queue of message IDs lets callers skip repeats, and a shared main-thread Handler drives
 * repeated group sends. A heartbeat runs a fixed order of steps: member list refresh, class
 * status, offline and streaming members, audio and video bans, main streamer, desk share, then
 * class, trial and living-type checks that can leave the room; init registers the socket callback
 * and release removes it.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import app.message.MessageDispatcher;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMessageHandler;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkStatusCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSocketExitClassStatusEnum;
import net.ralrivel.project.livesdk.message.dictionary.MessageTargetTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseMessageEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSocketHeartbeatResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomListDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBackImpl;
import net.ralrivel.project.livesdk.network.websocket.dictionary.WebSocketCloseCodeEnum;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.collections4.queue.CircularFifoQueue;

/**
 * 功能描述：直播消息处理类
 */
public class LiveMessageHandler extends LiveBaseHandler implements ILiveMessageHandler {
    /**
     * Keeps the last 200 message union IDs. CircularFifoQueue evicts the oldest entry once full,
     * so after 200 newer IDs are added an early ID is no longer reported as handled. release sets
     * this to null, after which containsHandledMessage returns false for every ID.
     */
    public CircularFifoQueue<String> handledMessages = new CircularFifoQueue(200);
    /**
     * Static, so every instance shares one main-looper Handler. release on any instance clears it
     * for all of them, and getMainHandler or sendLimitTimesGroupCustomMessage create a new one on
     * next use.
     */
    public static Handler mainHandler = null;

    /**
     * Created lazily and bound to the main Looper, so posted work runs on the UI thread whatever
     * thread calls this.
     */
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
    /**
     * Registered with the WebSocketManager singleton in init and removed in release; the reference
     * is kept so the same object can be unregistered.
     */
    public WebSocketManagerCallBackImpl wsCallback;

    @Override
    public void init(Context context) {
        // Base initialization runs first. If creating or registering the socket callback throws,
        // the error is reported and the handler carries on with no socket callback.
        super.init(context);
        try {
            // The callback receives this handler, which ties socket events to this instance.
            wsCallback = new LiveMessageSocketCallback(this);
            WebSocketManager.InstanceHolder.instance.addCallBack(wsCallback);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void addHandledMessage(String unionId) {
        try {
            // Null or empty IDs are never stored, so they cannot take slots in the 200-entry
            // window.
            if (LiveStringUtil.isEmpty(unionId)) {
                return;
            }
            // If release has already nulled the queue this throws, and the catch below reports the
            // error instead of passing it on.
            handledMessages.add(unionId);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public boolean containsHandledMessage(String unionId) {
        // Empty IDs always count as not handled, which matches addHandledMessage never storing
        // them.
        if (LiveStringUtil.isEmpty(unionId)) {
            return false;
        }
        // The null check covers calls made after release.
        if (handledMessages != null && handledMessages.contains(unionId)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkHandledMessage(String unionId) {
        // Check and mark in one call, through the provider's registered message handler rather
        // than this instance directly. The first time an ID is seen it is recorded and false is
        // returned; later calls return true while it stays in the 200-entry window. An empty ID
        // returns false every time because it is never stored.
        if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().containsHandledMessage(unionId)) {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().addHandledMessage(unionId);
            return false;
        }
        return true;
    }

    @Override
    public void sendGroupCustomMessage(final String unionId, int signalEnum, LiveBusinessDataEntity businessDataEntity, ILiveCallback callback) {
        // Sends the same group message three times; the callback is reported only for the last
        // send.
        sendLimitTimesGroupCustomMessage(3, unionId, signalEnum, businessDataEntity, callback);
    }

    @Override
    public void sendLimitTimesGroupCustomMessage(String unionId, int signalEnum, LiveBusinessDataEntity businessDataEntity, ILiveCallback callback) {
        // Sends once: with limitTimes 1 the first run is already the last one and receives the
        // callback.
        sendLimitTimesGroupCustomMessage(1, unionId, signalEnum, businessDataEntity, callback);
    }

    @Override
    public void sendLimitTimesGroupCustomMessage(final int limitTimes, final String unionId, final int signalEnum, final LiveBusinessDataEntity businessDataEntity, final ILiveCallback callback) {
        try {
            // Each run sends once and re-posts itself to the main Handler until the count is used
            // up, so the sends fall on separate main-loop turns instead of one tight loop.
            final Runnable runnable = new Runnable() {
                // The counter lives in this anonymous Runnable, so concurrent calls each keep
                // their own count.
                private int remainingTimes = limitTimes;

                @Override
                public void run() {
                    // 按次数发送群消息，最后一次发送时回调结果
                    remainingTimes--;
                    // Trace for limitTimes 3: the runs leave 2, 1 and 0, so only the third run
                    // passes the callback and stops re-posting. A limitTimes of 0 or less still
                    // sends once, because the first decrement already reaches 0 or below.
                    boolean lastTime = remainingTimes <= 0;
                    // Earlier sends pass a null callback, so their success or failure never
                    // reaches the caller.
                    sendGroupMessage(unionId, signalEnum, businessDataEntity, lastTime ? callback : null);
                    if (!lastTime) {
                        // Goes through getMainHandler rather than the field, so a re-post still
                        // works if release nulled the shared Handler between runs; a new Handler
                        // is then created.
                        getMainHandler().post(this);
                    }
                }
            };
            // Same lazy creation as getMainHandler. The first send is always posted and never run
            // inline, even when the caller is already on the main thread.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void sendMessage(final String unionId, final int signalEnum, LiveBusinessDataEntity businessDataEntity, String receiver, final ILiveCallback callback) {
        try {
            // The envelope carries the caller's union ID as messageId, next to the signal value
            // and the business payload.
            LiveBaseBusinessDataEntity dataEntity = new LiveBaseBusinessDataEntity();
            dataEntity.setMessageId(unionId);
            dataEntity.setSignalEnum(signalEnum);
            dataEntity.setBusinessData(businessDataEntity);

            String json = LiveGsonUtils.toJson(dataEntity);
            // If serialization yields nothing, the method returns without calling the callback, so
            // the caller gets neither success nor error. getBytes below uses the platform default
            // charset.
            if (LiveStringUtil.isEmpty(json)) {
                return;
            }
            // 发送c2c自定义消息
            LiveIMMessageManager.getInstance().sendC2CCustomMessage(receiver, json.getBytes(), false, new ILiveValueCallback() {
                // The value from the IM layer is dropped; the caller only learns that the send
                // succeeded.
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    // The error code and description from the IM layer are passed on unchanged.
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void sendGroupMessage(final String unionId, final int signalEnum, LiveBusinessDataEntity businessDataEntity, final ILiveCallback callback) {
        try {
            // Builds the same envelope as sendMessage; only the destination differs.
            LiveBaseBusinessDataEntity dataEntity = new LiveBaseBusinessDataEntity();
            dataEntity.setMessageId(unionId);
            dataEntity.setSignalEnum(signalEnum);
            dataEntity.setBusinessData(businessDataEntity);

            // The group ID is read from the room info holder when each send runs. A repeated send
            // from sendLimitTimesGroupCustomMessage therefore targets whatever group is current at
            // that moment.
            String json = LiveGsonUtils.toJson(dataEntity);
            if (LiveStringUtil.isEmpty(json)) {
                return;
            }

            // 发送群组自定义消息
            LiveIMMessageManager.getInstance().sendGroupCustomMessage(LiveGlobalManager.getInstance().getRoomInfoHolder().getGroupId(), json.getBytes(), new ILiveValueCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void receiveAcknowledgeMessage(String messageId, String senderId) {
        try {
            // An empty ID is dropped before anything is logged or dispatched.
            if (LiveStringUtil.isEmpty(messageId)) {
                return;
            }
            // Logging comes before dispatch, so the receipt is recorded even if the dispatcher
            // throws.
            Logger.get().i("处理收到的回执消息：messageId=" + messageId);
            // 将接收的回执消息通知到Dispatcher
            MessageDispatcher.DispatcherHolder.instance.receiveAcknowledgeMessage(MessageTargetTypeEnum.IM.getValue(), messageId, senderId);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void sendAcknowledgeMessage(int signalEnum, String messageId, String accountId) {
        try {
            // The receipt echoes the original messageId and signal, gets a fresh log ID and marks
            // its ack type as ConfirmMessage.
            LiveBaseMessageEntity messageEntity = new LiveBaseMessageEntity();
            messageEntity.setSignalEnum(signalEnum);
            messageEntity.setMessageId(messageId);
            String uuid = LiveStringUtil.getUUID();
            messageEntity.setLogId(uuid);
            messageEntity.setAckType(MessageAckTypeEnum.ConfirmMessage.getValue());

            String messageData = LiveGsonUtils.toJson(messageEntity);
            Logger.get().i("发送回执消息：messageData=" + messageData);

            // 发送回执消息
            HashSet<String> accountIds = new HashSet<>();
            // A single-entry recipient set, so the receipt goes only to the given account. A null
            // accountId is still added, since HashSet accepts null.
            accountIds.add(accountId);
            // The current session user is passed as sender. The original messageId is passed
            // separately from the serialized receipt.
            MessageDispatcher.DispatcherHolder.instance.sendAcknowledgeMessage(MessageTargetTypeEnum.IM.getValue(), SessionInfo.SessionInfoHolder.instance.getUserId(), messageId, messageData, accountIds);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void publishSendMessage(int signalEnum, String accountId) {
        // An empty business payload is used when the caller has none, so the envelope still
        // carries a business data object.
        LiveBusinessDataEntity dataEntity = new LiveBusinessDataEntity();
        this.publishSendMessage(signalEnum, dataEntity, accountId);
    }

    @Override
    public void publishSendMessage(int signalEnum, LiveBusinessDataEntity dataEntity, String accountId) {
        try {
            // One UUID serves as both the envelope messageId and the ID handed to the dispatcher,
            // so the two always agree; the log ID is a separate UUID.
            String uuid = LiveStringUtil.getUUID();
            LiveBaseBusinessDataEntity baseMessageEntity = new LiveBaseBusinessDataEntity();
            baseMessageEntity.setSignalEnum(signalEnum);
            baseMessageEntity.setMessageId(uuid);
            String uuidLog = LiveStringUtil.getUUID();
            baseMessageEntity.setLogId(uuidLog);
            baseMessageEntity.setBusinessData(dataEntity);
            String messageData = LiveGsonUtils.toJson(baseMessageEntity);
            Logger.get().i("发送qos1消息：messageData=" + messageData);

            // 设置消息接收者
            HashSet<String> accountIds = new HashSet<>();
            // One recipient per call; reaching several accounts takes one call each.
            accountIds.add(accountId);
            // Unlike sendGroupMessage, this path goes through MessageDispatcher with the current
            // session user as sender, not straight to LiveIMMessageManager.
            MessageDispatcher.DispatcherHolder.instance.sendMessage(MessageTargetTypeEnum.IM.getValue(), SessionInfo.SessionInfoHolder.instance.getUserId(), uuid, messageData, accountIds);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            // Base release runs first. If it throws, every step below is skipped and the catch
            // reports the error.
            super.release();
            if (handledMessages != null) {
                // After the queue is nulled, containsHandledMessage returns false and
                // addHandledMessage fails into its own catch.
                handledMessages.clear();
                handledMessages = null;
            }
            if (wsCallback != null) {
                // Unregistering stops this instance from receiving further socket callbacks.
                WebSocketManager.InstanceHolder.instance.removeCallBack(wsCallback);
                wsCallback = null;
            }
            // Clears the static Handler for every instance. A multi-send Runnable already queued
            // keeps running and creates a new Handler through getMainHandler.
            mainHandler = null;
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理心跳返回的数据
     */
    public final void handleHeartbeat(String jsonString, WebSocketBaseMessageData data) {
        try {
            // Three guards must all pass: a message object, the heartbeat-check flag in the user
            // status holder, and the HeartbeatBack signal. Only then is the JSON parsed.
            if (data == null) {
                return;
            }
            if (!LiveGlobalManager.getInstance().getUserStatusHolder().isKeepCheckWebSocketHeartbeat()) {
                return;
            }
            // 将返回的结果转成数据实体
            if (data.getSignalEnum() != LiveMessageEnum.HeartbeatBack.getValue()) {
                return;
            }
            // A TypeToken is needed because Gson cannot recover the generic business data type
            // from the class alone; without it businessData would not deserialize as a
            // LiveSocketHeartbeatResultEntity.
            LiveBaseBusinessDataEntity<LiveSocketHeartbeatResultEntity> responseEntity = LiveGsonUtils.fromJson(jsonString, new TypeToken<LiveBaseBusinessDataEntity<LiveSocketHeartbeatResultEntity>>() {
            });
            // A parse that yields null, or a payload without business data, ends processing with
            // no state change.
            if (responseEntity == null) {
                return;
            }
            LiveSocketHeartbeatResultEntity resultEntity = responseEntity.getBusinessData();
            if (resultEntity == null) {
                return;
            }
            // 1、计算成员列表查询索引
            try {
                // Teacher and student counts are summed; for example 2 teachers and 30 students
                // give 32. The room data holder turns that total into a diff index, and only a
                // non-empty index triggers a member list fetch.
                int totalMemberCount = resultEntity.getTeacherCount() + resultEntity.getStudentCount();
                String diffIndex = LiveGlobalManager.getInstance().getRoomDataHolder().calculateDiffIndex(totalMemberCount);
                if (!LiveStringUtil.isEmpty(diffIndex)) {
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().receiveMemberList(diffIndex);
                }
            } catch (Exception e) {
                // Failures here are only logged locally, so the later steps still run.
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            // 2、更新课堂状态
            updateClassStatus(resultEntity);
            // 3、处理离线成员列表
            handleOfflineMembers(resultEntity);
            // 4、处理上麦成员列表
            try {
                // Each of these five methods also catches its own exceptions, so one failing list
                // does not stop the next; the outer try is a second net. Stream membership is
                // handled before bans, main streamer and desk share, which all consult the local
                // living state.
                handleLivingMembers(resultEntity);
                handleForbidVoiceList(resultEntity);
                handleForbidVideoList(resultEntity);
                handleMainStreamer(resultEntity);
                handleDeskShare(resultEntity);
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            // 5、判断当前课堂是否已结束
            try {
                // A heartbeat for a class other than the one joined is taken to mean that the
                // joined class is over. Steps 6 and 7 still run after this exit has been
                // triggered.
                String heartbeatClassId = resultEntity.getClassId();
                String roomClassId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId();
                // An empty local class ID skips the check. A null heartbeat class ID against a
                // non-empty local ID counts as a mismatch, because equals returns false.
                if (LiveStringUtil.isNotEmpty(roomClassId) && !roomClassId.equals(heartbeatClassId)) {
                    exitWithCode(WebSocketCloseCodeEnum.ClassOver.getValue());
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            //6、处理免费试用结束状态
            handleTimeout(resultEntity);
            //7、处理直播类型是否变更
            handleLivingType(resultEntity);
        } catch (Exception e) {
            // Catches anything thrown by the guards or by parsing; the steps above have their own
            // handling.
            ErrorReporter.reportException(e, Logger.get());
        }
    }


    /**
     * 更新课堂状态
     */
    public final void updateClassStatus(LiveSocketHeartbeatResultEntity resultEntity) {
        try {
            // 授课状态
            int heartbeatClassState = resultEntity.getClassState();
            // Each status is compared with the local copy, and the matching handler is called only
            // on a change, so repeated identical heartbeats cause no calls. This method writes no
            // holder itself; it only calls the handlers.
            int currentClassState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
            if (heartbeatClassState != currentClassState) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().changeClassSate(heartbeatClassState);
            }
            // RTC开流状态
            int heartbeatRTCStreamStatus = resultEntity.getStreamType();
            int currentRTCStreamStatus = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if (heartbeatRTCStreamStatus != currentRTCStreamStatus) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateClassRTCStatus(heartbeatRTCStreamStatus);
            }
            // 申请上麦状态
            int heartbeatApplyStatus = resultEntity.getApplyLiveEnable();
            // The apply status is read from the room info holder, while the class state and stream
            // type come from the room status holder.
            int currentApplyStatus = LiveGlobalManager.getInstance().getRoomInfoHolder().getApplyLiveEnable();
            if (heartbeatApplyStatus != currentApplyStatus) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateApplyRTCStatus(heartbeatApplyStatus);
            }
            // 全体静音状态
            int heartbeatForbidVoiceStatus = resultEntity.getClassForbidVoice();
            int currentForbidVoiceStatus = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();
            // A class-wide value of 0 or below is never applied, whatever the local value is.
            if (heartbeatForbidVoiceStatus > 0 && heartbeatForbidVoiceStatus != currentForbidVoiceStatus) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateClassForbidVoiceStatus(heartbeatForbidVoiceStatus);
                // When class-wide mute turns on, each streaming member who is not already muted
                // and is not a teacher is muted one by one; teachers keep their audio.
                if (heartbeatForbidVoiceStatus == LiveBooleanEnum.True.getValue()) {
                    List<Integer> indexList = LiveGlobalManager.getInstance().getRoomDataHolder().getLivingIndexList();
                    // Returning here ends the method, and nothing else follows this block.
                    if (indexList == null || indexList.isEmpty()) {
                        return;
                    }
                    for (Integer index : indexList) {
                        if (LiveGlobalManager.getInstance().getRoomDataHolder().isForbidAudio(index)) {
                            continue;
                        }
                        int roleType = LiveGlobalManager.getInstance().getRoomDataHolder().getRoleType(index);
                        if (roleType == LiveRoleTypeEnum.Teacher.getValue()) {
                            continue;
                        }
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVoiceStatus(index, true);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理离线成员列表
     */
    public final synchronized void handleOfflineMembers(LiveSocketHeartbeatResultEntity resultEntity) {
        // Synchronized on this instance, so two calls cannot interleave their offline updates; the
        // other heartbeat steps are not synchronized.
        if (resultEntity == null) {
            return;
        }
        try {
            List<Integer> indexList = resultEntity.getOfflineList();
            // An empty or missing list still reaches notifyOnlineMembers below, which then treats
            // every locally offline member as back online.
            if (indexList == null || indexList.isEmpty()) {

            } else {
                for (Integer index : indexList) {
                    // The local user, recognised as everywhere in this class by the session's
                    // getSdkAppId value, is never marked offline. A null entry throws while
                    // unboxing here, and the catch ends offline handling for this heartbeat.
                    if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                        continue;
                    }
                    // Already-offline members are skipped, so the offline event fires once per
                    // change of state rather than on every heartbeat.
                    if (LiveGlobalManager.getInstance().getRoomDataHolder().isOffline(index)) {
                        continue;
                    }
                    // The offline mark is stored before the member handler is told, so the handler
                    // already sees the member as offline.
                    LiveGlobalManager.getInstance().getRoomDataHolder().addOffline(index);
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().memberOffline(index);
                }
            }
            // 通知不在离线列表中的成员上线
            notifyOnlineMembers(indexList);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 通知上线成员：不在离线列表中但本地仍记为离线的成员重新上线
     */
    public final void notifyOnlineMembers(List<Integer> offlineMemberIndexs) {
        try {
            // Walks every room user rather than the offline list, because a member who is back
            // shows up only as missing from that list.
            List<Integer> roomUserIndexs = LiveGlobalManager.getInstance().getRoomDataHolder().getUserIndexes();
            if (roomUserIndexs == null) {
                return;
            }
            if (roomUserIndexs.isEmpty()) {
                return;
            }
            for (Integer roomUserIndex : roomUserIndexs) {
                if (roomUserIndex == null) {
                    continue;
                }
                // Non-positive indexes are skipped.
                if (roomUserIndex <= 0) {
                    continue;
                }
                // Trace: room users [1, 2, 3], heartbeat offline list [2], locally offline {2, 3}.
                // User 1 is not offline locally and user 2 is still listed, so only user 3 gets
                // memberOnline. A null or empty offline list brings every locally offline user
                // back online.
                if (offlineMemberIndexs == null || offlineMemberIndexs.isEmpty() || !offlineMemberIndexs.contains(roomUserIndex)) {
                    if (LiveGlobalManager.getInstance().getRoomDataHolder().isOffline(roomUserIndex)) {
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().memberOnline(roomUserIndex);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理上麦成员列表
     */
    public final void handleLivingMembers(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            // The heartbeat's living list is the server's view of who is streaming. This method
            // adds what is missing locally, then removes what the server no longer lists.
            List<Integer> livingMemberIndexs = resultEntity.getLivingList();
            // An empty list skips the additions but still runs stopStaleStreams, which then stops
            // every local stream.
            if (livingMemberIndexs == null || livingMemberIndexs.isEmpty()) {
                
            } else {
                for (Integer livingMemberIndex : livingMemberIndexs) {
                    // The null check must come before the comparison, since == against the int
                    // from getSdkAppId unboxes the Integer.
                    if (livingMemberIndex == null) {
                        continue;
                    }
                    // 1、判断列表中的用户是不是当前登录用户
                    if (livingMemberIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                        // 1.1、如果当前用户本地未上麦且未在连接RTC，但返回的列表里面包含当前用户，则重新恢复上麦状态。
                        if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId()) && !LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
                            // For the local user, recovery runs only when there is no local living
                            // record and no RTC connection in progress. A heartbeat that arrives
                            // while connecting therefore does not call rtcReConnected again.
                            Logger.get().i("推流：心跳：执行当前登录用户上麦流程");
                            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().rtcReConnected();
                        }
                    } else {
                        // 2、判断在“livingList”列表里面但是不在本地流记录map里面的成员是要执行上麦流程
                        if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(livingMemberIndex)) {
                            Logger.get().i("推流：心跳：执行成员上麦流程");
                            // Other members missing from the local stream record are marked as
                            // streaming with the True value.
                            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberStreamStatus(livingMemberIndex, LiveBooleanEnum.True.getValue());
                        }
                    }
                }
            }
            // 3、判断在本地流记录map里面但是不在“livingList”列表里面的成员是要执行下麦流程
            stopStaleStreams(livingMemberIndexs);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 停止本地未在列表中的流
     */
    public final void stopStaleStreams(List<Integer> livingMemberIndexs) {
        try {
            // Starts from the local living index list and checks each entry against the heartbeat
            // list, the reverse direction of handleLivingMembers.
            List<Integer> indexList = LiveGlobalManager.getInstance().getRoomDataHolder().getLivingIndexList();
            if (indexList == null) {
                return;
            }
            if (indexList.isEmpty()) {
                return;
            }
            // Trace: local living [1, 4, 7], heartbeat list [4], local user 7. Member 1 gets
            // status False, 4 is kept, and 7 is force-disconnected through RTC.
            for (Integer index : indexList) {
                if (index == null) {
                    continue;
                }
                // 遍历本地的“本地流记录”列表，但是如果这些成员却不在“livingList”列表中，那么执行下麦流程
                if (livingMemberIndexs == null || livingMemberIndexs.isEmpty() || !livingMemberIndexs.contains(index)) {
                    // 如果有不在“livingList”列表中的成员就执行下麦流程
                    if (SessionInfo.SessionInfoHolder.instance.getSdkAppId() == index) {
                        Logger.get().i("推流：心跳：执行当前登录用户下麦流程");
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().rtcForceDisconnected();
                    } else {
                        Logger.get().i("推流：心跳：更新成员下麦状态");
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberStreamStatus(index, LiveBooleanEnum.False.getValue());
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理禁音列表
     */
    public final void handleForbidVoiceList(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            // The class-wide status is read here only to pass it on to updateForbidVoiceStatus;
            // the loop itself uses just the per-member list.
            int currentClassForbidStatus = resultEntity.getClassForbidVoice();
            List<Integer> classForbidIndexList = resultEntity.getForbidVoiceList();
            if (classForbidIndexList != null && !classForbidIndexList.isEmpty()) {
                // A listed member is muted only if it is not the local user, is not already muted,
                // is online and is streaming. Members that fail any check are left to the pass
                // below and to later heartbeats.
                for (Integer classForbidIndex : classForbidIndexList) {
                    if (classForbidIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                        continue;
                    }
                    if (LiveGlobalManager.getInstance().getRoomDataHolder().isForbidAudio(classForbidIndex)) {
                        continue;
                    }
                    boolean isOffline = LiveGlobalManager.getInstance().getRoomDataHolder().isOffline(classForbidIndex);
                    if (isOffline) {
                        continue;
                    }
                    boolean isLiving = LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(classForbidIndex);
                    if (!isLiving) {
                        continue;
                    }
                    // After these targeted mutes, the pass below also decides unmutes and the
                    // local user's own state.
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVoiceStatus(classForbidIndex, true);
                }
            }
            // 更新本地禁音状态
            updateForbidVoiceStatus(currentClassForbidStatus, classForbidIndexList);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 更新本地禁音状态
     */
    public final void updateForbidVoiceStatus(int currentClassForbidStatus, List<Integer> classForbidIndexList) {
        try {
            // Only streaming members are reconciled; members without a session user record are
            // skipped.
            List<Integer> indexList = LiveGlobalManager.getInstance().getRoomDataHolder().getLivingIndexList();
            if (indexList == null) {
                return;
            }
            if (indexList.isEmpty()) {
                return;
            }
            for (Integer index : indexList) {
                if (index == null) {
                    continue;
                }
                LiveSessionUserEntity memberEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                if (memberEntity == null) {
                    continue;
                }
                int roleType = memberEntity.getRoleType();
                // The forbid type is read only for the log lines.
                int forbidAudioType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(index);
                // 根据指定类型来决定禁音或者开启音频
                boolean isForbid = shouldForbidVoice(index, roleType, currentClassForbidStatus, classForbidIndexList);
                // The mute check comes first and wins. When shouldForbidVoice returns true, the
                // unmute check is skipped for that member, so no member gets both calls in one
                // pass.
                if (isForbid) {
                    Logger.get().i("静音：心跳：更新成员静音状态为静音，成员是：" + memberEntity.getIndex() + "," + memberEntity.getNickName() + ",当前静音类型是：" + forbidAudioType);
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVoiceStatus(index, true);
                    continue;
                }
                boolean isCancelForbid = shouldCancelForbidVoice(index, roleType, currentClassForbidStatus, classForbidIndexList);
                if (isCancelForbid) {
                    Logger.get().i("静音：心跳：更新成员静音状态为取消静音，成员是：" + memberEntity.getIndex() + "," + memberEntity.getNickName() + ",当前静音类型是：" + forbidAudioType);
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVoiceStatus(index, false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 检测是否需要禁音
     */
    public final boolean shouldForbidVoice(int index, int roleType, int currentClassForbidStatus, List<Integer> classForbidIndexList) {
        try {
            // Decides a mute from the member's role, whether it is the local user, the class-wide
            // flag, the per-member list and local state. A forbid type at or above OtherForbid
            // blocks a mute in every branch.
            boolean isTeacher = (roleType == LiveRoleTypeEnum.Teacher.getValue());
            // True only when the class-wide status equals LiveBooleanEnum.True.
            boolean openClassForbidVoice = (currentClassForbidStatus == LiveBooleanEnum.True.getValue());
            // Whether the server's per-member mute list names this index; null and empty lists
            // name nobody.
            boolean forbidSelf = ((classForbidIndexList != null && !classForbidIndexList.isEmpty() && classForbidIndexList.contains(index)));
            boolean isLocalForbidden = LiveGlobalManager.getInstance().getRoomDataHolder().isForbidAudio(index);
            // Forbid types compare by numeric value, so any type at or above OtherForbid counts.
            boolean isOtherForbiddenType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(index) >= LiveForbidTargetTypeEnum.OtherForbid.getValue();
            // Teachers ignore the class-wide flag; only the per-member list and local state apply
            // to them.
            if (isTeacher) {
                // 判断是不是主持人自己的状态
                if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                    boolean isOpenAudioing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidAudio();// 其他地方开启音频
                    // For the local teacher, the mute is re-applied when the server list does not
                    // name them, local state is muted, no audio change is in progress and the type
                    // is below OtherForbid.
                    if (!forbidSelf && isLocalForbidden && !isOpenAudioing && !isOtherForbiddenType) {
                        Logger.get().i("静音：心跳：更新当前登录用户静音状态为静音");
                        return true;
                    }
                } else {
                    // A remote teacher is muted only when named in the server list.
                    if (forbidSelf && !isOtherForbiddenType) {
                        Logger.get().i("静音：心跳：更新主持人静音状态为静音");
                        return true;
                    }
                }
            } else {
                // 判断是不是成员自己的状态
                if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                    boolean isOpenAudioing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidAudio();// 其他地方开启音频
                    // Local non-teacher: class-wide mute alone is enough; otherwise the local
                    // teacher's re-apply rule holds. Trace: class-wide False, not listed, locally
                    // muted, not updating and type below OtherForbid give true.
                    if ((!openClassForbidVoice && !forbidSelf && isLocalForbidden && !isOpenAudioing) || openClassForbidVoice) {
                        if (!isOtherForbiddenType) {
                            Logger.get().i("静音：心跳：更新当前登录用户静音状态为静音");
                            return true;
                        }
                    }
                } else {
                    // Remote non-teacher: muted when class-wide mute is on or the list names them.
                    // Trace: index 5 with class-wide True and a type below OtherForbid gives true
                    // even when the list is empty.
                    if ((openClassForbidVoice || forbidSelf) && !isOtherForbiddenType) {
                        Logger.get().i("静音：心跳：更新成员静音状态为静音");
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            // Any exception is reported and treated as no mute.
            ErrorReporter.reportException(ex, Logger.get());
        }
        return false;
    }

    /**
     * 检测是否需要开启音频
     */
    public final boolean shouldCancelForbidVoice(int index, int roleType, int currentClassForbidStatus, List<Integer> classForbidIndexList) {
        try {
            boolean isTeacher = (roleType == LiveRoleTypeEnum.Teacher.getValue());
            // Set when the class-wide status equals True. Every non-teacher unmute below requires
            // it to be false, so class-wide mute blocks all of their unmutes.
            boolean isCloseClassForbidVoice = (currentClassForbidStatus == LiveBooleanEnum.True.getValue());
            boolean forbidSelf = ((classForbidIndexList != null && !classForbidIndexList.isEmpty() && classForbidIndexList.contains(index)));
            boolean isLocalForbidden = LiveGlobalManager.getInstance().getRoomDataHolder().isForbidAudio(index);
            boolean isOtherForbiddenType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(index) >= LiveForbidTargetTypeEnum.OtherForbid.getValue();
            if (isTeacher) {
                // 判断是不是主持人自己的状态
                if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                    boolean isOpenAudioing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidAudio();// 其他地方开启音频
                    // Local teacher: unmuted when the server list names them, local state is not
                    // muted and no audio change is in progress; the forbid type is not consulted.
                    if (forbidSelf && !isLocalForbidden && !isOpenAudioing) {
                        Logger.get().i("静音：心跳：更新当前登录用户静音状态为取消静音");
                        return true;
                    }
                } else {
                    // Remote teacher: unmuted when absent from the list with a type at or above
                    // OtherForbid.
                    if (!forbidSelf && isOtherForbiddenType) {
                        Logger.get().i("静音：心跳：更新主持人静音状态为取消静音");
                        return true;
                    }
                }
            } else {
                // 判断是不是成员自己的状态
                if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                    boolean isOpenAudioing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidAudio();// 其他地方开启音频
                    // Local non-teacher: the local teacher's rule, plus class-wide mute off.
                    if ((!isCloseClassForbidVoice && forbidSelf && !isLocalForbidden && !isOpenAudioing)) {
                        Logger.get().i("静音：心跳：更新当前登录用户静音状态为取消静音");
                        return true;
                    }
                } else {
                    // Remote non-teacher: class-wide mute off, absent from the list, and a type at
                    // or above OtherForbid. Trace: index 8, class-wide False, not listed and type
                    // OtherForbid give true.
                    if (!isCloseClassForbidVoice && !forbidSelf && isOtherForbiddenType) {
                        Logger.get().i("静音：心跳：更新成员静音状态为取消静音");
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            // Reported exceptions also give false, so a failure leaves audio as it is.
            ErrorReporter.reportException(ex, Logger.get());
        }
        return false;
    }

    /**
     * 处理禁视列表
     */
    public final void handleForbidVideoList(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            // Video has no class-wide flag; only the heartbeat's per-member list is used.
            List<Integer> classForbidIndexList = resultEntity.getForbidVideoList();
            // A null or empty list skips the targeted bans but still runs the pass below, where
            // unbans are decided.
            if (classForbidIndexList != null && !classForbidIndexList.isEmpty()) {
                // The holder is fetched once for the offline and living checks in the loop.
                LiveRoomListDataHolder memberDataHolder = LiveGlobalManager.getInstance().getRoomDataHolder();
                for (Integer classForbidIndex : classForbidIndexList) {
                    // 1、当前登录用户不需要执行禁视操作
                    if (classForbidIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                        continue;
                    }
                    // 2、已经执行过禁视操作也不需要重复执行了
                    if (LiveGlobalManager.getInstance().getRoomDataHolder().isForbidVideo(classForbidIndex)) {
                        continue;
                    }
                    // 3、离线状态也不需要执行
                    boolean isOffline = memberDataHolder.isOffline(classForbidIndex);
                    if (isOffline) {
                        continue;
                    }
                    // 4、只有在推流中成员列表里面的成员才有推流流，才可以执行禁视
                    boolean isLiving = memberDataHolder.isLiving(classForbidIndex);
                    if (!isLiving) {
                        continue;
                    }
                    // 5、执行禁视操作
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVideoStatus(classForbidIndex, true);
                }
            }
            // 更新本地禁视状态
            updateForbidVideoStatus(classForbidIndexList);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 更新本地禁视状态
     */
    public final void updateForbidVideoStatus(List<Integer> classForbidIndexList) {
        try {
            // Unlike the voice pass, offline members and members without a living record are
            // skipped before any decision is made.
            List<Integer> indexList = LiveGlobalManager.getInstance().getRoomDataHolder().getLivingIndexList();
            if (indexList == null) {
                return;
            }
            if (indexList.isEmpty()) {
                return;
            }
            for (Integer index : indexList) {
                if (index == null) {
                    continue;
                }
                // 1、禁视状态
                int forbidVideoType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(index);
                // 2、如果“离线列表”存在该成员则不执行

                LiveRoomListDataHolder memberDataHolder = LiveGlobalManager.getInstance().getRoomDataHolder();
                if (memberDataHolder != null) {
                    if (memberDataHolder.isOffline(index)) {
                        continue;
                    }
                }

                // 3、必须是在“直播列表”才能执行
                if (!memberDataHolder.isLiving(index)) {
                    continue;
                }
                LiveSessionUserEntity memberEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                if (memberEntity == null) {
                    continue;
                }
                // 根据指定类型来决定禁视或者取消禁视
                boolean isForbid = shouldForbidVideo(index, classForbidIndexList);
                // As in the voice pass, a ban decision wins and skips the unban check; the forbid
                // type appears only in the logs.
                if (isForbid) {
                    Logger.get().i("禁视：心跳：更新成员禁视状态为禁视，成员是：" + memberEntity.getIndex() + "," + memberEntity.getNickName() + ",当前静音类型是：" + forbidVideoType);
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVideoStatus(index, true);
                    continue;
                }
                boolean isCancelForbid = shouldCancelForbidVideo(index, classForbidIndexList);
                if (isCancelForbid) {
                    Logger.get().i("禁视：心跳：更新成员禁视状态为取消禁视，成员是：" + memberEntity.getIndex() + "," + memberEntity.getNickName() + ",当前静音类型是：" + forbidVideoType);
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberForbidVideoStatus(index, false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 检测是否需要禁视
     */
    public final boolean shouldForbidVideo(int index, List<Integer> classForbidIndexList) {
        try {
            // Being named in the list means the server bans this member's video; null or empty
            // lists name nobody.
            boolean forbidVideo = (classForbidIndexList != null && !classForbidIndexList.isEmpty() && classForbidIndexList.contains(index));
            boolean isLocalForbidden = LiveGlobalManager.getInstance().getRoomDataHolder().isForbidVideo(index);
            // Any video forbid type at or above OtherForbid blocks a ban for remote members.
            boolean isOtherForbiddenType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(index) >= LiveForbidTargetTypeEnum.OtherForbid.getValue();
            // 判断是不是成员自己的状态
            if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                boolean isOpenVideoing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidVideo();// 其他地方开启视频
                // Local user: the ban is re-applied when the list does not name them, local state
                // is banned and no video change is in progress; the forbid type is not consulted.
                if (!forbidVideo && isLocalForbidden && !isOpenVideoing) {
                    Logger.get().i("禁视：心跳：更新当前登录用户禁视状态为禁视");
                    return true;
                }
            } else {
                // Remote member: banned when listed and the type is below OtherForbid.
                if (forbidVideo && !isOtherForbiddenType) {
                    Logger.get().i("禁视：心跳：更新成员禁视状态为禁视");
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            // Exceptions are reported and give false.
            ErrorReporter.reportException(ex, Logger.get());
        }
        return false;
    }

    /**
     * 检测是否需要取消禁视
     */
    public final boolean shouldCancelForbidVideo(int index, List<Integer> classForbidIndexList) {
        try {
            boolean forbidVideo = (classForbidIndexList != null && !classForbidIndexList.isEmpty() && classForbidIndexList.contains(index));
            boolean isLocalForbidden = LiveGlobalManager.getInstance().getRoomDataHolder().isForbidVideo(index);
            boolean isOtherForbiddenType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(index) >= LiveForbidTargetTypeEnum.OtherForbid.getValue();
            // 判断是不是成员自己的状态
            if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                boolean isOpenVideoing = LiveGlobalManager.getInstance().getUserStatusHolder().isUpdatingForbidVideo();// 其他地方开启视频
                // Local user: unbanned when the list names them, local state is not banned and no
                // video change is in progress, the mirror of the ban rule.
                if (forbidVideo && !isLocalForbidden && !isOpenVideoing) {
                    Logger.get().i("禁视：心跳：更新当前登录用户禁视状态为取消禁视");
                    return true;
                }
            } else {
                // Remote member: unbanned when not listed and the type is at or above OtherForbid.
                // Trace: index 9, absent from the list with type OtherForbid, gives true; with a
                // lower type it gives false and the ban stays.
                if (!forbidVideo && isOtherForbiddenType) {
                    Logger.get().i("禁视：心跳：更新成员禁视状态为取消禁视");
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ErrorReporter.reportException(ex, Logger.get());
        }
        return false;
    }

    /**
     * 处理主讲人状态
     */
    public final void handleMainStreamer(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            // 获取上一次主讲人数据
            int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex();
            int mainStreamerIndex = resultEntity.getMainStreamerIndex();
            // 如果当前主讲人数据发生变化
            if (mainStreamerIndex > 0) {
                // A change is applied only when the new main streamer is streaming locally;
                // otherwise nothing happens now and the next heartbeat checks again.
                if (mainStreamerIndex != lastMainStreamerIndex) {
                    if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(mainStreamerIndex)) {
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMainStreamer(mainStreamerIndex);
                    }
                }
            } else {
                // 没有主讲人时关闭上一次主讲人的辅流并清空主讲人记录
                if (lastMainStreamerIndex > 0) {
                    // Trace: last 6 and heartbeat 0 close member 6's sub stream, then both stored
                    // indexes become 0. With last already 0, only the resets run.
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberSubStreamStatus(lastMainStreamerIndex, LiveBooleanEnum.False.getValue());
                }
                // Resetting both indexes means any later positive index differs from the stored
                // last one and gets applied.
                LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(0);
                LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(0);
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理桌面分享
     */
    public final void handleDeskShare(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            // 1、如果桌面分享状态没发生改变则不需要执行任何操作
            int deskShareStatus = resultEntity.getDesk();
            // Nothing runs while the heartbeat and local share statuses match, so the sub stream
            // is toggled only on a change.
            int localDeskShareStatus = LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk();
            if (localDeskShareStatus == deskShareStatus) {
                return;
            }
            // Uses the current main streamer index, not the last one that handleMainStreamer
            // compares. If that method found no main streamer earlier in the same heartbeat, this
            // is already 0.
            int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex();
            // 2、如果开启桌面分享
            if (deskShareStatus == LiveBooleanEnum.True.getValue()) {
                // 3、判断主讲人是否在“直播列表”里面，如果在则开启
                List<Integer> livingMemberIndexs = resultEntity.getLivingList();
                // Sharing on: the sub stream opens only when the heartbeat's living list contains
                // the main streamer; an empty list opens nothing.
                if (livingMemberIndexs == null || livingMemberIndexs.isEmpty()) {

                } else {
                    if (livingMemberIndexs.contains(lastMainStreamerIndex)) {
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberSubStreamStatus(lastMainStreamerIndex, LiveBooleanEnum.True.getValue());
                    }
                }
            } else if (deskShareStatus == LiveBooleanEnum.False.getValue()) {
                // 4、如果关闭桌面分享
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateMemberSubStreamStatus(lastMainStreamerIndex, LiveBooleanEnum.False.getValue());
                // Reached after the main streamer's sub stream is closed, which happens even when
                // that index is 0. Status values other than True and False fall through with no
                // action.
                return;
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理免费试用结束状态
     */
    public final void handleTimeout(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            int timeout = resultEntity.getTimeout();
            // The room's monitor time value serves as the free-trial flag here. It and the
            // heartbeat's timeout must both equal True before the room is left with the
            // FreeTimeout code.
            int freeTrail = LiveGlobalManager.getInstance().getRoomInfoHolder().getMonitorTime();

            if (freeTrail == LiveBooleanEnum.True.getValue() && timeout == LiveBooleanEnum.True.getValue()) {
                exitWithCode(WebSocketCloseCodeEnum.FreeTimeout.getValue());
                return;
            }

        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 处理直播类型变更
     */
    public final void handleLivingType(LiveSocketHeartbeatResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        try {
            int currentLivingType = LiveGlobalManager.getInstance().getRoomInfoHolder().getLivingType();
            int heartbeatLivingType = resultEntity.getLivingType();
            // 心跳返回的直播类型与当前不一致时退出房间
            if (heartbeatLivingType > 0 && heartbeatLivingType != currentLivingType) {
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().exitRoom(LiveSdkStatusCodeEnum.ClassChangedLivingType.getValue(), LiveSdkStatusCodeEnum.ClassChangedLivingType.getLabel());
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 根据WebSocket关闭码退出房间
     */
    public final void exitWithCode(int code) {
        // Defaults kept when the code matches none of the checks below; exitRoom is then still
        // called with -1 and a null message.
        int sdkStatusCode = -1;
        String sdkStatusMessage = null;
        try {
            // 当前课节已结束
            if (WebSocketCloseCodeEnum.ClassOver.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutClassOver.getValue();
                sdkStatusMessage = "当前课节已结束";
            }
            // 如果有新的sdk登录
            if (WebSocketCloseCodeEnum.KickOff.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutKickOff.getValue();
                sdkStatusMessage = "你的账号在其他地方登录，请稍后重新登录";
            }
            // 其他未知异常
            if (WebSocketCloseCodeEnum.Error.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutSystemError.getValue();
                sdkStatusMessage = "系统错误，请稍后重新登录";
            }
            // 将我结束上课
            if (WebSocketCloseCodeEnum.EndClass.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutEndClass.getValue();
                sdkStatusMessage = "当前课堂已结束";
            }
            // 将我强制结束上课
            if (WebSocketCloseCodeEnum.Force.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutForce.getValue();
                sdkStatusMessage = "你已被强制退出";
            }
            // 课堂被清理
            if (WebSocketCloseCodeEnum.Clean.getValue() == code) {
                // Clean sets only a message because that code never reaches exitRoom here; it
                // returns after checkClassStatus.
                sdkStatusMessage = "当前课堂已被回收";
            }
            // 服务器连接超时
            if (WebSocketCloseCodeEnum.Expire.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutExpire.getValue();
                sdkStatusMessage = "服务器连接已超时";
            }
            // 用户已被踢出直播间
            if (WebSocketCloseCodeEnum.Offline.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutTimeout.getValue();
                sdkStatusMessage = "你已被踢出直播间";
            }
            // 用户已被禁止加入直播间
            if (WebSocketCloseCodeEnum.ForbidEnter.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.LogoutForbidEnter.getValue();
                sdkStatusMessage = "你已被禁止加入直播间";
            }
            // 达到最大免费试用时间
            if (WebSocketCloseCodeEnum.FreeTimeout.getValue() == code) {
                sdkStatusCode = LiveSdkStatusCodeEnum.FreeTimeout.getValue();
                sdkStatusMessage = "达到最大免费试用时间";
            }
            // 标识被踢出
            if (code == WebSocketCloseCodeEnum.KickOff.getValue()) {
                // The kick-out flag is set before exitRoom, so it is already recorded while the
                // exit runs.
                LiveGlobalManager.getInstance().getUserStatusHolder().setKickOut(true);
            }
            // 课堂被清理时先检查课堂状态
            if (WebSocketCloseCodeEnum.Clean.getValue() == code) {
                // For Clean, the exit decision is left to the server's class status reply.
                checkClassStatus();
                return;
            }
            // 退出房间
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().exitRoom(sdkStatusCode, sdkStatusMessage);
        } catch (Exception e) {
            ErrorReporter.reportException(e, Logger.get());
        }
    }

    /**
     * 检查课堂状态
     */
    public final void checkClassStatus() {
        // The request carries the session's user signature under tenant, plus the room's class ID
        // and live ID.
        Map<String, String> businessData = new HashMap<>();
        businessData.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
        businessData.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
        businessData.put("roomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveId());
        // The map is cast to a raw HashMap to match commonRequest. handlerId is inherited from
        // LiveBaseHandler.
        HttpUtil.commonRequest(handlerId, "provider.live.getClassStatus", "1.0", (HashMap) businessData, new HttpCallback<CommonJsonStringEntity>() {

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                // A failed request leaves the room with LogoutRoomExit rather than reconnecting;
                // the failure is reported after the exit call.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().exitRoom(LiveSdkStatusCodeEnum.LogoutRoomExit.getValue(), "当前课堂已被回收");
                ErrorReporter.reportError("检查课堂状态失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());
            }

            @Override
            public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                try {
                    // A null response does nothing beyond the success log, so the socket is
                    // neither reconnected nor closed.
                    if (responseEntity != null) {
                        CommonJsonStringEntity response = responseEntity;
                        String value = response.getJsonString();
                        // The JSON string is compared as a code: ReInit leaves with
                        // LogoutRoomReInit, LiveFinished leaves with LogoutRoomExit, and any other
                        // value, null included, reconnects the WebSocket.
                        if (LiveSocketExitClassStatusEnum.ReInit.getCode().equals(value)) {
                            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().exitRoom(LiveSdkStatusCodeEnum.LogoutRoomReInit.getValue(), "当前课堂已被回收");
                        }
                        // 结束了也需要退出房间
                        else if (LiveSocketExitClassStatusEnum.LiveFinished.getCode().equals(value)) {
                            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().exitRoom(LiveSdkStatusCodeEnum.LogoutRoomExit.getValue(), "当前课堂已被回收");
                        } else {// 课程正常重连
                            WebSocketManager.InstanceHolder.instance.reconnect();
                        }
                    }
                    Logger.get().i("检查课堂状态成功");
                } catch (Exception e) {
                    ErrorReporter.reportException(e, Logger.get());
                }
            }
        });
    }


}
