/*
 * Serializable pair of a tenant identifier and a login ticket. It has the same fields as
 * LiveInitAutoLoginEntity, but the two types are unrelated and cannot be used in place of each
 * other.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveAutoLoginInfoEntity extends LiveBaseEntity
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
