/*
 * Describes one entry in a tenant list: its sequence number, identifier and display name. The
 * class defines no ordering of its own, so sequence affects order only where some code reads it;
 * it is 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 登录租户列表数据实体
 */
public class LiveLoginTenantDataEntity extends LiveBaseEntity {
    /**
     * 排序序号
     */
    public int sequence;
    /**
     * 租户标识
     */
    public String tenant;
    /**
     * 租户名称
     */
    public String name;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
