/*
 * Holds three plain settings for pulling a LEB stream: whether to reconnect automatically, the
 * reconnect timeout and the reconnect interval, both in ms. The fields are public, so callers may
 * skip the accessors, and no listener methods are declared.
 */
package app.webrtc.listener;

/**
 * 快直播（LEB）拉流配置：断线自动重连、重连超时与重连间隔（毫秒）
 */
public class StreamStateListener {

    // 是否自动重连
    public boolean autoReconnect;

    // 重连超时（毫秒）
    public int reconnectTimeout;

    // 重连间隔（毫秒）
    public int reconnectInterval;

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public int getReconnectTimeout() {
        return reconnectTimeout;
    }

    /**
     * Nothing is checked here: a zero or negative value is stored exactly as given.
     */
    public void setReconnectTimeout(int reconnectTimeout) {
        this.reconnectTimeout = reconnectTimeout;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }
}
