/*
 * Names the member who becomes main streamer by both index and user id; an unset index reads as 0
 * and an unset userId as null.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 主讲人变更消息实体
 */
public class LiveMainStreamerResultEntity extends LiveBusinessDataEntity {
    /**
     * 成员序号
     */
    public int index;
    /**
     * 成员id
     */
    public String userId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
