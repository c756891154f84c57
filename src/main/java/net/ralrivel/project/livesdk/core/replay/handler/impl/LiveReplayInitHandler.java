/*
 * Runs the multi-step set-up of a replay room by chaining HTTP requests and data loads through
 * callbacks, then reports one outcome to an IReplayInitRoomListener. initRoomData fetches record
 * info and applies it. It then loads video metadata plus board, chat and PPT data in parallel,
 * gets a ticket, registers the view and starts the player. liteInitRoomData instead fetches roles,
 * record detail, ticket and view record, then loads video info and chat history. Parallel loads
 * share the pendingCount counter, which fires the completion callback at zero; each step first
 * checks the global cancel flag, and initRoomData arms a one-shot timeout.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import app.tbs.TbsInitializer;

import livesdk.core.replay.init.ReplayInitCallback;
import livesdk.core.replay.init.RoomRoleListTypeToken;

import replay.service.BoardStarter;
import replay.service.ReplayDataSource;
import replay.service.ReplayHandlerProvider;
import replay.service.ReplayInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayInitHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayVideoHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayInitRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordContentTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveClassRecordInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveClassroomRecordResultEntity;
import net.ralrivel.project.livesdk.entity.LiveClassroomRecordUserResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRecordInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * @Description 直播间初始化处理类--回放
 */
public class LiveReplayInitHandler extends LiveReplayBaseHandler implements ILiveReplayInitHandler {

    /**
     * Number of parallel loads still outstanding; set to 4 or 2 by the entry methods and
     * decremented by setPendingCount(ILiveCallback) until it reaches zero.
     */
    public AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Passed to every ReplayDataSource fetch in loadRecordData; taken from the init params and
     * read only once the record-info response is being handled.
     */
    public boolean networkRequestDataOnly = false;

    /**
     * Receiver of the success, failure, timeout or cancel outcome; release clears it, after which
     * every notification becomes a no-op.
     */
    public IReplayInitRoomListener roomListener;
    /**
     * Init timeout in milliseconds: 60000 unless the params give a positive value.
     */
    public long initTimeout;
    /**
     * One-thread scheduler that runs InitTimeoutTask; scheduleTimeout creates it, and
     * cancelTimeout shuts it down and nulls it.
     */
    public ScheduledExecutorService timeoutExecutor;
    /**
     * Handle of the pending timeout, kept so cancelTimeout can stop it.
     */
    public ScheduledFuture timeoutFuture;

