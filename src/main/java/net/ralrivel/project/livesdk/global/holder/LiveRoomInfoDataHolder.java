/*
 * Holds one live room's configuration as a bean of public, mutable fields. liveId carries Gson's
 * @SerializedName("id"), and callers read or write every field either directly or through its
 * getter and setter, none of which check or convert values. Many int fields hold codes from the
 * dictionary enums and start at those enums' values. release() returns the room, stream-address
 * and media-credential fields and the listed display flags to their starting state, while
 * destroy() separately clears only groupId. Fields such as name, the times, sensitiveWords and the
 * sale and permission flags survive both calls.
 */
package net.ralrivel.project.livesdk.global.holder;

import common.util.log.report.ErrorReporter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingAttendTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingModeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * The int flags hold the numeric value of a dictionary enum, not a Java boolean. Because the class
 * has only the implicit no-argument constructor, Gson runs the field initializers before filling
 * fields, so a JSON key that is absent leaves that field at its initial value (for example,
 * appType stays at LiveAppTypeEnum.Android's value).
 */
public class LiveRoomInfoDataHolder implements Serializable {

    /**
     * 直播id
     */
    @SerializedName("id")
    public String liveId;
    /**
     * 名称
     */
    public String name;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 房间id
     */
    public int roomId;
    /**
     * 聊天分组id
     */
    public String groupId;
    /**
     * 白板分组id
     */
    public String boardGroupId;
    /**
     * 在线服务器地址
     */
    public String onlineServerUrl;
    /**
     * socket协议
     */
    public String socketProtocol;
    /**
     * web协议
     */
    public String webProtocol;
    /**
     * pptId
     */
    public String whiteboardPptId;
    /**
     * 模板类型
     */
    public int templateType;
    /**
     * 直播类型
     */
    public int livingType;
    /**
     * 分班编号
     */
    public String classNo;
    /**
     * 直播地址前缀,http://
     */
    public String livingUrlPrefix;
    /**
     * 流地址前缀,rtmp://
     */
    public String lushUrlPrefix;
    /**
     * 桌面地址
     */
    public String deskUrl;
    /**
     * 班级id(主讲)
     */
    public String liveClassId;
    /**
     * 用户id(主讲)
     */
    public String liveUserId;
    /**
     * 时段id(主讲)
     */
    public String livePeriodId;
    /**
     * 剩余时间
     */
    public int leftTime = 0;
    /**
     * 系统时间
     */
    public long systemTime;
    /**
     * 直播间id
     */
    public String liveRoomId;
    /**
     * 敏感词列表
     */
    public List<String> sensitiveWords;
    /**
     * 最大连麦数
     */
    public int maxOnLivingCount = 0;
    /**
     * 白板类型
     */
    public int whiteboardType = 1;
    /**
     * 白板地址
     */
    public String whiteboardUrl;
    /**
     * 当前公告编号
     */
    public int announceIndex;
    /**
     * 用户房间ID
     */
    public String userRoomId;
    /**
     * 直播模式 true：大屏 false：小屏  （默认大屏）
     */
    public int liveMode = LiveLivingModeEnum.BigScreen.getValue();
    /**
     * 直播参与人
     */
    public int livingAttend = LiveLivingAttendTypeEnum.RTCLive.getValue();
    /**
     * 成员是否可见(老师与助教除外,老师与助教必可见，学生默认可见)
     */
    public int userVisibleType = LiveBooleanEnum.True.getValue();
    /**
     * 成员总数是否可见(默认不可见）
     */
    public int userCountVisible = LiveBooleanEnum.False.getValue();
    /**
     * 图片是否可见(默认不可见)
     */
    public int imageVisible = LiveBooleanEnum.False.getValue();
    /**
     * 分享是否可见(默认不可见)
     */
    public int sharedVisible = LiveBooleanEnum.False.getValue();
    /**
     * 课堂时间是否可见(默认不可见)
     */
    public int monitorTime = LiveBooleanEnum.False.getValue();
    /**
     * 是否允许学生自己退出  true:默认     false:禁止
     */
    public int exited = LiveBooleanEnum.False.getValue();
    /**
     * 是否作为单路流
     */
    public int singleStream = LiveSingleStreamTypeEnum.Mutil.getValue();
    /**
     * APP类型
     */
    public int appType = LiveAppTypeEnum.Android.getValue();
    /**
     * 是否可购买
     */
    public int saleState = LiveBooleanEnum.False.getValue();
    /**
     * 课堂提醒(分钟)
     */
    public int classTime;
    /**
     * 主讲权限（默认老师)
     */
    public int mainChangeable = LiveBooleanEnum.False.getValue();
    /**
     * 申请上麦权限 false：禁用, true:默认 允许 （默认允许）
     */
    public int applyLiveEnable = LiveBooleanEnum.True.getValue();
    /**
     * 腾讯云直播sdkappid;
     */
    public long sdkAppID;

    /**
     * 腾讯云直播secretkey;
     */
    public String appSecretKey;

    /**
     * 腾讯云直播licence_url
     */
    public String licenceUrl;

    /**
     * 腾讯云直播licence_key
     */
    public String licenseKey;

    /**
     * 声网直播appid
     */
    public String agoraAppId;

    /**
     * Like agoraAppId, it starts null and is set only through its setter, direct assignment or
     * deserialization. release() nulls both of them together, and destroy() leaves both alone.
     */
    public String agoraAppCertificate;

    /**
     * 声网直播rtcuid
     */
    public int uid;

    /**
     * 声网桌面共享rtcuid
     */
    public int subUid;

    /**
     * 声网直播token
     */
    public String assessToken;

    /**
     * 声网桌面共享token
     */
    public String subAssessToken;

    /**
     * 腾讯云直播授权凭证
     */
    public String userSign;

    /**
     * 腾讯直播辅助流id
     */
    public String auxId;

    /**
     * 腾讯直播辅助流授权凭证
     */
    public String subUserSign;

    public String getLiveId() {
        return liveId;
    }

    /**
     * Plain assignment. Like every setter in this class, it accepts null and does no validation.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * release() touches neither startTime nor endTime, so both keep their last stored value until
     * they are set again.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * roomId is an int, unlike the String liveRoomId and userRoomId. release() sets roomId back to
     * 0 and nulls userRoomId, but it keeps liveRoomId.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Only destroy() clears groupId; release() leaves it set.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * boardGroupId is nulled by release() even though groupId is not, so after a release the two
     * can disagree, with one still set and the other null.
     */
    public String getBoardGroupId() {
        return boardGroupId;
    }

    public void setBoardGroupId(String boardGroupId) {
        this.boardGroupId = boardGroupId;
    }

    public String getOnlineServerUrl() {
        return onlineServerUrl;
    }

    public void setOnlineServerUrl(String onlineServerUrl) {
        this.onlineServerUrl = onlineServerUrl;
    }

    /**
     * socketProtocol and webProtocol are not reset by release() and keep whatever was last stored.
     */
    public String getSocketProtocol() {
        return socketProtocol;
    }

    public void setSocketProtocol(String socketProtocol) {
        this.socketProtocol = socketProtocol;
    }

    public String getWebProtocol() {
        return webProtocol;
    }

    public void setWebProtocol(String webProtocol) {
        this.webProtocol = webProtocol;
    }

    public String getWhiteboardPptId() {
        return whiteboardPptId;
    }

    public void setWhiteboardPptId(String whiteboardPptId) {
        this.whiteboardPptId = whiteboardPptId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getLivingType() {
        return livingType;
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getLivingUrlPrefix() {
        return livingUrlPrefix;
    }

    public void setLivingUrlPrefix(String livingUrlPrefix) {
        this.livingUrlPrefix = livingUrlPrefix;
    }

    public String getLushUrlPrefix() {
        return lushUrlPrefix;
    }

    public void setLushUrlPrefix(String lushUrlPrefix) {
        this.lushUrlPrefix = lushUrlPrefix;
    }

    public String getDeskUrl() {
        return deskUrl;
    }

    public void setDeskUrl(String deskUrl) {
        this.deskUrl = deskUrl;
    }

    public String getLiveClassId() {
        return liveClassId;
    }

    public void setLiveClassId(String liveClassId) {
        this.liveClassId = liveClassId;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLivePeriodId() {
        return livePeriodId;
    }

    public void setLivePeriodId(String livePeriodId) {
        this.livePeriodId = livePeriodId;
    }

    /**
     * leftTime starts at 0 and release() does not reset it, so after a release it still reports
     * the last value stored.
     */
    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this holder's list.
     * It is null until a setter call or deserialization supplies a list, and release() does not
     * clear it.
     */
    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    /**
     * Keeps the caller's reference as given, so later changes the caller makes to that list show
     * up here.
     */
    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    /**
     * maxOnLivingCount starts at 0 and is kept by release().
     */
    public int getMaxOnLivingCount() {
        return maxOnLivingCount;
    }

    public void setMaxOnLivingCount(int maxOnLivingCount) {
        this.maxOnLivingCount = maxOnLivingCount;
    }

    /**
     * whiteboardType starts at 1 rather than 0 and is not reset by release(). whiteboardUrl, by
     * contrast, is nulled there.
     */
    public int getWhiteboardType() {
        return whiteboardType;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public String getWhiteboardUrl() {
        return whiteboardUrl;
    }

    public void setWhiteboardUrl(String whiteboardUrl) {
        this.whiteboardUrl = whiteboardUrl;
    }

    public int getAnnounceIndex() {
        return announceIndex;
    }

    public void setAnnounceIndex(int announceIndex) {
        this.announceIndex = announceIndex;
    }

    public String getUserRoomId() {
        return userRoomId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    /**
     * Holds an int code from LiveLivingModeEnum, initially BigScreen's value, even though the
     * field's doc speaks of true and false. release() restores BigScreen's value.
     */
    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * Defaults to LiveLivingAttendTypeEnum.RTCLive's value, and release() puts that same value
     * back.
     */
    public int getLivingAttend() {
        return livingAttend;
    }

    public void setLivingAttend(int livingAttend) {
        this.livingAttend = livingAttend;
    }

    /**
     * userVisibleType and applyLiveEnable are the only flags that start at LiveBooleanEnum.True's
     * value. release() restores userVisibleType to it but leaves applyLiveEnable as it was.
     */
    public int getUserVisibleType() {
        return userVisibleType;
    }

    public void setUserVisibleType(int userVisibleType) {
        this.userVisibleType = userVisibleType;
    }

    public int getUserCountVisible() {
        return userCountVisible;
    }

    public void setUserCountVisible(int userCountVisible) {
        this.userCountVisible = userCountVisible;
    }

    public int getImageVisible() {
        return imageVisible;
    }

    public void setImageVisible(int imageVisible) {
        this.imageVisible = imageVisible;
    }

    public int getSharedVisible() {
        return sharedVisible;
    }

    public void setSharedVisible(int sharedVisible) {
        this.sharedVisible = sharedVisible;
    }

    public int getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(int monitorTime) {
        this.monitorTime = monitorTime;
    }

    /**
     * exited starts at LiveBooleanEnum.False's value, and release() returns it there.
     */
    public int getExited() {
        return exited;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    /**
     * Defaults to LiveSingleStreamTypeEnum.Mutil's value, which release() restores.
     */
    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    /**
     * appType defaults to LiveAppTypeEnum.Android's value. release() does not reset it, so a value
     * set earlier persists.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * saleState, mainChangeable and applyLiveEnable all keep their current values across
     * release().
     */
    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public int getClassTime() {
        return classTime;
    }

    public void setClassTime(int classTime) {
        this.classTime = classTime;
    }

    public int getMainChangeable() {
        return mainChangeable;
    }

    public void setMainChangeable(int mainChangeable) {
        this.mainChangeable = mainChangeable;
    }

    public int getApplyLiveEnable() {
        return applyLiveEnable;
    }

    public void setApplyLiveEnable(int applyLiveEnable) {
        this.applyLiveEnable = applyLiveEnable;
    }

    /**
     * sdkAppID is the only long among the credential fields. release() sets it to 0 and nulls its
     * companion appSecretKey, licenceUrl and licenseKey.
     */
    public long getSdkAppID() {
        return sdkAppID;
    }

    public void setSdkAppID(long sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public void setLicenceUrl(String licenceUrl) {
        this.licenceUrl = licenceUrl;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public String getAgoraAppCertificate() {
        return agoraAppCertificate;
    }

    public void setAgoraAppCertificate(String agoraAppCertificate) {
        this.agoraAppCertificate = agoraAppCertificate;
    }

    /**
     * uid and subUid both read 0 after release(), and their tokens read null.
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

    public String getAssessToken() {
        return assessToken;
    }

    public void setAssessToken(String assessToken) {
        this.assessToken = assessToken;
    }

    public String getSubAssessToken() {
        return subAssessToken;
    }

    public void setSubAssessToken(String subAssessToken) {
        this.subAssessToken = subAssessToken;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getAuxId() {
        return auxId;
    }

    public void setAuxId(String auxId) {
        this.auxId = auxId;
    }

    public String getSubUserSign() {
        return subUserSign;
    }

    public void setSubUserSign(String subUserSign) {
        this.subUserSign = subUserSign;
    }

    /**
     * Resets this object in place rather than replacing it, so every holder of the reference sees
     * the cleared values. Strings go to null, roomId, sdkAppID, uid and subUid go to 0, and each
     * flag it names gets the same enum value its initializer uses. For those fields, a released
     * holder therefore reads like a fresh one. Other fields, such as name, startTime, endTime,
     * groupId, liveRoomId, sensitiveWords, whiteboardType, leftTime, systemTime, announceIndex,
     * appType and the sale and permission flags, keep their values.
     */
    public void release() {
        try {
            this.liveId = null;
            this.roomId = 0;
            this.boardGroupId = null;
            this.onlineServerUrl = null;
            this.classNo = null;
            this.livingUrlPrefix = null;
            this.lushUrlPrefix = null;
            this.deskUrl = null;
            this.liveClassId = null;
            this.liveUserId = null;
            this.livePeriodId = null;
            this.whiteboardUrl = null;
            this.userRoomId = null;
            // These flags get the same enum values as their field initializers, so after this step
            // they read as they would on a newly constructed holder.
            this.liveMode = LiveLivingModeEnum.BigScreen.getValue();
            this.livingAttend = LiveLivingAttendTypeEnum.RTCLive.getValue();
            this.userVisibleType = LiveBooleanEnum.True.getValue();
            this.userCountVisible = LiveBooleanEnum.False.getValue();
            this.imageVisible = LiveBooleanEnum.False.getValue();
            this.sharedVisible = LiveBooleanEnum.False.getValue();
            this.monitorTime = LiveBooleanEnum.False.getValue();
            this.exited = LiveBooleanEnum.False.getValue();
            this.singleStream = LiveSingleStreamTypeEnum.Mutil.getValue();

            // Clears the first group of media credentials: the numeric id goes to 0 and the three
            // strings paired with it go to null.
            this.sdkAppID = 0;
            this.appSecretKey = null;
            this.licenceUrl = null;
            this.licenseKey = null;

            this.agoraAppId = null;
            this.agoraAppCertificate = null;

            // Zeroes both int ids and nulls both tokens together, so no id is left paired with a
            // stale token from before the reset.
            this.uid = 0;
            this.subUid = 0;
            this.assessToken = null;
            this.subAssessToken = null;

            this.userSign = null;
            this.auxId = null;
            this.subUserSign = null;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Clears only groupId and does not call release(). Only after both calls are groupId and the
     * fields release() handles all cleared.
     */
    public void destroy() {
        this.groupId = null;
    }
}
