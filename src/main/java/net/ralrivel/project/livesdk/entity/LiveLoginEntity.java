/*
 * Holds the reply to a login request: the inherited response fields plus a room id, app and user
 * records, and a second room id, each readable and writable through a plain getter and setter
 * pair.
 */
package net.ralrivel.project.livesdk.entity;

import com.google.gson.annotations.SerializedName;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * Description:登录请求返回实体
 */

public class LiveLoginEntity extends BaseResponseEntity{
    /**
     * The JSON key is roomId while the Java name is liveRoomId, so renaming the field is harmless
     * but changing the annotation value stops it being filled.
     */
    @SerializedName("roomId")
    public String liveRoomId;
    public LiveAppEntity app;
    public LiveSdkUserEntity user;
    public String currentRoomId;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public LiveAppEntity getApp() {
        return app;
    }

    public void setApp(LiveAppEntity app) {
        this.app = app;
    }

    public LiveSdkUserEntity getUser() {
        return user;
    }

    public void setUser(LiveSdkUserEntity user) {
        this.user = user;
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }
}
