/*
 * Stores per-room replay settings: tenant, recording start time, an offline flag with its path,
 * and a watch mode code. The constructor turns offline off and sets the watch mode to the
 * video-only value. Release and destroy do nothing, so every value survives both calls.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;

public class LiveLocalReplayRoomStatusDataHolder implements Serializable {


    /**
     * 所属租户
     */
    public String tenant;

    /**
     * 当前直播间录制开始时间
     */
    public long startRecordTime;

    /**
     * 是否为离线回放
     */
    public boolean offlineReplay;

    public String offlineReplayPath;

    /**
     * Holds the integer value of a watch mode enum constant rather than the constant itself.
     */
    public int watchMode;



    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public boolean isOfflineReplay() {
        return offlineReplay;
    }

    public void setOfflineReplay(boolean offlineReplay) {
        this.offlineReplay = offlineReplay;
    }

    public String getOfflineReplayPath() {
        return offlineReplayPath;
    }

    public void setOfflineReplayPath(String offlineReplayPath) {
        this.offlineReplayPath = offlineReplayPath;
    }

    public int getWatchMode() {
        return watchMode;
    }

    public void setWatchMode(int watchMode) {
        this.watchMode = watchMode;
    }

    /**
     * Field defaults already make offlineReplay false; the enum lookup is what makes video-only
     * the starting watch mode instead of 0.
     */
    public LiveLocalReplayRoomStatusDataHolder() {
        offlineReplay = false;
        watchMode = LiveRecordWatchModeEnum.VideoOnly.getValue();
    }

    public void release() {

    }


    public void destroy() {

    }
}
