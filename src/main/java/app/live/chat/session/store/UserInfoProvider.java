/*
 * Exposes session fields from the stored SDK user: its id, its index as the app id, its tenant as
 * the signature, and its role type. With no user, strings come back empty and numbers as -1.
 */
package app.live.chat.session.store;

import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import app.live.chat.session.SessionInfo;

/**
 * 用户信息获取 Session
 *
 */
public class UserInfoProvider extends SessionInfo {

    public LiveSdkUserEntity user;

    public UserInfoProvider() {
    }

    @Override
    public String getUserId() {
        return user != null ? user.getId() : "";
    }

    @Override
    public int getSdkAppId() {
        return user != null ? user.getIndex() : -1;
    }

    @Override
    public String getUserSig() {
        return user != null ? user.getTenant() : "";
    }

    @Override
    public int getRoleType() {
        return user != null ? user.getRoleType() : -1;
    }

    public static class InstanceHolder {
        /**
         * The holder creates a CurrentUserHolder that is separate from
         * CurrentUserHolder.InstanceHolder.instance.
         */
        public static UserInfoProvider instance = new CurrentUserHolder();
    }
}
