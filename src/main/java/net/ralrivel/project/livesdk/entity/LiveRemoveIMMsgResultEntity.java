/*
 * Names the message being recalled by its id, a string stored as given with no check for null or
 * empty.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 撤回消息实体
 */
public class LiveRemoveIMMsgResultEntity extends LiveBusinessDataEntity {
    /**
     * 被撤回的消息id
     */
    public String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
