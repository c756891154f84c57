/*
 * Stores replay room status: tenant, recording start, narrator id, index and name, an offline flag
 * with a local path, and integer codes for content type and watch mode. The constructor gives
 * teacherId an empty string and gives both codes their video-only values. Every other field keeps
 * its Java default. Release and destroy are empty, so neither resets anything.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveRecordContentTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;

public class LiveReplayRoomStatusDataHolder implements Serializable {


    /**
     * 所属租户
     */
    public String tenant;

    /**
     * 当前直播间录制开始时间
     */
    public long startRecordTime;

    /**
     * 讲述人ID
     */
    public String teacherId;

    /**
     * 讲述人索引
     */
    public int teacherIndex;

    /**
     * 讲述人名称
     */
    public String teacherName;

    /**
     * 是否为离线回放
     */
    public boolean offlineReplay;

    /**
     * Stored independently of offlineReplay; setting the flag to false leaves this path as it was.
     */
    public String offlineReplayLocalPath;

    /**
     * Integer value of a content type enum constant; starts at the video-only value set in the
     * constructor.
     */
    public int recordContentType;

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

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }


    public int getTeacherIndex() {
        return teacherIndex;
    }

    public void setTeacherIndex(int teacherIndex) {
        this.teacherIndex = teacherIndex;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isOfflineReplay() {
        return offlineReplay;
    }

    public void setOfflineReplay(boolean offlineReplay) {
        this.offlineReplay = offlineReplay;
    }

    public String getOfflineReplayLocalPath() {
        return offlineReplayLocalPath;
    }

    public void setOfflineReplayLocalPath(String offlineReplayLocalPath) {
        this.offlineReplayLocalPath = offlineReplayLocalPath;
    }

    public int getRecordContentType() {
        return recordContentType;
    }

    public void setRecordContentType(int recordContentType) {
        this.recordContentType = recordContentType;
    }

    public int getWatchMode() {
        return watchMode;
    }

    public void setWatchMode(int watchMode) {
        this.watchMode = watchMode;
    }

    public LiveReplayRoomStatusDataHolder() {
        // teacherId starts as an empty string while teacherName stays null, so teacherId is
        // non-null unless a caller passes null to its setter.
        this.teacherId = "";
        recordContentType = LiveRecordContentTypeEnum.VideoOnly.getValue();
        watchMode = LiveRecordWatchModeEnum.VideoOnly.getValue();
    }

    public void release() {

    }


    public void destroy() {

    }
}
