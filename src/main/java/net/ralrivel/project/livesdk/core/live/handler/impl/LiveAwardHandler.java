/*
 * Handles the award a teacher gives to a room member. publishAward looks up the member by index
 * and posts an HTTP request with the room, class, teacher and student ids. When the reply is True,
 * it sends a group custom message of the award-broadcast type through the message handler.
 * Messages of that type that arrive through the base class dispatch reach
 * handleGroupCustomMessage, which skips activity ids the message handler reports as already
 * handled, updates the member's award in the room data holder and notifies each live listener.
 * Listeners are held by weak references in a shared list that release clears and nulls. Failures
 * are caught and logged rather than thrown, and callers learn of them only as AwardPublishError
 * through their callback.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.AwardBroadcastType;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAwardHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveAwardBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAwardResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 功能描述：学习奖励处理类（老师发布奖励）
 *
 */

public class LiveAwardHandler extends LiveBaseHandler implements ILiveAwardHandler {

    /**
     * Holds listeners weakly, so a listener nobody else references can be collected and its entry
     * then yields null. Such stale entries are skipped but never pruned here. release sets this to
     * null, and every method below checks for null before using it.
     */
    public LinkedList<WeakReference<ILiveAwardListener>> listeners = new LinkedList<>();
    @Override
    public void addLiveAwardListener(ILiveAwardListener listener) {
        try{
            // The duplicate check uses equals on live referents, so adding the same listener twice
            // leaves one entry, while entries whose referent was collected never match.
            if(listeners != null && listeners.isEmpty() == false) {
                for(WeakReference<ILiveAwardListener> item : listeners) {
                    ILiveAwardListener tmp = item.get();
                    if(tmp != null && tmp.equals(listener)) {
                        return;
                    }
                }
            }
            // After release the list is null, so a listener added then is dropped silently.
            if(listeners != null) {
                WeakReference<ILiveAwardListener> wListener = new WeakReference<ILiveAwardListener>(listener);
                listeners.add(wListener);
            }
        }catch(Exception ex) {
            // Exceptions are logged and swallowed, so a caller never sees a failure here.
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void removeLiveAwardListener(ILiveAwardListener listener) {
        try{
            if(listeners != null && listeners.isEmpty() == false) {
                // An explicit iterator lets the matching entry be removed mid-walk without
                // ConcurrentModificationException. The loop stops at the first match because add
                // keeps at most one entry per equal live listener.
                for(Iterator<WeakReference<ILiveAwardListener>> it = listeners.iterator(); it.hasNext();) {
                    WeakReference<ILiveAwardListener> item = it.next();
                    ILiveAwardListener tmp = item.get();
                    if(tmp != null && tmp.equals(listener)) {
                        it.remove();
                        break;
                    }
                }
            }
        }catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void publishAward(final int index, ILiveCallback callback) {
        try{
            // The target member comes from the member handler by index, the teacher is the current
            // session user and the room ids come from the global room info holder. If any of the
            // three is null, the else branch reports AwardPublishError without sending a request.
            LiveSessionUserEntity liveSessionUserEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(index);
            LiveSdkUserEntity teacher = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if(liveSessionUserEntity != null && teacher != null && roomDataHolder != null) {
                // Copied into final locals so the anonymous HTTP callback can capture them; userId
                // and the index are passed on to sendAwardBroadcast.
                final String userId = liveSessionUserEntity.getId();
                final ILiveCallback resultCallback = callback;
                final int resultIndex = index;
                HashMap<String, String> params = new HashMap<>();
                params.put("tenant", teacher.getTenant());
                params.put("liveRoomId", roomDataHolder.getLiveRoomId());
                params.put("liveUserId", roomDataHolder.getLiveUserId());
                params.put("classId", roomDataHolder.getLiveClassId());
                params.put("teacherId", teacher.getId());
                // The index is sent as its decimal string, for example 3 becomes "3".
                params.put("index", String.valueOf(index));
                params.put("studentId", userId);

                // Asynchronous request tagged with this handler's handlerId, which init sets; the
                // outcome arrives through one of the two methods below.
                HttpUtil.request(handlerId,
                        "provider.teacher.activity.award",
                        "1.0",
                        params, new HttpCallback<CommonJsonStringEntity>() {
                            @Override
                            public void onRequestError(String errCode, String errMsg) {
                                // The server's own code and message are only logged; the caller
                                // always gets the fixed AwardPublishError value and label.
                                ErrorReporter.logError("发布奖励请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                                try {
                                    if(resultCallback != null) {
                                        resultCallback.onError(
                                                LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                                                LiveSdkErrorCodeEnum.AwardPublishError.getLabel()
                                        );
                                    }
                                }catch (Exception ex) {
                                    ErrorReporter.logException(ex, Logger.get());
                                }
                            }

                            @Override
                            public void onRequestSuccess(CommonJsonStringEntity response) {
                                CommonJsonStringEntity result = response;
                                Logger.get().i("发布奖励请求成功");
                                if(result != null) {
                                    String resultFlag = result.getJsonString();
                                    // The broadcast is sent only when the reply flag matches True;
                                    // otherwise the callback gets AwardPublishError. Nothing is sent
                                    // when the response is null.
                                    if(LiveBooleanEnum.True.getCode().equals(resultFlag)) {
                                        Logger.get().i("发布奖励成功");
                                        // Success is not reported here; the caller's onSuccess
                                        // runs only once the broadcast send succeeds, through
                                        // sendAwardBroadcast's wrapper callback.
                                        sendAwardBroadcast(userId, resultIndex, resultCallback);
                                    } else if(resultCallback != null) {
                                        resultCallback.onError(
                                                LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                                                LiveSdkErrorCodeEnum.AwardPublishError.getLabel()
                                        );
                                    }
                                }
                            }
                        });
            }else{
                if(callback != null) {
                    callback.onError(
                            LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                            LiveSdkErrorCodeEnum.AwardPublishError.getLabel()
                    );
                }
            }
        }catch(Exception ex) {
            // An exception while building or sending the request is only logged, and the callback
            // may then never be called.
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void handleGroupCustomMessage(String sender, int type, String json, final int checkFlag, String message) {
        // The base class already filters by getGroupCustomMessageTypes, so this check repeats that
        // filter for the single award broadcast type.
        if(type == LiveMessageEnum.TeacherPublishAwardBroadcast.getValue()) {
            try {
                Logger.get().i("收到成员奖励消息");
                // The message argument, not json, is parsed; the wrapper's business data is then
                // cast to the broadcast result entity.
                LiveBaseBusinessDataEntity dataWarp = LiveGsonUtils.fromJson(message, new AwardBroadcastType(this));
                if (dataWarp != null) {
                    LiveAwardBroadcastResultEntity result = (LiveAwardBroadcastResultEntity) dataWarp.getBusinessData();
                    if (result != null) {
                        //判断消息是否已经处理过
                        if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(result.getActivityId())) {
                            // An index of 0 or below is ignored, so no award update or
                            // notification happens for it.
                            int memberIndex = result.getIndex();
                            if (memberIndex > 0) {
                                //更新房间内成员的奖励
                                LiveGlobalManager.getInstance().getRoomDataHolder().updateAward(memberIndex, 1);
                                // Listeners are told only after the room data holder has been
                                // updated with the value 1 for this index.
                                notifyMemberAward(memberIndex);
                            }
                        }
                    }
                }
            }catch(Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        }
    }

    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // A fresh list is built on each call, and the base class calls this for every incoming
        // group custom message. Because ErrorReporter.addMessageType fills it with just the
        // broadcast type, only that type reaches handleGroupCustomMessage.
        List<Integer> types = new ArrayList<>();
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherPublishAwardBroadcast, types);
        return types;
    }

    @Override
    public void release() {
        try{
            // The base message listener is unregistered first so no further broadcasts arrive;
            // then the listener list is emptied and nulled.
            super.release();
            if(listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    public final void sendAwardBroadcast(String userId, int index, final ILiveCallback callback) {
        try{
            // Two separate UUIDs are used: one is passed as the message argument, the other
            // becomes the activity id that receivers check in handleGroupCustomMessage to skip
            // repeats.
            String message = LiveStringUtil.getUUID();
            LivePublishAwardResultEntity entity = new LivePublishAwardResultEntity();
            entity.setActivityId(LiveStringUtil.getUUID());
            entity.setUserId(userId);
            entity.setIndex(index);
            final ILiveCallback resultCallback = callback;
            // Any send failure is mapped to AwardPublishError, and the send's own code and
            // description are dropped.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(
                    message,
                    LiveMessageEnum.TeacherPublishAwardBroadcast.getValue(),
                    entity,
                    new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            if(resultCallback != null) {
                                resultCallback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if(resultCallback != null) {
                                resultCallback.onError(
                                        LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                                        LiveSdkErrorCodeEnum.AwardPublishError.getLabel()
                                );
                            }
                        }
                    });
        }catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    public final void notifyMemberAward(int index) {
        try{
            if(listeners != null && listeners.isEmpty() == false) {
                // A copy is iterated so that a listener that adds or removes listeners inside
                // onRecvMemberAward does not break the loop; entries whose referent was collected
                // are skipped.
                LinkedList<WeakReference<ILiveAwardListener>> listenerArrayCopy = new LinkedList<>(listeners);
                for(WeakReference<ILiveAwardListener> item : listenerArrayCopy) {
                    ILiveAwardListener tmp = item.get();
                    if(tmp != null) {
                        tmp.onRecvMemberAward(index);
                    }
                }
            }
        }catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
}
