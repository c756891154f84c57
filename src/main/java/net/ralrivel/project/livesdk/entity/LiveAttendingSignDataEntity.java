/*
 * One entry of a sign-in list, as a LiveBaseEntity: when the sign-in started, its position in the
 * list, its activity id and whether the user signed.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 签到列表数据实体
 */
public class LiveAttendingSignDataEntity extends LiveBaseEntity {
    /**
     * 签到开始时间（毫秒）
     */
    public long startTime;
    /**
     * 序号，按开始时间倒序排序后从1开始设置
     */
    public int sequence;
    /**
     * 签到活动id
     */
    public String activityId;
    /**
     * 是否已签到，取 LiveBooleanEnum 的值
     */
    public int signed;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The sequence is stored as given; this class does not derive it from startTime.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The signed state is an int flag rather than a boolean, read against LiveBooleanEnum's
     * values.
     */
    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }
}
