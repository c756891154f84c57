/*
 * Initializes an offline replay room from an unpacked replay directory and reports the outcome to
 * an ILocalReplayInitRoomListener. initRoomData resets a shared countdown of five pending loads,
 * stores the timeout, tenant and directory path, then starts loading and schedules a timeout.
 * loadLocalReplayData checks the directory and asks the replay data service for the record info,
 * and on success fetchRecordInfo starts the board, chat, point-action and room-role loaders. Each
 * successful load decrements the counter in checkAllLoaded; at zero, initRoom starts the replay
 * engine, which reports through LiveLocalReplayInitRoomCallback. A single-thread daemon scheduler
 * runs InitTimeoutTask after initTimeout milliseconds, and abortIfCanceled polls the global cancel
 * flag between steps.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import app.live.replay.api.BoardReplayBase;
import app.live.replay.api.ReplayDataBase;
import app.live.replay.api.ReplayHandlerBase;
import app.live.replay.api.ReplayInitBase;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayInitHandler;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayInitRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRecordInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * 离线回放初始化直播间处理器
 */
public class LiveLocalReplayInitHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayInitHandler {

    /**
     * 初始化监听器
     */
    public ILocalReplayInitRoomListener roomListener;


    /**
     * 超时定时任务执行器
     */
    public ScheduledExecutorService timeoutExecutor;

    /**
     * 任务异步结果
     */
    public ScheduledFuture timeoutFuture;

    /**
     * 超时时间
     */
    public long initTimeout;


    /**
     * 初始化数据完成的回调计数
     */
    public AtomicInteger pendingCallbacks = new AtomicInteger();

