/*
 * Tracks the members of a live room and turns presence signals into updates of the shared room
 * data holder, which are then passed to the registered ILiveMemberListener instances. Online and
 * offline events come from memberOnline and memberOffline or from group custom messages, and go
 * onto two bounded queues. One single-thread scheduled worker per queue feeds each entry to
 * processOnline or processOffline. Kick-out broadcasts skip the queues and go straight to
 * processKickOut. Kick-out and forbid-entry requests call the same HTTP endpoint and, when the
 * server answers true, send a kick-out group message. The queue producers, the processors and the
 * worker start/stop methods all synchronize on this handler, and release stops both workers and
 * drops every listener.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.history.KickOutBroadcastType;
import app.live.chat.history.MemberStatusDispatcher;
import app.live.chat.history.OfflineBroadcastResultTypeToken;
import app.live.chat.history.OnlineBroadcastResultTypeToken;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMemberHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveOnlineStatusEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveKickOutBroadcastEntity;
import net.ralrivel.project.livesdk.entity.LiveOfflineBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveOnlineBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class LiveMemberHandler extends LiveBaseHandler
        implements ILiveMemberHandler {
    
    /**
     * Listeners are held through weak references, so registering here does not keep a listener
     * alive. Entries whose referent has been collected stay in the list and are skipped wherever
     * it is walked. release sets the list to null, after which adding, removing and notifying all
     * do nothing.
     */
    public LinkedList<WeakReference<ILiveMemberListener>> listeners;
    /**
     * Holds pending online events, at most 200. When the queue is full, put in enqueueOnline waits
     * for free space. OnlineTask takes one entry per run.
     */
    public ArrayBlockingQueue<LiveSessionUserEntity> onlineQueue = new ArrayBlockingQueue<>(200);
    /**
     * Holds pending offline events, at most 500, fed by enqueueOffline and drained one entry per
     * run by OfflineTask.
     */
    public ArrayBlockingQueue<LiveSessionUserEntity> offlineQueue = new ArrayBlockingQueue<>(500);
    /**
     * Each executor is created lazily by its start method with one daemon thread. The stop method
     * sets it back to null, so the next start builds a fresh one.
     */
    public ScheduledExecutorService onlineExecutor;
    public ScheduledFuture onlineFuture;
    public ScheduledExecutorService offlineExecutor;
    public ScheduledFuture offlineFuture;
    /**
     * These flags are volatile because the worker threads read them outside the handler's lock. A
     * flag is true while a fixed-rate task is scheduled for that queue, and the start method
     * returns early as long as it stays true.
     */
    public volatile boolean onlineRunning;
    public volatile boolean offlineRunning;
    
    public LiveMemberHandler() {
        // Only the listener list is built here; the executors are created on the first enqueue.
        this.listeners = new LinkedList<>();
    }
    
    @Override
    public void addLiveMemberListener(ILiveMemberListener listener) {
        try {
            // Registration is idempotent by equals: a listener that is already present and not yet
            // collected is not added again, so it is notified once per event.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (WeakReference<ILiveMemberListener> holder : this.listeners) {
                    ILiveMemberListener l = holder.get();
                    if (l != null && l.equals(listener)) {
                        return;
                    }
                }
            }
            if (this.listeners != null) {
                WeakReference<ILiveMemberListener> holder = new WeakReference<>(listener);
                this.listeners.add(holder);
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    @Override
    public void removeLiveMemberListener(ILiveMemberListener listener) {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // The loop stops at the first live entry equal to the argument. Cleared references
                // are neither matched nor pruned here.
                for (Iterator<WeakReference<ILiveMemberListener>> iter = this.listeners.iterator(); iter.hasNext();) {
                    ILiveMemberListener l = iter.next().get();
                    if (l != null && l.equals(listener)) {
                        iter.remove();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void receiveMemberList(String seq) {
        try {
            // Asks the server for the member list starting at the given sequence. A failed request
            // produces only a log line and no caller notification. On success, the raw JSON and
            // this handler are handed to a MemberStatusDispatcher, which runs through
            // LiveSdkAppContext.executeThread.
            HashMap<String, String> map = new HashMap<>();
            map.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            map.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            map.put("sequence", seq);
            map.put("appType", LiveAppTypeEnum.Android.getCode());
            HttpUtil.request(this.handlerId, "provider.user.listBySequence", "1.0", map, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().e("获取补偿成员列表失败" + ":errCode=" + errCode + ",errMsg=" + errMsg);
                }

                @Override
                public void onRequestSuccess(final CommonJsonStringEntity entity) {
                    final CommonJsonStringEntity jsonEntity = entity;
                    Logger.get().i("获取补偿成员列表成功");
                    LiveSdkAppContext.getInstance().executeThread(new MemberStatusDispatcher(LiveMemberHandler.this,jsonEntity));
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    @Override
    public LiveSessionUserEntity getMemberInfo(int index) {
        // These getters only delegate to the room data holder from LiveGlobalManager. That holder
        // is where processOnline, processOffline and processKickOut write their results, so the
        // getters see members only after a queued event has been processed.
        return LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
    }

    @Override
    public LiveSessionUserEntity getMemberInfo(String userId) {
        return LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userId);
    }

    @Override
    public List<LiveSessionUserEntity> getMemberList() {
        return LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUserList();
    }

    @Override
    public void getMemberOnlineList(ILiveValueCallback<List<LiveSessionUserEntity>> callback) {
        LiveGlobalManager.getInstance().getRoomDataHolder().getOnlineMemberList(callback);
    }

    @Override
    public int getMemberOnlineCount() {
        return LiveGlobalManager.getInstance().getRoomDataHolder().getOnlineCount();
    }

    @Override
    public void getTeacherRemark(final String teacherId, final ILiveValueCallback<String> valueCallback) {
        try {
            // Uses commonRequest rather than request. On success, the response's JSON string goes
            // to the callback unchanged. Any HTTP error reaches the callback as
            // InitErrorGetTeacherRemarkError, and the server's own code appears only in the log.
            HashMap<String, String> map = new HashMap<>();
            map.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            map.put("userId", teacherId);
            HttpUtil.commonRequest(this.handlerId, "provider.live.getRemark", "1.0", map, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().e("获取主持人简介失败" + ":errCode=" + errCode + ",errMsg=" + errMsg);
                    try {
                        if (valueCallback != null) {
                            valueCallback.onError(LiveSdkErrorCodeEnum.InitErrorGetTeacherRemarkError.getValue(),
                                    LiveSdkErrorCodeEnum.InitErrorGetTeacherRemarkError.getLabel());
                        }
                    } catch (Exception ex) {
                        ErrorReporter.logException(ex, Logger.get());
                    }
                }
                
                @Override
                public void onRequestSuccess(final CommonJsonStringEntity entity) {
                    final CommonJsonStringEntity jsonEntity = entity;
                    Logger.get().i("获取主持人简介成功");
                    if (jsonEntity != null) {
                        final String jsonString = jsonEntity.getJsonString();
                        if (valueCallback != null) {
                            valueCallback.onSuccess(jsonString);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    //成员上线通知
    @Override
    public synchronized void memberOnline(int index) {
        try {
            // Only positive indexes are looked up, and an index with no stored user is ignored.
            // The stored entity is marked with True's value and queued; processOnline later sets
            // the Online status on it before storing it again.
            if (index > 0) {
                LiveSessionUserEntity entity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                if (entity != null) {
                    entity.setStatus(LiveBooleanEnum.True.getValue());
                    this.enqueueOnline(entity);
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    //成员下线通知
    @Override
    public synchronized void memberOffline(int index) {
        try {
            // Uses the same guard as memberOnline, but leaves the status for processOffline to
            // set.
            if (index > 0) {
                LiveSessionUserEntity entity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                if (entity != null) {
                    this.enqueueOffline(entity);
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    //踢出某个成员
    @Override
    public void kickOutMember(final int index, final ILiveCallback callback) {
        try {
            // Both the current session user and the room info holder are needed. If either is
            // null, the callback gets AwardPublishError and no request is sent.
            final LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            final LiveRoomInfoDataHolder holder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (user != null && holder != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tenant", user.getTenant());
                map.put("userId", user.getId());
                map.put("classId", holder.getLiveClassId());
                map.put("index", String.valueOf(index));
                map.put("liveUserId", holder.getLiveUserId());
                // Type 1 selects kick-out on the shared kickOffUser endpoint. The current user's
                // tenant and id are sent with the target index and the room's class, live-user and
                // room ids.
                map.put("type", String.valueOf(1));
                map.put("liveId", holder.getLiveRoomId());
                HttpUtil.request(this.handlerId, "provider.teacher.liveroom.kickOffUser", "1.0", map, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        ErrorReporter.logError("踢出成员请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        // An HTTP error never reaches the broadcast step; the caller sees
                        // RoomErrorKickOutOrForbidEnterFail instead of the server's code.
                        if (callback != null) {
                            callback.onError(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(),
                                    LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getLabel());
                        }
                    }                    

                    @Override
                    public void onRequestSuccess(final CommonJsonStringEntity entity) {
                        final CommonJsonStringEntity jsonEntity = entity;
                        Logger.get().i("踢出成员请求成功");
                        if (jsonEntity != null) {
                            String jsonString = jsonEntity.getJsonString();
                            // The kick-out broadcast is sent only when the server answers true,
                            // and the caller's callback then reports the broadcast's result. Any
                            // other answer is reported to the caller as an error.
                            if (LiveBooleanEnum.True.getCode().equals(jsonString)) {
                                Logger.get().i("踢出成员成功");
                                // The caller's onSuccess is not called here; sendKickOutMessage
                                // calls the callback once the group message has been sent or has
                                // failed.
                                LiveMemberHandler.this.sendKickOutMessage(index, callback);
                            } else if (callback != null) {
                                callback.onError(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(),
                                        LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getLabel());
                            }
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                            LiveSdkErrorCodeEnum.AwardPublishError.getLabel());
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    //禁止某个成员进入直播间
    @Override
    public void forbidMemberEnterRoom(final int index, final ILiveCallback callback) {
        try {
            // Works like kickOutMember, with type 2 and different log text. On success it also
            // sends a kick-out group message, so receivers handle a forbidden user through the
            // same KickOut branch and processKickOut as a kicked one.
            final LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            final LiveRoomInfoDataHolder holder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (user != null && holder != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tenant", user.getTenant());
                map.put("userId", user.getId());
                map.put("classId", holder.getLiveClassId());
                map.put("index", String.valueOf(index));
                map.put("liveUserId", holder.getLiveUserId());
                map.put("type", String.valueOf(2));
                map.put("liveId", holder.getLiveRoomId());
                // Same endpoint as kickOutMember; type 2 forbids entry where type 1 kicks out.
                HttpUtil.request(this.handlerId, "provider.teacher.liveroom.kickOffUser", "1.0", map, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        ErrorReporter.logError("禁止成员加入直播间请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        if (callback != null) {
                            callback.onError(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(),
                                    LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getLabel());
                        }
                    }                    

                    @Override
                    public void onRequestSuccess(final CommonJsonStringEntity entity) {
                        final CommonJsonStringEntity jsonEntity = entity;
                        Logger.get().i("禁止成员加入直播间请求成功");
                        if (jsonEntity != null) {
                            String jsonString = jsonEntity.getJsonString();
                            if (LiveBooleanEnum.True.getCode().equals(jsonString)) {
                                Logger.get().i("禁止成员加入直播间成功");
                                // The success path reuses sendKickOutMessage, so the caller's
                                // result again reflects the broadcast, not just the HTTP answer.
                                LiveMemberHandler.this.sendKickOutMessage(index, callback);
                            } else if (callback != null) {
                                callback.onError(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(),
                                        LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getLabel());
                            }
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.AwardPublishError.getValue(),
                            LiveSdkErrorCodeEnum.AwardPublishError.getLabel());
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    @Override
    public void release() {
        try {
            // The base release runs first, then both workers are stopped, then the listener list
            // is dropped. The stop methods synchronize like the processors, so they wait for an
            // event already being processed. Entries still in the queues are neither drained nor
            // cleared.
            super.release();
            this.stopOnlineThread();
            this.stopOfflineThread();
            if (this.listeners != null) {
                this.listeners.clear();
                this.listeners = null;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    @Override
    public void handleGroupCustomMessage(String groupId, int type, String from, int sendTime, final String data) {
        // Only the three types listed by getGroupCustomMessageTypes are handled; any other type
        // falls through with no effect. Each branch parses the data with its own type token, and
        // any failure in parsing or processing is only logged.
        if (type == LiveMessageEnum.OnlineAppend.getValue()) {
            try {
                Logger.get().i("收到成员上线消息");
                LiveBaseBusinessDataEntity<LiveOnlineBroadcastResultEntity> response = LiveGsonUtils.fromJson(data,
                        new OnlineBroadcastResultTypeToken(this));
                if (response != null) {
                    String messageId = response.getMessageId();
                    // An online broadcast needs a non-empty message id. It is skipped when
                    // checkHandledMessage reports that id as handled.
                    if (LiveStringUtil.isNotEmpty(messageId)
                            && !LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        LiveOnlineBroadcastResultEntity entity = response.getBusinessData();
                        if (entity != null) {
                            // The broadcast payload is copied into a fresh LiveSessionUserEntity.
                            // Merging with any stored user of the same id happens later, in
                            // processOnline through mergeSessionUser, so fields the broadcast
                            // leaves empty or zero keep their stored values.
                            LiveSessionUserEntity user = new LiveSessionUserEntity();
                            ErrorCodeResolver.copyProperties(user, entity);
                            this.enqueueOnline(user);
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        } else if (type == LiveMessageEnum.Offline.getValue()) {
            try {
                Logger.get().i("收到成员下线消息");
                LiveBaseBusinessDataEntity<LiveOfflineBroadcastResultEntity> response = LiveGsonUtils.fromJson(data,
                        new OfflineBroadcastResultTypeToken(this));
                if (response != null) {
                    String messageId = response.getMessageId();
                    // Unlike the online branch, this one does not test the message id for
                    // emptiness. A message that checkHandledMessage reports as handled ends the
                    // whole call.
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                        return;
                    }
                    LiveOfflineBroadcastResultEntity entity = response.getBusinessData();
                    if (entity != null) {
                        // Only the index is read from the payload, and the entity that is queued
                        // is the stored one. An index of zero or below, or one unknown to the room
                        // data holder, is dropped.
                        int index = entity.getIndex();
                        if (index > 0) {
                            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                            if (user != null) {
                                this.enqueueOffline(user);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        } else if (type == LiveMessageEnum.KickOut.getValue()) {
            try {
                Logger.get().i("收到成员被踢出消息");
                LiveBaseBusinessDataEntity<LiveKickOutBroadcastEntity> response = LiveGsonUtils.fromJson(data, 
                        new KickOutBroadcastType(this));
                if (response != null) {
                    LiveKickOutBroadcastEntity entity = response.getBusinessData();
                    if (entity != null
                            && !LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(response.getMessageId())) {
                        // Kick-outs skip the queue: processKickOut runs at once on the calling
                        // thread instead of waiting behind queued online and offline events.
                        int index = entity.getIndex();
                        if (index > 0) {
                            LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(index);
                            if (user != null) {
                                this.processKickOut(user);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        }
    }

    /**
     * These three message types are the ones routed to handleGroupCustomMessage. A type added
     * there must also be added here to be delivered.
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        List<Integer> list = new ArrayList<>();
        ErrorReporter.addMessageType(LiveMessageEnum.OnlineAppend, list);
        ErrorReporter.addMessageType(LiveMessageEnum.Offline, list);
        ErrorReporter.addMessageType(LiveMessageEnum.KickOut, list);
        return list;
    }
    
    public final synchronized void enqueueOnline(LiveSessionUserEntity entity) {
        try {
            Logger.get().i("执行成员上线添加到队列流程开始");
            // A null entity is ignored. After each put the worker is started, but
            // startOnlineThread returns at once while one is already running, so repeated enqueues
            // keep a single scheduled task.
            if (entity != null) {
                if (onlineQueue != null) {
                    this.onlineQueue.put(entity);
                    this.startOnlineThread();
                }
            }
            Logger.get().i("执行成员上线添加到队列流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void processOnline(LiveSessionUserEntity entity) {
        try {
            Logger.get().i("执行成员上线流程开始");
            // Runs on the online worker thread while holding the handler's lock, so it never
            // overlaps memberOnline, enqueue, kick-out or offline processing.
            if (entity != null) {
                Logger.get().i("执行成员上线流程，成员是：" + entity.getIndex() + "," + entity.getNickName());
                try {
                    // When a user with this id is already stored, mergeSessionUser returns that
                    // stored instance, so everything below updates the object the room data holder
                    // already holds.
                    entity = this.mergeSessionUser(entity);
                    if (entity != null) {
                        int roleType = entity.getRoleType();
                        int index = entity.getIndex();
                        String userId = entity.getId();
                        // A teacher coming online is recorded in the room status holder. When the
                        // stream type is NoLiving, the RTC controller is started. Otherwise it is
                        // stopped unless it is already connected for video or audio.
                        if (roleType == LiveRoleTypeEnum.Teacher.getValue()) {
                            LiveRoomStatusDataHolder holder = LiveGlobalManager.getInstance().getRoomStatusHolder();
                            if (holder != null) {
                                holder.setTeacherId(userId);
                                holder.setTeacherIndex(index);
                                holder.setTeacherName(entity.getNickName());
                                holder.setTeacherOnlineStatus(LiveOnlineStatusEnum.Online.getValue());
                            }
                            if (LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
                                //启动rtcConnectionController
                                RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                            } else {
                                LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
                                if (connectState != LiveRTCConnectStateEnum.ConnectVideo
                                        && connectState != LiveRTCConnectStateEnum.ConnectAudio) {
                                    RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
                                }
                            }
                        }
                        
                        //成员上线了，如果不是推流者，则都视为结束推流
                        if (entity.getStreamer() == LiveBooleanEnum.False.getValue()) {
                            LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(userId);
                            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(userId);
                            LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(userId);
                        }
                        // The index leaves the offline set before the entity is stored as Online.
                        // The index-to-id mapping is refreshed as well, so lookups by index and by
                        // id reach the same entity.
                        LiveGlobalManager.getInstance().getRoomDataHolder().removeOffline(index);
                        entity.setStatus(LiveOnlineStatusEnum.Online.getValue());
                        LiveGlobalManager.getInstance().getRoomDataHolder().addSessionUser(entity);
                        LiveGlobalManager.getInstance().getRoomDataHolder().addUserIdIndex(index, userId);
                        
                        // Each notification step has its own try, so an exception while announcing
                        // the member still lets the online count be sent.
                        try {
                            String mainUserId = entity.getId();
                            // A teacher is announced only when the remark request calls back:
                            // success first stores the remark on the entity, and an error
                            // announces the teacher without one. Every other role is announced
                            // right away.
                            if (entity.getRoleType() == LiveRoleTypeEnum.Teacher.getValue()) {
                                final LiveSessionUserEntity onlineUser = entity;
                                //处理主讲老师简介
                                this.getTeacherRemark(mainUserId, new ILiveValueCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        onlineUser.setRemark(data);
                                        LiveMemberHandler.this.notifyMemberOnline(onlineUser);
                                    }
                                    
                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        LiveMemberHandler.this.notifyMemberOnline(onlineUser);
                                    }
                                });
                            } else {
                                this.notifyMemberOnline(entity);
                            }
                        } catch (Exception ex) {
                            Logger.get().e(ex.toString());
                            ex.printStackTrace();
                        }
                        try {
                            // The count is read after the entity has been stored as Online.
                            this.notifyOnlineCount(LiveGlobalManager.getInstance().getRoomDataHolder().getOnlineCount());
                        } catch (Exception ex) {
                            Logger.get().e(ex.toString());
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    Logger.get().e(ex.toString());
                    ex.printStackTrace();
                }
            }
            Logger.get().i("执行成员上线流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final LiveSessionUserEntity mergeSessionUser(LiveSessionUserEntity user) {
        try {
            if (user != null) {
                // If no stored user has this id, the argument is returned as is. Otherwise, each
                // incoming string field that passes LiveStringUtil.isNotEmpty and each numeric
                // field above zero overwrites the stored value, and the stored instance is
                // returned. For example, stored gender 2, roleType 1 and index 7, merged with
                // incoming gender 0, roleType 3 and index 7, gives gender 2, roleType 3 and index
                // 7. A stored number therefore cannot be reset to zero through this method.
                LiveSessionUserEntity orig = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(user.getId());
                if (orig == null) {
                    return user;
                }
                
                String stringPropValue = user.getLiveUserId();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setLiveUserId(stringPropValue);
                }
                stringPropValue = user.getNickName();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setNickName(stringPropValue);
                }
                stringPropValue = user.getHelpCode();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setHelpCode(stringPropValue);
                }
                
                int intPropValue = user.getGender();
                if (intPropValue > 0) {
                    orig.setGender(intPropValue);
                }
                
                stringPropValue = user.getImageUrl();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setImageUrl(stringPropValue);
                }
                stringPropValue = user.getUserName();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setUserName(stringPropValue);
                }
                stringPropValue = user.getRealName();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setRealName(stringPropValue);
                }
                stringPropValue = user.getRemark();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setRemark(stringPropValue);
                }
                
                intPropValue = user.getRoleType();
                if (intPropValue > 0) {
                    orig.setRoleType(intPropValue);
                }
                intPropValue = user.getIndex();
                if (intPropValue > 0) {
                    orig.setIndex(intPropValue);
                }
                intPropValue = user.getForbidWords();
                if (intPropValue > 0) {
                    orig.setForbidWords(intPropValue);
                }
                intPropValue = user.getForbidVoice();
                if (intPropValue > 0) {
                    orig.setForbidVoice(intPropValue);
                }
                intPropValue = user.getForbidVideo();
                if (intPropValue > 0) {
                    orig.setForbidVideo(intPropValue);
                }
                intPropValue = user.getStatus();
                if (intPropValue > 0) {
                    orig.setStatus(intPropValue);
                }
                intPropValue = user.getStatusType();
                if (intPropValue > 0) {
                    orig.setStatusType(intPropValue);
                }
                long longPropValue = user.getStatusTime();
                if (longPropValue > 0L) {
                    orig.setStatusTime(longPropValue);
                }
                intPropValue = user.getAppType();
                if (intPropValue > 0) {
                    orig.setAppType(intPropValue);
                }
                intPropValue = user.getStreamer();
                if (intPropValue > 0) {
                    orig.setStreamer(intPropValue);
                }
                stringPropValue = user.getStreamUrl();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setStreamUrl(stringPropValue);
                }
                intPropValue = user.getAward();
                if (intPropValue > 0) {
                    orig.setAward(intPropValue);
                }
                longPropValue = user.getLoginTime();
                if (longPropValue > 0L) {
                    orig.setLoginTime(longPropValue);
                }
                intPropValue = user.getNoticeIndex();
                if (intPropValue > 0) {
                    orig.setNoticeIndex(intPropValue);
                }
                stringPropValue = user.getTag();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setTag(stringPropValue);
                }
                stringPropValue = user.getTagLabel();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setTagLabel(stringPropValue);
                }
                intPropValue = user.getUid();
                if (intPropValue > 0) {
                    orig.setUid(intPropValue);
                }
                intPropValue = user.getSubUid();
                if (intPropValue > 0) {
                    orig.setSubUid(intPropValue);
                }
                stringPropValue = user.getAuxId();
                if (LiveStringUtil.isNotEmpty(stringPropValue)) {
                    orig.setAuxId(stringPropValue);
                }
                
                // This assignment comes last, so if an exception is thrown partway through, the
                // incoming entity is returned while the stored one may already be partly updated.
                user = orig;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
        return user;
    }
    
    public final synchronized void enqueueOffline(LiveSessionUserEntity entity) {
        try {
            Logger.get().i("执行成员下线线添加到队列流程开始");
            // Mirrors enqueueOnline for the offline queue and worker; a null entity is ignored.
            if (entity != null) {
                if (offlineQueue != null) {
                    this.offlineQueue.put(entity);
                    this.startOfflineThread();
                }
            }
            Logger.get().i("执行成员下线线添加到队列流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void processOffline(LiveSessionUserEntity entity) {
        try {
            Logger.get().i("执行成员下线流程开始");
            if (entity != null) {
                Logger.get().i("执行成员下线流程，成员是：" + entity.getIndex() + "," + entity.getNickName());
                int index = entity.getIndex();
                // An entity whose index equals getSdkAppId is returned from untouched: it is not
                // marked offline, not stored and not announced.
                if (index == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
                    return;
                }
                int roleType = entity.getRoleType();
                String userId = entity.getId();
                // Live-stream and audio/video forbid entries are dropped by user id, and the index
                // is added to the offline set, before the status changes.
                LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().addOffline(index);
                // When the teacher leaves, the status holder marks the teacher offline and every
                // stored user's raise-hand flag is cleared. The RTC controller is then started
                // unless it is connected for video or audio.
                if (roleType == LiveRoleTypeEnum.Teacher.getValue()) {
                    LiveRoomStatusDataHolder holder = LiveGlobalManager.getInstance().getRoomStatusHolder();
                    if (holder != null) {
                        holder.setTeacherOnlineStatus(LiveOnlineStatusEnum.Offline.getValue());
                    }
                    List<LiveSessionUserEntity> userList = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUserList();
                    if (userList != null && !userList.isEmpty()) {
                        for (LiveSessionUserEntity user : userList) {
                            user.setRaiseHand(LiveBooleanEnum.False.getValue());
                        }
                    }
                    LiveRTCConnectStateEnum connectState = RtcConnectionController.RtcConnectionControllerHolder.instance.getConnectState();
                    if (connectState != LiveRTCConnectStateEnum.ConnectVideo 
                            && connectState != LiveRTCConnectStateEnum.ConnectAudio) {
                        //启动rtcConnectionController
                        RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                    }
                }
                // The entity stays in the room data holder, marked Offline, instead of being
                // removed. Listeners receive the index and then the new online count.
                entity.setStatus(LiveOnlineStatusEnum.Offline.getValue());
                LiveGlobalManager.getInstance().getRoomDataHolder().addSessionUser(entity);
                LiveGlobalManager.getInstance().getRoomDataHolder().addUserIdIndex(index, userId);
                this.notifyMemberOffline(index);
                this.notifyOnlineCount(LiveGlobalManager.getInstance().getRoomDataHolder().getOnlineCount());
            }
            Logger.get().i("执行成员下线流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void processKickOut(LiveSessionUserEntity entity) {
        try {
            Logger.get().i("执行成员踢出流程开始");
            if (entity != null) {
                Logger.get().i("执行成员踢出流程，成员是：" + entity.getIndex() + ", " + entity.getNickName());
                // Does the same bookkeeping as processOffline, but without the index check, the
                // teacher handling or the index-to-id refresh. Listeners receive
                // onRecvMemberKickOut instead of onRecvMemberOffline.
                int index = entity.getIndex();
                String userId = entity.getId();
                LiveGlobalManager.getInstance().getRoomDataHolder().removeLiving(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidAudio(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().removeForbidVideo(userId);
                LiveGlobalManager.getInstance().getRoomDataHolder().addOffline(index);
                entity.setStatus(LiveOnlineStatusEnum.Offline.getValue());
                LiveGlobalManager.getInstance().getRoomDataHolder().addSessionUser(entity);
                this.notifyMemberKickOut(index);
                this.notifyOnlineCount(LiveGlobalManager.getInstance().getRoomDataHolder().getOnlineCount());
            }
            Logger.get().i("执行成员下线流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void startOnlineThread() {
        try {
            // The early return while running keeps at most one fixed-rate task per queue, however
            // many events are enqueued.
            if (this.onlineRunning) {
                return;
            }
            if (this.onlineExecutor == null) {
                // Daemon threads do not keep the JVM alive, and uncaught throwables are only
                // logged. With a single thread, runs never overlap and entries are handled in
                // queue order.
                BasicThreadFactory factory = new BasicThreadFactory.Builder().daemon(true)
                        .namingPattern("CEduLiveSdkMemberOnline-pool-%d")
                        .uncaughtExceptionHandler(
                                (Thread t, Throwable e) -> Logger.get().e(e.toString()))
                        .build();
                this.onlineExecutor = new ScheduledThreadPoolExecutor(1, factory);
            }
            // Any leftover future is cancelled before scheduling, so at most one task is scheduled
            // on the executor.
            if (this.onlineFuture != null) {
                this.onlineFuture.cancel(true);
                this.onlineFuture = null;
            }
            // Runs start immediately and then every 100 ms. Each run takes one entry, waiting in
            // take while the queue is empty. For example, three entries queued together are
            // handled by three successive runs at about 0, 100 and 200 ms, unless processing
            // delays the thread.
            this.onlineFuture = this.onlineExecutor.scheduleAtFixedRate(new OnlineTask(), 0L, 100L, TimeUnit.MILLISECONDS);
            this.onlineRunning = true;
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void stopOnlineThread() {
        try {
            Logger.get().i("成员上线定时处理消息结束");
            // The flag is cleared first, so a run that starts now returns without taking an entry.
            // cancel(true) interrupts a run waiting in take, which then ends with no entry.
            // Because this method is synchronized, it also waits for a processOnline already in
            // progress. Queued entries stay for a later start.
            this.onlineRunning = false;
            if (this.onlineFuture != null) {
                this.onlineFuture.cancel(true);
                this.onlineFuture = null;
            }
            if (this.onlineExecutor != null) {
                this.onlineExecutor.shutdown();
                this.onlineExecutor = null;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void startOfflineThread() {
        try {
            // Uses the same single-task guard, single daemon thread and 100 ms fixed-rate schedule
            // as startOnlineThread, for the offline queue.
            if (this.offlineRunning) {
                return;
            }
            if (this.offlineExecutor == null) {
                BasicThreadFactory factory = new BasicThreadFactory.Builder().daemon(true)
                        .namingPattern("CEduLiveSdkMemberOffline-pool-%d")
                        .uncaughtExceptionHandler(
                                (Thread t, Throwable e) -> Logger.get().e(e.toString()))
                        .build();
                this.offlineExecutor = new ScheduledThreadPoolExecutor(1, factory);
            }
            if (this.offlineFuture != null) {
                this.offlineFuture.cancel(true);
                this.offlineFuture = null;
            }
            this.offlineFuture = this.offlineExecutor.scheduleAtFixedRate(new OfflineTask(), 0L, 100L, TimeUnit.MILLISECONDS);
            this.offlineRunning = true;
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final synchronized void stopOfflineThread() {
        try {
            Logger.get().i("成员下线定时处理消息结束");
            // Mirrors stopOnlineThread: the flag is cleared, the future is cancelled with
            // interrupt, the executor is shut down and set to null, and queued entries are kept.
            this.offlineRunning = false;
            if (this.offlineFuture != null) {
                this.offlineFuture.cancel(true);
                this.offlineFuture = null;
            }
            if (this.offlineExecutor != null) {
                this.offlineExecutor.shutdown();
                this.offlineExecutor = null;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final void sendKickOutMessage(final int index, final ILiveCallback callback) {
        try {
            // A fresh UUID becomes the message id, and only the target index goes in the payload;
            // receivers look the user up by that index in handleGroupCustomMessage. Any send error
            // is replaced by RoomErrorKickOutOrForbidEnterFail, so the caller never sees the
            // messaging layer's own code.
            String messageId = LiveStringUtil.getUUID();
            final LiveKickOutBroadcastEntity entity = new LiveKickOutBroadcastEntity();
            entity.setIndex(index);
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(messageId, 
                    LiveMessageEnum.KickOut.getValue(), entity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(),
                                LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getLabel());
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final void notifyMemberOnline(LiveSessionUserEntity entity) {
        try {
            // Iterates over a copy of the list, so a listener that registers or unregisters during
            // its callback does not disturb the loop. An exception from one listener is logged and
            // ends delivery to the listeners after it.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                final LinkedList<WeakReference<ILiveMemberListener>> _listeners = new LinkedList<>(this.listeners);
                for (WeakReference<ILiveMemberListener> holder : _listeners) {
                    ILiveMemberListener l = holder.get();
                    if (l != null) {
                        l.onRecvMemberOnline(entity);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final void notifyMemberOffline(int index) {
        try {
            // Uses the same copy-and-skip pattern, delivering only the offline member's index.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                final LinkedList<WeakReference<ILiveMemberListener>> _listeners = new LinkedList<>(this.listeners);
                for (WeakReference<ILiveMemberListener> holder : _listeners) {
                    ILiveMemberListener l = holder.get();
                    if (l != null) {
                        l.onRecvMemberOffline(index);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final void notifyMemberKickOut(int index) {
        try {
            // Uses the same copy-and-skip pattern, delivering only the kicked member's index.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                final LinkedList<WeakReference<ILiveMemberListener>> _listeners = new LinkedList<>(this.listeners);
                for (WeakReference<ILiveMemberListener> holder : _listeners) {
                    ILiveMemberListener l = holder.get();
                    if (l != null) {
                        l.onRecvMemberKickOut(index);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    public final void notifyOnlineCount(int count) {
        try {
            // Uses the same copy-and-skip pattern. The count comes from the room data holder at
            // the call site.
            if (this.listeners != null && !this.listeners.isEmpty()) {
                final LinkedList<WeakReference<ILiveMemberListener>> _listeners = new LinkedList<>(this.listeners);
                for (WeakReference<ILiveMemberListener> holder : _listeners) {
                    ILiveMemberListener l = holder.get();
                    if (l != null) {
                        l.onRecvMemberOnlineCount(count);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
    
    /**
     * An inner class, so run can read offlineRunning and offlineQueue of the enclosing handler.
     * startOfflineThread schedules one new instance each time it schedules a task.
     */
    public class OfflineTask implements Runnable {
    
        @Override
        public void run() {
            try {
                if (!offlineRunning) {
                    return;
                }
                LiveSessionUserEntity user = null;
                try {
                    // take waits until an entry arrives. An interrupt from cancel(true) in
                    // stopOfflineThread leaves user null, and the run ends without processing
                    // anything.
                    user = offlineQueue.take();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (user == null) {
                    return;
                }
                // processOffline synchronizes on the handler, so this call waits for any enqueue,
                // start/stop or processing call currently holding the lock.
                LiveMemberHandler.this.processOffline(user);
            } catch (Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        }
    }
    
    /**
     * The online counterpart of OfflineTask, reading onlineRunning and onlineQueue of the
     * enclosing handler.
     */
    public class OnlineTask implements Runnable {
        
        @Override
        public void run() {
            try {
                if (!onlineRunning) {
                    return;
                }
                LiveSessionUserEntity user = null;
                try {
                    // As in OfflineTask, an interrupt during take leaves user null and the run
                    // returns without processing.
                    user = onlineQueue.take();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (user == null) {
                    return;
                }
                // processOnline also synchronizes on the handler, so online entries are processed
                // one at a time and never alongside offline or kick-out processing.
                LiveMemberHandler.this.processOnline(user);
            } catch (Exception ex) {
                ErrorReporter.logException(ex, Logger.get());
            }
        }
    }
}
