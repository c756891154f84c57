/*
 * Holds the details of one live room as a result object: schedule times, chat, whiteboard and
 * stream addresses, layout and feature switches, and credentials for the Tencent Cloud and Agora
 * real-time services. Gson annotations map JSON keys onto the public fields, and @SerializedName
 * renames the two keys that differ from their field names. Feature switches are plain ints that
 * hold enum values such as LiveBooleanEnum and LiveLivingModeEnum, and the field initializers set
 * their defaults. Each getter and setter reads or writes the public field of the same name without
 * checks, so direct field access and accessor calls see the same state.
 */
package net.ralrivel.project.livesdk.entity;

import com.google.gson.annotations.SerializedName;

import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingAttendTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveLivingModeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;

/**
 * Field initializers run only when the object is built through its no-argument constructor. The
 * class has an implicit one, and Gson uses it when present. So a JSON body that omits, for
 * example, liveMode leaves it at LiveLivingModeEnum.BigScreen's value rather than 0.
 */
public class LiveRoomInfoResultEntity extends LiveBaseEntity {
    /**
     * 直播间id
     */
    @SerializedName("id")
    public String liveId;
    /**
     * 直播间名称
     */
    public String name;
    /**
     * 直播间课程开始时间
     */
    public long startTime;
    /**
     * 直播间结束时间
     *
     */
    public long endTime;
    /**
     * 云直播的房间号
     *
     */
    public int roomId;
    /**
     * 聊天组ID
     *
     */
    public String groupId;
    /**
     * 白板id
     *
     */
    public String boardGroupId;
    /**
     * 在线服务器url
     *
     */
    public String onlineServerUrl;
    /**
     * socket链接地址
     *
     */
    public String socketProtocol;
    /**
     * web链接地址
     *
     */
    public String webProtocol;
    /**
     * 白板课件id
     *
     */
    public String whiteboardPptId;
    /**
     * 推流端布局;1=放大老师的布局，2=放大PPT的布局，3=老师同学3人的布局
     */
    public int templateType;
    /**
     * 直播类型
     */
    public int livingType;
    /**
     * 课堂号
     */
    public String classNo;

    /**
     * 直播流地址前缀
     */
    public String livingUrlPrefix;

    /**
     * 直播回放流地址前缀
     */
    public String lushUrlPrefix;

    /**
     * 课桌URL
     */
    public String deskUrl;

    /**
     * 直播课堂ID
     */
    public String liveClassId;

    /**
     * 上课用户ID
     */
    public String liveUserId;

    /**
     * 直播排期ID
     */
    public String livePeriodId;

    /**
     * 剩余时长，即进入直播时还剩多长时间直播结课完成，单位秒
     */
    public int leftTime = 0;

    /**
     * 当前系统时间
     */
    public long systemTime;

    /**
     * 进入直播次数
     */
    public int index;

    /**
     * 可上台数
     */
    public int maxOnLivingCount = 0;

    /**
     * 白板类型
     */
    public int whiteboardType = 1;

    /**
     * 白板链接地址
     */
    public String whiteboardUrl;

    /**
     * 直播间ID(旧版用)
     */
    public String userRoomId;

    /**
     * 直播模式
     */
    public int liveMode = LiveLivingModeEnum.BigScreen.getValue();

    /**
     * 直播推流端类型
     */
    public int livingAttend = LiveLivingAttendTypeEnum.RTCLive.getValue();

    /**
     * 是否允许用户列表可见
     *
     */
    public int userVisibleType = LiveBooleanEnum.True.getValue();

    /**
     * 是否允许用户人数可见
     *
     */
    public int userCountVisible = LiveBooleanEnum.False.getValue();

    /**
     * 是否允许能看到同学头像
     *
     */
    public int imageVisible = LiveBooleanEnum.False.getValue();

    /**
     * 是否资料分享功能
     *
     */
    public int sharedVisible = LiveBooleanEnum.False.getValue();

    /**
     * 是否用户上台需要老师或助教监视
     *
     */
    public int monitorTime = LiveBooleanEnum.False.getValue();

    /**
     * 是否已经退出过，当是第2次进来预览时，取值1，否则取值2
     */
    public int exited = LiveBooleanEnum.False.getValue();

    /**
     * 是否允许切换单路流和多路流
     *
     */
    public int singleStream = LiveSingleStreamTypeEnum.Mutil.getValue();

    /**
     * APP类型
     */
    public int appType = LiveAppTypeEnum.Android.getValue();

    /**
     * 是否允许购买课程
     *
     */
    public int saleState = LiveBooleanEnum.False.getValue();

    /**
     * 已上课时间
     *
     */
    @SerializedName("onClassTime")
    public int classTime;

    /**
     * 直播间主讲人是否可变更；true表示允许变更，false表示不允许。默认false
     *
     */
    public int mainChangeable = LiveBooleanEnum.False.getValue();

