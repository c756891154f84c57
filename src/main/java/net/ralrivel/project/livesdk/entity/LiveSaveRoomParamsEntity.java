/*
 * Carries what is needed to save a live room: its name, start and end times and teacher id. Start
 * and end are strings here, unlike the long millisecond times in the record entities, so no format
 * or order between them is checked.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 保存直播间参数实体
 */
public class LiveSaveRoomParamsEntity extends LiveBaseEntity {
    /**
     * 直播间名称
     */
    public String name;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 老师id
     */
    public String teacherId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
