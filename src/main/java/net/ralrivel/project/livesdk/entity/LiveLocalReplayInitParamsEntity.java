/*
 * Parameters for starting a replay from local files: the tenant, the path of the offline replay
 * and an initialization timeout. initTimeout is a long that stays 0 when never set, and what 0
 * means is left to the code that reads it.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 初始化课堂回放的请求参数
 */
public class LiveLocalReplayInitParamsEntity extends LiveBaseEntity
{
    /**
     * 租户标识
     */
    public String tenant;
    /**
     * 离线回放路径
     */
    public String offlineReplayPath;
    /**
     * 初始化课堂回放的超时时间
     */
    public long initTimeout;

    public String getTenant()
    {
        return tenant;
    }

    public void setTenant(String tenant)
    {
        this.tenant = tenant;
    }

    public long getInitTimeout()
    {
        return initTimeout;
    }

    public void setInitTimeout(long initTimeout)
    {
        this.initTimeout = initTimeout;
    }

    public String getOfflineReplayPath()
    {
        return offlineReplayPath;
    }

    public void setOfflineReplayPath(String offlineReplayPath)
    {
        this.offlineReplayPath = offlineReplayPath;
    }
}
