/*
 * Payload carrying the new living type as a raw int code when a message switches the stream type,
 * for example to audio only.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 修改视频类型（音频）消息实体
 */
public class LiveChangeLivingTypeResultEntity extends LiveBusinessDataEntity
{
    /**
     * 直播类型
     */
    public int livingType;

    public int getLivingType()
    {
        return livingType;
    }

    public void setLivingType(int livingType)
    {
        this.livingType = livingType;
    }
}
