package app.live.chat.session;

import app.live.chat.session.store.UserInfoProvider;

public abstract class SessionInfo {

    /**
     * The holder gives callers the shared UserInfoProvider instance.
     */
    public static class SessionInfoHolder{
        public static SessionInfo instance = UserInfoProvider.InstanceHolder.instance;
    }

    public abstract String getUserId();

    /** The user's index in the room, not an app id. */
    public abstract int getSdkAppId();

    /** The user's tenant, not a signature. */
    public abstract String getUserSig();

    public abstract int getRoleType();
}
