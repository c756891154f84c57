/*
 * Holds the activity id, prize name and winner list for ending a lottery. Each value lives in a
 * public field that its getter and setter read and write directly, with no checks.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 结束抽奖参数实体
 */
public class LiveFinishLotteryParamsEntity extends LiveBaseEntity {
    /**
     * 抽奖活动id
     */
    public String activityId;
    /**
     * 奖品名称
     */
    public String prizeName;
    /**
     * 中奖用户列表
     */
    public List<LiveFinishLotteryUsersEntity> lotteryUsers;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public List<LiveFinishLotteryUsersEntity> getLotteryUsers() {
        return lotteryUsers;
    }

    /**
     * Stores the given list reference as it is, and accepts null.
     */
    public void setLotteryUsers(List<LiveFinishLotteryUsersEntity> lotteryUsers) {
        this.lotteryUsers = lotteryUsers;
    }
}
