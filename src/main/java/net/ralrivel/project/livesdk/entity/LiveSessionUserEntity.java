/*
 * Describes one online user in a live session: identity and display names, role and seat index,
 * mute and stage flags, stream address, screen UIDs, and hand-raising and co-hosting states. Most
 * flags are ints coded as the field comments describe, and most default to 2. Accessors read and
 * write the public fields directly. equals and hashCode depend only on the connection id, so
 * hash-based collections and list lookups treat two instances with the same id as one user
 * whatever their other fields hold.
 */
package net.ralrivel.project.livesdk.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * <p>
 *  在线用户实体
 * </p>
 */
public class LiveSessionUserEntity implements Serializable {
    /**
     * 用户链接id
     */
    public String id;
    /**
     * 用户ID
     */
    public String liveUserId;
    /**
     * 聊天昵称，优先昵称成为聊天昵称
     */
    public String nickName;
    /**
     * 用户帮助码
     */
    public String helpCode;
    /**
     * 聊天性别，1=男，0=女，其他为未知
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
     *
     */
    public String realName;
    /**
     * 备注
     */
    public String remark;
    /**
     * 用户角色信息
     */
    public int roleType;
    /**
     * 成员序列号
     * <p>
     * PO_online_user;属性[index];类型[int];默认值[0];<br/>
     * 1=老师，2,3,4=其他普通成员；创业者课堂
     * </p>
     */
    public int index = 0;
    /**
     * 是否禁言
     * <p>
     * PO_online_user;属性[forbidWords];类型[int];默认值[2];<br/>
     * 2=禁言，1=不禁言
     * </p>
     */
    public int forbidWords = 2;

    /**
     * 是否禁音
     * <p>
     * PO_online_user;属性[forbidVoice];类型[int];默认值[2];<br/>
     * 2=禁音，1=不禁音；
     * </p>
     */
    public int forbidVoice = 2;
    /**
     * 是否禁画面
     * <p>
     * PO_online_user;属性[forbidVideo];类型[int];默认值[2];<br/>
     * 2=禁画面，1=不禁画面；创业者课堂
     * </p>
     */
    public int forbidVideo = 2;

    /**
     * 当前状态
     * <p>
     * PO_online_user;属性[status];类型[int];默认值[2];<br/>
     * 2=老师，2=上台，1=不上台，3=放下，其他=无效；
     * </p>
     */
    public int status = 2;

    /**
     * 声音状态；
     * <p>
     * PO_online_user;属性[statusType];类型[int];默认值[2];<br/>
     * 1=流媒体，2=rtc
     * </p>
     */
    public int statusType = 2;
    /**
     * 上麦时间；
     * <p>
     * PO_online_user;属性[statusTime];类型[long];默认值[0];
     * </p>
     */
    public long statusTime;
    /**
     * 推流终端
     * <p>
     * PO_online_user;属性[appType];类型[int];默认值[0];<br/>
     * 0=未知，1=PC，2=Android，3=iOS
     * </p>
     */
    public int appType;
    /**
     * 是否是主播
     * <p>
     * PO_online_user;属性[streamer];类型[int];默认值[2];<br/>
     * 2=老师，1=普通用户；范围：0至课堂总机位数，0=课桌机。
     * </p>
     */
    public int streamer = 2;
    /**
     * 视频流地址
     * <p>
     * PO_online_user;属性[streamUrl];类型[String];<br/>
     * 已上台的用户从此属性获取视频流地址信息
     * </p>
     */
    public String streamUrl;
    /**
     * 奖励数
     * <p>
     * PO_online_user;属性[award];类型[int];默认值[0];<br/>
     * 奖励数
     * </p>
     */
    public int award;
    /**
     * 首次登录时间
     * <p>
     * PO_online_user;属性[loginTime];类型[long];<br/>
     * 成员登录时间
     * </p>
     */
    public long loginTime;
    /**
     * 创业者课堂 未读公告数量
     */
    public int noticeIndex;

    /**
     * 创业者课堂 用户层级标签
     * <p>
     * 老师:teacher
     * 班长:headMember
     * 该学期结业学员:semesterGraduate
     * 历期结业学员:pastGraduate
     */
    public String tag;

    /**
     * 创业者课堂 用户层级标签显示
     * <p>
     * 老师:导师
     * 班长:班委会
     * 该学期结业学员:学员
     * 历期结业学员:学员
     */
    public String tagLabel;

    /**
     * 用户主屏UID
     */
    public int uid;
    /**
     * 用户辅屏UID
     */
    public int subUid;
    /**
     * 辅助身份；
     * <p>
     * PO_online_user;属性[auxId];类型[String];默认值[无];<br/>
     * 当用户非正常用户时,此值为0000001,others:00000000
     * </p>
     */
    public String auxId;

    /**
     * 是否是虚拟机用户
     */
    public boolean isVirtual;

    /**
     * 用户MqServer 学生是否举手
     * -2:学生举手
     * -1:老师允许发言 （要理解为就是神兽上台）
     * 1: 拒绝发言
     */
    public int raiseHand = 2;

    /**
     * 用户mqServer 学生的禁言状态
     * -1:学生被老师允许说话 需要开启RTC 流
     * 1:学生被老师拒接说话 移除老师流
     */
    public int rtcStatus = 2;

