/*
 * Payload announcing a finished lottery: the prize name and the winner list of
 * LiveFinishLotteryDataEntity items. getList returns the stored list itself, so a caller's edits
 * change this entity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

public class LiveFinishLotteryEntity extends LiveBusinessDataEntity
{
    /**
     * 奖品名称
     */
    public String prizeName;
    /**
     * 中奖名单
     */
    public List<LiveFinishLotteryDataEntity> list;

    public String getPrizeName()
    {
        return prizeName;
    }

    public void setPrizeName(String prizeName)
    {
        this.prizeName = prizeName;
    }

    public List<LiveFinishLotteryDataEntity> getList()
    {
        return list;
    }

    public void setList(List<LiveFinishLotteryDataEntity> list)
    {
        this.list = list;
    }
}
