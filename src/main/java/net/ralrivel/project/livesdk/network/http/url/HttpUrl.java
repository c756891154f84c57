/*
 * Resolves the base addresses for HTTP calls by overriding the debug and release getters of
 * LiveBaseHttpUrl. The user base URL is built on each call from the protocol and online server
 * held by the global room info holder, and the debug and release versions build it the same way.
 * The provider server, live server and upload getters return the matching inherited field when
 * LiveStringUtil.isNotEmpty accepts it, and otherwise return a fixed default for that environment.
 */
package net.ralrivel.project.livesdk.network.http.url;

import net.ralrivel.project.livesdk.base.LiveBaseHttpUrl;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * ClassName:HttpUrl
 * Function: Http接口完整路径维护类
 */
public class HttpUrl extends LiveBaseHttpUrl {

    @Override
    public String getDebugUserBaseUrl() {
        // Both values are read again on every call, so changes made to the room info holder take
        // effect on the next call.
        String liveProtocol = LiveGlobalManager.getInstance().getRoomInfoHolder().getWebProtocol();
        String onlineServer = LiveGlobalManager.getInstance().getRoomInfoHolder().getOnlineServerUrl();
        return liveProtocol +"://"+onlineServer +"/";
    }

    @Override
    public String getReleaseUserBaseUrl() {
        String liveProtocol = LiveGlobalManager.getInstance().getRoomInfoHolder().getWebProtocol();
        String onlineServer = LiveGlobalManager.getInstance().getRoomInfoHolder().getOnlineServerUrl();
        return liveProtocol +"://"+onlineServer +"/";
    }

    @Override
    public String getDebugProviderServerBaseUrl() {
        // The inherited providerServerBaseUrl overrides the default in both debug and release, so
        // a value set there makes the two getters return the same address.
        if(LiveStringUtil.isNotEmpty(providerServerBaseUrl)) {
            return providerServerBaseUrl;
        }
        return "https://live-debug.example/liveprovider/";
    }

    /**
     * @Description: 获取基地址   url      该方法为线上使用
     */
    @Override
    public String getReleaseProviderServerBaseUrl() {
        if(LiveStringUtil.isNotEmpty(providerServerBaseUrl)) {
            return providerServerBaseUrl;
        }
        return "https://live-release.example/liveprovider/";
    }

    /**
     * DEBUG 的baseurl
     */
    @Override
    public String getDebugLiveServerBaseUrl() {
        // As with the provider address, a non-empty liveServerBaseUrl is returned whatever the
        // environment.
        if(LiveStringUtil.isNotEmpty(liveServerBaseUrl)){
            return liveServerBaseUrl;
        }else {
            return "https://live-debug.example/live/";
        }

    }

    /**
     * @Description: 获取基地址   url      该方法为线上使用
     */
    @Override
    public String getReleaseLiveServerBaseUrl() {
        if(LiveStringUtil.isNotEmpty(liveServerBaseUrl)){
            return liveServerBaseUrl;
        }else {
            return "https://live-release.example/live/";
        }
    }

    /**
     * DEBUG 的 图片／文件 的地址
     */
    @Override
    public String getDebugCommonUploadUrl(){
        if(LiveStringUtil.isNotEmpty(commonUploadUrl)){
            return commonUploadUrl;
        }else{
            // The debug upload fallback is the same address as the debug provider fallback.
            return  "https://live-debug.example/liveprovider/";
        }
    }

    /**
     * 线上的 图片／文件 的地址
     */
    @Override
    public String getReleaseCommonUploadUrl() {
        if(LiveStringUtil.isNotEmpty(commonUploadUrl)){
            return commonUploadUrl;
        }else {
            // The release upload fallback is the same address as the release provider fallback.
            return "https://live-release.example/liveprovider/";
        }

    }
}
