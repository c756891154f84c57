package net.ralrivel.project.livesdk.entity;

/**
 * 签到列表数据实体
 */
public class LiveAttendingSignDataEntity extends LiveBaseEntity {
    /**
     * 签到开始时间（毫秒）
     */
    public long startTime;
    /**
     * 序号，按开始时间倒序排序后从1开始设置
     */
    public int sequence;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
