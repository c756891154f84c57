/*
 * Broadcast message naming an award, with the activity id and the index of the winning member, on
 * top of LiveBusinessDataEntity.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 奖励广播消息实体
 */
public class LiveAwardBroadcastResultEntity extends LiveBusinessDataEntity {
    /**
     * 奖励活动id
     */
    public String activityId;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
