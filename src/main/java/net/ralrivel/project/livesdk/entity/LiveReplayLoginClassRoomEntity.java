/*
 * Holds the reply to a replay user's class-room login: the inherited response fields plus app
 * info, the room record, room status, a list of sensitive words and the room role list. The
 * getters hand back the stored objects and lists themselves, so callers share them with this
 * entity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 功能：回放用户登录课堂返回实体
 */
public class LiveReplayLoginClassRoomEntity extends BaseResponseEntity {

    public LiveAppEntity app;

    public LiveReplayRoomInfoResultEntity liveRoom;

    public LiveRoomStatusEntity roomStatus;

    /**
     * Plain strings; the list is null when the reply has no such key.
     */
    public List<String> sensitiveWords;

    public List<LiveRoomRoleEntity> roleList;

    public LiveAppEntity getApp() {
        return app;
    }

    public void setApp(LiveAppEntity app) {
        this.app = app;
    }

    public LiveReplayRoomInfoResultEntity getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveReplayRoomInfoResultEntity liveRoom) {
        this.liveRoom = liveRoom;
    }

    public LiveRoomStatusEntity getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(LiveRoomStatusEntity roomStatus) {
        this.roomStatus = roomStatus;
    }

    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    public List<LiveRoomRoleEntity> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<LiveRoomRoleEntity> roleList) {
        this.roleList = roleList;
    }
}
