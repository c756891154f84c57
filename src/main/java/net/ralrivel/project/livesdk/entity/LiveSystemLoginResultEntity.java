/*
 * Login response that carries the logged-in user; user stays null until set, and the remaining
 * response fields are inherited from BaseResponseEntity.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 直播--系统登录结果实体
 */
public class LiveSystemLoginResultEntity extends BaseResponseEntity {
    /**
     * 用户信息
     */
    public LiveSdkUserEntity user;

    public LiveSdkUserEntity getUser() {
        return user;
    }

    public void setUser(LiveSdkUserEntity user) {
        this.user = user;
    }
}
