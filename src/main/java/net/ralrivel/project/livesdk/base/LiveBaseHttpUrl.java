/*
 * Returns each service's base address by asking the subclass for its debug or its release value,
 * chosen by the debug flag, which defaults to release. Subclasses supply eight addresses. The
 * update methods only store the value passed to them in the matching protected field.
 */
package net.ralrivel.project.livesdk.base;

/**
 * Http接口基地址基类：保存运行时更新的地址，并按 debug 开关选用子类给出的 debug 或线上地址
 */
public abstract class LiveBaseHttpUrl implements ILiveBaseHttpUrl {

    /**
     * 是否使用 debug 地址，默认使用线上地址
     */
    protected boolean debug = false;

    /**
     * 运行时设置的数据服务网关基地址
     */
    protected String providerServerBaseUrl;

    /**
     * 运行时设置的直播服务网关基地址
     */
    protected String liveServerBaseUrl;

    /**
     * 运行时设置的图片／文件上传地址
     */
    protected String commonUploadUrl;

    /**
     * Each service has one debug getter and one release getter; the public getters below call
     * exactly one of the pair.
     */
    public abstract String getDebugUserBaseUrl();

    public abstract String getReleaseUserBaseUrl();

    public abstract String getDebugProviderServerBaseUrl();

    public abstract String getReleaseProviderServerBaseUrl();

    public abstract String getDebugLiveServerBaseUrl();

    public abstract String getReleaseLiveServerBaseUrl();

    public abstract String getDebugCommonUploadUrl();

    public abstract String getReleaseCommonUploadUrl();

    @Override
    public String getUserBaseUrl() {
        // The flag is read on every call, so changing debug takes effect on the next lookup. With
        // debug false, this returns getReleaseUserBaseUrl().
        return debug ? getDebugUserBaseUrl() : getReleaseUserBaseUrl();
    }

    @Override
    public String getProviderServerBaseUrl() {
        return debug ? getDebugProviderServerBaseUrl() : getReleaseProviderServerBaseUrl();
    }

    @Override
    public String getLiveServerBaseUrl() {
        return debug ? getDebugLiveServerBaseUrl() : getReleaseLiveServerBaseUrl();
    }

    @Override
    public String getCommonUploadUrl() {
        return debug ? getDebugCommonUploadUrl() : getReleaseCommonUploadUrl();
    }

    /**
     * Stores the value as given, null included, with no check or trimming; the two update methods
     * below behave the same way.
     */
    @Override
    public void updateProviderServerBaseUrl(String providerServerBaseUrl) {
        this.providerServerBaseUrl = providerServerBaseUrl;
    }

    @Override
    public void updateLiveServerBaseUrl(String liveServerBaseUrl) {
        this.liveServerBaseUrl = liveServerBaseUrl;
    }

    @Override
    public void updateCommonUploadUrl(String commonUploadUrl) {
        this.commonUploadUrl = commonUploadUrl;
    }
}
