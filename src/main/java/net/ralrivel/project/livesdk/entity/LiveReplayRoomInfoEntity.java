/*
 * Carries the room fields needed for replay: ids for room, class, period and user, the room name,
 * living type, timing, teacher details and roles, followed by recording fields for the content
 * type, main and secondary video metadata, the watch mode and the replay video. It holds data
 * only; each getter and setter reads or writes its field with no checks or conversion.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 功能：增加回放时需要的字段
 */
public class LiveReplayRoomInfoEntity extends LiveBaseEntity {

    /**
     * The room, class, period and user ids are strings and stay null until set.
     */
    public String liveRoomId;

    public String  liveClassId;

    public String livePeriodId;

    public String liveUserId;

    public String name;

    public int livingType;

    /**
     * leftTime and maxOnLivingCount start at 0, the same as the Java default, so a zero may mean
     * either unset or a real zero.
     */
    public int leftTime = 0;

    /**
     * Stored as a long while leftTime is an int, so copying one into the other needs a cast.
     */
    public long systemTime;

    public int maxOnLivingCount = 0; //最大上课人数

    /**
     * Starts as an empty string rather than null, so a null check alone will not tell whether a
     * teacher id was set.
     */
    public String teacherId = "";

    /**
     * An int with no initialiser, so an unset teacher index reads as 0 and cannot be told apart
     * from a real index of 0.
     */
    public int teacherIndex;

    public String teacherName;

    public List<LiveRoomRoleEntity> roleList;

    // 增加录播所用字段
    // 录播课程自身类型(0:音频+白板，1:视频+白板, 2:部分视频(服务端视频合成文件已做好)+白板) int类型
    public int recordContentType;

    /**
     * The main and secondary recording metadata share the LiveRecordMetaEntity type; either may be
     * null while the other is set.
     */
    public LiveRecordMetaEntity videoInfo;

    public LiveRecordMetaEntity slaveVideoInfo;

    // 用户回看模式(回看模式: 1:回看老师视频, 2:回看学生视频，3：回看老师+学生视频) -- int类型
    public int watchMode;

    /**
     * Uses LiveRecordVideoMetaEntity, the same type as the video field of
     * LiveReplayRecordInfoResultEntity, unlike the two recording fields above.
     */
    public LiveRecordVideoMetaEntity replayVideoInfo;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveClassId() {
        return liveClassId;
    }

    public void setLiveClassId(String liveClassId) {
        this.liveClassId = liveClassId;
    }

    public String getLivePeriodId() {
        return livePeriodId;
    }

    public void setLivePeriodId(String livePeriodId) {
        this.livePeriodId = livePeriodId;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLivingType() {
        return livingType;
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getMaxOnLivingCount() {
        return maxOnLivingCount;
    }

    public void setMaxOnLivingCount(int maxOnLivingCount) {
        this.maxOnLivingCount = maxOnLivingCount;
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

    public List<LiveRoomRoleEntity> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<LiveRoomRoleEntity> roleList) {
        this.roleList = roleList;
    }

    public int getRecordContentType() {
        return recordContentType;
    }

    public void setRecordContentType(int recordContentType) {
        this.recordContentType = recordContentType;
    }

    public LiveRecordMetaEntity getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LiveRecordMetaEntity videoInfo) {
        this.videoInfo = videoInfo;
    }

    public LiveRecordMetaEntity getSlaveVideoInfo() {
        return slaveVideoInfo;
    }

    public void setSlaveVideoInfo(LiveRecordMetaEntity slaveVideoInfo) {
        this.slaveVideoInfo = slaveVideoInfo;
    }

    public int getWatchMode() {
        return watchMode;
    }

    public void setWatchMode(int watchMode) {
        this.watchMode = watchMode;
    }

    public LiveRecordVideoMetaEntity getReplayVideoInfo() {
        return replayVideoInfo;
    }

    public void setReplayVideoInfo(LiveRecordVideoMetaEntity replayVideoInfo) {
        this.replayVideoInfo = replayVideoInfo;
    }
}
