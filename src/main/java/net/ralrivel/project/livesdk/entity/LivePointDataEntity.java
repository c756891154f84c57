/*
 * Describes one point marked during a session: its id, who made it and with what role, its point
 * and tag types, tag label, screenshot address and time. It carries tagLabel, which
 * LivePointResultEntity lacks, and it extends LiveBaseEntity rather than LiveBusinessDataEntity.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 打点数据实体
 */
public class LivePointDataEntity extends LiveBaseEntity {
    /**
     * 打点id
     */
    public String id;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 角色
     */
    public int roleType;
    /**
     * 打点类型
     */
    public int pointType;
    /**
     * 标签类型
     */
    public int tagType;
    /**
     * 标签名称
     */
    public String tagLabel;
    /**
     * 截图地址
     */
    public String imageUrl;
    /**
     * 打点时间（毫秒）
     */
    public long actionTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * pointType and tagType are separate ints, each 0 until set; nothing here ties one to the
     * other.
     */
    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getActionTime() {
        return actionTime;
    }

    /**
     * Millisecond time kept as long; an int would overflow past 2,147,483,647, about 24.8 days.
     */
    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }
}
