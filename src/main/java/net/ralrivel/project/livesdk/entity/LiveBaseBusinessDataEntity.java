/*
 * Adds a typed payload to the base message. T is bounded to LiveBusinessDataEntity, so only
 * payload classes such as LiveAnnounceResultEntity can be carried as businessData.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveBaseBusinessDataEntity<T extends LiveBusinessDataEntity> extends LiveBaseMessageEntity
{
    /**
     * 业务数据
     */
    public T businessData;

    public T getBusinessData()
    {
        return businessData;
    }

    public void setBusinessData(T businessData)
    {
        this.businessData = businessData;
    }
}
