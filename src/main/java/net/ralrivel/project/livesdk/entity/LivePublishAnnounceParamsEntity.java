/*
 * Carries the text of an announcement to publish; content is stored as given, including null or
 * empty.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 发布公告参数实体
 */
public class LivePublishAnnounceParamsEntity extends LiveBaseEntity {
    /**
     * 公告内容
     */
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
