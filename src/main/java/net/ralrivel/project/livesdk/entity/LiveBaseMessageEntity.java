/*
 * Base of the SDK's signalling messages, holding a message id, a log id, an acknowledgement mode
 * and a signal code. The mode and the signal are stored as raw ints of their enums rather than as
 * enum constants, which keeps the entity plain and serializable. Subclasses such as
 * LiveBaseBusinessDataEntity add the payload on top of these fields.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;

/**
 * 基础消息实体
 */
public class LiveBaseMessageEntity<T extends LiveBusinessDataEntity> extends LiveBaseEntity
{
    /**
     * 消息唯一ID，SDK内需要
     */
    public String messageId;
    /**
     * 日志ID
     */
    public String logId;
    /**
     * 消息确认的方式 MessageAckTypeEnum
     */
    public int ackType;
    /**
     * 信令信息 LiveSignalEnum
     */
    public int signalEnum;

    /**
     * Presets ackType to the SendMessage code of MessageAckTypeEnum. A message built without
     * calling setAckType therefore uses that mode instead of the int default 0.
     */
    public LiveBaseMessageEntity()
    {
        ackType = MessageAckTypeEnum.SendMessage.getValue();
    }

    public int getSignalEnum()
    {
        return signalEnum;
    }

    public void setSignalEnum(int signalEnum)
    {
        this.signalEnum = signalEnum;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getLogId()
    {
        return logId;
    }

    public void setLogId(String logId)
    {
        this.logId = logId;
    }

    public int getAckType()
    {
        return ackType;
    }

    public void setAckType(int ackType)
    {
        this.ackType = ackType;
    }
}
