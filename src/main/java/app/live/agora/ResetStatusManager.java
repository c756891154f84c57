/*
 * Sends the teacher's current desk-share, main-stream, streamer and forbidden video and audio
 * state to a reset-status endpoint every ten seconds while it is enabled. startVideo first clears
 * any earlier schedule through setVideoEnabled, then creates a single-thread daemon pool and
 * schedules ResetTask at a fixed rate. Each tick checks the volatile stopped flag and calls
 * resetStatus, which reads the session user and three global holders, cancels the previous pending
 * call and sends a new one only when the user has the Teacher role. setVideoEnabled cancels
 * requests tagged with requestTag, the future and the pool, so the next startVideo rebuilds them.
 */
package app.live.agora;

import app.live.chat.router.VideoController;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import common.util.log.report.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomListDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveUserStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * 重置直播间状态，保存当前麦位状态
 */
public class ResetStatusManager extends VideoController {

    /**
     * Passed to every request this instance sends, so that HttpUtil.cancelRequests(requestTag) on
     * stop reaches them; the class name, the construction millis and a random double make it vary
     * between instances.
     */
    public String requestTag;
    /**
     * Calls tracked per sub-tag key; resetStatus empties the list under its key before adding the
     * new call, so at most one call per key is kept between ticks.
     */
    public Map<String, List<IHttpCall>> pendingRequests;
    public ScheduledExecutorService executor;
    /**
     * Written under the lock but read by the pool thread in ResetTask without it, hence volatile;
     * it stays true from any stop until the end of the next startVideo.
     */
    public volatile boolean stopped = false;
    public ScheduledFuture resetFuture;

    /**
     * Holder-class singleton: INSTANCE is built when InstanceHolder is first touched, though the
     * public constructor still allows other instances.
     */
    public static class InstanceHolder {
        public static ResetStatusManager INSTANCE = new ResetStatusManager();
    }

    public ResetStatusManager() {
        requestTag = ResetStatusManager.class.getSimpleName() + System.currentTimeMillis() + Math.random();
        pendingRequests = new HashMap<>();
    }

