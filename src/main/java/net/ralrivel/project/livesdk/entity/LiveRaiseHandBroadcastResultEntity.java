/*
 * Broadcasts a raised hand by member index only; the index reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 举手广播消息实体
 */
public class LiveRaiseHandBroadcastResultEntity extends LiveBusinessDataEntity {
    /**
     * 成员序号
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
