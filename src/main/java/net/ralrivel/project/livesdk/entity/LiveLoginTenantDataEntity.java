package net.ralrivel.project.livesdk.entity;

/**
 * 登录租户列表数据实体
 */
public class LiveLoginTenantDataEntity extends LiveBaseEntity {
    /**
     * 排序序号
     */
    public int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
