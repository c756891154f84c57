/*
 * Session user store whose updateUser replaces the user field inherited from UserInfoProvider, so
 * the getters there read whatever was set last; InstanceHolder keeps one shared instance.
 */
package app.live.chat.session.store;

import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import app.live.chat.session.UserManager;

public class CurrentUserHolder extends UserInfoProvider implements UserManager {

    public CurrentUserHolder() {
    }

    @Override
    public void updateUser(LiveSdkUserEntity user) {
        this.user = user;
    }

    public static class InstanceHolder {
        public static CurrentUserHolder instance = new CurrentUserHolder();
    }

}
