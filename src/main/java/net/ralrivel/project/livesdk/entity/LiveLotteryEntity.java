/*
 * Groups lottery tickets under one prize name; the getter returns the stored list object, not a
 * copy, so edits made through it change this entity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 功能：奖券集合实体类
 */
public class LiveLotteryEntity extends LiveBusinessDataEntity {
    public String prizeName;

    public List<LiveLotteryDataEntity> list;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public List<LiveLotteryDataEntity> getList() {
        return list;
    }

    public void setList(List<LiveLotteryDataEntity> list) {
        this.list = list;
    }
}
