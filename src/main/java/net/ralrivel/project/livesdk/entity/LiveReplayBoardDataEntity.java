/*
 * Holds one whiteboard action for replay: its payload string, sequence number and millisecond
 * time.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 回放白板数据实体
 */
public class LiveReplayBoardDataEntity extends LiveBaseEntity {
    /**
     * 白板数据
     */
    public String data;
    /**
     * 消息序号
     */
    public int msgSeq;
    /**
     * 时间戳（毫秒）
     */
    public long timeStamp;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getMsgSeq() {
        return msgSeq;
    }

    /**
     * msgSeq is an int; nothing here orders entries or removes duplicates by it.
     */
    public void setMsgSeq(int msgSeq) {
        this.msgSeq = msgSeq;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Long, since millisecond times outgrow int after about 24.8 days.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
