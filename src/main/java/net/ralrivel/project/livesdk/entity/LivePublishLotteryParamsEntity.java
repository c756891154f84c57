/*
 * Holds what a teacher supplies to start a lottery: teacher id, prize name and number of winners.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 发布抽奖参数实体
 */
public class LivePublishLotteryParamsEntity extends LiveBaseEntity {
    /**
     * 老师id
     */
    public String teacherId;
    /**
     * 奖品名称
     */
    public String name;
    /**
     * 中奖人数
     */
    public int count;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Accepts any int, including 0 or a negative number; no range check is made here.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
