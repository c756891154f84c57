/*
 * Carries only the index of a member who went offline; the int reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 成员离线广播消息实体
 */
public class LiveOfflineBroadcastResultEntity extends LiveBusinessDataEntity {
    /**
     * 离线成员序号
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
