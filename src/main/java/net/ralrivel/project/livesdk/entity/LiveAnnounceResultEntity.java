/*
 * Payload of an announcement result, carrying the announcement index and its text. As a
 * LiveBusinessDataEntity, it can be the businessData of a LiveBaseBusinessDataEntity message.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 公告结果消息实体
 */
public class LiveAnnounceResultEntity extends LiveBusinessDataEntity
{
    /**
     * 公告数
     */
    public int noticeIndex;
    /**
     * 公告内容
     */
    public String content;

    public int getNoticeIndex()
    {
        return noticeIndex;
    }

    public void setNoticeIndex(int noticeIndex)
    {
        this.noticeIndex = noticeIndex;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
