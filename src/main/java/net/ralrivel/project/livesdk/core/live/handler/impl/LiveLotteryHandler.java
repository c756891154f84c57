/*
 * Runs a live-room lottery from both sides: host calls to publish or finish a lottery send an HTTP
 * request and, when it succeeds, broadcast a matching group custom message, while incoming group
 * messages of the three lottery types are parsed and passed on to registered listeners. Listeners
 * live as weak references in one shared list; add and remove edit it, and the notify methods walk
 * a snapshot of it. Release clears the list and sets it to null, after which registering and
 * notifying do nothing. Closing a lottery skips HTTP and only broadcasts the close message. Most
 * methods catch exceptions and log them through ErrorReporter instead of throwing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.LotteryDataTypeToken;
import app.live.chat.history.PublishLotteryResultTypeToken;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLotteryHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveFinishLotteryDataEntity;
import net.ralrivel.project.livesdk.entity.LiveFinishLotteryEntity;
import net.ralrivel.project.livesdk.entity.LiveFinishLotteryParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveFinishLotteryUsersEntity;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;
import net.ralrivel.project.livesdk.entity.LivePublishLotteryParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishLotteryResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 直播抽奖模块实现类
 *
 */
public class LiveLotteryHandler extends LiveBaseHandler implements ILiveLotteryHandler {

    /**
     * Weak references let a listener be garbage-collected without being removed first. Cleared
     * entries are skipped when notifying but stay in the list. The field is set to null by
     * release, so every reader checks for null first.
     */
    public LinkedList<WeakReference<ILiveLotteryListener>> listeners = new LinkedList<>();

