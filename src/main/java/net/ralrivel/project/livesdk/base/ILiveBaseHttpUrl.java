package net.ralrivel.project.livesdk.base;

/**
 * Http接口基地址：读取当前使用的各服务基地址，并允许在运行时更新
 */
public interface ILiveBaseHttpUrl {

    /**
     * 用户服务基地址
     */
    String getUserBaseUrl();

    /**
     * 数据服务网关基地址
     */
    String getProviderServerBaseUrl();

    /**
     * 直播服务网关基地址
     */
    String getLiveServerBaseUrl();

    /**
     * 图片／文件上传地址
     */
    String getCommonUploadUrl();

    /**
     * 更新数据服务网关基地址
     */
    void updateProviderServerBaseUrl(String providerServerBaseUrl);

    /**
     * 更新直播服务网关基地址
     */
    void updateLiveServerBaseUrl(String liveServerBaseUrl);

    /**
     * 更新图片／文件上传地址
     */
    void updateCommonUploadUrl(String commonUploadUrl);
}
