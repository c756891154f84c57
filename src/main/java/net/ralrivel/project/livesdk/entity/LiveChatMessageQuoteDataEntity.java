/*
 * Describes the message that a chat message quotes: its id, text, time, sender nickname, role, tag
 * and message type. Identity rests on quoteId alone, because equals compares only that field. Two
 * quotes with the same id but different text or time are therefore equal.
 */
package net.ralrivel.project.livesdk.entity;

import androidx.annotation.Nullable;

import net.ralrivel.project.livesdk.dictionary.LiveIMMessageTypeEnum;

/**
 * 聊天消息的引用消息实体
 */
public class LiveChatMessageQuoteDataEntity extends LiveBaseEntity
{
    /**
     * 引用的消息id
     */
    public String quoteId;
    /**
     * 引用的文本内容
     */
    public String quotedcontent;
    /**
     * 引用的文本时间
     */
    public long quotedTime;
    /**
     * 引用的文本的发送者
     */
    public String quotedNickName;
    /**
     * 引用的消息的发送者角色
     */
    public int quotedRoleType;
    /**
     * 引用的发送者讲师或助教标签
     */
    public String quotedTag;
    /**
     * 引用的文本的消息类型
     */
    public int quotedMessageType;

    /**
     * Presets quotedMessageType to the Text code of LiveIMMessageTypeEnum, so a quote built
     * without a type is treated as a text message rather than code 0.
     */
    public LiveChatMessageQuoteDataEntity()
    {
        quotedMessageType = LiveIMMessageTypeEnum.Text.getValue();
    }

    public String getQuoteId()
    {
        return quoteId;
    }

    public void setQuoteId(String quoteId)
    {
        this.quoteId = quoteId;
    }

    public int getQuotedMessageType()
    {
        return quotedMessageType;
    }

    public void setQuotedMessageType(int quotedMessageType)
    {
        this.quotedMessageType = quotedMessageType;
    }

    public String getQuotedNickName()
    {
        return quotedNickName;
    }

    public void setQuotedNickName(String quotedNickName)
    {
        this.quotedNickName = quotedNickName;
    }

    public String getQuotedcontent()
    {
        return quotedcontent;
    }

    public void setQuotedcontent(String quotedcontent)
    {
        this.quotedcontent = quotedcontent;
    }

    public String getQuotedTag()
    {
        return quotedTag;
    }

    public void setQuotedTag(String quotedTag)
    {
        this.quotedTag = quotedTag;
    }

    public long getQuotedTime()
    {
        return quotedTime;
    }

    public void setQuotedTime(long quotedTime)
    {
        this.quotedTime = quotedTime;
    }

    public int getQuotedRoleType()
    {
        return quotedRoleType;
    }

    public void setQuotedRoleType(int quotedRoleType)
    {
        this.quotedRoleType = quotedRoleType;
    }

    /**
     * Returns false for null or for an object of another class. Otherwise the result depends only
     * on quoteId: "a" against "a" is true, "a" against "b" is false, and null against null is
     * true.
     */
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        if(!(obj instanceof LiveChatMessageQuoteDataEntity))
        {
            return false;
        }
        LiveChatMessageQuoteDataEntity chatMessageQuoteDataEntity = (LiveChatMessageQuoteDataEntity) obj;
        // This branch returns early when this id is null, so the equals call below never runs on a
        // null receiver. In that case the result is true only when the other id is also null.
        if(this.getQuoteId() == null)
        {
            return chatMessageQuoteDataEntity.getQuoteId() == null;
        }
        // String.equals returns false for a null argument, so a set id compared against a quote
        // whose id is null gives false.
        if(!this.getQuoteId().equals(chatMessageQuoteDataEntity.getQuoteId()))
        {
            return false;
        }
        return true;
    }
}
