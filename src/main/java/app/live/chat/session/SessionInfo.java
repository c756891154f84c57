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

    public abstract int getSdkAppId();

    public abstract String getUserSig();

    public abstract int getRoleType();
}
