/*
 * Groups the user id, room id and tenant used for a ticket login as public mutable strings. Each
 * getter and setter reads or writes its field directly, and every field starts as null.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 票据登录参数实体
 */
public class LiveTicketLoginInfoEntity extends LiveBaseEntity {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 直播间id
     */
    public String roomId;
    /**
     * 租户
     */
    public String tenant;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }
}
