package app.live.chat.session;

public abstract class UrlProvider {

    public static class UrlProviderHolder{
        /**
         * The holder exposes the shared store.UrlProvider instance to callers of the abstract type.
         */
        public static UrlProvider instance = app.live.chat.session.store.UrlProvider.InstanceHolder.instance;
    }

    public abstract String getHostUrl();

    public abstract String buildUrl(String url);

    public abstract String getSignedUrl(String url);

    public abstract String getBaseUrl();

    public abstract String getRoomUrl(String roomid);
}
