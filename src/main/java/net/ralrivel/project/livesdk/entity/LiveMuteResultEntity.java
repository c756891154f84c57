/*
 * Identifies the member a mute message applies to, by index and user id, both stored as given;
 * index reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 静音消息实体
 */
public class LiveMuteResultEntity extends LiveBusinessDataEntity {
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