    /**
     * 主屏流状态
     * -1: 主屏流状态
     * 1: 学生被老师发布
     */
    public int mainStreamStatus = 2;

    /**
     * 是否正在申请连麦
     */
    public int rtcApplying = 2;
    /**
     * 是否正在被邀请连麦
     */
    public int rtcInviting = 2;
    /**
     * 是否正在连麦
     */
    public int rtcConnecting = 2;

    /**
     * id is the connection id and the only field used by equals and hashCode. Changing it while
     * the object is stored in a HashSet or used as a HashMap key leaves the entry filed under the
     * old hash.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * liveUserId is separate from id and plays no part in equality, so two connections of the same
     * user count as distinct entries.
     */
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

    /**
     * gender uses 1 for male and 0 for female, with other values unknown. It has no initializer,
     * so an unset value is 0, which that coding reads as female.
     */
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * index uses 1 for the teacher and 2 to 4 for other members in the entrepreneur class. It
     * starts at 0, which is outside that range.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * forbidWords, forbidVoice and forbidVideo each use 2 for forbidden and 1 for allowed, and all
     * start at 2. A freshly built user is therefore muted and blanked until set otherwise.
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
     * status starts at 2, which the field comment lists for both the teacher and an on-stage user.
     * It uses 1 for not on stage and 3 for put down, and treats any other value as invalid.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * statusType uses 1 for streaming media and 2 for rtc, and defaults to 2.
     */
    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    /**
     * appType uses 0 for unknown, 1 for PC, 2 for Android and 3 for iOS. It has no initializer, so
     * an unset value reads as unknown.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * streamer starts at 2. Its comment also gives a range from 0 up to the class's number of
     * camera positions, where 0 is the desk camera.
     */
    public int getStreamer() {
        return streamer;
    }

    public void setStreamer(int streamer) {
        this.streamer = streamer;
    }

    /**
     * streamUrl is the field to read for users who are on stage. It stays null until set.
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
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

    public int getNoticeIndex() {
        return noticeIndex;
    }

    public void setNoticeIndex(int noticeIndex) {
        this.noticeIndex = noticeIndex;
    }

    /**
     * tag holds codes such as teacher, headMember, semesterGraduate and pastGraduate, and tagLabel
     * holds the matching display text. The two are set independently, so nothing keeps them in
     * step.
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
     * uid identifies the user's main screen and subUid the secondary screen. Both are ints that
     * default to 0.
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

    /**
     * auxId marks a non-regular user with a special value described in its field comment. It is
     * stored as a String and not checked here.
     */
    public String getAuxId() {
        return auxId;
    }

    public void setAuxId(String auxId) {
        this.auxId = auxId;
    }

    /**
     * The field is named isVirtual, the getter isVirtual() and the setter setVirtual. A
     * field-based JSON mapper uses the key "isVirtual", while bean-style tools see a property
     * named "virtual".
     */
    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * raiseHand starts at 2, which is none of the -2, -1 and 1 codes in its comment. A fresh user
     * therefore counts as neither raising a hand, allowed, nor refused.
     */
    public int getRaiseHand() {
        return raiseHand;
    }

    public void setRaiseHand(int raiseHand) {
        this.raiseHand = raiseHand;
    }

    /**
     * rtcStatus likewise starts at 2, outside its documented -1 and 1 codes.
     */
    public int getRtcStatus() {
        return rtcStatus;
    }

    public void setRtcStatus(int rtcStatus) {
        this.rtcStatus = rtcStatus;
    }

    /**
     * mainStreamStatus starts at 2, outside the -1 and 1 codes its comment lists.
     */
    public int getMainStreamStatus() {
        return mainStreamStatus;
    }

    public void setMainStreamStatus(int mainStreamStatus) {
        this.mainStreamStatus = mainStreamStatus;
    }

    /**
     * rtcApplying, rtcInviting and rtcConnecting each start at 2 and are set independently.
     * Nothing here prevents more than one of them being active at once.
     */
    public int getRtcApplying() {
        return rtcApplying;
    }

    public void setRtcApplying(int rtcApplying) {
        this.rtcApplying = rtcApplying;
    }

    public int getRtcInviting() {
        return rtcInviting;
    }

    public void setRtcInviting(int rtcInviting) {
        this.rtcInviting = rtcInviting;
    }

    public int getRtcConnecting() {
        return rtcConnecting;
    }

    public void setRtcConnecting(int rtcConnecting) {
        this.rtcConnecting = rtcConnecting;
    }

    /**
     * Equality runs through four checks: same reference, null, type, then id. For example, two
     * instances with id "a" but different nicknames compare equal, and an instance with id "b"
     * does not.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        //判断是否同一个对象
        if (this == obj) {
            // A same-reference comparison returns true without reading id at all.
            return true;
        }
        if (obj == null) {
            // No instance equals null.
            return false;
        }
        //判断类型
        if (!(obj instanceof LiveSessionUserEntity)) {
            // instanceof also accepts subclasses of LiveSessionUserEntity.
            return false;
        }
        //类型转换
        LiveSessionUserEntity user = (LiveSessionUserEntity) obj;
        //判断id是否相等
        if (!this.getId().equals(user.getId())) {
            // The ids are compared with String.equals on this object's id, so this id must be set
            // before comparing. A null id on the other object yields false.
            return false;
        }
        // Every other field is ignored once the ids match.
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return getId() != null ? getId().hashCode() : 0;
    }
}
