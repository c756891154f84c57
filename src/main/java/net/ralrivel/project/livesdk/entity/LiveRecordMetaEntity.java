/*
 * Describes one recorded video: id, address, length, file size, frame size, start and end times
 * and a playback position. Every value sits in a public field reached through trivial accessors,
 * and none is computed from another. Duration is stored apart from endTime minus startTime, so the
 * two can disagree if they are set separately.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 录制视频元数据实体
 */
public class LiveRecordMetaEntity extends LiveBaseEntity {
    /**
     * 视频id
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
    /**
     * 播放位置
     */
    public long position;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Long size; 3,000,000,000 would exceed int's 2,147,483,647 but fits here.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    /**
     * width and height are ints, each 0 until set.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public long getPosition() {
        return position;
    }

    /**
     * position is stored alone; nothing here clamps it within duration.
     */
    public void setPosition(long position) {
        this.position = position;
    }
}
