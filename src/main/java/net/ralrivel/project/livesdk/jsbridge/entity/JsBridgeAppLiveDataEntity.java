/*
 * Payload that native sends to the web board once the app is ready: IM app id and user signature,
 * token, tenant, user, room, board group and class ids, and three yes/no flags. It extends
 * JsBridgeSendBusinessDataEntity, so it can serve as the data of a
 * JsBridgeSendBaseBusinessDataEntity. Each flag uses 1 for yes and 2 for no and starts at 2, so
 * sync, drawing and saving stay off until set to 1.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

/**
 * @Description App准备好，发送直播白板鉴权及初始化数据
 */
public class JsBridgeAppLiveDataEntity extends JsBridgeSendBusinessDataEntity {

    //IM应用id
    public long sdkAppId;

    //用户token
    public String token;

    //租户信息
    public String tenant;

    //用户id
    public String userId;

    //IM用户签名
    public String userSig;

    //白板群组id
    public String groupId;

    //课堂id
    public String classId;

    //房间id
    public String roomId;

    //是否同步白板数据 1=是，2=否
    public int isDataSyncEnable = 2;

    //是否可以涂鸦 1=是，2=否
    public int isDrawEnable = 2;

    //是否可以保存文件 1=是，2=否
    public int isSaveFileAction = 2;

    /**
     * sdkAppId is a long and reads 0 until set.
     */
    public long getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(long sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIsDataSyncEnable() {
        return isDataSyncEnable;
    }

    /**
     * The value is stored unchecked, so any int other than 1 or 2 is kept as given; callers pass 1
     * or 2.
     */
    public void setIsDataSyncEnable(int isDataSyncEnable) {
        this.isDataSyncEnable = isDataSyncEnable;
    }

    public int getIsDrawEnable() {
        return isDrawEnable;
    }

    /**
     * Uses the same 1=yes, 2=no convention as the other flags, with no check on the value.
     */
    public void setIsDrawEnable(int isDrawEnable) {
        this.isDrawEnable = isDrawEnable;
    }

    public int getIsSaveFileAction() {
        return isSaveFileAction;
    }

    public void setIsSaveFileAction(int isSaveFileAction) {
        this.isSaveFileAction = isSaveFileAction;
    }
}
