/*
 * Bundles the values needed to log in: tenant, room id, user name, password, a teacher flag and,
 * for replay, a record id. Every field is public and set through trivial setters, so nothing here
 * checks that required values are present.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 登录参数实体
 */
public class LiveLoginInfoEntity extends LiveBaseEntity {
    /**
     * 租户
     */
    public String tenant;
    /**
     * 直播间id
     */
    public String roomId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 密码
     */
    public String password;
    /**
     * 是否老师端登录，取 LiveBooleanEnum 的值
     */
    public int teacher;
    /**
     * 回放记录id，回放登录时使用
     */
    public String recordId;

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Named like a boolean getter but returns the stored int unchanged; it is 0 until setTeacher
     * is called.
     */
    public int isTeacher() {
        return teacher;
    }

    public void setTeacher(int teacher) {
        this.teacher = teacher;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
