/*
 * Payload carrying the new stream mode in singleStream. The field is an int code, not a boolean,
 * so its values are defined by the sender.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 流模式修改消息
 */
public class LiveChangeStreamModeResultEntity extends LiveBusinessDataEntity
{
    /**
     * 直播流模式
     */
    public int singleStream;

    public int getSingleStream()
    {
        return singleStream;
    }

    public void setSingleStream(int singleStream)
    {
        this.singleStream = singleStream;
    }
}
