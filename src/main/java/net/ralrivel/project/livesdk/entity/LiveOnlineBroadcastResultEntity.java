/*
 * Describes a member who has just come online: identity, display names, avatar, role, per-member
 * bans on chat, audio and video, presence status, client type, streaming and award state, tags,
 * and numeric stream ids. Every value is a public field with a plain getter and setter, so it can
 * be filled either directly or through the setters, and nothing is validated or derived. The int
 * flags and counters read 0 and the strings null until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 成员上线广播消息实体，属性与 LiveSessionUserEntity 同名同类型
 */
public class LiveOnlineBroadcastResultEntity extends LiveBusinessDataEntity {
    /**
     * 用户链接id
     */
    public String id;
    /**
     * 用户ID
     */
    public String liveUserId;
    /**
     * 聊天昵称
     */
    public String nickName;
    /**
     * 用户帮助码
     */
    public String helpCode;
    /**
     * 聊天性别
     */
    public int gender;
    /**
     * 图片地址URL
     */
    public String imageUrl;
    /**
     * 聊天名称
     */
    public String userName;
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 用户角色信息
     */
    public int roleType;
    /**
     * 成员序列号
     */
    public int index;
    /**
     * 是否禁言
     */
    public int forbidWords;
    /**
     * 是否禁音
     */
    public int forbidVoice;
    /**
     * 是否禁画面
     */
    public int forbidVideo;
    /**
     * 在线状态
     */
    public int status;
    /**
     * 状态时间
     */
    public long statusTime;
    /**
     * 终端类型
     */
    public int appType;
    /**
     * 是否主讲
     */
    public int streamer;
    /**
     * 奖励数
     */
    public int award;
    /**
     * 登录时间
     */
    public long loginTime;
    /**
     * 标签
     */
    public String tag;
    /**
     * 标签名称
     */
    public String tagLabel;
    /**
     * 用户数字id
     */
    public int uid;
    /**
     * 辅助流数字id
     */
    public int subUid;
    /**
     * 辅助流id
     */
    public String auxId;

    /**
     * Two string ids coexist here, id for the link and liveUserId for the user; neither is derived
     * from the other, so both must be copied when filling this object.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHelpCode() {
        return helpCode;
    }

    public void setHelpCode(String helpCode) {
        this.helpCode = helpCode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * realName, userName and nickName are three separate strings; none falls back to another when
     * it is null.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * forbidWords, forbidVoice and forbidVideo are ints, not booleans; each getter returns the
     * stored number unchanged.
     */
    public int getForbidWords() {
        return forbidWords;
    }

    public void setForbidWords(int forbidWords) {
        this.forbidWords = forbidWords;
    }

    public int getForbidVoice() {
        return forbidVoice;
    }

    public void setForbidVoice(int forbidVoice) {
        this.forbidVoice = forbidVoice;
    }

    public int getForbidVideo() {
        return forbidVideo;
    }

    public void setForbidVideo(int forbidVideo) {
        this.forbidVideo = forbidVideo;
    }

    /**
     * status is paired with statusTime below, but setting one does not update the other.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Held as long, like loginTime; counted in milliseconds, an int would overflow past
     * 2,147,483,647, which is about 24.8 days.
     */
    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * streamer is an int flag and award a count; both are 0 for a freshly built object.
     */
    public int getStreamer() {
        return streamer;
    }

    public void setStreamer(int streamer) {
        this.streamer = streamer;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * tag and tagLabel are independent strings; setting tag leaves tagLabel unchanged.
     */
    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    /**
     * uid and subUid hold numeric ids as ints, while auxId holds the auxiliary stream id as a
     * string; the numeric and string forms are stored separately and never kept in step here.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSubUid() {
        return subUid;
    }

    public void setSubUid(int subUid) {
        this.subUid = subUid;
    }

    public String getAuxId() {
        return auxId;
    }

    public void setAuxId(String auxId) {
        this.auxId = auxId;
    }
}
