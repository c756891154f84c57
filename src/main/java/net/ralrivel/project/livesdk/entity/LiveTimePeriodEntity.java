/*
 * Holds a time period twice over, as start and end seconds and as start and end milliseconds. The
 * four fields are independent: setting one pair never updates the other, and nothing checks that
 * the end comes after the start.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveTimePeriodEntity {
    /**
     *开始秒数
     */
    public long startSecond;
    /**
     *结束秒数
     */
    public long endSecond;
    /**
     *开始毫秒
     */
    public long startTime;
    /**
     *结束毫秒
     */
    public long endTime;

    public long getStartSecond() {
        return startSecond;
    }

    public long getEndSecond() {
        return endSecond;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartSecond(long startSecond) {
        this.startSecond = startSecond;
    }

    public void setEndSecond(long endSecond) {
        this.endSecond = endSecond;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
