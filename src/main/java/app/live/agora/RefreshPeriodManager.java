/*
 * Polls a period-refresh HTTP endpoint every three minutes while it is enabled. startAudio first
 * clears any earlier schedule through setAudioEnabled, then builds a single-thread daemon pool and
 * schedules RefreshTask at a fixed rate. Each tick checks the volatile stopped flag and calls
 * refreshPeriod, which cancels the previous pending call and sends a new one built from the
 * session user and the global room holders. setAudioEnabled cancels requests tagged with
 * requestTag, the scheduled future and the pool, so the next startAudio builds them again.
 */
package app.live.agora;

import app.live.chat.router.AudioController;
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

import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * 刷新时段计时管理器
 */
public class RefreshPeriodManager extends AudioController {

    /**
     * Passed to every request this instance sends, so that HttpUtil.cancelRequests(requestTag) on
     * stop reaches them; the class name, the construction millis and a random double make it vary
     * between instances.
     */
    public String requestTag;
    /**
     * Calls tracked per sub-tag key; refreshPeriod empties the list under its key before adding
     * the new call, so at most one call per key is kept between ticks.
     */
    public Map<String, List<IHttpCall>> pendingRequests;
    public ScheduledExecutorService executor;
    /**
     * Written under the lock but read by the pool thread in RefreshTask without it, hence
     * volatile; it stays true from any stop until the end of the next startAudio.
     */
    public volatile boolean stopped = false;
    public ScheduledFuture refreshFuture;

    /**
     * Holder-class singleton: INSTANCE is built when InstanceHolder is first touched, though the
     * public constructor still allows other instances.
     */
    public static class InstanceHolder {
        public static RefreshPeriodManager INSTANCE = new RefreshPeriodManager();
    }

    public RefreshPeriodManager() {
        requestTag = RefreshPeriodManager.class.getSimpleName() + System.currentTimeMillis() + Math.random();
        pendingRequests = new HashMap<>();
    }

    /**
     * Calls setAudioEnabled(true) first so that a repeated start tears down the old future and
     * pool instead of scheduling a second task; that call leaves stopped true, so stopped is
     * cleared only afterwards.
     */
    @Override
    public synchronized void startAudio() {
        try {
            Logger.get().i("开启刷新时段");
            setAudioEnabled(true);
            stopped = false;
            // Null after the teardown above unless it threw, so each start normally gets a fresh
            // one-thread daemon pool whose thread does not keep the JVM alive.
            if (executor == null) {
                BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().daemon(true)
                        .namingPattern("CEduLiveSdkRefreshPeriod-pool-%d").uncaughtExceptionHandler((t, e) -> Logger.get().e(e.toString()))
                        .build();
                //创建1条线程的线程池
                executor = new ScheduledThreadPoolExecutor(1, threadFactory);
            }
            // 初始时间3分钟，每隔3分钟调用时段接口
            long refreshTime = 180 * 1000;
            // First run after 180 * 1000 = 180000 ms, then every 180000 ms; with one thread a slow
            // tick delays later runs rather than overlapping them.
            refreshFuture = executor.scheduleAtFixedRate(new RefreshTask(), refreshTime, refreshTime, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * The flag only chooses the log line: any call stops polling, cancels requests under
     * requestTag, interrupts a running tick and shuts the pool down, and only startAudio resumes.
     */
    @Override
    public synchronized void setAudioEnabled(boolean enabled) {
        try {
            if (!enabled) {
                Logger.get().i("停止刷新时段");
            }
            stopped = true;
            if (LiveStringUtil.isNotEmpty(requestTag)) {
                HttpUtil.cancelRequests(requestTag);
            }
            if (refreshFuture != null) {
                // Passing true interrupts a tick already running, while ticks not yet started see
                // stopped set above and skip.
                refreshFuture.cancel(true);
                refreshFuture = null;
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
    public class RefreshTask implements Runnable {

        @Override
        public void run() {
            if (!stopped) {
                Logger.get().i("刷新时段");
                try {
                    refreshPeriod();
                } catch (Exception e) {
                    ErrorReporter.logException(e, Logger.get());
                }
            }
        }
    }

    /**
     * 调用刷新时段接口
     */
    public final synchronized void refreshPeriod() {
        try {
            LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            LiveRoomStatusDataHolder statusDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
            // Returns without sending when the session user or either holder is missing; the next
            // tick tries again.
            if (user == null || roomInfoDataHolder == null || statusDataHolder == null) {
               return;
            }
            String tag = requestTag + "_refreshPeriod";
            // Cancels and drops the call from the previous tick before sending a new one, so slow
            // responses cannot pile up behind newer requests.
            List<IHttpCall> callList = pendingRequests.get(tag);
            if (callList != null && !callList.isEmpty()) {
                for (Iterator<IHttpCall> it = callList.iterator(); it.hasNext(); ) {
                    IHttpCall call = it.next();
                    call.cancel();
                    it.remove();
                }
            }
            String periodId = roomInfoDataHolder.getLivePeriodId();
            String liveUserId = roomInfoDataHolder.getLiveUserId();
            String userRoomId = roomInfoDataHolder.getUserRoomId();
            String classId = roomInfoDataHolder.getLiveClassId();
            // All four room ids must be non-empty or nothing is sent, although the previous call
            // was already cancelled above.
            if (!LiveStringUtil.isNotEmpty(periodId) ||
                    !LiveStringUtil.isNotEmpty(liveUserId) ||
                    !LiveStringUtil.isNotEmpty(userRoomId) ||
                    !LiveStringUtil.isNotEmpty(classId)) {
                return;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("tenant", user.getTenant());
            paramMap.put("periodId", periodId);
            paramMap.put("liveUserId", liveUserId);
            paramMap.put("userRoomId", userRoomId);
            paramMap.put("classId", classId);
            paramMap.put("index", String.valueOf(user.getIndex()));
            // role is always sent as the Student code whatever the user's own role; classState is
            // read from the status holder at send time.
            paramMap.put("role", LiveRoleTypeEnum.Student.getCode());
            paramMap.put("classState", String.valueOf(statusDataHolder.getClassState()));
            // Registered under requestTag rather than the _refreshPeriod key, so the stop path's
            // cancelRequests reaches it; the callbacks only log and the response body is not used.
            IHttpCall call = HttpUtil.commonRequest(requestTag,
                    "provider.live.refreshPeriodNow", "1.0",
                    paramMap, new HttpCallback<CommonJsonStringEntity>() {
                        @Override
                        public void onNoNetwork(Throwable throwable) {
                            Logger.get().i("刷新时段接口已调用，但网络不可用");
                        }

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                            CommonJsonStringEntity entity = responseEntity;
                            Logger.get().i("刷新时段接口调用成功，计时成功");
                        }

                        @Override
                        public void onRequestError(String errCode, String errMsg) {
                            ErrorReporter.logParts("刷新时段接口调用成功，计时失败，errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        }

                    });
            // A null call is not tracked; the list is created lazily the first time a call comes
            // back.
            if (call != null) {
                if (callList == null) {
                    callList = new ArrayList<>();
                    pendingRequests.put(tag, callList);
                }
                callList.add(call);
            }
            Logger.get().i("刷新时段接口已调用");
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

}
