/*
 * Server response describing one recorded classroom video, added to BaseResponseEntity: room and
 * class ids, the recording id and URL, duration, file size, frame width and height, and start and
 * end times in milliseconds. Values are only stored; nothing here checks that endTime follows
 * startTime or derives the duration from them.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 课堂录制信息结果实体
 */
public class LiveClassroomRecordResultEntity extends BaseResponseEntity {
    /**
     * 直播间id
     */
    public String roomId;
    /**
     * 班级id
     */
    public String roomClassId;
    /**
     * 录制视频id
     */
    public String id;
    /**
     * 视频地址
     */
    public String url;
    /**
     * 时长
     */
    public long duration;
    /**
     * 文件大小
     */
    public long size;
    /**
     * 宽度
     */
    public int width;
    /**
     * 高度
     */
    public int height;
    /**
     * 开始时间（毫秒）
     */
    public long startTime;
    /**
     * 结束时间（毫秒）
     */
    public long endTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomClassId() {
        return roomClassId;
    }

    public void setRoomClassId(String roomClassId) {
        this.roomClassId = roomClassId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The duration is a long with no unit stated, and it is not computed from startTime and
     * endTime.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The size is a long file size, so values above the int range fit.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Width and height are ints and are 0 until set.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Start and end are in milliseconds; for example, a start of 1000 and an end of 61000 span
     * 60000 ms, but this class does no such subtraction.
     */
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
}
