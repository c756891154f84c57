package net.ralrivel.project.livesdk.config;

import java.io.Serializable;

/**
 * Serializable login settings, tenant and ticket. Both stay null until set, and nothing in this
 * class checks them.
 */
public class LiveLoginConfig implements Serializable {

    /**
     * 厂商编号
     */
    public String tenant;

    /**
     * 授权码
     */
    public String ticket;

    /**
     * 获取厂商编号
     *
     * @return tenant 厂商编号
     */
    public String getTenant() {
        return tenant;
    }

    /**
     * 设置厂商编号
     *
     * @param tenant 厂商编号
     */
    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    /**
     * 获取授权码
     *
     * @return ticket 授权码
     */
    public String getTicket() {
        return ticket;
    }

    /**
     * 设置授权码
     *
     * @param ticket 授权码
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
