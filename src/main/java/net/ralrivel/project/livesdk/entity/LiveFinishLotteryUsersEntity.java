/*
 * Describes one lottery winner by two user ids, an index and a lottery code. It repeats the index
 * and lotteryCode of LiveFinishLotteryDataEntity but extends LiveBaseEntity instead, so it cannot
 * be a businessData payload. It also keeps the implicit no-argument constructor, unlike that
 * class.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveFinishLotteryUsersEntity extends LiveBaseEntity
{
    /**
     * TIC ID
     */
    public String userId;
    /**
     * IM ID
     */
    public String liveUserId;
    /**
     * 序号
     */
    public int index;
    /**
     * 抽奖唯一标识
     */
    public String lotteryCode;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getLiveUserId()
    {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId)
    {
        this.liveUserId = liveUserId;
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
