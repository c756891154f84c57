/*
 * Interface for replacing the current user's entity; its holder class supplies the store package's
 * CurrentUserHolder instance to callers.
 */
package app.live.chat.session;

import app.live.chat.session.store.CurrentUserHolder;

import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;

public interface UserManager {

    public static class UserManagerHolder{
        public static UserManager instance = CurrentUserHolder.InstanceHolder.instance;
    }

    public abstract void updateUser(LiveSdkUserEntity liveSdkUserEntity);
}
