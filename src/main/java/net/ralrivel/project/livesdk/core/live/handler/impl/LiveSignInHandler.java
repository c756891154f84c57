/*
 * Runs the hanging sign-in flow inside a live room. Students submit a sign-in over HTTP and then
 * message the teacher; teachers publish or finish a sign-in activity over HTTP and then broadcast
 * a group message. Incoming custom messages are routed here by the type lists this class returns,
 * and group messages are fanned out to listeners. Listeners live in a shared list of weak
 * references that the add, remove and notify methods all work on, and release() nulls that list.
 * HTTP parameters come from SessionInfo and the LiveGlobalManager room holders, and most methods
 * catch exceptions and pass them to ErrorReporter instead of throwing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.AttendingSignComparator;
import app.live.chat.history.MemberSignInListTypeToken;
import app.live.chat.history.SignInListType;
import app.live.chat.history.SignInResultTypeToken;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveSignInHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishSignInParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.dictionary.LiveResultCodeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 直播间内悬挂签到处理类
 * @Description 悬挂签到处理
 */
public class LiveSignInHandler extends LiveBaseHandler implements ILiveSignInHandler {
    /** 悬挂签到消息监听器集合 */
    public LinkedList<WeakReference<ILiveSignInListener>> signInListeners = new LinkedList<>();