    /**
     * The listener is stored first so that a cancellation found by abortIfCanceled, or a failure
     * sent by notifyInitFail during the later steps, can already reach the caller.
     */
    @Override
    public void initRoomData(LiveLocalReplayInitParamsEntity paramsEntity, ILocalReplayInitRoomListener roomListener) {
        try {
            //注册初始化通知监听器
            this.roomListener = roomListener;

            //设置初始化数据需要的回调个数
            int count =
                    1   //离线回放视频数据回调(1)
                            + 1 //离线回放白板数据回调(1)
                            + 1 //离线回放视频聊天数据回调(1)
                            + 1 //离线回放视频打点数据回调(1)
                            + 1 //离线回放视频角色列表数据回调(1)
                            ;
            try {
                if (pendingCallbacks != null) {
                    // Setting the count on every call restarts the countdown for a repeated init;
                    // a counter left at zero or below from an earlier run would make the first
                    // successful load report completion at once.
                    pendingCallbacks.set(count);
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }

            //如果初始化被取消，直接返回
            if (abortIfCanceled()) {
                // Returning here also skips scheduleTimeout; abortIfCanceled has already stopped
                // any timer and sent onInitCanceled.
                return;
            }

            //设置回放初始化直播间超时时间
            initTimeout = 60000L;

            //如果初始化参数对象为null，直接使用默认值
            if (paramsEntity != null) {
                //回放房间初始化超时时间
                long userTimeout = paramsEntity.getInitTimeout();
                // Only a positive value replaces the 60000 ms default: getInitTimeout() returning
                // 30000 gives a 30 s timeout, while 0 or a negative value leaves it at 60 s.
                if (userTimeout > 0) {
                    this.initTimeout = userTimeout;
                }

                //将租户ID保存到全局状态数据
                LiveLocalReplayRoomStatusDataHolder roomStatusDataHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
                if (roomStatusDataHolder != null) {
                    // The path is written to the global holder because loadLocalReplayData reads
                    // it back from there, not from paramsEntity; with a null params entity or a
                    // null holder nothing is written and whatever the holder already has is used.
                    roomStatusDataHolder.setTenant(paramsEntity.getTenant());
                    //离线回放包解压目录也加入到状态数据中
                    roomStatusDataHolder.setOfflineReplayPath(paramsEntity.getOfflineReplayPath());
                }
            }

            //加载离线回放的本地数据
            loadLocalReplayData();

            //安排初始化超时定时任务
            scheduleTimeout();
        } catch (Exception e) {
            // Exceptions are reported here, not passed to the listener; if one is thrown before
            // scheduleTimeout runs, no timeout task is scheduled.
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            // Clearing the listener means notifyInitSuccess, notifyInitFail and InitTimeoutTask
            // all skip their notifications from now on; cancelTimeout then stops the timer and
            // shuts down its executor.
            super.release();

            //清除监听器
            roomListener = null;

            //清除超时任务
            cancelTimeout();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 加载离线回放的本地数据
     */
    public final void loadLocalReplayData() {
        try {
            //如果初始化被取消，直接返回
            if (abortIfCanceled()) {
                // Validates the directory held in the global room status, then starts the load
                // chain; the initRoom call inside the success callback happens only after all five
                // loads have succeeded.
                return;
            }

            //获取回放房间状态数据
            LiveLocalReplayRoomStatusDataHolder roomStatusDataHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
            if (roomStatusDataHolder == null) {
                // A missing holder returns without notifying the listener, so the caller learns of
                // the problem only through the timeout task scheduled after this method returns.
                return;
            }

            //获取离线回放包解压目录
            String offlineReplayPath = roomStatusDataHolder.getOfflineReplayPath();
            if (LiveStringUtil.isEmpty(offlineReplayPath)) {
                // An empty path and a path that is missing or is not a directory both end as
                // ReplayGetRecordDataFail.
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                return;
            }

            //离线回放记录文件目录，是否都存在
            File offlineReplayFile = new File(offlineReplayPath);
            if (!offlineReplayFile.exists() || !offlineReplayFile.isDirectory()) {
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                return;
            }

            //开始加载离线回放的步骤数据
            fetchRecordInfo(offlineReplayFile, new ILiveCallback() {

                // Called by checkAllLoaded once the counter reaches zero, so at this point the
                // record info and all four data sets are stored.
                @Override
                public void onSuccess() {
                    Logger.get().i("获取离线回放数据成功");

                    //初始化直播间
                    initRoom();
                }

                // Every loader that fails calls this with its own error code, so the listener
                // receives one failure notice for each failing loader.
                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.reportMessage("获取离线回放数据失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    //直接通知失败
                    notifyInitFail(errCode, errMsg);
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取离线回放记录信息
     *
     * @param offlineReplayFile 离线回放记录文件夹
     * @param callback          获取数据的结果回调
     */
    public final void fetchRecordInfo(final File offlineReplayFile, final ILiveCallback callback) {
        // Declared outside the try so the second try can use it; the first try returns on any
        // exception, so the load never starts without an assigned callback.
        ILiveValueCallback<LiveLocalReplayRecordInfoResultEntity> recordInfoResultCallback;
        try {
            // The same directory check as the caller, so a null, missing or non-directory path
            // gives an error callback instead of a load.
            if (offlineReplayFile == null || !offlineReplayFile.exists() || !offlineReplayFile.isDirectory()) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                }
                return;
            }

            //离线回放记录信息回调
            recordInfoResultCallback = new ILiveValueCallback<LiveLocalReplayRecordInfoResultEntity>() {
                @Override
                public void onSuccess(LiveLocalReplayRecordInfoResultEntity recordInfoResultEntity) {
                    // By now LiveLocalReplayRecordInfoCallback has stored the watch mode, which
                    // loadBoardData reads. All four loaders are started one after another with the
                    // same outer callback and share the counter; a null entity starts none of them
                    // and calls no callback.
                    if (recordInfoResultEntity != null) {
                        //视频回放数据
                        applyRecordInfo(recordInfoResultEntity, callback);

                        //获取离线回放主讲老师的互动PPT白板数据
                        loadBoardData(offlineReplayFile, callback);

                        //获取离线回放视频的聊天数据
                        loadChatData(offlineReplayFile, callback);

                        //获取离线回放视频的打点数据
                        loadPointActions(offlineReplayFile, callback);

                        //获取离线回放视频角色列表数据
                        loadRoomRoles(offlineReplayFile, callback);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        // The error code received here is replaced with ReplayGetRecordDataFail
                        // before it is passed on.
                        callback.onError(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                    }
                }
            };
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }
        try {
            // The wrapper saves the record type as the watch mode in the global room status before
            // recordInfoResultCallback runs.
            ReplayDataBase.Holder.instance.loadReplayRecordInfo(offlineReplayFile, new LiveLocalReplayRecordInfoCallback(this, recordInfoResultCallback));
        } catch (Exception e) {
            try {
                // An exception while starting the load is only logged; callback is not called, so
                // only the timeout task will report a failure.
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception exe) {
                ErrorReporter.report(exe, Logger.get());
            }
        }
    }

    /**
     * 应用离线回放的视频文件信息
     *
     * @param recordInfoResultEntity 离线回放的视频文件信息
     * @param callback               获取数据的结果回调
     */
    public final void applyRecordInfo(LiveLocalReplayRecordInfoResultEntity recordInfoResultEntity, ILiveCallback callback) {
        // Copies the video fields into a new meta entity for the video handler, derives the start
        // record time, then counts as one finished load; checkAllLoaded runs even for a null
        // entity.
        try {
            //字段数据
            if (recordInfoResultEntity != null) {

                //视频数据
                LiveRecordVideoMetaEntity recordVideoMetaEntity = new LiveRecordVideoMetaEntity();
                recordVideoMetaEntity.setUrl(recordInfoResultEntity.getUrl());
                recordVideoMetaEntity.setDuration(recordInfoResultEntity.getDuration());
                recordVideoMetaEntity.setSize(recordInfoResultEntity.getSize());
                recordVideoMetaEntity.setWidth(recordInfoResultEntity.getWidth());
                recordVideoMetaEntity.setHeight(recordInfoResultEntity.getHeight());
                recordVideoMetaEntity.setPeriodList(recordInfoResultEntity.getPeriodList());

                //保存回放视频文件数据
                ReplayHandlerBase.Holder.instance.getVideoHandler().setReplayVideoInfo(recordVideoMetaEntity);

                //取各时间段中最早的开始时间，作为起始录制时间
                long startRecordTime = 0;
                List<LiveTimePeriodEntity> periodEntityList = recordInfoResultEntity.getPeriodList();
                if (periodEntityList != null && !periodEntityList.isEmpty()) {
                    for (LiveTimePeriodEntity timePeriodEntity : periodEntityList) {
                        long tempRecordTime = timePeriodEntity.getStartTime();
                        // A value of zero or below counts as unset, so the first period is always
                        // taken and later ones replace it when their start is not later. Starts
                        // 5000, 3000, 4000 give 5000, then 3000, then stay 3000; starts 0, 7000
                        // give 7000. A null or empty list leaves 0.
                        if (startRecordTime <= 0 || (tempRecordTime <= startRecordTime)) {
                            startRecordTime = tempRecordTime;
                        }
                    }
                }

                //保存起始录制时间
                LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder().setStartRecordTime(startRecordTime);

                Logger.get().i("获取离线回放视频数据成功");
            }

            //异步加载结果检查
            checkAllLoaded(callback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取离线回放主讲老师的互动PPT白板数据
     *
     * @param offlineReplayFile 离线回放记录文件
     * @param callback          获取数据的结果回调
     */
    public final void loadBoardData(File offlineReplayFile, final ILiveCallback callback) {
        // Board data is fetched only in VideoAndWhiteboard mode; in other modes the board slot is
        // counted as done at once, so the counter can still reach zero.
        try {
            //只有视频加白板的观看模式才需要白板数据
            if (LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder().getWatchMode() == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()) {
                //离线回放主讲老师的互动PPT白板数据回调
                ILiveValueCallback<String> liveBoardDataResultEntityValueCallback = new ILiveValueCallback<String>() {
                    @Override
                    public void onSuccess(String boardData) {
                        Logger.get().i("获取离线回放白板数据成功");
                        //保存白板数据到缓存
                        ReplayHandlerBase.Holder.instance.getBoardHandler().setReplayBoardData(boardData);

                        //异步加载结果检查
                        checkAllLoaded(callback);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorReporter.reportMessage("获取离线回放白板数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                        if (callback != null) {
                            // The service's own code is logged, and only the board-specific code
                            // is passed on.
                            callback.onError(LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getLabel());
                        }
                    }
                };
                //获取主讲老师的互动PPT白板数据
                ReplayDataBase.Holder.instance.loadReplayFile(offlineReplayFile, liveBoardDataResultEntityValueCallback);
            } else {
                //异步加载结果检查
                checkAllLoaded(callback);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取离线回放视频的聊天数据
     *
     * @param offlineReplayFile 离线回放记录文件
     * @param callback          获取数据的结果回调
     */
    public final void loadChatData(File offlineReplayFile, ILiveCallback callback) {
        try {
            //离线回放聊天数据回调
            ILiveValueCallback<List<LiveChatMessageDataEntity>> chatIMResultCallback = new ILiveValueCallback<List<LiveChatMessageDataEntity>>() {
                @Override
                public void onSuccess(List<LiveChatMessageDataEntity> chatMessageDataEntityList) {
                    Logger.get().i("获取离线回放聊天数据成功");
                    //保存聊天数据
                    ReplayHandlerBase.Holder.instance.getChatHandler().setReplayChatMessageList(chatMessageDataEntityList);

                    //异步加载结果检查
                    checkAllLoaded(callback);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.reportMessage("获取离线回放聊天数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel());
                    }
                }
            };
            // Like the other loaders, a success counts one slot and an error goes straight to the
            // outer callback without touching the counter.
            ReplayDataBase.Holder.instance.loadChatMessages(offlineReplayFile, chatIMResultCallback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取离线回放视频的打点数据
     *
     * @param offlineReplayFile 离线回放记录文件
     * @param callback          获取数据的结果回调
     */
    public final void loadPointActions(File offlineReplayFile, ILiveCallback callback) {
        try {
            //离线回放视频打点数据回调
            ILiveValueCallback<List<LivePPTActionDataEntity>> compositeActionResultCallback = new ILiveValueCallback<List<LivePPTActionDataEntity>>() {
                @Override
                public void onSuccess(List<LivePPTActionDataEntity> trackers) {
                    Logger.get().i("获取离线回放视频打点数据成功");
                    //保存视频打点数据
                    ReplayHandlerBase.Holder.instance.getPointActionHandler().setReplayPPTActionList(trackers);

                    //异步加载结果检查
                    checkAllLoaded(callback);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.reportMessage("获取离线回放视频打点数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel());
                    }
                }
            };
            ReplayDataBase.Holder.instance.loadPptActions(offlineReplayFile, compositeActionResultCallback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取离线回放视频角色列表数据
     *
     * @param offlineReplayFile 离线回放记录文件
     * @param callback          获取数据的结果回调
     */
    public final void loadRoomRoles(File offlineReplayFile, ILiveCallback callback) {
        try {
            //离线回放角色列表数据回调
            ILiveValueCallback<List<LiveRoomRoleEntity>> roomRoleListResultCallback = new ILiveValueCallback<List<LiveRoomRoleEntity>>() {
                @Override
                public void onSuccess(List<LiveRoomRoleEntity> roleEntityList) {
                    Logger.get().i("获取离线回放角色列表数据成功");

                    //保存直播间角色信息数据列表
                    LiveLocalReplayGlobalManager.getInstance().initRoomRole(roleEntityList);

                    //异步加载结果检查
                    checkAllLoaded(callback);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.reportMessage("获取离线回放角色数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel());
                    }
                }
            };
            ReplayDataBase.Holder.instance.loadRoomRoles(offlineReplayFile, roomRoleListResultCallback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 检查是否已经全部加载完毕
     */
    public final void checkAllLoaded(ILiveCallback callback) {
        try {
            // With five pending, the first four successes return 4 down to 1 and do nothing, and
            // the fifth returns 0 and calls onSuccess; a further call would return a negative
            // value and call onSuccess again.
            int callSize = pendingCallbacks.decrementAndGet();
            if (callSize <= 0) {//已经加载完毕了
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 初始化直播间
     */
    public final void initRoom() {
        try {
            //如果初始化被取消，直接返回
            if (abortIfCanceled()) {
                // This is checked again because cancellation can happen while the data is loading.
                return;
            }

            //课堂回放初始化配置数据
            LiveReplayInitConfig replayInitConfig = new LiveReplayInitConfig();
            int initState = ReplayInitBase.Holder.instance.initReplay(context, replayInitConfig);
            // A return value of 0 means success. The timeout is cancelled right away, before the
            // engine reports its result, so the final result comes only through
            // LiveLocalReplayInitRoomCallback.
            if (initState == 0) { //返回0，代表成功
                //清除超时任务
                cancelTimeout();

                //设置回放初始化监听器
                BoardReplayBase.Holder.instance.setCallback(new LiveLocalReplayInitRoomCallback(this));
            } else {
                // A non-zero state is reported as ReplayInitRoomFail, and the timeout task stays
                // scheduled.
                notifyInitFail(LiveSdkErrorCodeEnum.ReplayInitRoomFail.getValue(), LiveSdkErrorCodeEnum.ReplayInitRoomFail.getLabel());
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 检查是否已经被取消
     *
     * @return 是否被取消了
     */
    public final boolean abortIfCanceled() {
        //如果初始化过程被取消了
        if (LiveLocalReplayGlobalManager.getInstance().isCanceledInit()) {
            // The flag lives in the global manager. Each call that finds it set stops the timer
            // and sends onInitCanceled again, so every step that hits a cancel sends its own
            // notice.
            Logger.get().i("离线回放初始化直播间已取消");

            //清除超时任务
            cancelTimeout();

            //通知监听器
            try {
                if (roomListener != null) {
                    roomListener.onInitCanceled();
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知初始化回放直播间成功
     */
    public final void notifyInitSuccess() {
        try {
            // After release the listener is null, so the notice is dropped without error.
            if (roomListener != null) {
                roomListener.onInitRoomSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知初始化回放直播间失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public final void notifyInitFail(int errorCode, String errorMsg) {
        try {
            if (roomListener != null) {
                roomListener.onInitRoomFail(errorCode, errorMsg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 安排初始化超时定时任务
     */
    public final void scheduleTimeout() {
        try {
            //尝试取消可能存在的定时任务
            cancelTimeout();

            //创建定时任务服务
            if (timeoutExecutor == null) {
                //初始化创建服务，工厂采用信息名称命名的创建模式
                BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().daemon(true).namingPattern("CEduLiveSdkLocalReplayInit-pool-%d").uncaughtExceptionHandler((t, e) -> {
                    // Daemon threads keep the timer from holding the JVM open, and an uncaught
                    // exception in the task thread is only logged.
                    Logger.get().e(e.toString());
                }).build();
                timeoutExecutor = new ScheduledThreadPoolExecutor(1, threadFactory);
            }

            //安排定时任务
            timeoutFuture = timeoutExecutor.schedule(new InitTimeoutTask(), initTimeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 尝试取消可能存在的定时任务
     */
    public final void cancelTimeout() {
        try {
            //停止定时任务
            if (timeoutFuture != null) {
                // Passing true interrupts the task if it is already running; the field is cleared
                // so a later cancel does nothing.
                timeoutFuture.cancel(true);
                timeoutFuture = null;
            }

            //停止服务
            if (timeoutExecutor != null) {
                // After the task is cancelled nothing is queued, so shutdown ends the single
                // thread.
                timeoutExecutor.shutdown();
                timeoutExecutor = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 初始化回放直播间超时Runnable
     */
    public class InitTimeoutTask implements Runnable {

        /**
         * 外部类
         */
        public final LiveLocalReplayInitHandler handler;

        /**
         * 初始化超时任务
         */
        public InitTimeoutTask() {
            // Keeps a direct reference to the enclosing handler whose listener and checks the task
            // uses.
            this.handler = LiveLocalReplayInitHandler.this;
        }

        @Override
        public void run() {
            try {
                //如果初始化被取消，直接返回
                if (handler.abortIfCanceled()) {
                    // The cancel check runs first, so a cancelled init reports onInitCanceled and
                    // not a timeout.
                    return;
                }

                //如果没有初始化
                if (!LiveLocalReplayGlobalManager.getInstance().isInited()) {
                    // The global inited flag decides the outcome: if init has completed, the timer
                    // firing does nothing; after release the listener is null and no failure is
                    // sent.
                    if (handler.roomListener != null) {
                        //通知超时失败
                        handler.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.ReplayInitErrorTimeout.getValue(), LiveSdkErrorCodeEnum.ReplayInitErrorTimeout.getLabel());
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
    }
}