    /**
     * 用户推荐列表，用户上台申请开关
     */
    public int applyLiveEnable = LiveBooleanEnum.True.getValue();

    /**
     * 腾讯云
     */
    /**
     * SDKAppID
     */
    public long sdkAppID;

    /**
     * 密钥
     */
    public String appSecretKey;

    /**
     * licenseUrl
     */
    public String licenceUrl;

    /**
     * licenseKey
     */
    public String licenseKey;

    /**
     * 声网
     */
    /**
     * appId
     */
    public String agoraAppId;

    /**
     * appCertificate(appKey)
     */
    public String agoraAppCertificate;

    /**
     * uid
     */
    public int uid;

    /**
     * 副屏UID
     */
    public int subUid;

    /**
     * 声网鉴权Token
     */
    public String assessToken;

    /**
     * 分享屏的声网鉴权Token
     */
    public String subAssessToken;

    /**
     * userSign
     */
    public String userSign;

    /**
     * 创业者课堂
     */
    /**
     * 辅助身份标记
     */
    public String auxId;
    /**
     * 创业者课堂副屏userSign
     */
    public String subUserSign;

    public String getLiveId() {
        return liveId;
    }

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
     * startTime and endTime are stored exactly as received. Nothing here checks that endTime comes
     * after startTime, or that either is set; a missing key leaves 0.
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
     * roomId is an int while most other ids here are Strings, so a missing or non-numeric value
     * cannot be kept as text. An absent key leaves 0.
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

    /**
     * The field comment codes templateType as 1 for the enlarged-teacher layout, 2 for the
     * enlarged-PPT layout and 3 for the teacher-plus-students three-person layout. There is no
     * initializer, so an absent key gives 0, which matches none of those layouts.
     */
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

    /**
     * livingUrlPrefix is the prefix for the live stream and lushUrlPrefix the one for playback.
     * They are kept as two separate Strings and neither is combined with anything here.
     */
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
     * leftTime counts the seconds left until the class ends at the moment of entry. For example,
     * entering 25 minutes before the end gives 1500. It starts at 0 when absent.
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

    /**
     * index holds how many times the user has entered the live room. It has no initializer, so it
     * stays 0 unless supplied.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * maxOnLivingCount, the number of users who may go on stage, defaults to 0 when the key is
     * missing.
     */
    public int getMaxOnLivingCount() {
        return maxOnLivingCount;
    }

    public void setMaxOnLivingCount(int maxOnLivingCount) {
        this.maxOnLivingCount = maxOnLivingCount;
    }

    /**
     * whiteboardType defaults to 1, unlike most other int fields here, which start at 0.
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

    /**
     * userRoomId is a legacy room id kept apart from both liveId and roomId. Setting one of these
     * does not touch the others.
     */
    public String getUserRoomId() {
        return userRoomId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    /**
     * liveMode defaults to LiveLivingModeEnum.BigScreen's value, and livingAttend, the
     * pushing-side type, defaults to LiveLivingAttendTypeEnum.RTCLive's value.
     */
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

    /**
     * userVisibleType defaults to LiveBooleanEnum.True, while userCountVisible, imageVisible and
     * sharedVisible default to False. Compare these fields against LiveBooleanEnum values rather
     * than literal numbers, since the numeric coding lives in the enum.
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
     * The field comment says exited is 1 when the user enters the preview a second time and 2
     * otherwise. Its default comes from LiveBooleanEnum.False.
     */
    public int getExited() {
        return exited;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    /**
     * singleStream, the switch between single-stream and multi-stream playback, defaults to
     * LiveSingleStreamTypeEnum.Mutil's value.
     */
    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    /**
     * appType defaults to LiveAppTypeEnum.Android's value until a response or setter overrides it.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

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

    /**
     * mainChangeable is an int flag even though its comment speaks of true and false, so callers
     * test it against LiveBooleanEnum values. It defaults to False.
     */
    public int getMainChangeable() {
        return mainChangeable;
    }

    public void setMainChangeable(int mainChangeable) {
        this.mainChangeable = mainChangeable;
    }

    /**
     * applyLiveEnable switches the user recommendation list and stage applications. Unlike most
     * switches here, it defaults to LiveBooleanEnum.True.
     */
    public int getApplyLiveEnable() {
        return applyLiveEnable;
    }

    public void setApplyLiveEnable(int applyLiveEnable) {
        this.applyLiveEnable = applyLiveEnable;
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

    /**
     * agoraAppId begins the Agora group along with agoraAppCertificate, uid, subUid, assessToken
     * and subAssessToken. uid and the token serve the main screen, while subUid and subAssessToken
     * serve the shared or secondary screen. The JSON keys must match these exact spellings.
     */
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
     * userSign is the main-screen signature, and subUserSign, further below, is the
     * secondary-screen signature for the entrepreneur class.
     */
    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /**
     * auxId is the auxiliary identity marker, stored as an opaque String and not interpreted here.
     */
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
}
