/*
 * One entry of a lottery result, pairing a winner's index with the lottery code. The class
 * declares only a two-argument constructor and no no-argument one, so Java code must supply both
 * values when it creates an entry.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 中奖名单实体
 */
public class LiveFinishLotteryDataEntity extends LiveBusinessDataEntity
{
    /**
     * 序号
     */
    public int index;
    /**
     * 抽奖唯一标识
     */
    public String lotteryCode;

    public LiveFinishLotteryDataEntity(int index,String lotteryCode)
    {
        this.index = index;
        this.lotteryCode = lotteryCode;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getLotteryCode()
    {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode)
    {
        this.lotteryCode = lotteryCode;
    }
}