    /**
     * Calls setVideoEnabled(true) first so that a repeated start tears down the old future and
     * pool instead of scheduling a second task; that call leaves stopped true, so stopped is
     * cleared only afterwards.
     */
    @Override
    public synchronized void startVideo() {
        try {
            Logger.get().i("开启重置直播间状态");
            setVideoEnabled(true);
            stopped = false;
            // Null after the teardown above unless it threw, so each start normally gets a fresh
            // one-thread daemon pool that does not keep the JVM alive.
            if (executor == null) {
                BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().daemon(true)
                        .namingPattern("CEduLiveSdkResetStatus-pool-%d").uncaughtExceptionHandler((t, e) -> Logger.get().e(e.toString()))
                        .build();
                //创建1条线程的线程池
                executor = new ScheduledThreadPoolExecutor(1, threadFactory);
            }
            // 初始时间10秒，每隔10秒调用一次
            long resetTime = 10 * 1000;
            // First run after 10 * 1000 = 10000 ms, then every 10000 ms; with one thread a slow
            // tick delays later runs rather than overlapping them.
            resetFuture = executor.scheduleAtFixedRate(new ResetTask(), resetTime, resetTime, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


    /**
     * The flag only chooses the log line: any call stops the schedule, cancels requests under
     * requestTag, interrupts a running tick and shuts the pool down, and only startVideo resumes.
     */
    @Override
    public synchronized void setVideoEnabled(boolean enabled) {
        try {
            if (!enabled) {
                Logger.get().i("停止重置直播间状态");
            }
            stopped = true;
            if (LiveStringUtil.isNotEmpty(requestTag)) {
                HttpUtil.cancelRequests(requestTag);
            }
            if (resetFuture != null) {
                // Passing true interrupts a tick already running, while ticks not yet started see
                // stopped set above and skip.
                resetFuture.cancel(true);
                resetFuture = null;
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Catches its own exceptions, since an exception escaping a scheduleAtFixedRate task
     * suppresses all of its later runs.
     */
    public class ResetTask implements Runnable {

        @Override
        public void run() {
            if (!stopped) {
                Logger.get().i("重置直播间状态");
                try {
                    resetStatus();
                } catch (Exception e) {
                    ErrorReporter.logException(e, Logger.get());
                }
            }
        }
    }

    public final synchronized void resetStatus() {
        try {
            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            LiveUserStatusDataHolder userStatus = LiveGlobalManager.getInstance().getUserStatusHolder();
            LiveRoomListDataHolder userDataHolder = LiveGlobalManager.getInstance().getRoomDataHolder();
            // Returns without sending when the session user or any of the three holders is
            // missing; the next tick tries again.
            if (user == null || roomInfoDataHolder == null || userDataHolder == null || userStatus == null) {
                return;
            }
            // Only a Teacher-role user sends anything; for other roles each tick just logs, and
            // the schedule keeps running.
            if (user.getRoleType() == LiveRoleTypeEnum.Teacher.getValue()) {
                String tag = requestTag + "_resetStatus";
                // Cancels and drops the call from the previous tick before sending a new one, so
                // slow responses cannot pile up behind newer requests.
                List<IHttpCall> callList = pendingRequests.get(tag);
                if (callList != null && !callList.isEmpty()) {
                    for (Iterator<IHttpCall> it = callList.iterator(); it.hasNext(); ) {
                        IHttpCall call = it.next();
                        call.cancel();
                        it.remove();
                    }
                }
                String classId = roomInfoDataHolder.getLiveClassId();
                String liveUserId = roomInfoDataHolder.getLiveUserId();
                String userId = user.getId();
                int index = user.getIndex();
                // Mute flags are looked up for the user's own id and sent as LiveBooleanEnum
                // values, so forbidden video gives the True value and allowed video the False
                // value.
                int video = userDataHolder.isForbidVideo(userId) ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue();
                int voice = userDataHolder.isForbidAudio(userId) ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue();
                // These checks come after the old call was cancelled, so a tick with an empty
                // class or live user id, an empty user id, or an index of 0 or less sends nothing
                // and leaves nothing pending.
                if (!LiveStringUtil.isNotEmpty(classId) || !LiveStringUtil.isNotEmpty(liveUserId)) {
                    return;
                }
                if (!LiveStringUtil.isNotEmpty(userId) || index <= 0) {
                    return;
                }
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("tenant", user.getTenant());
                paramMap.put("classId", classId);
                paramMap.put("liveUserId", liveUserId);
                paramMap.put("userId", userId);
                paramMap.put("index", String.valueOf(index));
                // desk, main and streamer are sent as the user status holder reports them at send
                // time.
                paramMap.put("desk", String.valueOf(userStatus.getShareDesk()));
                paramMap.put("main", String.valueOf(userStatus.getMainStream()));
                paramMap.put("streamer", String.valueOf(userStatus.getTeacherStreamer()));
                paramMap.put("forbidVideo", String.valueOf(video));
                paramMap.put("forbidVoice", String.valueOf(voice));
                // Registered under requestTag rather than the _resetStatus key, so the stop path's
                // cancelRequests reaches it; the callbacks only log.
                IHttpCall call = HttpUtil.request(requestTag,
                        "provider.live.resetStatus", "1.0",
                        paramMap, new HttpCallback<BaseResponseEntity>() {

                            @Override
                            public void onRequestError(String errCode, String errMsg) {
                                ErrorReporter.logParts("保存重置直播间状态请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            }

                            @Override
                            public void onNoNetwork(Throwable e) {
                                Logger.get().i("重置直播间状态接口已调用，但网络不可用");
                            }

                            @Override
                            public void onRequestSuccess(BaseResponseEntity entity) {
                                Logger.get().i("保存重置直播间状态请求成功");
                            }

                        });
                // A null call is not tracked; the list is created lazily the first time a call
                // comes back.
                if (call != null) {
                    if (callList == null) {
                        callList = new ArrayList<>();
                        pendingRequests.put(tag, callList);
                    }
                    callList.add(call);
                }
                Logger.get().i("重置直播间状态接口已调用");
            } else {
                Logger.get().i("保存重置直播间状态错误，当前登录用户不是主持人，不处理");
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


}
