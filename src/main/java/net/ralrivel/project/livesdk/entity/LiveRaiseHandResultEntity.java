/*
 * Single-int message body for a raised hand; the index reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 举手消息实体
 */
public class LiveRaiseHandResultEntity extends LiveBusinessDataEntity {
    /**
     * 发送方成员序号
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
