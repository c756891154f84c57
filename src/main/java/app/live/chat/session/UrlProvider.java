package app.live.chat.session;

import app.live.chat.session.store.UrlProviderImpl;

public abstract class UrlProvider {

    public static class UrlProviderHolder{
        /**
         * The holder exposes the shared UrlProviderImpl instance to callers of the abstract type.
         */
        public static UrlProvider instance = UrlProviderImpl.InstanceHolder.instance;
    }

    public abstract String getHostUrl();

    public abstract String buildUrl(String url);

    public abstract String getSignedUrl(String url);

    public abstract String getBaseUrl();

    public abstract String getRoomUrl(String roomid);
}
