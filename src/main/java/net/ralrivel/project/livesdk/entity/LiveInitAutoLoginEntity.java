/*
 * Carries the tenant and the login ticket used to start an automatic login. It has the same two
 * fields as LiveAutoLoginInfoEntity but is a separate, unrelated type.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 自动登陆信息实体
 */
public class LiveInitAutoLoginEntity extends LiveBaseEntity
{
    /**
     * 租户标识
     */
    public String tenant;
    /**
     * 登录凭证
     */
    public String ticket;

    public String getTenant()
    {
        return tenant;
    }

    public void setTenant(String tenant)
    {
        this.tenant = tenant;
    }

    public String getTicket()
    {
        return ticket;
    }

    public void setTicket(String ticket)
    {
        this.ticket = ticket;
    }
}
