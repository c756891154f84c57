/*
 * Reports a draw result as a list of winning indexes; the getter hands back the stored list
 * itself, and it stays null until set.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 功能：抽奖结果信息实体类
 */
public class LiveLotteryDrawResultEntity extends LiveBusinessDataEntity {
    public List<Integer> wonUserIndexList;

    public List<Integer> getWonUserIndexList() {
        return wonUserIndexList;
    }

    public void setWonUserIndexList(List<Integer> wonUserIndexList) {
        this.wonUserIndexList = wonUserIndexList;
    }
}
