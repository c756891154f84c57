/*
 * Wraps a page of replay whiteboard actions in an HTTP response entity, adding the action list,
 * the highest sequence number and a completion flag. Unlike the other classes in this package it
 * extends BaseResponseEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 回放白板数据结果实体
 */
public class LiveReplayBoardResultEntity extends BaseResponseEntity {
    /**
     * 白板数据列表
     */
    public List<LiveReplayBoardDataEntity> actionList;
    /**
     * 最大序号
     */
    public int maxSequence;
    /**
     * 是否已取完
     */
    public int complete;

    public List<LiveReplayBoardDataEntity> getActionList() {
        return actionList;
    }

    public void setActionList(List<LiveReplayBoardDataEntity> actionList) {
        this.actionList = actionList;
    }

    public int getMaxSequence() {
        return maxSequence;
    }

    public void setMaxSequence(int maxSequence) {
        this.maxSequence = maxSequence;
    }

    public int getComplete() {
        return complete;
    }

    /**
     * complete is an int flag, not a boolean; it reads 0 until set.
     */
    public void setComplete(int complete) {
        this.complete = complete;
    }
}
