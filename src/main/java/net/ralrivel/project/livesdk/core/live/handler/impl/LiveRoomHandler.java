/*
 * Drives one live room on the client: it turns the global room, status, role and user holders into
 * LiveRoomInfoEntity snapshots, starts media and delayed background pushes when the room is
 * entered, and calls the teacher and live-server HTTP endpoints for class state and room records.
 * Class state lives in the shared room status holder; startClass, endClass, changeClassSate and
 * incoming StartClass or EndClass group messages all write it, and scheduleCommodityPush reads it
 * to decide whether to post work. Incoming group custom messages arrive through
 * handleGroupCustomMessage, whose accepted types are listed by getGroupCustomMessageTypes, and the
 * results reach the app through the weakly held ILiveRoomListener list. Once release has run that
 * list is null, so later add and notify calls do nothing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.history.ChangeLivingType;
import app.live.chat.history.ResetStateType;
import app.live.chat.history.RoomListType;
import app.live.chat.history.SaveExitRoomCallback;
import app.live.chat.router.AudioController;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.router.VideoController;
import app.live.agora.RtcConnectStateUpdater;
import app.live.chat.session.ConfigBase;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.UserManager;
import app.live.chat.session.store.CurrentUserHolder;
import app.live.chat.session.store.WebSocketUrlProvider;
import app.live.chat.session.store.UserInfoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRoomHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkStatusCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveChangeLivingTypeResultEntity;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveResetStateResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSaveRoomParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveUpdateRoomParamsEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomRoleDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 *
 * 直播间通用处理器
 *
 */
public class LiveRoomHandler extends LiveBaseHandler implements ILiveRoomHandler {

    /**
     * Each listener is held through a WeakReference, so registering here does not keep it alive;
     * once it is collected its entry stays in the list and every notify method skips it because
     * get() returns null. The field is public and release sets it to null, which is why every
     * method tests it for null before use.
     */
    public LinkedList<WeakReference<ILiveRoomListener>> listeners = new LinkedList<>();