    /**
     * Registers a listener unless an equal listener is already held, so add is idempotent. Only
     * the WeakReference is stored, so the caller must keep its own strong reference or the
     * listener can be collected and silently stop receiving events.
     */
    @Override
    public void addLiveSignInListener(ILiveSignInListener listener){
        try {
            // Only referents that are still alive are compared. Cleared references are skipped
            // here but are not pruned, so they stay in the list.
            if (null != signInListeners && !signInListeners.isEmpty()) {
                for (WeakReference<ILiveSignInListener> liveSignInListenerItem : signInListeners) {
                    ILiveSignInListener liveSignInListener = liveSignInListenerItem.get();
                    if (null != liveSignInListener && liveSignInListener.equals(listener)) {
                        return;
                    }
                }
            }

            // After release() this field is null, so a listener registered after release is
            // dropped without any error.
            if (null != signInListeners) {
                WeakReference<ILiveSignInListener> liveSignInListener = new WeakReference<>(listener);
                signInListeners.add(liveSignInListener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Removes the first entry whose live referent equals the argument. Returning after one removal
     * is enough because addLiveSignInListener never stores duplicates. Cleared entries are left in
     * place.
     */
    @Override
    public void removeLiveSignInListener(ILiveSignInListener listener){
        try {
            if (null != signInListeners && !signInListeners.isEmpty()) {
                // An explicit Iterator is used because removing through iterator.remove() avoids
                // the ConcurrentModificationException that removing inside a for-each loop over
                // the LinkedList would raise.
                for (Iterator<WeakReference<ILiveSignInListener>> iterator = signInListeners.iterator(); iterator.hasNext();) {
                    WeakReference<ILiveSignInListener> listenerItem = iterator.next();
                    ILiveSignInListener savedListener = listenerItem.get();
                    if (null != savedListener && savedListener.equals(listener)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Acts only on a StudentSignIn message whose needAck equals ConfirmMessage, and answers it by
     * calling receiveAcknowledgeMessage with the message id and the sender. Every other type, or
     * StudentSignIn without that ack flag, falls through and is ignored.
     */
    @Override
    public void handleC2CCustomMessage(String sendTo, int messageType, String messageId, int needAck, String businessData){
        if (messageType == LiveMessageEnum.StudentSignIn.getValue() && needAck == MessageAckTypeEnum.ConfirmMessage.getValue()) {
            try {
                //学生签到回执消息
                Logger.get().i("收到学生签到回执消息");

                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, sendTo);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }

            return;
        }
    }

    /**
     * Handles the two group types this class registers. A start message is acknowledged to its
     * sender, parsed, deduplicated and then passed to listeners. A close message goes straight to
     * listeners.
     */
    @Override
    public void handleGroupCustomMessage(String sendTo, int messageType, String messageId, int needAck, String businessData){
        if (messageType == LiveMessageEnum.TeacherStartSignInGroup.getValue()) {
            try {
                //发布签到消息
                Logger.get().i("收到发布签到消息");

                // The TeacherStartSignInBack reply goes to the sender under a fresh UUID before
                // businessData is parsed, so the reply is sent even when the payload is malformed
                // or turns out to be a duplicate.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendMessage(
                        LiveStringUtil.getUUID(), LiveMessageEnum.TeacherStartSignInBack.getValue(), null, sendTo, null);

                // businessData is parsed into a wrapper holding a LiveSignInResultEntity. This is
                // the same entity type that sendPublishSignMessage fills on the teacher side.
                LiveBaseBusinessDataEntity<LiveSignInResultEntity> baseDataEntity = LiveGsonUtils.fromJson(businessData, new SignInResultTypeToken(this));

                if (null != baseDataEntity) {
                    String msgId = baseDataEntity.getMessageId();
                    // Listeners are notified only when checkHandledMessage returns false for the
                    // messageId inside the payload. That id is separate from the transport
                    // messageId parameter of this method.
                    if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(msgId)) {
                        notifyPublishSignIn(baseDataEntity.getBusinessData());
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }

            return;
        }

        // A close message gets no reply and no duplicate check, so a repeated close message calls
        // onRecvCloseSignIn on every listener again.
        if (messageType == LiveMessageEnum.TeacherCloseSignInGroup.getValue()) {
            try {
                //关闭签到消息
                Logger.get().i("收到关闭签到消息");

                notifyCloseSignIn();
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }

            return;
        }
    }

    /**
     * Builds a new list on each call, so callers can modify the result without affecting later
     * calls.
     */
    @Override
    public List<Integer> getC2CCustomMessageTypes(){
        List<Integer> c2cCustomMessageTypes = new ArrayList<>();
        // This list holds the message types routed to this handler through
        // handleC2CCustomMessage. It must stay in step with the checks there.
        ErrorReporter.addMessageType(LiveMessageEnum.StudentSignIn, c2cCustomMessageTypes);

        return c2cCustomMessageTypes;
    }

    /**
     * Like the C2C list, this is rebuilt on every call. It holds two entries.
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes(){
        List<Integer> groupCustomMessageTypes = new ArrayList<>();
        // Both group types checked in handleGroupCustomMessage must be registered here, or
        // those messages never reach this handler.
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStartSignInGroup, groupCustomMessageTypes);
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherCloseSignInGroup, groupCustomMessageTypes);

        return groupCustomMessageTypes;
    }

    /**
     * Student sign-in. Room and user identifiers plus the activity id are posted to the save
     * endpoint. On success the teacher is messaged and then the callback is told, and on failure
     * the server error code is mapped to an SDK error code.
     */
    @Override
    public void signIn(final LiveSignInInfoEntity signinInfo, final ILiveCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            // The "tenant" parameter is filled from getUserSig, and the same pairing is used in
            // every request this class builds.
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("liveRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());
            params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getUserRoomId());
            params.put("userId", signinInfo.getUserId());
            params.put("activityId", signinInfo.getActivityId());
            LiveRoomInfoDataHolder infoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // appType is the only parameter added conditionally. When the room info holder is
            // null, the request is sent without it.
            if (infoDataHolder != null) {
                params.put("appType",String.valueOf(infoDataHolder.getAppType()));
            }

            HttpUtil.commonRequest(handlerId,"provider.useractivity.userlivesign.save", "1.0", params, new HttpCallback<CommonJsonStringEntity>(){
                @Override
                public void onRequestError(String errorCode, String errorMessage){
                    ErrorReporter.logError("学生提交签到失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());

                    if (null != callback) {
                        LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.SignInSaveFailed;
                        // Only the server's SignFinished code is singled out. For example, if
                        // errorCode equals LiveResultCodeEnum.SignFinished.getCode(), the callback
                        // receives SignInFinished; any other code, including null, yields
                        // SignInSaveFailed.
                        if (LiveResultCodeEnum.SignFinished.getCode().equals(errorCode)) {
                            errorCodeEnum = LiveSdkErrorCodeEnum.SignInFinished;
                        }
                        callback.onError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity){
                    CommonJsonStringEntity jsonString = responseEntity;
                    Logger.get().i("学生提交签到成功");

                    //签到成功后,向老师发送学生签到消息
                    String teacherId = LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId();
                    // The teacher is messaged only when a teacher id is known. This is the
                    // StudentSignIn type that handleC2CCustomMessage matches on the receiving
                    // side.
                    if (LiveStringUtil.isNotEmpty(teacherId)) {
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentSignIn.getValue(), teacherId);
                    }

                    // onSuccess is called whether or not a teacher message was published, because
                    // a successful save is what the callback reports.
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Fetches the attending sign-in list for the room's class and the current session user. On
     * success the list is sorted and each entry gets a display sequence number before the callback
     * receives it.
     */
    @Override
    public void getSignList(final ILiveValueCallback<List<LiveAttendingSignDataEntity>> callback) {
        try {
            Logger.get().i("获取签到列表");

            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());

            HttpUtil.commonRequest(handlerId,"provider.useractivity.userlivesign.listAttending", "1.0", params, new HttpCallback<CommonJsonStringEntity>(){
                @Override
                public void onRequestError(String errorCode, String errorMessage){
                    ErrorReporter.logError("获取签到列表请求失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());

                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.SignInGetListFailed.getValue(), LiveSdkErrorCodeEnum.SignInGetListFailed.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity){
                    CommonJsonStringEntity jsonString = responseEntity;
                    // extractJsonString also logs under the given label. An empty result skips
                    // parsing, so the callback receives null rather than an empty list.
                    String responseString = ErrorReporter.extractJsonString("获取签到列表请求成功", jsonString);
                    List<LiveAttendingSignDataEntity> list = null;
                    if (LiveStringUtil.isNotEmpty(responseString)) {
                        list = LiveGsonUtils.fromJson(responseString, new SignInListType());

                        //排序后设置序号
                        if (null != list && !list.isEmpty()) {
                            // Sorting must happen before numbering so that sequence numbers follow
                            // AttendingSignComparator's order rather than the server's order.
                            Collections.sort(list, new AttendingSignComparator());

                            int sequence = 0;
                            for (LiveAttendingSignDataEntity signDataEntity : list) {
                                // Pre-increment makes numbering start at 1. For example, three
                                // sorted entries get sequences 1, 2 and 3.
                                signDataEntity.setSequence(++sequence);
                            }
                        }
                    }

                    // The callback can receive null on an empty response or when the parser
                    // returns null, so callers must handle null as well as an empty list.
                    if (null != callback) {
                        callback.onSuccess(list);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Teacher side. Posts the teacher id and duration to the publish endpoint, then broadcasts the
     * returned id to the room as a start-sign-in group message and hands the same id to the
     * callback.
     */
    @Override
    public void publishSign(final LivePublishSignInParamsEntity publicSignParams, final ILiveValueCallback<String> callback) {
        try {
            Logger.get().i("发布签到");

            // When the params are null, no request is made and the callback is never invoked, so a
            // caller waiting on it gets no answer.
            if (null != publicSignParams) {
                Map<String, String> params = new HashMap<>();
                params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                params.put("liveRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());
                params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
                params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                params.put("teacherId", publicSignParams.getTeacherId());
                params.put("duration", String.valueOf(publicSignParams.getDuration()));

                HttpUtil.request(handlerId,"provider.teacher.activity.publishSign", "1.0", params, new HttpCallback<CommonJsonStringEntity>(){
                    @Override
                    public void onRequestError(String errorCode, String errorMessage){
                        ErrorReporter.logError("发布签到请求失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());

                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.SignInPublishFailed.getValue(), LiveSdkErrorCodeEnum.SignInPublishFailed.getLabel());
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity responseEntity){
                        CommonJsonStringEntity jsonString = responseEntity;
                        Logger.get().i("发布签到请求成功");

                        String taskId = null;
                        if (null != jsonString) {
                            // The response body string is taken as the activity id. It is
                            // broadcast together with the requested duration so students receive
                            // both in the start message.
                            taskId = jsonString.getJsonString();

                            sendPublishSignMessage(taskId, publicSignParams.getDuration());
                        }

                        // The callback fires right after sendPublishSignMessage returns, not after
                        // the group message is delivered. A failed broadcast is only logged. If
                        // the response entity is null, the callback gets null and nothing is
                        // broadcast.
                        if (null != callback) {
                            callback.onSuccess(taskId);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Teacher side. Asks the server to finish the activity and, only on confirmed success,
     * broadcasts the close message to the room.
     */
    @Override
    public void finishSign(final String activityId, final ILiveCallback callback) {
        try {
            Logger.get().i("结束签到");

            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("id", activityId);

            HttpUtil.request(handlerId,"provider.teacher.activity.finish", "1.0", params, new HttpCallback<CommonJsonStringEntity>(){
                @Override
                public void onRequestError(String errorCode, String errorMessage){
                    ErrorReporter.logError("结束签到请求失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());

                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.SignInFinishFailed.getValue(), LiveSdkErrorCodeEnum.SignInFinishFailed.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity){
                    CommonJsonStringEntity jsonString = responseEntity;
                    Logger.get().i("结束签到请求成功");

                    if (null != jsonString) {
                        String result = jsonString.getJsonString();

                        // HTTP success alone is not enough. The body must equal
                        // LiveBooleanEnum.True's code; any other body, or a null entity, falls
                        // through to onError with SignInFinishFailed.
                        boolean success = LiveBooleanEnum.True.getCode().equals(result);
                        if (success) {
                            // The close broadcast starts before the callback reports success. As
                            // with publishing, a failed send is only logged and does not change
                            // the result the caller sees.
                            sendFinishSignMessage();

                            if (null != callback) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    }

                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.SignInFinishFailed.getValue(), LiveSdkErrorCodeEnum.SignInFinishFailed.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Fetches per-member sign-in records for one activity. Unlike getSignList, the result is
     * passed on without sorting or sequence numbers, and it is null when the response string is
     * empty.
     */
    @Override
    public void getMemberSignList(final String activityId, final ILiveValueCallback<List<LiveMemberSignInDataEntity>> callback) {
        try {
            Logger.get().i("查看签到详情");

            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("activityId", activityId);

            HttpUtil.commonRequest(handlerId,"provider.useractivity.userlivesign.list", "1.0", params, new HttpCallback<CommonJsonStringEntity>(){
                @Override
                public void onRequestError(String errorCode, String errorMessage){
                    ErrorReporter.logError("获取成员签到列表失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());

                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.SignInGetMemberListFailed.getValue(), LiveSdkErrorCodeEnum.SignInGetMemberListFailed.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity){
                    CommonJsonStringEntity jsonString = responseEntity;
                    String responseString = ErrorReporter.extractJsonString("获取成员签到列表成功", jsonString);
                    List<LiveMemberSignInDataEntity> list = null;
                    if (LiveStringUtil.isNotEmpty(responseString)) {
                        list = LiveGsonUtils.fromJson(responseString, new MemberSignInListTypeToken());
                    }

                    if (null != callback) {
                        callback.onSuccess(list);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Calls super.release() first, then clears and nulls the listener list. Afterwards add, remove
     * and both notify methods do nothing because each checks for null, and a second release skips
     * the listener block.
     */
    @Override
    public void release(){
        try {
            super.release();

            if (null != signInListeners) {
                signInListeners.clear();
                signInListeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 发送发布签到消息
     */
    public final void sendPublishSignMessage(String activityId, int duration) {
        try {
            Logger.get().i("发送发布签到消息");

            // Each start broadcast gets a fresh UUID. Its payload carries the activity id and the
            // duration, stored as time. handleGroupCustomMessage on the receiving side parses this
            // same entity.
            String msgId = LiveStringUtil.getUUID();
            LiveSignInResultEntity signInResultEntity = new LiveSignInResultEntity();
            signInResultEntity.setActivityId(activityId);
            signInResultEntity.setTime(duration);//签到时长
            // TeacherStartSignInGroup is registered in getGroupCustomMessageTypes, which is how
            // receivers route this message to handleGroupCustomMessage. Success and failure are
            // only logged.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(msgId, LiveMessageEnum.TeacherStartSignInGroup.getValue(),
                    signInResultEntity, new ILiveCallback(){
                        @Override
                        public void onSuccess(){
                            Logger.get().i("发布签到消息发送成功");
                        }

                        @Override
                        public void onError(int errCode, String errMsg){
                            ErrorReporter.logError("发布签到消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 发送结束签到消息
     */
    public final void sendFinishSignMessage(){
        try {
            Logger.get().i("发送结束签到消息");

            // The close broadcast carries an empty LiveBusinessDataEntity, because the receiving
            // branch for TeacherCloseSignInGroup does not read businessData.
            String msgId = LiveStringUtil.getUUID();
            LiveBusinessDataEntity businessDataEntity = new LiveBusinessDataEntity();
            // This send goes through sendLimitTimesGroupCustomMessage rather than
            // sendGroupCustomMessage, and its result is only logged, so finishSign's caller is
            // unaffected by a send failure.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(
                    msgId, LiveMessageEnum.TeacherCloseSignInGroup.getValue(), businessDataEntity, new ILiveCallback(){
                        @Override
                        public void onSuccess(){
                            Logger.get().i("结束签到消息发送成功");
                        }

                        @Override
                        public void onError(int errCode, String errMsg){
                            ErrorReporter.logError("结束签到消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知发布签到
     */
    public final void notifyPublishSignIn(LiveSignInResultEntity signInResultEntity){
        // Iterates over a copy of the list so that a listener which adds or removes listeners
        // inside onRecvPublishSignIn does not disturb this loop. Cleared references are skipped.
        // Because the try wraps the whole loop, an exception from one listener stops the remaining
        // listeners from being called for this event.
        try {
            if (null != signInListeners && !signInListeners.isEmpty()) {
                LinkedList<WeakReference<ILiveSignInListener>> tempSignInListeners = new LinkedList<>(signInListeners);
                for (WeakReference<ILiveSignInListener> liveSignInListenerItem : tempSignInListeners) {
                    ILiveSignInListener liveSignInListener = liveSignInListenerItem.get();
                    if (null != liveSignInListener) {
                        liveSignInListener.onRecvPublishSignIn(signInResultEntity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知关闭签到
     */
    public final void notifyCloseSignIn(){
        // Uses the same copy-then-iterate pattern as notifyPublishSignIn, with the same effect: a
        // listener that throws ends delivery of this close event to the listeners after it.
        try {
            if (null != signInListeners && !signInListeners.isEmpty()) {
                LinkedList<WeakReference<ILiveSignInListener>> tempSignInListeners = new LinkedList<>(signInListeners);
                for (WeakReference<ILiveSignInListener> liveSignInListenerItem : tempSignInListeners) {
                    ILiveSignInListener liveSignInListener = liveSignInListenerItem.get();
                    if (null != liveSignInListener) {
                        liveSignInListener.onRecvCloseSignIn();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
