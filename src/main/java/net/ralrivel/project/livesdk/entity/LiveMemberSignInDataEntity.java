/*
 * Records one member's sign-in as user id, nickname and sign-in time, held in public fields behind
 * plain accessors.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 成员签到数据实体
 */
public class LiveMemberSignInDataEntity extends LiveBaseEntity {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 签到时间（毫秒）
     */
    public long signTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSignTime() {
        return signTime;
    }

    /**
     * Takes a long because millisecond counts pass int's maximum of 2,147,483,647 after about 24.8
     * days.
     */
    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