    @Override
    public void addLiveLotteryListener(ILiveLotteryListener listener) {
        try {
            // Compares against each still-live referent with equals and returns early on a match,
            // so registering the same listener twice leaves one entry and it is notified once per
            // event.
            if (listeners != null && (listeners.isEmpty() == false)) {
                for (WeakReference<ILiveLotteryListener> ref : listeners) {
                    ILiveLotteryListener actData = ref.get();
                    if (actData != null && actData.equals(listener)) {
                        return;
                    }
                }
            }
            // After release the list is null, so a listener added then is silently dropped.
            if (listeners != null) {
                WeakReference<ILiveLotteryListener> reference = new WeakReference<>(listener);
                listeners.add(reference);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void removeLiveLotteryListener(ILiveLotteryListener listener) {
        try {
            if (listeners != null && (listeners.isEmpty() == false)) {
                // An explicit iterator allows the matched entry to be removed during the walk
                // without a ConcurrentModificationException. Stopping at the first match is enough
                // because add never stores duplicates.
                for (Iterator<WeakReference<ILiveLotteryListener>> it = listeners.iterator(); it.hasNext(); ) {
                    ILiveLotteryListener actData = (it.next()).get();
                    if (actData != null && actData.equals(listener)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void publishLottery(LivePublishLotteryParamsEntity params, final ILiveValueCallback<LivePublishLotteryResultEntity> callback) {
        try {
            // With null params nothing is sent and the callback is never invoked, so the caller
            // gets neither success nor error.
            if (params != null) {
                // Every request value is a string. Tenant comes from the session's user sig, room
                // and class ids come from the global room holder, and the rest comes from params.
                Map<String, String> units = new HashMap<>();
                units.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                String liveRoomId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId();
                units.put("liveRoomId", liveRoomId);
                units.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                units.put("teacherId", params.getTeacherId());
                units.put("name", params.getName());
                units.put("count", String.valueOf(params.getCount()));

                // handlerId is inherited from LiveBaseHandler. The outcome reaches the caller only
                // through this HttpCallback.
                HttpUtil.request(handlerId, "provider.teacher.activity.publishLottery", "1.0", units, new HttpCallback<CommonJsonStringEntity>() {

                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        // The server's code and message are only logged. The caller always
                        // receives the fixed LotteryPublishFail code and label instead.
                        ErrorReporter.logError("发布签到失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        if (callback != null) {
                            int errorCode = LiveSdkErrorCodeEnum.LotteryPublishFail.getValue();
                            String errorMsg = LiveSdkErrorCodeEnum.LotteryPublishFail.getLabel();
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity response) {
                        CommonJsonStringEntity data = response;
                        Logger.get().i("发布抽奖成功");
                        LivePublishLotteryResultEntity resultEntity = null;
                        // A null response sends no start message, yet the caller is still told of
                        // success with a null result.
                        if (data != null) {
                            String jsonStr = data.getJsonString();
                            // An empty JSON string leaves the result null, but the start message
                            // is still broadcast because data itself is non-null.
                            if (LiveStringUtil.isNotEmpty(jsonStr)) {
                                resultEntity = LiveGsonUtils.fromJson(jsonStr, new PublishLotteryResultTypeToken());
                            }
                            // 通知学生抽奖要开始，实际上，这里在http的请求回调中组装 了socket消息体，并调用message的发送接口一次性发送了
                            sendStartLottery();
                        }
                        // The callback runs after the broadcast has been requested.
                        // sendStartLottery only logs its own failures, so success here does not
                        // mean students received the message.
                        if (callback != null) {
                            callback.onSuccess(resultEntity);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void finishLottery(final LiveFinishLotteryParamsEntity params, final ILiveCallback callback) {
        try {
            // As in publishLottery, null params means no request and no callback.
            if (params != null) {
                Map<String, String> units = new HashMap<>();
                units.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                String liveRoomId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId();
                units.put("liveRoomId", liveRoomId);
                units.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                units.put("activityId", params.getActivityId());
                // Users are packed into one comma-separated string by joinLotteryUsers. It is null
                // when the list is null or empty.
                units.put("lottery", joinLotteryUsers(params.getLotteryUsers()));
                HttpUtil.request(handlerId, "provider.teacher.activity.publishLottery", "1.0", units, new HttpCallback<CommonJsonStringEntity>() {

                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        ErrorReporter.logError("发布签到失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        if (callback != null) {
                            // HTTP failure is reported to the caller as LotteryFinishFail,
                            // whatever the server returned.
                            int errorCode = LiveSdkErrorCodeEnum.LotteryFinishFail.getValue();
                            String errorMsg = LiveSdkErrorCodeEnum.LotteryFinishFail.getLabel();
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity response) {
                        CommonJsonStringEntity data = response;
                        Logger.get().i("发布抽奖成功");
                        // params is final so this callback can reuse it to build the stop
                        // broadcast. The broadcast is requested before the caller's onSuccess.
                        sendStopLottery(params);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void closeLottery(ILiveCallback callback) {
        try {
            // No server call is made. onSuccess follows as soon as sending is requested, and a
            // failed send is only logged inside sendCloseLottery.
            sendCloseLottery();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void handleGroupCustomMessage(String groupId, int msgType, String msgId, int subMsgType, String msgSubContent) {
        // Dispatches on msgType alone; any type other than the three lottery types falls through
        // and is ignored.
        if (msgType == LiveMessageEnum.TeacherStartLottery.getValue()) {// 收到发布抽奖消息
            try {
                Logger.get().i("收到主持人开始抽奖消息");
                // The parsed entity serves only as a check that the content parsed. The start
                // notification passes no data on to listeners.
                LiveBaseBusinessDataEntity<LiveLotteryEntity> baseLiveBusinessDataEntity = LiveGsonUtils.fromJson(msgSubContent, new LotteryDataTypeToken(this));
                if (baseLiveBusinessDataEntity != null) {
                    notifyStartLottery();
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } else if (msgType == LiveMessageEnum.TeacherStopLottery.getValue()) {// 收到结束抽奖消息
            try {
                Logger.get().i("收到主持人停止抽奖消息");
                // Each branch has its own try, so content that fails to parse is logged and no
                // listener is notified for that message.
                LiveBaseBusinessDataEntity<LiveLotteryEntity> baseLiveBusinessDataEntity = LiveGsonUtils.fromJson(msgSubContent, new LotteryDataTypeToken(this));
                if (baseLiveBusinessDataEntity != null) {
                    // The business data goes to listeners unchanged and may be null if the content
                    // had none.
                    LiveLotteryEntity lotteryEntity = baseLiveBusinessDataEntity.getBusinessData();
                    notifyStopLottery(lotteryEntity);
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } else if (msgType == LiveMessageEnum.TeacherCloseLottery.getValue()) {// 收到关闭抽奖消息
            try {
                Logger.get().i("收到主持人关闭抽奖消息");
                // As with start, a successful parse is all that is needed before listeners are
                // told the lottery closed.
                LiveBaseBusinessDataEntity<LiveLotteryEntity> baseLiveBusinessDataEntity = LiveGsonUtils.fromJson(msgSubContent, new LotteryDataTypeToken(this));
                if (baseLiveBusinessDataEntity != null) {
                    notifyCloseLottery();
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // These three types should stay in step with the branches in handleGroupCustomMessage; a
        // type listed here but not handled there would be accepted and ignored.
        List<Integer> listMsgId = new ArrayList<>();
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStartLottery, listMsgId);
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStopLottery, listMsgId);
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherCloseLottery, listMsgId);

        return listMsgId;
    }

    @Override
    public void release() {
        try {
            // The base handler is released before the listener list is cleared. Nulling the list
            // afterwards turns later add, remove and notify calls into no-ops.
            super.release();
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送已发布抽奖给学生
     */
    public final void sendStartLottery() {
        try {
            Logger.get().i("发送发布抽奖消息");
            // Each broadcast gets a fresh UUID as its groupId argument. The payload is an empty
            // LiveBusinessDataEntity because starting carries no details.
            String groupId = LiveStringUtil.getUUID();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(groupId, LiveMessageEnum.TeacherStartLottery.getValue(), new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("发布抽奖消息发送成功");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // A send failure is only logged; the caller of publishLottery has already been
                    // or will be told of success regardless.
                    ErrorReporter.logCodeError("发布抽奖消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送已结束抽奖给学生
     */
    public final void sendStopLottery(LiveFinishLotteryParamsEntity finishParamsEntity) {
        try {
            Logger.get().i("发送结束抽奖消息");
            // With null params nothing is sent, though the log line above has already been
            // written.
            if (finishParamsEntity != null) {
                String groupId = LiveStringUtil.getUUID();
                // Each winner is reduced to index and lottery code for students. User ids travel
                // only in the HTTP request.
                List<LiveFinishLotteryDataEntity> list = new ArrayList<>();
                List<LiveFinishLotteryUsersEntity> lotteryUsers = finishParamsEntity.getLotteryUsers();
                if(lotteryUsers != null && !lotteryUsers.isEmpty()){
                    for (LiveFinishLotteryUsersEntity item : lotteryUsers) {
                        LiveFinishLotteryDataEntity liveFinishLotteryDataEntity = new LiveFinishLotteryDataEntity(item.getIndex(), item.getLotteryCode());
                        list.add(liveFinishLotteryDataEntity);
                    }
                }
                // The message carries the prize name and the winner list; the list is empty, not
                // null, when there are no winners.
                LiveFinishLotteryEntity liveFinishLotteryEntity = new LiveFinishLotteryEntity();
                liveFinishLotteryEntity.setPrizeName(finishParamsEntity.getPrizeName());
                liveFinishLotteryEntity.setList(list);
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(groupId, LiveMessageEnum.TeacherStopLottery.getValue(), liveFinishLotteryEntity, new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("结束抽奖消息发送成功");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // As with the start message, this failure is only logged and never reaches
                        // the finishLottery caller.
                        ErrorReporter.logCodeError("结束抽奖消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送关闭抽奖给学生
     */
    public final void sendCloseLottery() {
        try {
            Logger.get().i("发送关闭抽奖消息");
            // Same pattern as sendStartLottery: a new UUID and an empty payload, since closing
            // needs no details.
            String groupId = LiveStringUtil.getUUID();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(groupId, LiveMessageEnum.TeacherCloseLottery.getValue(), new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("关闭抽奖消息发送成功");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logCodeError("关闭抽奖消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Builds userId_liveUserId_lotteryCode triples joined by commas. For example, users (u1, l1,
     * c1) and (u2, l2, c2) give "u1_l1_c1,u2_l2_c2". A null or empty list returns null, and so
     * does any exception after it is logged.
     */
    public final String joinLotteryUsers(List<LiveFinishLotteryUsersEntity> lotteryUsers) {
        String result = null;
        if (lotteryUsers != null && !lotteryUsers.isEmpty()) {
            try {
                StringBuilder appendable = new StringBuilder();
                boolean isFirst = true;
                for (LiveFinishLotteryUsersEntity item : lotteryUsers) {
                    // A comma goes before every item but the first, so there is no leading or
                    // trailing separator.
                    if (!isFirst) {
                        appendable.append(",");
                    }
                    // String concatenation turns any null field into the text "null" instead of
                    // failing.
                    appendable.append(item.getUserId() + "_" + item.getLiveUserId() + "_" + item.getLotteryCode());
                    isFirst = false;
                }
                return appendable.toString();

            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
        return result;
    }

    public final void notifyStartLottery() {
        try {
            if (listeners != null && (listeners.isEmpty() == false)) {
                // Iterating over a snapshot lets a listener add or remove listeners from inside
                // its callback without a ConcurrentModificationException on the shared list.
                LinkedList<WeakReference<ILiveLotteryListener>> listeners_copy = new LinkedList<>(listeners);
                for (Iterator<WeakReference<ILiveLotteryListener>> it = listeners_copy.iterator(); it.hasNext(); ) {
                    ILiveLotteryListener act = it.next().get();
                    // References whose listener was collected return null and are skipped.
                    if (act != null) {
                        // One try wraps the whole loop, so an exception from one listener stops
                        // delivery to the listeners after it.
                        act.onRecvStartLottery();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final void notifyStopLottery(LiveLotteryEntity lotteryEntity) {
        try {
            if (listeners != null && (listeners.isEmpty() == false)) {
                // The same snapshot walk as notifyStartLottery, with the same lottery entity
                // passed to every live listener.
                LinkedList<WeakReference<ILiveLotteryListener>> listeners_copy = new LinkedList<>(listeners);
                for (Iterator<WeakReference<ILiveLotteryListener>> it = listeners_copy.iterator(); it.hasNext(); ) {
                    ILiveLotteryListener act = it.next().get();
                    if (act != null) {
                        // Listeners share one entity instance, so a change made by one listener is
                        // seen by the ones notified after it.
                        act.onRecvStopLottery(lotteryEntity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    public final void notifyCloseLottery() {
        try {
            if (listeners != null && (listeners.isEmpty() == false)) {
                // The same snapshot walk again, with no payload for the close event.
                LinkedList<WeakReference<ILiveLotteryListener>> listeners_copy = new LinkedList<>(listeners);
                for (Iterator<WeakReference<ILiveLotteryListener>> it = listeners_copy.iterator(); it.hasNext(); ) {
                    ILiveLotteryListener act = it.next().get();
                    if (act != null) {
                        // As in the other notify methods, an exception thrown here ends delivery
                        // for the remaining listeners and is only logged.
                        act.onRecvCloseLottery();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
