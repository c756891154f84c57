// Stand-in for the Tencent live player's configuration (com.tencent.rtmp.TXLivePlayConfig):
// holds the cache, retry and echo-cancellation settings the project sets.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    /**
     * Values are only stored and never read here, whereas the real SDK's player applies them to
     * playback.
     */
    private boolean autoAdjustCacheTime;
    private float minAutoAdjustCacheTime;
    private float maxAutoAdjustCacheTime;
    private int connectRetryCount;
    private int connectRetryInterval;
    private boolean aecEnabled;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        this.autoAdjustCacheTime = autoAdjust;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        this.connectRetryInterval = seconds;
    }

    public void enableAEC(boolean enable) {
        this.aecEnabled = enable;
    }
}
