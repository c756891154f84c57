/*
 * Carries the values needed for whiteboard authentication as public fields with matching getters
 * and setters. Nothing is validated or derived here.
 */
package net.ralrivel.project.livesdk.core.component.board.param;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * 白板鉴权参数
 */
public class LiveBoardAuthParam extends LiveBaseEntity {
    /**
     * 应用id
     */
    public long sdkAppId;
    /**
     * 令牌
     */
    public String token;
    /**
     * 租户
     */
    public String tenant;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户签名
     */
    public String userSig;

    /**
     * Unset, sdkAppId is 0 and every String field is null, since no constructor fills them.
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
}
