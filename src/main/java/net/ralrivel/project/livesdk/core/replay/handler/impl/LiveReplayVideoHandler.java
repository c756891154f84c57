/*
 * Holds the replay's main and secondary stream metadata and a combined video record, pushes the
 * stream URLs and durations to weakly held listeners, and reports watch progress to the live
 * server. Listeners join through addReplayVideoListener, and pushVideoInfo sends each live one
 * whatever videoInfo and slaveVideoInfo were last set. updateVideoLength cancels the earlier
 * progress requests it cached under its key in requestCallsByKey before it sends a new one.
 * release runs the base release, then sets replayListeners to null, after which adding, removing
 * and pushing do nothing.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayVideoHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.entity.LiveRecordMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class LiveReplayVideoHandler extends LiveReplayBaseHandler implements ILiveReplayVideoHandler {

    @Override
    public void addReplayVideoListener(IReplayVideoListener replayListener) {
        try {
            // Duplicates are checked with equals against live referents only; entries whose
            // listener was already collected are skipped here, not pruned.
            if (null != replayListeners && !replayListeners.isEmpty()) {
                for (WeakReference<IReplayVideoListener> reference : replayListeners) {
                    IReplayVideoListener listener = reference.get();
                    if (null != listener && listener.equals(replayListener)) {
                        return;
                    }
                }
            }
            // replayListeners is null after release, so a listener added then is silently dropped.
            if (null != replayListeners) {
                // Only a weak reference is kept, so a listener that nothing else holds can be
                // collected and stops getting callbacks.
                WeakReference<IReplayVideoListener> ref = new WeakReference<>(replayListener);
                replayListeners.add(ref);
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed; the caller gets no signal that registration
            // failed.
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void removeReplayVideoListener(IReplayVideoListener replayListener) {
        try {
            // Only the first live entry equal to the argument is removed; the duplicate check in
            // addReplayVideoListener means there is normally only one.
            if (null != replayListeners && !replayListeners.isEmpty()) {
                Iterator<WeakReference<IReplayVideoListener>> it = replayListeners.iterator();
                while (it.hasNext()) {
                    IReplayVideoListener listener = it.next().get();
                    if (null != listener && listener.equals(replayListener)) {
                        it.remove();
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public LiveRecordMetaEntity getVideoInfo() {
        return videoInfo;
    }

    @Override
    public void setVideoInfo(LiveRecordMetaEntity videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public LiveRecordMetaEntity getSlaveVideoInfo() {
        return slaveVideoInfo;
    }

    @Override
    public void setSlaveVideoInfo(LiveRecordMetaEntity slaveVideoInfo) {
        this.slaveVideoInfo = slaveVideoInfo;
    }

    @Override
    public LiveRecordVideoMetaEntity getReplayVideoInfo() {
        return replayVideoInfo;
    }

    @Override
    public void setReplayVideoInfo(LiveRecordVideoMetaEntity replayVideoInfo) {
        this.replayVideoInfo = replayVideoInfo;
    }

    /**
     * 通知出去当前回放的主副视频信息
     */
    @Override
    public void pushVideoInfo() {
        try {
            if (null != replayListeners && !replayListeners.isEmpty()) {
                // Iterating a copy lets a listener add or remove itself inside onRecvVideoInfo
                // without the fail-fast iterator of the live list throwing.
                LinkedList<WeakReference<IReplayVideoListener>> copy = new LinkedList<>(replayListeners);
                Iterator<WeakReference<IReplayVideoListener>> it = copy.iterator();
                while (it.hasNext()) {
                    IReplayVideoListener listener = it.next().get();
                    if (null != listener) {
                        // Missing stream info is sent as a null URL and a zero duration; with only
                        // the main stream set, listeners get (url, duration, null, 0).
                        String mainStreamUrl = null;
                        long mainStreamDuration = 0;
                        String slaveStreamUrl = null;
                        long slaveStreamDuration = 0;
                        if (null != videoInfo) {
                            mainStreamUrl = videoInfo.getUrl();
                            mainStreamDuration = videoInfo.getDuration();
                        }
                        if (null != slaveVideoInfo) {
                            slaveStreamUrl = slaveVideoInfo.getUrl();
                            slaveStreamDuration = slaveVideoInfo.getDuration();
                        }
                        listener.onRecvVideoInfo(mainStreamUrl, mainStreamDuration, slaveStreamUrl, slaveStreamDuration);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 上传当前回放的时长
     * @param position 当前的播放位置
     * @param totalSecond 累积回放的秒数
     */
    @Override
    public void updateVideoLength(long position, long totalSecond, final ILiveCallback liveCallback) {
        try {
            // Without a room info holder no request is made and liveCallback is never called.
            LiveReplayRoomInfoDataHolder roomInfoDataHolder = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (null != roomInfoDataHolder) {
                // Keying on the base handler's uniqueTag keeps progress requests of separate
                // handler instances apart.
                String key = super.uniqueTag + "_updateVideoLength";
                List<IHttpCall> httpCallsCache = requestCallsByKey.get(key);
                // Every request cached from earlier calls is cancelled and dropped first. Finished
                // requests are never removed on completion, so they also stay here until this
                // step.
                if (null != httpCallsCache && !httpCallsCache.isEmpty()) {
                    Iterator<IHttpCall> it = httpCallsCache.iterator();
                    while (it.hasNext()) {
                        IHttpCall httpCall = it.next();
                        httpCall.cancel();
                        it.remove();
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                // tenant comes from the session's user signature; the other values come from the
                // room holder except period, which is the total seconds watched, and position, the
                // current playback position.
                params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                params.put("id", roomInfoDataHolder.getLiveRecordUserId());
                params.put("periodId", roomInfoDataHolder.getLivePeriodId());
                params.put("period", String.valueOf(totalSecond));
                params.put("position", String.valueOf(position));
                params.put("userRoomId", roomInfoDataHolder.getUserRoomId());
                params.put("ticket", roomInfoDataHolder.getTicket());
                // The request goes to the live server method live.liverecorduser.updateLength,
                // version 1.0, tagged with uniqueTag; the callback below reports its outcome to
                // liveCallback.
                IHttpCall httpCall = HttpUtil.liveServerRequest(super.uniqueTag, "live.liverecorduser.updateLength"
                        , "1.0", params, new HttpCallback<BaseResponseEntity>() {
                    @Override
                    public void onRequestSuccess(BaseResponseEntity entity) {
                        Logger.get().i("回放上传观看时间请求成功!");
                        if(liveCallback != null) {
                            liveCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onRequestError(String errCode, String errMessage) {
                        ErrorReporter.log("回放上传观看时间请求失败:errCode=", errCode, ",errMsg=", errMessage, Logger.get());
                        if(liveCallback != null) {
                            int errorCode = -1;
                            // An empty or non-numeric error code maps to -1.
                            if(LiveStringUtil.isNotEmpty(errCode)) {
                                try {
                                    // A numeric code such as "500" becomes 500; something like
                                    // "E01" falls to the catch and stays -1.
                                    errorCode = Integer.parseInt(errCode);
                                } catch (NumberFormatException nfe) {
                                    errorCode = -1;
                                }
                            }
                            // errMessage is passed to the caller unchanged, even when the code
                            // could not be parsed.
                            liveCallback.onError(errorCode,errMessage);
                        }
                    }
                });
                // A null call is not cached; the cache list is created lazily the first time a
                // request is stored under this key.
                if (null != httpCall) {
                    if (null == httpCallsCache) {
                        httpCallsCache = new ArrayList<>();
                        requestCallsByKey.put(key, httpCallsCache);
                    }
                    httpCallsCache.add(httpCall);
                }
            }
        } catch(Exception ex) {
            // If an exception is thrown here, for example while reading room or session values, it
            // is only logged and liveCallback is never called.
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            // The base release runs before the listener list is cleared and nulled, so later calls
            // on this handler see a null list and skip their work.
            super.release();
            if(null != replayListeners) {
                replayListeners.clear();
                replayListeners = null;
            }
            if(null != videoInfo) {
                videoInfo = null;
            }
            if(null != slaveVideoInfo) {
                slaveVideoInfo = null;
            }
        } catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * Weakly held video listeners in registration order; it becomes null after release.
     */
    public LinkedList<WeakReference<IReplayVideoListener>> replayListeners = new LinkedList<>();
    /**
     * 当前回放的视频主流信息
     */
    public LiveRecordMetaEntity videoInfo;
    /**
     * 当前回放的视频副流信息
     */
    public LiveRecordMetaEntity slaveVideoInfo;
    /**
     * 当前回放的视频合成信息
     */
    public LiveRecordVideoMetaEntity replayVideoInfo;
    /**
     * 请求网络的任务列表集合
     */
    public Map<String, List<IHttpCall>> requestCallsByKey = new HashMap<>();
}
