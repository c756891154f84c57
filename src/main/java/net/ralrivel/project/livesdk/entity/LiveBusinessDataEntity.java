/*
 * Empty base for message payloads. The type bound on LiveBaseBusinessDataEntity requires every
 * businessData class to extend it.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 业务数据基础实体类
 */
public class LiveBusinessDataEntity extends LiveBaseEntity
{
    public LiveBusinessDataEntity()
    {

    }
}
