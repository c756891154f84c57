/*
 * Carries a millisecond timestamp for board sync plus a jump flag that defaults to 2, meaning no;
 * a fresh instance has timestamp 0.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

/**
 * @Description 同步白板数据
 */
public class JsBridgeSynchronizeBoardDataEntity extends JsBridgeSendBusinessDataEntity {

    //时间戳（毫秒）
    public long timestamp;

    //重连模拟点击事件 1=是，2=否
    public int jump = 2;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }
}
