/*
 * Carries a room id and a user record on top of the inherited response fields; unlike the login
 * reply, its room id has no key annotation, so with default Gson naming it maps from a key named
 * liveRoomId.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * Description:内部使用临时登录
 */

public class LiveLoginResultEntity extends BaseResponseEntity{
    public String liveRoomId;
    public LiveSdkUserEntity user;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public LiveSdkUserEntity getUser() {
        return user;
    }

    public void setUser(LiveSdkUserEntity user) {
        this.user = user;
    }
}
