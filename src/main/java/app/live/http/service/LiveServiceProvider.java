/*
 * Hands out HTTP service proxies for the live SDK's configured base URLs. Each getter reads one
 * URL from the LiveConfigImpl holder and passes it to getService. getService returns the service
 * cached for that URL, or builds one through ServiceFactory and caches it. All services built here
 * share the same timeout settings.
 */
package app.live.http.service;

import app.http.service.TimeoutConfig;
import app.live.chat.session.store.LiveConfigImpl;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.network.http.IHttpService;

public class LiveServiceProvider {
    public static LiveServiceProvider mInstance;
    public static final WeakHashMap<String, IHttpService> serviceCache = new WeakHashMap<>();

    /**
     * Lazily creates the one provider, checking again inside the class lock so that concurrent
     * first calls still create a single instance.
     */
    public static LiveServiceProvider getInstance() {
        if (mInstance == null) {
            synchronized (LiveServiceProvider.class) {
                if (mInstance == null) {
                    mInstance = new LiveServiceProvider();
                }
            }
        }
        return mInstance;
    }

    public IHttpService getUserService() {
        String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getUserBaseUrl();
        return getService(baseUrl);
    }

    public IHttpService getProviderService() {
        String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getProviderServerBaseUrl();
        return getService(baseUrl);
    }

    public IHttpService getLiveService() {
        String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getLiveServerBaseUrl();
        return getService(baseUrl);
    }

    public IHttpService getUploadService() {
        String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl();
        return getService(baseUrl);
    }

    /**
     * 从缓存里获取 Service，每个 BaseUrl 缓存一个实例
     */
    public IHttpService getService(String baseUrl) {
        // TimeoutConfig receives this value for all three of its timeouts, in timeUnit, so each is
        // 30 seconds.
        int timeout = 30;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // WeakHashMap holds its keys weakly, so an entry can disappear once nothing else
        // references that URL string; the next call then builds and caches a new service.
        IHttpService httpService = serviceCache.get(baseUrl);
        if (httpService == null) {
            if(timeUnit == null){
                timeUnit = TimeUnit.SECONDS;
            }
            TimeoutConfig timeoutConfig = new TimeoutConfig(timeout, timeout, timeout, timeUnit);
            httpService = ServiceFactory.getInstance().createService(baseUrl, timeoutConfig);
            serviceCache.put(baseUrl, httpService);
        }
        return httpService;
    }
}
