/*
 * Adds an activity id and an int duration to LiveBusinessDataEntity for a sign-in message; time is
 * stored unchecked and reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 签到消息实体
 */
public class LiveSignInResultEntity extends LiveBusinessDataEntity {
    /**
     * 签到活动id
     */
    public String activityId;
    /**
     * 签到时长
     */
    public int time;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
