/*
 * Collects the room id, name and start and end times used to update a live room. The times are
 * kept as strings exactly as given: no format is parsed here, and endTime is never compared with
 * startTime.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 更新直播间参数实体
 */
public class LiveUpdateRoomParamsEntity extends LiveBaseEntity {
    /**
     * 直播间id
     */
    public String id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
