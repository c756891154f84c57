/*
 * Holds what a caller supplies to enter a replay room directly: tenant, user ticket and record id,
 * all strings with matching getters and setters; any value left unset stays null.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 功能：用户进行回放自动登录时(直接进入房间)需要传入的info
 */
public class LiveReplayAutoLoginInfoEntity extends LiveBaseEntity {
    public String tenant;   // 租户id

    public String ticket;   // 用户ticket

    public String recordId; // recordId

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
}