    /**
     * Full init path. The counter is reset before anything else because the record-info callback
     * leads into loadRecordData, whose loads decrement it; four matches the video step, the board
     * step and the chat and PPT fetches there. The request is sent before the timeout settings are
     * read, and networkRequestDataOnly is used only later while the response is handled. An
     * exception thrown while starting is logged and swallowed, so the listener hears nothing in
     * that case.
     */
    @Override
    public void initRoomData(LiveReplayInitParamsEntity params, IReplayInitRoomListener roomListener) {
        try {
            this.roomListener = roomListener;

            //初始化4个异步
            setPendingCount(4);

            //检查是否已取消初始化
            if (checkCanceledInit()) {
                return;
            }

            //请求回放信息
            HashMap<String, String> requestMap = new HashMap<>();
            // The tenant is the session's user signature; the same value is written into the room
            // status holder when the response succeeds.
            requestMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            // The record id must already be in the room-info holder before this method runs; it is
            // not set here.
            requestMap.put("recordId", LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getRecordId());
            // Asynchronous: the call returns at once and the chain carries on in onRequestSuccess
            // below, while the timeout is armed right after the request is queued.
            HttpUtil.commonRequest(uniqueTag, "provider.liverecord.getRecordInfo", "1.0", requestMap, new HttpCallback<LiveReplayRecordInfoResultEntity>() {
                // The server's error code is only logged; the listener always receives
                // ReplayGetRecordDataFail, not the server's code.
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放信息请求失败:errCode=", code, ",errMsg=", msg, Logger.get());
                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                // A missing network is reported with the same record-data failure code as a server
                // error.
                @Override
                public void onNoNetwork(Throwable throwable) {
                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveReplayRecordInfoResultEntity responseEntity) {
                    LiveReplayRecordInfoResultEntity entity = responseEntity;
                    Logger.get().i("获取回放信息请求成功!");
                    // A null body ends the chain here without notifying the listener, leaving the
                    // outcome to the timeout task.
                    if (entity != null) {
                        LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
                        if (roomInfo != null) {
                            // These ids feed the later ticket and view-record requests, which read
                            // them back from the holder.
                            roomInfo.setLiveRoomId(entity.getRoomId());
                            roomInfo.setLiveClassId(entity.getClassId());
                        }

                        LiveReplayRoomStatusDataHolder roomStatus = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
                        if (roomStatus != null) {
                            roomStatus.setTenant(SessionInfo.SessionInfoHolder.instance.getUserSig());
                        }

                        //应用回放信息
                        applyRecordInfo(entity);
                    }
                }
            });

            // Default of 60 seconds; a params value of zero or less keeps it, e.g. 15000 replaces
            // it but -1 does not.
            this.initTimeout = 60000L;
            if (params != null) {
                long tempInitTimeout = params.getInitTimeout();
                if (tempInitTimeout > 0) {
                    this.initTimeout = tempInitTimeout;
                }
                this.networkRequestDataOnly = params.isNetworkRequestDataOnly();
            }

            //开启初始化过期监控
            scheduleTimeout();

        } catch (Exception e) {
            // Exceptions here are only logged; no failure reaches the listener.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Lite init path built on the live-server API: first the role list, then record detail, ticket
     * and view record, then loadClassRecordInfo, whose video step and chat-history fetch are the
     * two loads counted here. It takes no params, so networkRequestDataOnly and initTimeout keep
     * whatever values they already hold.
     */
    @Override
    public void liteInitRoomData(IReplayInitRoomListener roomListener) {
        try {
            this.roomListener = roomListener;

            //初始化2个异步
            setPendingCount(2);

            //检查是否已取消初始化
            if (checkCanceledInit()) {
                return;
            }

            //请求角色列表
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            // A role-list failure aborts the lite init with the record-data failure code.
            HttpUtil.liveServerRequest(uniqueTag, "live.system.listRole", "1.0", requestMap, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放角色列表请求失败:errCode=", code, ",errMsg=", msg, Logger.get());

                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                    // Logs the response and returns its JSON text; an empty result skips role
                    // parsing, but the chain still goes on to requestRecordDetail.
                    String roleListStr = ErrorReporter.logAndGetJson("获取回放角色列表请求成功!", responseEntity);

                    if (LiveStringUtil.isNotEmpty(roleListStr)) {
                        // Parsed with a type token into a raw List; a null or empty list leaves
                        // the room roles as they are.
                        List roleList = LiveGsonUtils.fromJson(roleListStr, new RoomRoleListTypeToken());
                        if (roleList != null && !roleList.isEmpty()) {
                            LiveReplayGlobalManager.getInstance().initRoomRole(roleList);
                        }
                    }

                    //获取录制详情
                    requestRecordDetail();
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Release order: base cleanup first, then clearing the listener so any response still in
     * flight notifies nobody, then stopping the timeout timer and its thread.
     */
    @Override
    public void release() {
        try {
            super.release();
            roomListener = null;
            cancelTimeout();
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


    /**
     * 应用录制信息
     */
    public final void applyRecordInfo(final LiveReplayRecordInfoResultEntity recordEntity) {
        // Copies the whiteboard URL, watch mode and roles from the record info into the global
        // holders, then loads the record data. The ticket request starts only from the load
        // callback's onSuccess, once all four counted loads have finished. On a load error, the
        // loader's own code and message go straight to the listener.
        try {
            if (checkCanceledInit()) {
                return;
            }
            if (recordEntity != null) {
                //应用白板信息
                LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
                if (roomInfo != null) {
                    roomInfo.setWhiteboardUrl(recordEntity.getWhiteboardUrl());
                }

                //应用录制视频类型
                LiveReplayRoomStatusDataHolder roomStatus = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
                if (roomStatus != null) {
                    // The record's type is used both as the watch mode here and, in
                    // loadRecordData, to decide whether board data is loaded.
                    roomStatus.setWatchMode(recordEntity.getType());
                }

                //应用角色信息
                List roleList = recordEntity.getRoleList();
                // Only a non-empty list is applied; otherwise the current room roles stay.
                if (roleList != null && !roleList.isEmpty()) {
                    LiveReplayGlobalManager.getInstance().initRoomRole(roleList);
                }

                loadRecordData(recordEntity, new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs when the pending count reaches zero, so the ticket request starts
                        // only after all four loads have reported.
                        requestReplayTicket();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorReporter.logDetail("加载回放数据失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());

                        notifyInitFail(errCode, errMsg);
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 加载回放数据
     */
    public final void loadRecordData(LiveReplayRecordInfoResultEntity entity, ILiveCallback callback) {
        // A null entity fails at once through the callback, without touching the counter.
        try {
            if (entity == null) {
                Logger.get().i("回放数据为空");
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }
                return;
            }

            // The record type chooses the board step below; the video metadata step always runs
            // first and consumes one pending slot.
            int recordContentType = entity.getType();

            //视频数据
            loadVideoMeta(entity.getVideo(), callback);

            //白板数据
            String actionJsUrl = entity.getWhiteboardJsUrl();
            // Each fetch has its own try, so an exception from one is logged and the remaining
            // fetches still start.
            try {
                // With video and whiteboard, the board slot is left to the
                // ReplayBoardDataCallback, which gets this handler and the completion callback.
                // Any other type has no board data, so the slot is consumed here at once. E.g. for
                // a video-only record the video step takes the count from 4 to 3 and this line
                // from 3 to 2, leaving chat and PPT.
                if (recordContentType == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()) {// 视频和白板信息
                    ReplayDataSource.ReplayDataSourceHolder.instance.fetchRoomToken(networkRequestDataOnly, actionJsUrl, new ReplayBoardDataCallback(this, callback));
                } else {//视频信息
                    setPendingCount(callback);
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }

            //聊天数据
            String chatMessageUrl = entity.getImJsUrl();
            try {
                // Chat messages come from the record's IM script URL; the callback also receives
                // the completion callback so it can count down.
                ReplayDataSource.ReplayDataSourceHolder.instance.fetchChatMessages(networkRequestDataOnly, chatMessageUrl, new ReplayChatDataCallback(this, callback));
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }

            //ppt数据
            String pptActionsUrl = entity.getPptActionJsUrl();
            try {
                // PPT actions are the last of the four counted loads started here.
                ReplayDataSource.ReplayDataSourceHolder.instance.fetchPptActions(networkRequestDataOnly, pptActionsUrl, new ReplayPPTActionDataCallback(this, callback));
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 加载视频元数据
     */
    public final void loadVideoMeta(LiveRecordVideoMetaEntity videoMeta, ILiveCallback callback) {
        // Hands the metadata to the video handler and stores the earliest period start as the
        // start-record time. A null meta skips both but still consumes one pending slot, so the
        // count can still reach zero.
        try {
            if (videoMeta != null) {
                //视频工具处理类
                ILiveReplayVideoHandler videoHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler();
                //将视频元数据信息传到底层视频工具里
                videoHandler.setReplayVideoInfo(videoMeta);

                //应用开始录制时间
                long startRecordTime = 0;
                List<LiveTimePeriodEntity> timePeriodEntityList = videoMeta.getPeriodList();
                if (timePeriodEntityList != null && !timePeriodEntityList.isEmpty()) {
                    for (LiveTimePeriodEntity timePeriodEntity : timePeriodEntityList) {
                        long recordStartTime = timePeriodEntity.getStartTime();

                        // Zero means no start has been found yet: the first period sets it, and
                        // later ones replace it only when earlier or equal. E.g. starts 5000,
                        // 3000, 4000 give 5000, then 3000, then stay at 3000; with starts 0 then
                        // 7000, the zero counts as unset and 7000 wins.
                        if (startRecordTime > 0) {
                            if (recordStartTime <= startRecordTime) {
                                startRecordTime = recordStartTime;
                            }
                        } else {
                            startRecordTime = recordStartTime;
                        }
                    }
                }
                // Stores 0 when the period list is null or empty.
                LiveReplayGlobalManager.getInstance().getRoomStatusHolder().setStartRecordTime(startRecordTime);
            }

            setPendingCount(callback);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 完成一个异步任务，全部完成后回调成功
     */
    public final void setPendingCount(ILiveCallback callback) {

        // decrementAndGet keeps the countdown atomic across callback threads, so only one call
        // sees each value. With a count of 4, the calls leave 3, 2 and 1, and the fourth yields 0
        // and runs onSuccess; any further call yields a negative value, which also passes the
        // check.
        try {
            int pendingCount = this.pendingCount.decrementAndGet();

            if (pendingCount <= 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }

    /**
     * 获取回放的票据
     */
    public final void requestReplayTicket() {
        // Needs the session user and the room id written by the record-info response; if either
        // the user or the room holder is missing, the init fails with the record-data code.
        try {
            if (checkCanceledInit()) {
                return;
            }

            // The session holder is cast to UserInfoProvider to read its user field; if the holder
            // is not that type, the cast throws and the outer catch logs it.
            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (user == null || roomInfo == null) {
                Logger.get().i("获取回放票据参数错误!");
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                return;
            }
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", user.getTenant());
            requestMap.put("roomId", roomInfo.getLiveRoomId());
            requestMap.put("userId", user.getId());
            // Asks the live-server list endpoint for the app's access token, which becomes the
            // replay ticket.
            HttpUtil.liveServerRequest(uniqueTag, "live.liverecord.list", "1.0", requestMap, new HttpCallback<LiveLoginEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放票据请求失败:errCode=", code, ",errMsg=", msg, Logger.get());

                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveLoginEntity responseEntity) {
                    LiveLoginEntity entity = responseEntity;

                    Logger.get().i("获取回放票据请求成功!");
                    // Without an app entry in the response, the ticket is left as it was, yet the
                    // view-record request still follows.
                    LiveAppEntity appInfo = entity.getApp();
                    if (appInfo != null) {
                        //获取回放的票据
                        String ticket = appInfo.getAssessToken();
                        LiveReplayGlobalManager.getInstance().getRoomInfoHolder().setTicket(ticket);
                    }

                    //请求观看回放信息接口记录
                    requestViewRecord();
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 请求观看回放的用户记录
     */
    public final void requestViewRecord() {
        // Registers this user's view of the record, sending the ticket stored just before together
        // with the room, class and record ids.
        try {
            if (checkCanceledInit()) {
                return;
            }

            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (user == null || roomInfo == null) {
                Logger.get().i("获取回放用户记录参数错误!");
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                return;
            }
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", user.getTenant());
            requestMap.put("roomId", roomInfo.getLiveRoomId());
            requestMap.put("classId", roomInfo.getLiveClassId());
            requestMap.put("liveRecordId", roomInfo.getRecordId());
            requestMap.put("ticket", roomInfo.getTicket());
            requestMap.put("userId", user.getId());
            HttpUtil.liveServerRequest(uniqueTag, "live.liverecorduser.view", "1.0", requestMap, new HttpCallback<LiveClassroomRecordUserResultEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放用户记录请求失败:errCode=", code, ",errMsg=", msg, Logger.get());

                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveClassroomRecordUserResultEntity responseEntity) {
                    LiveClassroomRecordUserResultEntity entity = responseEntity;

                    try {
                        Logger.get().i("获取回放用户记录请求成功!");
                        // The response carries the viewer's record-user id, period, user room and
                        // last watched position; a null body skips storing them, but the player
                        // still starts.
                        if (entity != null) {
                            roomInfo.setLiveRecordUserId(entity.getId());
                            roomInfo.setLivePeriodId(entity.getPeriodId());
                            roomInfo.setUserRoomId(entity.getUserRoomId());
                            roomInfo.setLastVideoPosition(entity.getPosition());

                            //视频回放工具，保存最后一次观看时长
                            ILiveReplayVideoHandler videoHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler();
                            if (videoHandler != null) {
                                LiveRecordVideoMetaEntity video = videoHandler.getReplayVideoInfo();
                                if (video != null) {
                                    video.setPosition(entity.getPosition());
                                }
                            }
                        }

                        // Last step of the full path.
                        startPlayer();
                    } catch (Exception e) {
                        ErrorReporter.logException(e, Logger.get());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 获取录制详情
     */
    public final void requestRecordDetail() {
        // Lite path: fetches the record from the live server, turns it into a LiveRecordMetaEntity
        // stored on the room-info holder, and marks the content as video only.
        try {
            if (checkCanceledInit()) {
                return;
            }

            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            requestMap.put("recordId", LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getRecordId());
            HttpUtil.liveServerRequest(uniqueTag, "live.liverecord.get", "1.0", requestMap, new HttpCallback<LiveClassroomRecordResultEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放信息请求失败:errCode=", code, ",errMsg=", msg, Logger.get());
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveClassroomRecordResultEntity responseEntity) {
                    LiveClassroomRecordResultEntity entity = responseEntity;

                    try {
                        Logger.get().i("获取回放信息请求成功!");
                        if (entity != null) {
                            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
                            if (roomInfo != null) {
                                roomInfo.setLiveRoomId(entity.getRoomId());
                                roomInfo.setLiveClassId(entity.getRoomClassId());

                                // Fields are copied one by one from the response; position is not
                                // set here and is filled in later by requestUserRecordView.
                                LiveRecordMetaEntity video = new LiveRecordMetaEntity();
                                video.setId(entity.getId());
                                video.setUrl(entity.getUrl());
                                video.setDuration(entity.getDuration());
                                video.setSize(entity.getSize());
                                video.setWidth(entity.getWidth());
                                video.setHeight(entity.getHeight());
                                video.setStartTime(entity.getStartTime());
                                video.setEndTime(entity.getEndTime());
                                roomInfo.setVideo(video);
                            }

                            LiveReplayRoomStatusDataHolder roomStatus = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
                            if (roomStatus != null) {
                                // The lite path always treats the record as video only;
                                // loadClassRecord reads this type back.
                                roomStatus.setRecordContentType(LiveRecordContentTypeEnum.VideoOnly.getValue());
                            }

                            // Reached only with a non-null body; a null body ends the chain
                            // without notifying the listener.
                            requestRecordTicket();
                        }
                    } catch (Exception e) {
                        ErrorReporter.logException(e, Logger.get());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 获取录制的票据
     */
    public final void requestRecordTicket() {
        // Same ticket request as requestReplayTicket, but a missing user or room holder fails with
        // the room-data init code instead of the record-data code, and success moves on to
        // requestUserRecordView.
        try {
            if (checkCanceledInit()) {
                return;
            }

            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (user == null || roomInfo == null) {
                Logger.get().i("获取回放票据参数错误!");
                notifyInitFail(LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getValue(), LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getLabel());
                return;
            }
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", user.getTenant());
            requestMap.put("roomId", roomInfo.getLiveRoomId());
            requestMap.put("userId", user.getId());
            HttpUtil.liveServerRequest(uniqueTag, "live.liverecord.list", "1.0", requestMap, new HttpCallback<LiveLoginEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放票据请求失败:errCode=", code, ",errMsg=", msg, Logger.get());

                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveLoginEntity responseEntity) {
                    LiveLoginEntity entity = responseEntity;

                    Logger.get().i("获取回放票据请求成功!");

                    // Without an app entry, no ticket is stored, and the next request sends
                    // whatever ticket the holder already has.
                    LiveAppEntity appInfo = entity.getApp();
                    if (appInfo != null) {
                        //获取回放的票据
                        String ticket = appInfo.getAssessToken();
                        LiveReplayGlobalManager.getInstance().getRoomInfoHolder().setTicket(ticket);
                    }

                    //请求观看回放信息接口记录
                    requestUserRecordView();
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 请求观看回放信息接口记录
     */
    public final void requestUserRecordView() {
        // Lite-path version of requestViewRecord: it stores the same viewer fields, then writes
        // the position into the video meta built by requestRecordDetail instead of the video
        // handler's meta, and continues with loadClassRecord.
        try {
            if (checkCanceledInit()) {
                return;
            }

            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (user == null || roomInfo == null) {
                Logger.get().i("获取回放信息参数错误!");
                notifyInitFail(LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getValue(), LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getLabel());
                return;
            }
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("tenant", user.getTenant());
            requestMap.put("roomId", roomInfo.getLiveRoomId());
            requestMap.put("classId", roomInfo.getLiveClassId());
            requestMap.put("liveRecordId", roomInfo.getRecordId());
            requestMap.put("ticket", roomInfo.getTicket());
            requestMap.put("userId", user.getId());
            HttpUtil.liveServerRequest(uniqueTag, "live.liverecorduser.view", "1.0", requestMap, new HttpCallback<LiveClassroomRecordUserResultEntity>() {
                @Override
                public void onRequestError(String code, String msg) {
                    ErrorReporter.log("获取回放信息请求失败:errCode=", code, ",errMsg=", msg, Logger.get());

                    //初始化房间数据失败回调
                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }

                @Override
                public void onRequestSuccess(LiveClassroomRecordUserResultEntity responseEntity) {
                    LiveClassroomRecordUserResultEntity entity = responseEntity;

                    try {
                        Logger.get().i("获取回放信息请求成功!");
                        if (entity != null) {
                            roomInfo.setLiveRecordUserId(entity.getId());
                            roomInfo.setLivePeriodId(entity.getPeriodId());
                            roomInfo.setUserRoomId(entity.getUserRoomId());
                            roomInfo.setLastVideoPosition(entity.getPosition());

                            //录制视频信息
                            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
                            if (roomInfo != null) {
                                LiveRecordMetaEntity video = roomInfo.getVideo();
                                if (video != null) {
                                    video.setPosition(entity.getPosition());
                                }
                            }
                        }

                        // Runs even when the body is null.
                        loadClassRecord();
                    } catch (Exception e) {
                        ErrorReporter.logException(e, Logger.get());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 加载课堂总的回放信息
     */
    public final void loadClassRecord() {
        // Bundles the stored video meta and content type into a class-record entity and loads it.
        // Success starts the player, and any load error is reported with the record-data failure
        // code instead of the loader's code.
        try {
            LiveClassRecordInfoResultEntity classRecord = new LiveClassRecordInfoResultEntity();
            classRecord.setVideo(LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getVideo());
            classRecord.setType(LiveReplayGlobalManager.getInstance().getRoomStatusHolder().getRecordContentType());
            loadClassRecordInfo(classRecord, new ILiveCallback() {

                @Override
                public void onSuccess() {
                    startPlayer();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logDetail("加载回放数据失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());

                    notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 加载课堂总的回放信息
     */
    public final void loadClassRecordInfo(LiveClassRecordInfoResultEntity param, final ILiveCallback callback) {
        final LiveClassRecordInfoResultEntity entity = param;
        // A null entity reports -1 through the callback, or nothing at all when the callback is
        // null.
        try {
            if (entity == null) {
                if (callback == null) {
                    return;
                }

                callback.onError(-1, "回放数据加载失败");
                return;

            }

            LiveRecordMetaEntity video = entity.getVideo();
            try {
                if (video != null) {
                    // The start-record time comes straight from the video meta here, unlike
                    // loadVideoMeta, which scans periods.
                    LiveReplayGlobalManager.getInstance().getRoomStatusHolder().setStartRecordTime(video.getStartTime());

                    ILiveReplayVideoHandler videoHandler = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler();
                    videoHandler.setVideoInfo(video);
                }

                // First of the two slots set by liteInitRoomData; it is consumed even when video
                // is null. If the video step throws, the error goes to the callback and this slot
                // is not consumed.
                setPendingCount(callback);
            } catch (Exception e1) {
                Logger.get().e(e1.toString());
                e1.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, e1.toString());
                }
            }

            try {
                // Chat history is the second counted load; its callback receives this handler and
                // the completion callback.
                ReplayDataSource.ReplayDataSourceHolder.instance.fetchChatHistory(new ReplayChatDataCallback(this, callback));
            } catch (Exception e2) {
                Logger.get().e(e2.toString());
                e2.printStackTrace();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 初始化回放
     */
    public final void startPlayer() {
        // Initializes the replay engine with a default config and the handler's context, then the
        // TBS web component with a ReplayInitCallback bound to this handler. A result code of 0
        // means success; a missing room holder leaves the -1 default and fails the init.
        try {
            if (checkCanceledInit()) {
                return;
            }

            int resultCode = -1;
            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (roomInfo != null) {
                // 初始化
                LiveReplayInitConfig config = new LiveReplayInitConfig();
                resultCode = ReplayInitializer.ReplayInitializerHolder.instance.initialize(context, config);
            }
            if (resultCode == 0) {
                // Cancellation is checked again because it may have been requested while
                // initialize ran.
                if (checkCanceledInit()) {
                    return;
                }

                TbsInitializer.init(LiveSdkAppContext.getInstance().getApp(), new ReplayInitCallback(this));
            } else {
                //初始化房间数据失败回调
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayInitRoomFail.getValue(), LiveSdkErrorCodeEnum.ReplayInitRoomFail.getLabel());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 初始化课堂
     */
    public final void initClassroom() {

        // Starts the board for the room's living type and turns its outcome into the listener's
        // success or room-init failure; this is the only place in this class that calls
        // notifyInitSuccess.
        LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
        BoardStarter.BoardStarterHolder.instance.startBoard(roomInfo.getLivingType(), new ILiveCallback() {
            @Override
            public void onSuccess() {
                Logger.get().i("回放初始化课堂成功");

                //初始化房间数据成功回调
                notifyInitSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ErrorReporter.log("回放初始化课堂失败:errCode=", errCode, ", errMsg=", errMsg, Logger.get());

                //初始化房间数据失败回调
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayInitRoomFail.getValue(), LiveSdkErrorCodeEnum.ReplayInitRoomFail.getLabel());
            }
        });

    }

    /**
     * Both notify methods do nothing once release has cleared the listener, and listener
     * exceptions are logged instead of thrown back into the callback chain.
     */
    public final void notifyInitSuccess() {
        try {
            if (roomListener != null) {
                roomListener.onInitRoomSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * The code comes from the caller; most steps pass ReplayGetRecordDataFail whatever the server
     * returned.
     */
    public final void notifyInitFail(int errCode, String errMsg) {
        try {
            if (roomListener != null) {
                roomListener.onInitRoomFail(errCode, errMsg);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Fires once on the timeout thread, initTimeout milliseconds after scheduling. If init was
     * cancelled, it leaves the outcome to checkCanceledInit. If the global manager is still not
     * marked inited, it calls HttpUtil.cancelAllRequests and reports the timeout code straight to
     * the listener.
     */
    public class InitTimeoutTask implements Runnable {

        @Override
        public void run() {
            try {
                if (checkCanceledInit()) {
                    return;
                }

                if (!LiveReplayGlobalManager.getInstance().isInited()) {

                    //取消所有未完成的请求
                    HttpUtil.cancelAllRequests();

                    //初始化房间超时回调
                    if (roomListener != null) {
                        roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.ReplayInitErrorTimeout.getValue(), LiveSdkErrorCodeEnum.ReplayInitErrorTimeout.getLabel());
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    /**
     * Every step calls this first and returns on true. When the global cancel flag is set, it
     * stops the timeout timer and calls onInitCanceled, so each call that finds the flag set sends
     * another cancel notice.
     */
    public final boolean checkCanceledInit() {
        //检查是否已取消初始化
        if (LiveReplayGlobalManager.getInstance().isCanceledInit()) {
            Logger.get().i("回放初始化直播间已取消");

            cancelTimeout();

            //初始化房间数据取消回调
            try {
                if (roomListener != null) {
                    roomListener.onInitCanceled();
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the counter; each entry path calls it first so a leftover count from an earlier run
     * does not carry over.
     */
    public final void setPendingCount(int count) {
        try {
            if (pendingCount != null) {
                pendingCount.set(count);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * cancelTimeout runs first and nulls the executor, so each call builds a fresh one-thread
     * daemon scheduler. Daemon threads do not keep the JVM alive, and uncaught errors on them are
     * only logged.
     */
    public final void scheduleTimeout() {

        try {
            cancelTimeout();
            if (timeoutExecutor == null) {
                BasicThreadFactory factory = new BasicThreadFactory.Builder()
                        .daemon(true)
                        .namingPattern("LiveSdkReplayInit-pool-%d")
                        .uncaughtExceptionHandler((t, e) -> {
                            Logger.get().e(e.toString());
                        })
                        .build();
                timeoutExecutor = new ScheduledThreadPoolExecutor(1, factory);
            }
            // Counts from now, e.g. with the default 60000 the task runs one minute after the
            // record-info request was sent.
            timeoutFuture = timeoutExecutor.schedule(new InitTimeoutTask(), initTimeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * cancel(true) may interrupt the task if it is already running, and shutdown then lets the
     * thread end. Nulling both fields makes repeat calls harmless and makes scheduleTimeout create
     * a new executor.
     */
    public final void cancelTimeout() {
        try {
            if (timeoutFuture != null) {
                timeoutFuture.cancel(true);
                timeoutFuture = null;
            }
            if (timeoutExecutor != null) {
                timeoutExecutor.shutdown();
                timeoutExecutor = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

}
