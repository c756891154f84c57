package net.ralrivel.project.livesdk.config;

import java.io.Serializable;

/**
 * Serializable SDK-wide init settings. The three URLs stay null until set; autoLogin starts false
 * and offDataLog starts true, so data log reporting is off by default.
 */
public class LiveSdkInitConfig implements Serializable {

    /**
     * 数据服务网关地址
     */
    public String providerServerUrl;

    /**
     * 文件上传地址
     */
    public String uploadFileUrl;

    /**
     * 直播服务网关地址
     */
    public String liveServerUrl;

    /**
     * 快直播停止拉流接口地址
     */
    public String lebStopStreamUrl = "https://webrtc.liveplay.myqcloud.com/webrtc/v1/stopstream";

    /**
     * 是否自动登录
     */
    public boolean autoLogin = false;

    /**
     * 是否关闭数据日志上报
     */
    public boolean offDataLog = true;

    /**
     * 获取providerServerUrl
     *
     * @return providerServerUrl providerServerUrl
     */
    public String getProviderServerUrl() {
        return providerServerUrl;
    }

    /**
     * 设置providerServerUrl
     *
     * @param providerServerUrl providerServerUrl
     */
    public void setProviderServerUrl(String providerServerUrl) {
        this.providerServerUrl = providerServerUrl;
    }

    /**
     * 获取uploadFileUrl
     *
     * @return uploadFileUrl uploadFileUrl
     */
    public String getUploadFileUrl() {
        return uploadFileUrl;
    }

    /**
     * 设置uploadFileUrl
     *
     * @param uploadFileUrl uploadFileUrl
     */
    public void setUploadFileUrl(String uploadFileUrl) {
        this.uploadFileUrl = uploadFileUrl;
    }

    /**
     * 获取liveServerUrl
     *
     * @return liveServerUrl liveServerUrl
     */
    public String getLiveServerUrl() {
        return liveServerUrl;
    }

    /**
     * 设置liveServerUrl
     *
     * @param liveServerUrl liveServerUrl
     */
    public void setLiveServerUrl(String liveServerUrl) {
        this.liveServerUrl = liveServerUrl;
    }

    /**
     * 获取lebStopStreamUrl
     *
     * @return lebStopStreamUrl lebStopStreamUrl
     */
    public String getLebStopStreamUrl() {
        return lebStopStreamUrl;
    }

    /**
     * 设置lebStopStreamUrl
     *
     * @param lebStopStreamUrl lebStopStreamUrl
     */
    public void setLebStopStreamUrl(String lebStopStreamUrl) {
        this.lebStopStreamUrl = lebStopStreamUrl;
    }

    /**
     * 获取autoLogin
     *
     * @return autoLogin autoLogin
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * 设置autoLogin
     *
     * @param autoLogin autoLogin
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * 获取offDataLog
     *
     * @return offDataLog offDataLog
     */
    public boolean isOffDataLog() {
        return offDataLog;
    }

    /**
     * 设置offDataLog
     *
     * @param offDataLog offDataLog
     */
    public void setOffDataLog(boolean offDataLog) {
        this.offDataLog = offDataLog;
    }

}
