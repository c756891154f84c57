/*
 * Holds one chat message as a plain LiveBaseEntity. It records who sent it (id, role, nickname,
 * avatar, tag), where it belongs (room and class ids, tenant, target), and what it is (content,
 * type, group type, send time, sequence). When the message quotes another, a second set of quoted
 * fields mirrors the sender and content fields. Each field is public, with a getter and setter
 * that only read or write it; none of them validates, copies or links the quoted fields to
 * quoteId.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 聊天消息数据实体
 */
public class LiveChatMessageDataEntity extends LiveBaseEntity {
    /**
     * 消息id
     */
    public String id;
    /**
     * 直播间id
     */
    public String liveRoomId;
    /**
     * 班级id
     */
    public String liveClassId;
    /**
     * 发送者id
     */
    public String userId;
    /**
     * 发送者角色
     */
    public int roleType;
    /**
     * 发送者昵称
     */
    public String nickName;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 消息类型
     */
    public int messageType;
    /**
     * 分组类型
     */
    public int groupType;
    /**
     * 消息接收对象
     */
    public String target;
    /**
     * 租户编码
     */
    public String tenantCode;
    /**
     * 发送者头像地址
     */
    public String imageUrl;
    /**
     * 发送者标签
     */
    public String tag;
    /**
     * 发送者标签名称
     */
    public String tagLabel;
    /**
     * 发送时间（毫秒）
     */
    public long createTime;
    /**
     * 消息序号
     */
    public int sequence;
    /**
     * 引用消息id
     */
    public String quoteId;
    /**
     * 引用消息类型
     */
    public int quotedMessageType;
    /**
     * 引用消息发送者昵称
     */
    public String quotedNickName;
    /**
     * 引用消息内容
     */
    public String quotedContent;
    /**
     * 引用消息发送者标签
     */
    public String quotedTag;
    /**
     * 引用消息发送者标签名称
     */
    public String quotedTagLabel;
    /**
     * 引用消息发送时间（毫秒）
     */
    public long quotedTime;
    /**
     * 引用消息发送者角色
     */
    public int quotedRoleType;

    /**
     * This is the id of this message; quoteId, not this field, points to a message being quoted.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The room and class ids are separate fields, each set on its own; nothing here checks that
     * they agree.
     */
    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveClassId() {
        return liveClassId;
    }

    public void setLiveClassId(String liveClassId) {
        this.liveClassId = liveClassId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The role is a bare int code, and nothing here restricts its range.
     */
    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The message type is an int code with no enum tied to it in this class.
     */
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * The group type is another int code, stored without checks and 0 until set.
     */
    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * The recipient is held as a string; this class gives no meaning to an empty or null target.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * The sender's avatar address is kept as text and not parsed here.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The tag and tagLabel are stored separately, one the tag and the other its name; both are
     * null until set.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    /**
     * The send time is in milliseconds, held as a long.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The message's sequence number is an int; this class neither assigns nor compares it.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * If left unset, this is null and every quoted field keeps its Java default of 0 or null; the
     * entity itself does not tie them together.
     */
    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public int getQuotedMessageType() {
        return quotedMessageType;
    }

    public void setQuotedMessageType(int quotedMessageType) {
        this.quotedMessageType = quotedMessageType;
    }

    /**
     * The quoted sender's nickname is independent of nickName on this message.
     */
    public String getQuotedNickName() {
        return quotedNickName;
    }

    public void setQuotedNickName(String quotedNickName) {
        this.quotedNickName = quotedNickName;
    }

    /**
     * The quoted content is stored as given; it is not read from the message that quoteId names.
     */
    public String getQuotedContent() {
        return quotedContent;
    }

    public void setQuotedContent(String quotedContent) {
        this.quotedContent = quotedContent;
    }

    public String getQuotedTag() {
        return quotedTag;
    }

    public void setQuotedTag(String quotedTag) {
        this.quotedTag = quotedTag;
    }

    public String getQuotedTagLabel() {
        return quotedTagLabel;
    }

    public void setQuotedTagLabel(String quotedTagLabel) {
        this.quotedTagLabel = quotedTagLabel;
    }

    /**
     * The time the quoted message was sent, in milliseconds, like createTime.
     */
    public long getQuotedTime() {
        return quotedTime;
    }

    public void setQuotedTime(long quotedTime) {
        this.quotedTime = quotedTime;
    }

    /**
     * The quoted sender's role is an int code, like roleType.
     */
    public int getQuotedRoleType() {
        return quotedRoleType;
    }

    public void setQuotedRoleType(int quotedRoleType) {
        this.quotedRoleType = quotedRoleType;
    }
}
