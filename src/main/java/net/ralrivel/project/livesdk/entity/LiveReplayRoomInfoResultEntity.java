/*
 * Holds the room record used for live and replay sessions: room identity and schedule, two group
 * ids, a server address and protocols, stream address prefixes, class and user ids, room mode
 * flags, and account details for two real-time providers plus a user signature. It is plain data:
 * Gson fills it from a reply, with the id key renamed, and each getter and setter passes its field
 * through unchanged. Several fields start with set values, so a reply that omits them leaves those
 * starting values in place.
 */
package net.ralrivel.project.livesdk.entity;

import com.google.gson.annotations.SerializedName;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingAttendTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingModeEnum;

/**
 * 功能：增加直播和回放时需要的字段
 */
public class LiveReplayRoomInfoResultEntity extends LiveBaseEntity {

    /**
     * The JSON key id fills liveRoomId; the int roomId field below is a separate field of another
     * type, so the two must not be swapped.
     */
    @SerializedName("id")
    public String liveRoomId;

    public String name;
    
    /**
     * startTime and endTime are plain longs, with no check here that the end follows the start.
     */
    public long startTime;
    
    public long endTime;
    
    /**
     * An int room number, separate from the string liveRoomId above and from userRoomId below;
     * with no key in the input it stays 0.
     */
    public int roomId;

    /**
     * Two separate group ids, one general and one for the board, which may hold different values.
     */
    public String groupId;

    public String boardGroupId;

    public String onlineServerUrl; // 在线服务器地址

    public String socketProtocol; // 全链接协议

    public String webProtocol; // http协议

    public String whiteboardPptId;
    
    public int templateType;
    
    public int livingType;
    
    public String classNo;
    
    /**
     * The two URL prefixes and deskUrl are stored as given; nothing here joins them with a path or
     * checks their form.
     */
    public String livingUrlPrefix;
    
    public String lushUrlPrefix;
    
    public String deskUrl;
    
    public String  liveClassId;

    public String liveUserId;
    
    public String livePeriodId;
    
    /**
     * leftTime and maxOnLivingCount are set to 0 explicitly, which matches the Java default for
     * int.
     */
    public int leftTime = 0;

    public long systemTime;

    /**
     * index is an int and reads as 0 when unset.
     */
    public int index;

    public int maxOnLivingCount = 0; //最大上课人数

    // 1、HTML5 2、FLASH
    public int whiteboardType = 1;

    /**
     * whiteboardUrl is kept apart from whiteboardType; nothing here checks that the address suits
     * the chosen type.
     */
    public String whiteboardUrl;

    public String userRoomId;

    /**
     * Stays at the LiveLivingModeEnum BigScreen value unless a reply or setter changes it; the int
     * holds an enum's getValue(), so set it from the enum rather than from a raw number.
     */
    public int liveMode = LiveLivingModeEnum.BigScreen.getValue(); // rtc的模式(默认为大班课模式)

    /**
     * Starts at the LiveLivingAttendTypeEnum RTCLive value and is kept as an int in the same way
     * as liveMode.
     */
    public int livingAttend = LiveLivingAttendTypeEnum.RTCLive.getValue(); //是否需要上麦(默认为需要上麦)

    /**
     * Starts at the LiveBooleanEnum True value, unlike the desk and main flags of
     * LivePushStreamResultEntity, which start at False.
     */
    public int userVisibleType = LiveBooleanEnum.True.getValue();

    // 腾讯云信息
    public long sdkAppID;

    /**
     * appSecretKey, licenceUrl and licenseKey are plain strings held next to sdkAppID; licence and
     * license are spelled differently, and with default Gson naming each spelling must match its
     * own JSON key.
     */
    public String appSecretKey;

    public String licenceUrl;

    public String licenseKey;

    // 声网
    public String agoraAppId;

    /**
     * agoraAppCertificate pairs with agoraAppId above; both stay null until set.
     */
    public String agoraAppCertificate;

    /**
     * uid and subUid start at 0, and each pairs by name with a token below: uid with assessToken
     * and subUid with subAssessToken.
     */
    public int uid = 0;

    public int subUid = 0;

    /**
     * Spelled assessToken, so with default Gson naming it is read from a key of exactly that
     * spelling; renaming the field would leave it empty.
     */
    public String assessToken;

    public String subAssessToken;

    // 腾讯房间信息(TIC相关)
    public String userSign;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
     * Returns the int room number, not the string id that getLiveRoomId returns.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMaxOnLivingCount() {
        return maxOnLivingCount;
    }

    public void setMaxOnLivingCount(int maxOnLivingCount) {
        this.maxOnLivingCount = maxOnLivingCount;
    }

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

    public String getUserRoomId() {
        return userRoomId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getLivingAttend() {
        return livingAttend;
    }

    public void setLivingAttend(int livingAttend) {
        this.livingAttend = livingAttend;
    }

    public int getUserVisibleType() {
        return userVisibleType;
    }

    public void setUserVisibleType(int userVisibleType) {
        this.userVisibleType = userVisibleType;
    }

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

    /**
     * Returns the user signature as received; nothing here checks or renews it.
     */
    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
