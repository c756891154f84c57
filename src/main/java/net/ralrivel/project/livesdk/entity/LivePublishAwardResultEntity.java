/*
 * Message body for an award given to a member, tying an activity id to the winner's user id and
 * index; all three are stored as given, with index reading 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 发布奖励消息实体
 */
public class LivePublishAwardResultEntity extends LiveBusinessDataEntity {
    /**
     * 奖励活动id
     */
    public String activityId;
    /**
     * 获奖成员id
     */
    public String userId;
    /**
     * 获奖成员序号
     */
    public int index;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
