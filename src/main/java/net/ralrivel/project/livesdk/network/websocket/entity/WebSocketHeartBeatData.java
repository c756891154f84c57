/*
 * Heartbeat payload carrying a user id and a member index as public fields with matching
 * accessors; an index that was never set reads 0.
 */
package net.ralrivel.project.livesdk.network.websocket.entity;

/**
 * WebSocket 心跳业务数据
 */
public class WebSocketHeartBeatData extends WebSocketBusinessData {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 成员序号
     */
    public int index;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
