/*
 * Describes a locally recorded replay: its type, address, length, size, frame dimensions and the
 * time periods it covers. All values sit in public fields read and written through plain accessors
 * with no validation, so a half-filled object keeps the Java defaults of 0 and null.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 本地回放录制信息实体
 */
public class LiveLocalReplayRecordInfoResultEntity extends LiveBaseEntity {
    /**
     * 录制类型
     */
    public int type;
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
     * 录制时间段列表
     */
    public List<LiveTimePeriodEntity> periodList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
     * Kept as long: a value of 3,000,000,000 is over int's limit of 2,147,483,647 but fits here.
     */
    public void setSize(long size) {
        this.size = size;
    }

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

    public List<LiveTimePeriodEntity> getPeriodList() {
        return periodList;
    }

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    public void setPeriodList(List<LiveTimePeriodEntity> periodList) {
        this.periodList = periodList;
    }
}
