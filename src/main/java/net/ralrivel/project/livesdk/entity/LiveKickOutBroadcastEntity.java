/*
 * Carries the index of a member kicked out, in a broadcast message body; the int reads 0 until
 * set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 踢出成员广播消息实体
 */
public class LiveKickOutBroadcastEntity extends LiveBusinessDataEntity {
    /**
     * 被踢出成员序号
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
