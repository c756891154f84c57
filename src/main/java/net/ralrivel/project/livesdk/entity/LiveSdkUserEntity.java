/*
 * Holds the profile and login data of one signed-in user as plain mutable fields on top of
 * LiveBaseEntity. These cover the string id and tenant, the member index and numeric uid, the
 * auxiliary stream id, role, display name, avatar, tag, stream address, signature, announcement
 * index, login name and password. Every field is public, and its getter and setter read or write
 * it directly with no checks, so a null string or any int is kept exactly as given. The int fields
 * start at 0 and the strings start at null until they are set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 登录用户实体
 */
public class LiveSdkUserEntity extends LiveBaseEntity {
    /**
     * 用户id
     */
    public String id;
    /**
     * 租户
     */
    public String tenant;
    /**
     * 成员序号
     */
    public int index;
    /**
     * 用户数字id
     */
    public int uid;
    /**
     * 辅助流id
     */
    public String auxId;
    /**
     * 角色
     */
    public int roleType;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像地址
     */
    public String imageUrl;
    /**
     * 标签
     */
    public String tag;
    /**
     * 标签名称
     */
    public String tagLabel;
    /**
     * 流地址
     */
    public String streamUrl;
    /**
     * 用户签名
     */
    public String userSign;
    /**
     * 公告序号
     */
    public int announceIndex;
    /**
     * 登录用户名
     */
    public String loginUserName;
    /**
     * 登录密码
     */
    public String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    /**
     * The index is stored as given, and nothing here checks it against the index of any other
     * member.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * uid is an int kept beside the string id, and the two are set separately, so nothing keeps
     * them consistent.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAuxId() {
        return auxId;
    }

    public void setAuxId(String auxId) {
        this.auxId = auxId;
    }

    /**
     * roleType is a plain int with no range check, so any value a caller passes is stored.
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /**
     * announceIndex, like index, uid and roleType, reads 0 until a setter is called.
     */
    public int getAnnounceIndex() {
        return announceIndex;
    }

    public void setAnnounceIndex(int announceIndex) {
        this.announceIndex = announceIndex;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