    /**
     * Registers a listener at most once: the scan compares it with each still-live referent using
     * equals, and a match returns without adding. Duplicates are judged by equals, not identity,
     * so two distinct listeners that compare equal are kept only once. After release the list is
     * null and the call does nothing; any exception is logged and swallowed.
     */
    @Override
    public void addLiveRoomListener(ILiveRoomListener listener) {
        try {
            if(listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILiveRoomListener> item : listeners) {
                    ILiveRoomListener target = item.get();
                    // target is null for a collected entry, and the null check also keeps equals
                    // from being called on it.
                    if(target != null && target.equals(listener)) {
                        return;
                    }
                }
            }

            // Null here means release has already run, so the listener is silently dropped.
            if(listeners != null) {
                WeakReference<ILiveRoomListener> ref = new WeakReference<>(listener);
                listeners.add(ref);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Removes the first entry whose live referent equals the given listener and stops, which
     * matches addLiveRoomListener keeping at most one equal entry. Entries whose referent was
     * collected are left in place. Nothing happens when the listener is absent or the list is null
     * or empty.
     */
    @Override
    public void removeLiveRoomListener(ILiveRoomListener listener) {
        try {
            if(listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<ILiveRoomListener>> iterator = listeners.iterator();
                while(iterator.hasNext()) {
                    WeakReference<ILiveRoomListener> item = iterator.next();
                    ILiveRoomListener target = item.get();
                    if(target != null && target.equals(listener)) {
                        // Removing through the iterator rather than the list avoids a
                        // ConcurrentModificationException while the loop is running.
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Enters the room: it builds the same kind of snapshot as getRoomInfo, plus saleState,
     * classTime, mainChangeable, applyLiveEnable and shareDesk, then starts audio, starts video
     * for a teacher, sets the heartbeat-check and room-inited flags, and schedules the commodity
     * push after 1 s and the connected RTC stream push after 3 s. onSuccess is called
     * synchronously before either delayed task runs. If any step throws, the caller gets
     * onError(-1, exception text), even though steps before the failure, such as starting audio,
     * have already taken effect.
     */
    @Override
    public void initRoom(ILiveValueCallback<LiveRoomInfoEntity> liveCallback) {
        try {
            //
            // 直播间初始化
            //

            // 获取直播间信息
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // 获取直播间状态信息
            LiveRoomStatusDataHolder roomStatusDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
            // 获取直播间角色信息
            LiveRoomRoleDataHolder roomRoleDataHolder = LiveGlobalManager.getInstance().getRoomRoleHolder();
            // 获取用户信息
            LiveSdkUserEntity userEntity = ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user;
            // Both indices default to 0, so when the room holder and the user are both missing the
            // new-announcement flag comes out false.
            int roomAnnounceIndex = 0;
            int userAnnounceIndex = 0;
            LiveRoomInfoEntity liveRoomInfoEntity = new LiveRoomInfoEntity();
            // Each holder is optional; a missing one leaves its group of fields unset instead of
            // failing the call.
            if(roomInfoDataHolder != null) {
                liveRoomInfoEntity.setLiveRoomId(roomInfoDataHolder.getLiveId());
                liveRoomInfoEntity.setLiveClassId(roomInfoDataHolder.getLiveClassId());
                liveRoomInfoEntity.setLivePeriodId(roomInfoDataHolder.getLivePeriodId());
                liveRoomInfoEntity.setLiveUserId(roomInfoDataHolder.getLiveUserId());
                liveRoomInfoEntity.setName(roomInfoDataHolder.getName());
                liveRoomInfoEntity.setStartTime(roomInfoDataHolder.getStartTime());
                liveRoomInfoEntity.setEndTime(roomInfoDataHolder.getEndTime());
                liveRoomInfoEntity.setGroupId(roomInfoDataHolder.getGroupId());
                liveRoomInfoEntity.setLivingType(roomInfoDataHolder.getLivingType());
                liveRoomInfoEntity.setClassNo(roomInfoDataHolder.getClassNo());
                liveRoomInfoEntity.setLeftTime(roomInfoDataHolder.getLeftTime());
                liveRoomInfoEntity.setSystemTime(roomInfoDataHolder.getSystemTime());
                liveRoomInfoEntity.setMaxOnLivingCount(roomInfoDataHolder.getMaxOnLivingCount());
                liveRoomInfoEntity.setUserVisibleType(roomInfoDataHolder.getUserVisibleType());
                liveRoomInfoEntity.setUserCountVisible(roomInfoDataHolder.getUserCountVisible());
                liveRoomInfoEntity.setImageVisible(roomInfoDataHolder.getImageVisible());
                liveRoomInfoEntity.setSharedVisible(roomInfoDataHolder.getSharedVisible());
                liveRoomInfoEntity.setSensitiveWords(roomInfoDataHolder.getSensitiveWords());
                liveRoomInfoEntity.setExited(roomInfoDataHolder.getExited());
                liveRoomInfoEntity.setWhiteboardType(roomInfoDataHolder.getWhiteboardType());
                liveRoomInfoEntity.setSingleStream(roomInfoDataHolder.getSingleStream());
                liveRoomInfoEntity.setSaleState(roomInfoDataHolder.getSaleState());
                liveRoomInfoEntity.setClassTime(roomInfoDataHolder.getClassTime());
                liveRoomInfoEntity.setMainChangeable(roomInfoDataHolder.getMainChangeable());
                liveRoomInfoEntity.setApplyLiveEnable(roomInfoDataHolder.getApplyLiveEnable());

                roomAnnounceIndex = roomInfoDataHolder.getAnnounceIndex();
            }

            if(roomStatusDataHolder != null) {
                liveRoomInfoEntity.setClassState(roomStatusDataHolder.getClassState());
                liveRoomInfoEntity.setForbidWords(roomStatusDataHolder.getForbidWords());
                liveRoomInfoEntity.setForbidVoice(roomStatusDataHolder.getForbidVoice());
                liveRoomInfoEntity.setStreamType(roomStatusDataHolder.getStreamType());
                liveRoomInfoEntity.setTeacherOnlineStatus(roomStatusDataHolder.getTeacherOnlineStatus());
                liveRoomInfoEntity.setTeacherId(roomStatusDataHolder.getTeacherId());
                liveRoomInfoEntity.setTeacherIndex(roomStatusDataHolder.getTeacherIndex());
                liveRoomInfoEntity.setTeacherName(roomStatusDataHolder.getTeacherName());
                liveRoomInfoEntity.setTeacherRemark(roomStatusDataHolder.getTeacherRemark());
                liveRoomInfoEntity.setHasAnnounce(roomStatusDataHolder.isReleasedAnnounceStatus());
                liveRoomInfoEntity.setMainStreamerIndex(roomStatusDataHolder.getMainStreamerIndex());
                liveRoomInfoEntity.setShareDesk(roomStatusDataHolder.getShareDesk());
            }

            if(roomRoleDataHolder != null) {
                liveRoomInfoEntity.setRoleList(roomRoleDataHolder.getRoomRoleList());
            }

            // The user comes from the session holder cast to CurrentUserHolder; without a user,
            // currentUserIndex stays unset and userAnnounceIndex stays 0.
            if(userEntity != null) {
                liveRoomInfoEntity.setCurrentUserIndex(userEntity.getIndex());
                userAnnounceIndex = userEntity.getAnnounceIndex();
            }

            // Inequality, not greater-than, decides the flag: room index 5 with user index 4 gives
            // true, 5 with 5 gives false, and a user index ahead of the room, 5 with 4, also gives
            // true.
            liveRoomInfoEntity.setHasNewAnnounce(roomAnnounceIndex != userAnnounceIndex);

            // 启动音频采集与播放
            AudioController audioController = AudioController.AudioControllerHolder.instance;
            // Audio starts for every role; only the teacher branch below also starts video.
            audioController.startAudio();

            //
            // 如果当前用户是老师，那么就自动打开视频
            //
            if(userEntity != null && userEntity.getRoleType() == LiveRoleTypeEnum.Teacher.getValue()) {
                // Only a user whose role type equals the Teacher value gets video here; other
                // roles and a missing user start with audio only.
                VideoController videoController = VideoController.VideoControllerHolder.instance;
                videoController.startVideo();
            }

            // 保持webSocket心跳
            LiveGlobalManager.getInstance().getUserStatusHolder().setKeepCheckWebSocketHeartbeat(true);

            // 记录直播间已初始化
            LiveGlobalManager.getInstance().getUserStatusHolder().setRoomInited(true);

            // 商品信息推送
            scheduleCommodityPush(1000);

            // 连麦用户流
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the app handler about 3 seconds after initRoom returns, so the
                    // connected RTC streams are pushed after the caller has already received
                    // onSuccess.
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().pushRTCConnectedStream();
                }
            }, 3 * 1000);

            // 回调
            if(liveCallback != null) {
                // The snapshot handed over reflects the holders at this moment; later state
                // changes are not written back into it.
                liveCallback.onSuccess(liveRoomInfoEntity);
            }

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();

            // 回调
            if(liveCallback != null) {
                // -1 is a fixed code, unlike the LiveSdkErrorCodeEnum values the other methods
                // report.
                liveCallback.onError(-1, e.toString());
            }
        }
    }

    /**
     * Builds a snapshot from the same holders as initRoom but with no side effects: nothing is
     * started, scheduled or flagged. It copies fewer fields than initRoom, leaving saleState,
     * classTime, mainChangeable, applyLiveEnable and shareDesk unset. Announcement handling is the
     * same, with both indices defaulting to 0.
     */
    @Override
    public LiveRoomInfoEntity getRoomInfo() {
        // Declared outside the try so the catch path can still return whatever was filled in
        // before the exception; it stays null only if creating the entity itself fails.
        LiveRoomInfoEntity liveRoomInfoEntity = null;
        try {
            //
            // 获取直播间信息
            //
            liveRoomInfoEntity = new LiveRoomInfoEntity();

            // 获取直播间信息
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // 获取直播间状态信息
            LiveRoomStatusDataHolder roomStatusDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
            // 获取直播间角色信息
            LiveRoomRoleDataHolder roomRoleDataHolder = LiveGlobalManager.getInstance().getRoomRoleHolder();
            // 获取用户信息
            LiveSdkUserEntity userEntity = ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user;
            int roomAnnounceIndex = 0;
            int userAnnounceIndex = 0;

            if(roomInfoDataHolder != null) {
                liveRoomInfoEntity.setLiveRoomId(roomInfoDataHolder.getLiveId());
                liveRoomInfoEntity.setLiveClassId(roomInfoDataHolder.getLiveClassId());
                liveRoomInfoEntity.setLivePeriodId(roomInfoDataHolder.getLivePeriodId());
                liveRoomInfoEntity.setLiveUserId(roomInfoDataHolder.getLiveUserId());
                liveRoomInfoEntity.setName(roomInfoDataHolder.getName());
                liveRoomInfoEntity.setStartTime(roomInfoDataHolder.getStartTime());
                liveRoomInfoEntity.setEndTime(roomInfoDataHolder.getEndTime());
                liveRoomInfoEntity.setGroupId(roomInfoDataHolder.getGroupId());
                liveRoomInfoEntity.setLivingType(roomInfoDataHolder.getLivingType());
                liveRoomInfoEntity.setClassNo(roomInfoDataHolder.getClassNo());
                liveRoomInfoEntity.setLeftTime(roomInfoDataHolder.getLeftTime());
                liveRoomInfoEntity.setSystemTime(roomInfoDataHolder.getSystemTime());
                liveRoomInfoEntity.setMaxOnLivingCount(roomInfoDataHolder.getMaxOnLivingCount());
                liveRoomInfoEntity.setUserVisibleType(roomInfoDataHolder.getUserVisibleType());
                liveRoomInfoEntity.setUserCountVisible(roomInfoDataHolder.getUserCountVisible());
                liveRoomInfoEntity.setImageVisible(roomInfoDataHolder.getImageVisible());
                liveRoomInfoEntity.setSharedVisible(roomInfoDataHolder.getSharedVisible());
                liveRoomInfoEntity.setSensitiveWords(roomInfoDataHolder.getSensitiveWords());
                liveRoomInfoEntity.setExited(roomInfoDataHolder.getExited());
                liveRoomInfoEntity.setWhiteboardType(roomInfoDataHolder.getWhiteboardType());
                liveRoomInfoEntity.setSingleStream(roomInfoDataHolder.getSingleStream());

                roomAnnounceIndex = roomInfoDataHolder.getAnnounceIndex();
            }

            if(roomStatusDataHolder != null) {
                liveRoomInfoEntity.setClassState(roomStatusDataHolder.getClassState());
                liveRoomInfoEntity.setForbidWords(roomStatusDataHolder.getForbidWords());
                liveRoomInfoEntity.setForbidVoice(roomStatusDataHolder.getForbidVoice());
                liveRoomInfoEntity.setStreamType(roomStatusDataHolder.getStreamType());
                liveRoomInfoEntity.setTeacherOnlineStatus(roomStatusDataHolder.getTeacherOnlineStatus());
                liveRoomInfoEntity.setTeacherId(roomStatusDataHolder.getTeacherId());
                liveRoomInfoEntity.setTeacherIndex(roomStatusDataHolder.getTeacherIndex());
                liveRoomInfoEntity.setTeacherName(roomStatusDataHolder.getTeacherName());
                liveRoomInfoEntity.setTeacherRemark(roomStatusDataHolder.getTeacherRemark());
                liveRoomInfoEntity.setHasAnnounce(roomStatusDataHolder.isReleasedAnnounceStatus());
                liveRoomInfoEntity.setMainStreamerIndex(roomStatusDataHolder.getMainStreamerIndex());
            }

            if(roomRoleDataHolder != null) {
                liveRoomInfoEntity.setRoleList(roomRoleDataHolder.getRoomRoleList());
            }

            if(userEntity != null) {
                liveRoomInfoEntity.setCurrentUserIndex(userEntity.getIndex());
                userAnnounceIndex = userEntity.getAnnounceIndex();
            }

            liveRoomInfoEntity.setHasNewAnnounce(roomAnnounceIndex != userAnnounceIndex);

            // On the normal path the method returns here; the return after the catch is reached
            // only when a getter or cast threw part way.
            return liveRoomInfoEntity;

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }

        // 出错时返回已填充的部分数据
        return liveRoomInfoEntity;
    }

    /**
     * Applies a class state pushed from elsewhere. Nothing happens when the stored state already
     * equals classState, and values other than Started and Ended are ignored even if they differ.
     * Moving to Started stores it, notifies listeners and schedules an immediate commodity push;
     * moving to Ended stores it and notifies, and this method makes no call to the commodity
     * handler on that path.
     */
    @Override
    public void changeClassSate(int classState) {
        try {
            Logger.get().i("处理直播间上课/下课消息");

            // The status holder is used without a null check; if it is missing the exception is
            // logged and no state changes.
            int oldState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
            if(oldState != classState) {
                // The state is written before notifyClassBegin so listeners reading getRoomInfo
                // during the callback see Started, and before scheduleCommodityPush, which only
                // posts work when the stored state is Started.
                if(classState == LiveClassRoomStateEnum.Started.getValue()) {
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Started.getValue());
                    notifyClassBegin();

                    // 商品信息推送
                    scheduleCommodityPush(0);

                }

                // Example: stored Started and classState Ended, so the state becomes Ended and
                // onRecvClassOver goes to each live listener; a second Ended call then does
                // nothing.
                if(classState == LiveClassRoomStateEnum.Ended.getValue()) {
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Ended.getValue());
                    notifyClassOver();
                }
            }

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Ends the class for this client. A wrapper callback runs releaseConnections before reporting
     * success, so the WebSocket teardown happens on both success paths: directly when the user is
     * not pushing a stream, or after the RTC handler's userStopLiving reports success. On error
     * the connections are left open and only the caller is told. An exception thrown before the
     * wrapper is used is logged and the caller gets no callback.
     */
    @Override
    public void classOver(ILiveCallback liveCallback) {
        try {
            //
            // 回调
            //
            ILiveCallback callback = new ILiveCallback() {
                @Override
                public void onSuccess() {
                    //
                    // 释放资源
                    //
                    releaseConnections();

                    //
                    // 通知用户
                    //
                    if(liveCallback != null) {
                        // Runs after releaseConnections, so by the time the caller hears success
                        // the sockets are closed and the session key and value are cleared.
                        liveCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    //
                    // 通知用户
                    //
                    if(liveCallback != null) {
                        // Error codes and messages from userStopLiving are passed through
                        // unchanged.
                        liveCallback.onError(errCode, errMsg);
                    }
                }
            };

            // isLiving is asked with the session's SDK app id; when it returns false the wrapper's
            // onSuccess runs synchronously on this thread.
            if(!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId())) {
                //
                // 用户没有推流
                //
                callback.onSuccess();

            } else {
                //
                // 推流了，先终止推流
                //
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopLiving(callback);
            }

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Only tells listeners to leave, with the given code and reason; it does not release
     * connections, stop media or call the server.
     */
    @Override
    public void exitRoom(int exitCode, String exitReason) {
        //
        // notify
        //
        notifyExitRoom(exitCode, exitReason);
    }

    /**
     * Sends the chosen exit reason through HttpUtil.commonRequest and leaves the response to
     * SaveExitRoomCallback, which receives this handler and the caller's callback. reason goes as
     * its decimal string, so 3 becomes "3"; reasonLabel and remark go as given, nulls included. If
     * building the parameters throws, for instance when the room info holder is missing, the error
     * is only logged and liveCallback is never called.
     */
    @Override
    public void saveExitReason(int reason, String reasonLabel, String remark, ILiveCallback liveCallback) {
        try {
            //
            // 保存退出直播间理由
            //

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig()); // 租户id
            params.put("roomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveId()); // 直播间id
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId()); // 用户id
            params.put("roomClassId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId()); // 直播间班级id
            params.put("tag", String.valueOf(reason)); // 离开理由编号
            params.put("tagLabel", reasonLabel); // 离开理由标签
            params.put("content", remark); //离开描述

            // 请求
            HttpUtil.commonRequest(handlerId, "provider.live.saveExitMessage", "1.0", params, new SaveExitRoomCallback(this, liveCallback));

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Saves the started state on the server and applies it locally only when the server answers
     * with the boolean "true" code. Any other body reports the start-class error.
     */
    @Override
    public void startClass(LiveClassStatusParamsEntity liveClassStatusParamsEntity, ILiveCallback liveCallback) {
        try {

            Logger.get().i("保存上课状态");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user;
            // 获取直播间信息
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // roomInfoDataHolder is only checked for presence; the ids sent come from the params
            // entity. Any missing piece fails fast with the start-class error and no request is
            // made.
            if(userEntity == null || roomInfoDataHolder == null || liveClassStatusParamsEntity == null) {
                Logger.get().i("保存上课状态参数异常");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("liveId", liveClassStatusParamsEntity.getLiveId()); // 直播间id
            params.put("classId", liveClassStatusParamsEntity.getClassId()); // 班级id
            // The index is sent as a decimal string, so index 2 becomes "2".
            params.put("index", String.valueOf(liveClassStatusParamsEntity.getIndex())); // 索引

            // 请求
            HttpUtil.request(handlerId, "provider.teacher.liveroom.startClass", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity entity = baseResponseEntity;

                    Logger.get().i("保存上课状态请求成功");

                    // 校验数据
                    if(entity != null) {
                        // 获得上课状态
                        String result = entity.getJsonString();
                        // Calling equals on the enum's code keeps a null body from throwing; null,
                        // an empty string or any other text falls through to the start-class error
                        // below.
                        if(LiveBooleanEnum.True.getCode().equals(result)) {

                            // Local listeners are not notified directly and no commodity push is
                            // scheduled here; if a StartClass group message later reaches this
                            // client, handleClassStateMessage finds the state already Started and
                            // returns after acknowledging it.
                            Logger.get().i("保存上课状态成功");

                            // 记录新的直播间状态
                            LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Started.getValue());

                            // 广播上课消息
                            sendStartClassMessage();

                            // 加锁将RTC连麦状态重置为未连接
                            RtcConnectStateUpdater rtcConnectStateUpdater = (RtcConnectStateUpdater) RtcConnectionController.RtcConnectionControllerHolder.instance;
                            // The connect-state write is made while holding the lock of the RTC
                            // connection controller, cast here to RtcConnectStateUpdater, so it
                            // does not interleave with other code that takes the same lock.
                            rtcConnectStateUpdater.lock.lock();
                            try {
                                LiveGlobalManager.getInstance().getUserStatusHolder().setRtcConnectState(LiveRTCConnectStateEnum.UnConnect);
                            } catch (Exception e) {
                                Logger.get().e(e.toString());
                                e.printStackTrace();
                            } finally {
                                // Unlocking in finally frees the lock even when the write throws;
                                // that exception is logged and success is still reported.
                                rtcConnectStateUpdater.lock.unlock();
                            }

                            // Success is reported only after the state, the broadcast and the RTC
                            // reset. A non-"true" result or a null entity reports the start-class
                            // error.
                            if(liveCallback != null) {
                                // 回调
                                liveCallback.onSuccess();
                            }
                            // Returning here keeps the success path from falling through into the
                            // error callback below.
                            return;
                        }
                    }

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getLabel());
                    }
                }

                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    // Transport and server errors are logged with their own code, but the caller
                    // always sees RoomErrorStartClassFail rather than the original code.
                    Logger.get().e("保存上课状态请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorStartClassFail.getLabel());
                    }
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Mirror of startClass for ending the class: same precondition checks and parameters, sent to
     * the endClass endpoint. On a "true" result it stores Ended and broadcasts EndClass, but
     * unlike startClass it leaves the RTC connect state alone, and it does not release
     * connections; classOver does that separately.
     */
    @Override
    public void endClass(LiveClassStatusParamsEntity liveClassStatusParamsEntity, ILiveCallback liveCallback) {
        try {

            Logger.get().i("保存下课状态");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user;
            // 获取直播间信息
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // A missing session user, room info holder or params entity ends the call with
            // RoomErrorEndClassFail and no request.
            if(userEntity == null || roomInfoDataHolder == null || liveClassStatusParamsEntity == null) {
                Logger.get().i("保存下课状态参数异常");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("liveId", liveClassStatusParamsEntity.getLiveId()); // 直播间id
            params.put("classId", liveClassStatusParamsEntity.getClassId()); // 班级id
            params.put("index", String.valueOf(liveClassStatusParamsEntity.getIndex())); // 索引

            // 请求
            HttpUtil.request(handlerId, "provider.teacher.liveroom.endClass", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity entity = baseResponseEntity;

                    Logger.get().i("保存下课状态请求成功");

                    // 校验数据
                    if(entity != null) {
                        // 获得结果
                        String result = entity.getJsonString();
                        if(LiveBooleanEnum.True.getCode().equals(result)) {

                            // The state is written before the broadcast, so if an EndClass message
                            // comes back to this client, handleClassStateMessage acknowledges it
                            // and then returns without notifying again.
                            Logger.get().i("保存下课状态成功");

                            // 记录新的直播间状态
                            LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Ended.getValue());

                            // 广播下课消息
                            sendEndClassMessage();

                            // A response other than "true" leaves the state unchanged and reports
                            // the end-class error.
                            if(liveCallback != null) {
                                // 回调
                                liveCallback.onSuccess();
                            }
                            return;
                        }
                    }

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getLabel());
                    }
                }

                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    // As in startClass, the original error code is only logged; the caller gets
                    // RoomErrorEndClassFail.
                    Logger.get().e("保存下课状态请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorEndClassFail.getLabel());
                    }
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Lists a teacher's rooms from the live server. The user comes from UserManager's holder
     * rather than the session holder the class methods use, and the system app holder's access
     * token goes in as ticket. Callers get RoomErrorGetRoomListFail for bad input or a request
     * error and NetworkErrorNoNetwork when there is no network.
     */
    @Override
    public void getRoomList(String teacherId, ILiveValueCallback<List<LiveRoomDataEntity>> liveCallback) {
        try {

            //
            // 获取直播间列表数据，这里使用直播专用服务器接口
            //

            Logger.get().i("获取直播间列表数据");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((UserInfoProvider) UserManager.UserManagerHolder.instance).user;
            // An empty teacherId or no user fails before any request; LiveStringUtil.isEmpty
            // decides what counts as empty.
            if(LiveStringUtil.isEmpty(teacherId) || userEntity == null) {
                Logger.get().i("获取直播间列表数据参数异常");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorGetRoomListFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorGetRoomListFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("teacherId", teacherId); // 直播老师id
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken()); // token

            // 请求
            HttpUtil.liveServerRequest(handlerId, "live.liveroom.listByTeacher", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    Logger.get().e("获取直播间列表数据请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorGetRoomListFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorGetRoomListFail.getLabel());
                    }
                }

                // A missing network is reported with its own code, distinct from the
                // request-failure code above.
                @Override
                public void onNoNetwork(Throwable t) {
                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity entity = baseResponseEntity;

                    Logger.get().i("获取直播间列表数据请求成功");

                    // 获取数据
                    String paramsValue = entity.getJsonString();

                    // An empty body leaves the list null, so onSuccess can deliver null rather
                    // than an empty list; callers need to handle both.
                    List<LiveRoomDataEntity> liveRoomDataEntityList = null;
                    if(LiveStringUtil.isNotEmpty(paramsValue)) {
                        // RoomListType gives the parser the list's element type, which List.class
                        // alone would not carry.
                        liveRoomDataEntityList = LiveGsonUtils.fromJson(paramsValue, new RoomListType());
                    }

                    //
                    // 已获取直播间列表数据，回调
                    //

                    if(liveCallback != null) {
                        liveCallback.onSuccess(liveRoomDataEntityList);
                    }

                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Deletes a room on the live server by id. Any successful response counts as deleted, since
     * the BaseResponseEntity is not inspected.
     */
    @Override
    public void removeRoom(String liveRoomId, ILiveCallback liveCallback) {
        try {

            //
            // 删除直播间数据，这里使用直播专用服务器接口
            //

            Logger.get().i("删除直播间数据");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((UserInfoProvider) UserManager.UserManagerHolder.instance).user;
            // An empty id or no user fails with RoomErrorDeleteRoomFail before a request is made.
            if(LiveStringUtil.isEmpty(liveRoomId) || userEntity == null) {
                Logger.get().i("删除直播间数据参数异常");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorDeleteRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorDeleteRoomFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("id", liveRoomId); // 直播间id
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken()); // token

            // 请求
            HttpUtil.liveServerRequest(handlerId, "live.liveroom.remove", "1.0", params, new HttpCallback<BaseResponseEntity>() {
                @Override
                public void onRequestSuccess(BaseResponseEntity entity) {

                    Logger.get().i("删除直播间数据请求成功");

                    //
                    // 已删除直播间，回调
                    //
                    if(liveCallback != null) {
                        liveCallback.onSuccess();
                    }
                }

                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    Logger.get().e("删除直播间数据请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorDeleteRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorDeleteRoomFail.getLabel());
                    }
                }

                @Override
                public void onNoNetwork(Throwable t) {
                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Creates a room on the live server for the teacher named in the params. Only the params
     * object and the user are checked; fields such as name and the times are sent as they are,
     * nulls included, and the server's answer decides the outcome. Failures use
     * RoomErrorCreateRoomFail.
     */
    @Override
    public void saveRoom(LiveSaveRoomParamsEntity liveSaveRoomParamsEntity, ILiveCallback liveCallback) {
        try {
            //
            // 保存直播间数据，这里使用直播专用服务器接口
            //

            Logger.get().i("保存直播间数据");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((UserInfoProvider) UserManager.UserManagerHolder.instance).user;
            if(liveSaveRoomParamsEntity == null || userEntity == null) {
                Logger.get().i("保存直播间数据参数不合法");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorCreateRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorCreateRoomFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("name", liveSaveRoomParamsEntity.getName()); // 直播间名称
            params.put("startTime", liveSaveRoomParamsEntity.getStartTime()); // 开始时间
            params.put("endTime", liveSaveRoomParamsEntity.getEndTime()); // 结束时间
            params.put("teacherId", liveSaveRoomParamsEntity.getTeacherId()); // 直播老师ID
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken()); // token

            // 请求
            HttpUtil.liveServerRequest(handlerId, "live.liveroom.saveByTeacher", "1.0", params, new HttpCallback<BaseResponseEntity>() {
                @Override
                public void onRequestSuccess(BaseResponseEntity entity) {

                    Logger.get().i("保存直播间数据请求成功");

                    //
                    // 已保存直播间，回调
                    //
                    if(liveCallback != null) {
                        // Success carries no room data; a caller that needs the new room has to
                        // fetch it, for example with getRoomList.
                        liveCallback.onSuccess();
                    }

                }

                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    Logger.get().e("保存直播间数据请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorCreateRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorCreateRoomFail.getLabel());
                    }
                }

                @Override
                public void onNoNetwork(Throwable t) {
                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Updates a room's name and times on the live server by id. As with saveRoom, only the params
     * object and the user are checked, and on success the response body is ignored. Failures use
     * RoomErrorUpdateRoomFail.
     */
    @Override
    public void updateRoom(LiveUpdateRoomParamsEntity liveUpdateRoomParamsEntity, ILiveCallback liveCallback) {
        try {

            //
            // 更新直播间数据，这里使用直播专用服务器接口
            //

            Logger.get().i("更新直播间数据");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((UserInfoProvider) UserManager.UserManagerHolder.instance).user;
            if(liveUpdateRoomParamsEntity == null || userEntity == null) {
                Logger.get().i("更新直播间数据参数不合法");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorUpdateRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorUpdateRoomFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("id", liveUpdateRoomParamsEntity.getId()); // 直播间id
            params.put("name", liveUpdateRoomParamsEntity.getName()); // 直播间名称
            params.put("startTime", liveUpdateRoomParamsEntity.getStartTime()); // 开始时间
            params.put("endTime", liveUpdateRoomParamsEntity.getEndTime()); // 结束时间
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken()); // token

            // 请求
            HttpUtil.liveServerRequest(handlerId, "live.liveroom.updateByTeacher", "1.0", params, new HttpCallback<BaseResponseEntity>() {
                @Override
                public void onRequestSuccess(BaseResponseEntity entity) {

                    Logger.get().i("更新直播间数据请求成功");

                    //
                    // 已更新直播间，回调
                    //
                    if(liveCallback != null) {
                        liveCallback.onSuccess();
                    }

                }

                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    Logger.get().e("更新直播间数据请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorUpdateRoomFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorUpdateRoomFail.getLabel());
                    }
                }

                @Override
                public void onNoNetwork(Throwable t) {
                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fetches one room's data by id from the live server and parses the JSON body into
     * LiveRoomDataEntity.
     */
    @Override
    public void getRoom(String liveRoomId, ILiveValueCallback<LiveRoomDataEntity> liveCallback) {
        try {

            //
            // 获取直播间数据，这里使用直播专用服务器接口
            //

            Logger.get().i("获取直播间数据");

            // 获取用户信息
            LiveSdkUserEntity userEntity = ((UserInfoProvider) UserManager.UserManagerHolder.instance).user;
            // An empty id or no user fails with RoomErrorGetRoomInfoFail before any request.
            if(LiveStringUtil.isEmpty(liveRoomId) || userEntity == null) {
                Logger.get().i("获取直播间列表参数异常");

                if(liveCallback != null) {
                    // 回调
                    liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorGetRoomInfoFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorGetRoomInfoFail.getLabel());
                }

                return;
            }

            // 需要的参数
            HashMap<String, String> params = new HashMap<>();
            params.put("tenant", userEntity.getTenant()); // 租户id
            params.put("id", liveRoomId); // 直播间id
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken()); // token

            // 请求
            HttpUtil.liveServerRequest(handlerId, "live.liveroom.get", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errorCode, String errorMsg) {
                    Logger.get().e("获取直播间数据请求失败:errCode=" + errorCode + ",errMsg=" + errorMsg);

                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.RoomErrorGetRoomInfoFail.getValue(), LiveSdkErrorCodeEnum.RoomErrorGetRoomInfoFail.getLabel());
                    }
                }

                @Override
                public void onNoNetwork(Throwable t) {
                    if(liveCallback != null) {
                        // 回调
                        liveCallback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity entity = baseResponseEntity;

                    Logger.get().i("获取直播间数据请求成功");

                    // 获取数据
                    String paramsValue = entity.getJsonString();

                    // An empty body yields onSuccess(null), not an error, so a null result means
                    // the server returned nothing to parse.
                    LiveRoomDataEntity liveRoomDataEntity = null;
                    if(LiveStringUtil.isNotEmpty(paramsValue)) {
                        liveRoomDataEntity = LiveGsonUtils.fromJson(paramsValue, LiveRoomDataEntity.class);
                    }

                    //
                    // 已获取直播间数据，回调
                    //

                    if(liveCallback != null) {
                        liveCallback.onSuccess(liveRoomDataEntity);
                    }

                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Routes one incoming group custom message by type; any type not checked here falls through
     * and is ignored. StartClass and EndClass share handleClassStateMessage, which acknowledges
     * and deduplicates by stored state; FreeClassTimeout goes to handleFreeTimeout; the
     * living-type and reset messages are parsed here and deduplicated by message id through the
     * message handler. The handlerId parameter, not any field of this handler, is what gets passed
     * on for the acknowledgement.
     */
    @Override
    public void handleGroupCustomMessage(String handlerId, int messageType, String messageId, int messageVersion, String messageData) {
            if(messageType == LiveMessageEnum.StartClass.getValue()) {
                handleClassStateMessage(messageId, handlerId, messageType);

                return;
            }

            if(messageType == LiveMessageEnum.EndClass.getValue()) {
                handleClassStateMessage(messageId, handlerId, messageType);

                return;
            }

            // The free-timeout message body is not read; the decision rests only on the room's
            // monitor setting.
            if(messageType == LiveMessageEnum.FreeClassTimeout.getValue()) {
                handleFreeTimeout();

                return;
            }

            // Parsing, deduplication and the type comparison sit in one try, so a malformed body
            // is logged and the message is dropped.
            if(messageType == LiveMessageEnum.ClassChangedLivingType.getValue()) {
                //
                // 收到切换直播类型消息，类型有变化时退出直播间
                //

                try {
                    Logger.get().i("收到改变直播通道消息");

                    // 解析数据
                    LiveBaseBusinessDataEntity<LiveChangeLivingTypeResultEntity> changeLivingTypeResultEntity = LiveGsonUtils.fromJson(messageData, new ChangeLivingType(this));
                    // A body that parses to null is dropped without notice.
                    if(changeLivingTypeResultEntity != null) {
                        // 效验是否已处理
                        String messageIdTemp = changeLivingTypeResultEntity.getMessageId();
                        // The id checked is the one carried inside the parsed payload, not the
                        // messageId argument; a payload the message handler reports as handled is
                        // skipped.
                        boolean handled = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageIdTemp);
                        if(!handled) {
                            // 未处理
                            LiveChangeLivingTypeResultEntity businessDataEntity = changeLivingTypeResultEntity.getBusinessData();
                            if(businessDataEntity != null) {
                                // This branch does not write the new type back to the room info
                                // holder; it only asks listeners to exit.
                                int oldLivingType = LiveGlobalManager.getInstance().getRoomInfoHolder().getLivingType();
                                int newLivingType = businessDataEntity.getLivingType();

                                // 类型没变，不处理
                                if(newLivingType <= 0 || newLivingType == oldLivingType) {
                                    // Example: stored type 1 and message type 2 make listeners
                                    // exit; message type 1, 0 or any negative value is ignored.
                                    return;
                                }

                                // Listeners receive the ClassChangedLivingType status code and
                                // label as the exit reason.
                                notifyExitRoom(LiveSdkStatusCodeEnum.ClassChangedLivingType.getValue(), LiveSdkStatusCodeEnum.ClassChangedLivingType.getLabel());
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }

                // The return keeps this message out of the later checks whatever happened inside
                // the try.
                return;
            }

            // Reset messages are not acknowledged here, unlike StartClass and EndClass.
            if(messageType == LiveMessageEnum.ResetAllRoomState.getValue()) {
                //
                // 重置课堂状态
                //

                try {
                    Logger.get().i("收到重置课堂状态消息");

                    // 解析数据
                    LiveBaseBusinessDataEntity<LiveResetStateResultEntity> resetStateResultEntity = LiveGsonUtils.fromJson(messageData, new ResetStateType(this));
                    if(resetStateResultEntity != null) {
                        // 效验是否已处理
                        String messageIdTemp = resetStateResultEntity.getMessageId();
                        // As with the living-type message, the id checked is the one inside the
                        // parsed payload.
                        boolean handled = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageIdTemp);
                        if(!handled) {
                            // 未处理
                            LiveResetStateResultEntity businessDataEntity = resetStateResultEntity.getBusinessData();
                            if(businessDataEntity != null) {
                                // Only the presence of business data is checked; its fields are
                                // not read, and each live listener gets onRecvResetState with no
                                // arguments.
                                notifyResetState();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }

                return;
            }
    }

    /**
     * These are the message types routed to handleGroupCustomMessage. Adding a case there
     * without adding it here means the message is never delivered.
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // A fresh list is built on every call, so a caller that modifies it does not affect later
        // calls.
        List<Integer> messageTypes = new ArrayList<>();
        messageTypes.add(LiveMessageEnum.StartClass.getValue());
        messageTypes.add(LiveMessageEnum.EndClass.getValue());
        messageTypes.add(LiveMessageEnum.FreeClassTimeout.getValue());
        messageTypes.add(LiveMessageEnum.ClassChangedLivingType.getValue());
        messageTypes.add(LiveMessageEnum.ResetAllRoomState.getValue());
        return messageTypes;
    }

    /**
     * Calls the base release first, then empties and nulls the listener list. From then on
     * addLiveRoomListener drops new listeners and every notify method does nothing. If the base
     * release throws, the list is left as it was.
     */
    @Override
    public void release() {
        //
        // 释放
        //
        try {

            super.release();

            if(listeners != null) {
                listeners.clear();
                // Setting null, not just clearing, is what the null checks in the other methods
                // test for.
                listeners = null;
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a StartClass group custom message with a fresh UUID and an empty
     * LiveBusinessDataEntity payload. The outcome is only logged; nothing is retried and no caller
     * is told.
     */
    public final void sendStartClassMessage() {
        try {
            //
            // 发送上课消息
            //

            Logger.get().i("发送上课消息");

            String messageId = LiveStringUtil.getUUID();
            // messageId is captured by the callback below so the same id can be checked with
            // checkHandledMessage after sending.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(messageId, LiveMessageEnum.StartClass.getValue(), new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    //
                    // 如果消息已处理了，那么后面的处理就无需执行
                    //
                    boolean handled = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                    // When the message handler already reports this id as handled, only the
                    // success log is skipped.
                    if(handled) {
                        return;
                    }

                    Logger.get().i("上课消息发送成功");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A send failure is only logged; when called from startClass, the Started
                    // state it stored stays in place.
                    Logger.get().e("上课消息发送失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of sendStartClassMessage for EndClass, with the same fresh UUID, empty payload
     * and log-only outcome.
     */
    public final void sendEndClassMessage() {
        try {
            //
            // 发送下课消息
            //

            Logger.get().i("发送下课消息");

            String messageId = LiveStringUtil.getUUID();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(messageId, LiveMessageEnum.EndClass.getValue(), new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    //
                    // 如果消息已处理了，那么后面的处理就无需执行
                    //
                    boolean handled = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId);
                    if(handled) {
                        return;
                    }

                    Logger.get().i("下课消息发送成功");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.get().e("下课消息发送失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
                }
            });

        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Handles a received StartClass or EndClass message. The acknowledgement is sent first on
     * every call, before the state check, so duplicates and no-op messages are still acknowledged.
     * Deduplication is by stored class state, not by message id. Example: stored Ended and a
     * StartClass arrives, so the state becomes Started, listeners get onRecvClassBegin and the
     * commodity push is scheduled with no delay; a second StartClass only acknowledges.
     */
    public final void handleClassStateMessage(String messageId, String handlerId, int messageType) {
        try {

            //
            // 处理上课消息、下课消息
            //

            Logger.get().i("收到直播间上课/下课消息");

            // 发送确认消息
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(messageType, messageId, handlerId);

            // 获取保存的课堂状态
            int savedClassState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();

            // 已经是上课了，就不在处理上课消息
            if(savedClassState == LiveClassRoomStateEnum.Started.getValue() && messageType == LiveMessageEnum.StartClass.getValue()) {
                // Already Started: the acknowledgement has gone out, so returning here only skips
                // the repeated notification and commodity push.
                return;
            }

            // 已经是下课了，就不在处理下课消息
            if(savedClassState == LiveClassRoomStateEnum.Ended.getValue() && messageType == LiveMessageEnum.EndClass.getValue()) {
                return;
            }

            // 处理上课消息
            if(messageType == LiveMessageEnum.StartClass.getValue()) {

                Logger.get().i("收到直播间上课消息，更新上课状态");

                // 记录新的上课状态
                LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Started.getValue());
                // The state is already stored when listeners are told, and scheduleCommodityPush
                // just below reads that stored state, posting nothing unless it is Started and
                // sales are on.
                notifyClassBegin();

                // 商品信息推送
                scheduleCommodityPush(0);

            }

            // 处理下课消息
            if(messageType == LiveMessageEnum.EndClass.getValue()) {

                Logger.get().i("收到直播间下课消息，更新下课状态");

                // 记录新的下课状态
                LiveGlobalManager.getInstance().getRoomStatusHolder().setClassState(LiveClassRoomStateEnum.Ended.getValue());
                // Ending the class here only updates state and notifies; connections and commodity
                // updates are left to other calls.
                notifyClassOver();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Handles the free-trial timeout message. Only a monitor setting equal to the False value
     * suppresses it; any other value, including one outside the boolean codes, makes every live
     * listener receive an exit with the FreeTimeout code and label. There is no message-id or
     * state check, so each delivery produces a new exit notice.
     */
    public final void handleFreeTimeout() {
        try {

            Logger.get().i("收到直播间试用结束消息");

            //
            // 收到直播间试用时长消息后，判断监控状态，如果是不监控的就不处理这个试用时长结束消息
            //

            int monitorState = LiveGlobalManager.getInstance().getRoomInfoHolder().getMonitorTime();
            // The room info holder must be present for this read; if it is missing the exception
            // is logged and no exit is sent.
            if(monitorState == LiveBooleanEnum.False.getValue()) {

                Logger.get().i("收到直播间试用结束消息，但监控状态是不监控，则不处理");

                return;
            }

            notifyExitRoom(LiveSdkStatusCodeEnum.FreeTimeout.getValue(), LiveSdkStatusCodeEnum.FreeTimeout.getLabel());
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Tears down WebSocket use in a fixed order: stop the heartbeat, close every socket, drop the
     * stored socket information, then clear the session key and value in the shared config.
     * Stopping the heartbeat first means it is no longer running while the sockets close. All
     * steps share one try, so a failure skips the remaining steps and is only logged. classOver
     * calls this on its success path.
     */
    public final void releaseConnections() {
        try {
            // 获取webSocket管理器
            WebSocketManager webSocketManager = WebSocketManager.InstanceHolder.instance;
            // 停止心跳
            webSocketManager.stopHeartbeat();
            // 关闭所有webSocket
            webSocketManager.closeAll();
            // 清除所有webSocket信息
            webSocketManager.reset();
            // 清空配置中的sessionKey和sessionValue
            ConfigBase config = (WebSocketUrlProvider) ConfigBase.ConfigBaseHolder.instance;
            // The config singleton is cast to WebSocketUrlProvider and then held as ConfigBase;
            // clearing both session fields means no later reader of the config sees the old
            // session values.
            config.sessionKey = null;
            config.sessionValue = null;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Tells each live listener the class began. The list is copied first so a listener that adds
     * or removes listeners during its callback does not break the iteration; such changes take
     * effect from the next notification. The try wraps the whole loop, so a listener that throws
     * stops delivery to the listeners after it.
     */
    public final void notifyClassBegin() {
        // 上课开始
        try {
            if(listeners != null && !listeners.isEmpty()) {
                List<WeakReference<ILiveRoomListener>> listenerList = new LinkedList<>(listeners);
                for (WeakReference<ILiveRoomListener> item : listenerList) {
                    ILiveRoomListener target = item.get();
                    // A null referent means that listener was garbage collected; it is skipped
                    // without removing its entry.
                    if(target != null) {
                        target.onRecvClassBegin();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same delivery rules as notifyClassBegin, with onRecvClassOver: copy the list, skip collected
     * entries, and stop at the first listener that throws.
     */
    public final void notifyClassOver() {
        // 上课结束
        try {
            if(listeners != null && !listeners.isEmpty()) {
                List<WeakReference<ILiveRoomListener>> listenerList = new LinkedList<>(listeners);
                for (WeakReference<ILiveRoomListener> item : listenerList) {
                    ILiveRoomListener target = item.get();
                    if(target != null) {
                        target.onRecvClassOver();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Delivers an exit request with code and reason to each live listener, using the same
     * copy-then-iterate pattern as notifyClassBegin. Callers here are exitRoom, a changed living
     * type and a free-trial timeout, each with its own code.
     */
    public final void notifyExitRoom(int exitCode, String exitReason) {
        // 退出直播间通知
        try {
            if(listeners != null && !listeners.isEmpty()) {
                List<WeakReference<ILiveRoomListener>> listenerList = new LinkedList<>(listeners);
                for (WeakReference<ILiveRoomListener> item : listenerList) {
                    ILiveRoomListener target = item.get();
                    if(target != null) {
                        target.onRecvExitRoom(exitCode, exitReason);
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Delivers onRecvResetState to each live listener, under the same copy, skip and stop-on-throw
     * rules as the other notify methods.
     */
    public final void notifyResetState() {
        // 重置课堂通知
        try {
            if(listeners != null && !listeners.isEmpty()) {
                List<WeakReference<ILiveRoomListener>> listenerList = new LinkedList<>(listeners);
                for (WeakReference<ILiveRoomListener> item : listenerList) {
                    ILiveRoomListener target = item.get();
                    if(target != null) {
                        target.onRecvResetState();
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Starts commodity delivery only when the stored class state is Started and the room's
     * saleState equals the True value; otherwise it does nothing and nothing is retried. The work
     * is posted to the app handler after delay milliseconds: initRoom passes 1000 and the
     * class-start paths pass 0, which still runs on a later turn of the handler rather than
     * inline. Example: entering a room whose class has already started with sales on pushes after
     * about one second; entering before class does nothing until a start message arrives.
     */
    public final void scheduleCommodityPush(long delay) {
        try {
            // 启动商品信息的拉取和推送
            int classState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
            // Both holders are used without null checks; a missing one throws, is logged and
            // schedules nothing.
            int saleState = LiveGlobalManager.getInstance().getRoomInfoHolder().getSaleState();
            if(classState == LiveClassRoomStateEnum.Started.getValue() && saleState == LiveBooleanEnum.True.getValue()) {
                LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    // The one-off push goes first, then the repeating pull is started, both
                    // through the shared commodity handler.
                    @Override
                    public void run() {
                        // 商品信息推送
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().pushCommodityData();
                        // 开启循环拉取商品信息
                        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().startUpdateCommodityData();
                    }
                }, delay);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }
}
