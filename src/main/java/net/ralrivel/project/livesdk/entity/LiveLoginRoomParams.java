/*
 * Groups the user id, user signature and group id used to log in to an IM room; the three strings
 * are public, and each accessor reads or writes its field directly with no checks or defaults
 * beyond null.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 登录IM房间参数
 */
public class LiveLoginRoomParams extends LiveBaseEntity {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户签名
     */
    public String userSig;
    /**
     * 群组id
     */
    public String groupId;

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
}
