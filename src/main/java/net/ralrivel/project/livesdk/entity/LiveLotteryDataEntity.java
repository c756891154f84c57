/*
 * Describes one lottery ticket as a position number and a code string, with a getter and setter
 * over each public field.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 功能：单个奖券信息实体类
 */
public class LiveLotteryDataEntity extends LiveBaseEntity {
    /**
     * A plain int, so it reads as 0 when never set or when the input has no such key.
     */
    public int index;

    public String lotteryCode;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }
}
