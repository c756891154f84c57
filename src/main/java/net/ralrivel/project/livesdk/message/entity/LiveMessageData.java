/*
 * Holds one queued message as a plain bean whose public fields are also reachable through getters
 * and setters, so both access paths read the same value. Nothing here validates or parses
 * anything. The data field stays a raw JSON string, unset fields read null or 0, and this class
 * only stores repeatNum and never increments it.
 */
package net.ralrivel.project.livesdk.message.entity;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * 消息内容实体（待处理队列中的一条 IM／WebSocket 消息）
 */
public class LiveMessageData extends LiveBaseEntity {
    /**
     * 消息唯一标识
     */
    public String messageId;
    /**
     * 发送者id
     */
    public String userId;
    /**
     * 接收对象类型
     */
    public int targetType;
    /**
     * 消息类型
     */
    public int type;
    /**
     * 消息数据（JSON）
     */
    public String data;
    /**
     * 接收时间（毫秒）
     */
    public long timeStamp;
    /**
     * 重复处理次数
     */
    public long repeatNum;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getRepeatNum() {
        return repeatNum;
    }

    /**
     * Any long is accepted, negatives included, so callers that count retries must read the value,
     * increment it and set it back themselves.
     */
    public void setRepeatNum(long repeatNum) {
        this.repeatNum = repeatNum;
    }
}
