/*
 * Holds the init options for logging into a replay room.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 功能：登录录播房间的初始化参数
 */
public class LiveReplayInitParamsEntity extends LiveBaseEntity {
    /**
     * A long with no initialiser, so it is 0 unless set.
     */
    public long initTimeout;           // 初始化超时时间

    /**
     * Set to false explicitly, which is also the Java default for a boolean field.
     */
    public boolean networkRequestDataOnly = false;       // 是否仅进行网络请求的数据获取操作

    public long getInitTimeout() {
        return initTimeout;
    }

    public void setInitTimeout(long initTimeout) {
        this.initTimeout = initTimeout;
    }

    public boolean isNetworkRequestDataOnly() {
        return networkRequestDataOnly;
    }

    public void setNetworkRequestDataOnly(boolean networkRequestDataOnly) {
        this.networkRequestDataOnly = networkRequestDataOnly;
    }
}
