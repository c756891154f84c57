/*
 * Carries the description of one replay room: identifiers, timing, whiteboard settings, mode
 * codes, an access ticket, a resume position and two recording metadata entries. The Gson
 * annotation maps the JSON key id to liveRoomId, while the other fields use their own names as
 * keys under Gson's default naming. Every field is public and has a matching getter and setter
 * with no checks. The only logic is the defaults set by the field initializers and the
 * constructor.
 */
package net.ralrivel.project.livesdk.global.holder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveLivingAttendTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingModeEnum;
import net.ralrivel.project.livesdk.entity.LiveRecordMetaEntity;

public class LiveReplayRoomInfoDataHolder implements Serializable {


    /**
     * 直播间ID
     */
    @SerializedName("id")
    public String liveRoomId;

    /**
     * 直播间名称
     */
    public String name;

    /**
     * 直播开始时间
     */
    public long startTime;

    /**
     * 直播结束时间
     */
    public long endTime;

    /**
     * 教室ID
     */
    public int roomId;

    /**
     * 白板组ID
     */
    public String boardGroupId;

    /**
     * 直播类型
     */
    public int livingType;

    /**
     * 教室编号
     */
    public String classNo;

    /**
     * 班级ID
     */
    public String liveClassId;

    /**
     * 系统时间
     */
    public long systemTime;

    /**
     * 当前请求使用的直播间id
     */
    public String currentLiveRoomId;

    /**
     * 白板类型，默认1
     */
    public int whiteboardType = 1;

    /**
     * 白板地址
     */
    public String whiteboardUrl;

    /**
     * 用户房间ID
     */
    public String userRoomId;

    /**
     * Defaults to the big-screen mode value; when JSON is read with Gson, a payload without this
     * key leaves the default in place, because Gson only overwrites fields present in the input.
     */
    public int liveMode = LiveLivingModeEnum.BigScreen.getValue();

    /**
     * 直播间参与类型
     */
    public int livingAttend;

    /**
     * 回放ID
     */
    public String recordId;

    /**
     * 进入回放的Token
     */
    public String ticket;

    /**
     * 回放用户ID
     */
    public String liveRecordUserId;

    /**
     * 直播节ID
     */
    public String livePeriodId;

    /**
     * 上次回放视频播放进度
     */
    public long lastVideoPosition;

    /**
     * 回放数据
     */
    public LiveRecordMetaEntity video;

    /**
     * 回放数据2
     */
    public LiveRecordMetaEntity slave;


    /**
     * Sets whiteboard type 1, big-screen mode and RTC attendance as defaults. Because a
     * no-argument constructor exists, Gson runs it before reading JSON, so any of these three keys
     * missing from the payload keeps the value set here. Other absent fields stay at Java
     * defaults: null for strings and entities, 0 for numbers.
     */
    public LiveReplayRoomInfoDataHolder() {
        this.whiteboardType = 1;

        this.liveMode = LiveLivingModeEnum.BigScreen.getValue();

        // livingAttend has no field initializer, so this line is the only place it gets a non-zero
        // starting value.
        this.livingAttend = LiveLivingAttendTypeEnum.RTCLive.getValue();
    }


    public String getLiveRoomId() {
        return liveRoomId;
    }

    /**
     * Writes the same field that Gson fills from the id key.
     */
    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getBoardGroupId() {
        return boardGroupId;
    }

    public void setBoardGroupId(String boardGroupId) {
        this.boardGroupId = boardGroupId;
    }

    public int getLivingType() {
        return livingType;
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getLiveClassId() {
        return liveClassId;
    }

    public void setLiveClassId(String liveClassId) {
        this.liveClassId = liveClassId;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getCurrentLiveRoomId() {
        return currentLiveRoomId;
    }

    /**
     * Separate from liveRoomId; neither setter updates the other, so the two ids can differ.
     */
    public void setCurrentLiveRoomId(String currentLiveRoomId) {
        this.currentLiveRoomId = currentLiveRoomId;
    }

    public int getWhiteboardType() {
        return whiteboardType;
    }

    /**
     * Accepts any int; passing 0 replaces the default of 1 without a check.
     */
    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public String getWhiteboardUrl() {
        return whiteboardUrl;
    }

    public void setWhiteboardUrl(String whiteboardUrl) {
        this.whiteboardUrl = whiteboardUrl;
    }

    public String getUserRoomId() {
        return userRoomId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    public int getLiveMode() {
        return liveMode;
    }

    /**
     * Takes a raw int rather than the enum, so values outside the enum's range are stored as
     * given.
     */
    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getLivingAttend() {
        return livingAttend;
    }

    public void setLivingAttend(int livingAttend) {
        this.livingAttend = livingAttend;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getLiveRecordUserId() {
        return liveRecordUserId;
    }

    public void setLiveRecordUserId(String liveRecordUserId) {
        this.liveRecordUserId = liveRecordUserId;
    }

    public String getLivePeriodId() {
        return livePeriodId;
    }

    public void setLivePeriodId(String livePeriodId) {
        this.livePeriodId = livePeriodId;
    }

    public long getLastVideoPosition() {
        return lastVideoPosition;
    }

    public void setLastVideoPosition(long lastVideoPosition) {
        this.lastVideoPosition = lastVideoPosition;
    }

    public LiveRecordMetaEntity getVideo() {
        return video;
    }

    /**
     * Stores the given entity by reference, so later changes made through other references show up
     * here.
     */
    public void setVideo(LiveRecordMetaEntity video) {
        this.video = video;
    }

    public LiveRecordMetaEntity getSlave() {
        return slave;
    }

    /**
     * Stored by reference, like video.
     */
    public void setSlave(LiveRecordMetaEntity slave) {
        this.slave = slave;
    }
}
