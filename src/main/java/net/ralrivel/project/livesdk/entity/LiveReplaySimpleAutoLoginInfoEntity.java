/*
 * Holds a shorter set of inputs for entering a replay room directly: tenant, user ticket and
 * record id, plus whether to play an offline replay and the local path for it. Every field has a
 * getter and setter with no checks.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 功能：直接进入房间之类，简化了参数
 */
public class LiveReplaySimpleAutoLoginInfoEntity extends LiveBaseEntity {
    public String tenant;   // 租户id

    public String ticket;   // 用户ticket

    public String recordId; // recordId

    /**
     * False by default; the local path below is stored whether or not this flag is set, since
     * nothing here ties the two together.
     */
    public boolean offlineReplay; // 是否离线回放

    public String offlineReplayLocalPath; // 离线回放录播的本地路径

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isOfflineReplay() {
        return offlineReplay;
    }

    public void setOfflineReplay(boolean offlineReplay) {
        this.offlineReplay = offlineReplay;
    }

    public String getOfflineReplayLocalPath() {
        return offlineReplayLocalPath;
    }

    public void setOfflineReplayLocalPath(String offlineReplayLocalPath) {
        this.offlineReplayLocalPath = offlineReplayLocalPath;
    }
}
