/*
 * Tells members that a user's stream push was resumed or paused, identifying the user by id and
 * index; type is a raw int, 0 until set, and nothing here maps it to resume or pause.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 恢复／暂停推流消息实体
 */
public class LiveResumePausePushResultEntity extends LiveBusinessDataEntity {
    /**
     * 成员id
     */
    public String userId;
    /**
     * 成员序号
     */
    public int index;
    /**
     * 类型
     */
    public int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
