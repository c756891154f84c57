/*
 * Carries the two inputs of a sign-in, the user id and the activity id, as public mutable strings
 * with plain getters and setters; both start as null.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 签到参数实体
 */
public class LiveSignInInfoEntity extends LiveBaseEntity {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 签到活动id
     */
    public String activityId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
