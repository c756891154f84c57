/*
 * Parameters for joining an audio/video room: the numeric room id, group id, scene code, channel
 * name, and the user's numeric uid and role. The class only stores them; each getter returns what
 * its setter last wrote, or the Java default.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 进入音视频房间参数
 */
public class LiveClassRoomParams extends LiveBaseEntity {
    /**
     * 房间号
     */
    public int roomId;
    /**
     * 群组id
     */
    public String groupId;
    /**
     * 应用场景
     */
    public int classScene;
    /**
     * 频道名称
     */
    public String channelName;
    /**
     * 用户数字id
     */
    public int uid;
    /**
     * 角色
     */
    public int roleType;

    /**
     * The roomId is an int here, unlike the string room ids in the recording result entities.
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

    public int getClassScene() {
        return classScene;
    }

    public void setClassScene(int classScene) {
        this.classScene = classScene;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The uid is a number and is kept apart from any string user id.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
