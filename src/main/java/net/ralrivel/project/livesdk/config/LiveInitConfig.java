package net.ralrivel.project.livesdk.config;

import java.io.Serializable;

/**
 * Serializable holder for live-session init settings. Fields are public, so callers may write them
 * directly as well as through the setters.
 */
public class LiveInitConfig implements Serializable {

    /**
     * 直播类型
     */
    public int livingType;

    /**
     * 流模式
     */
    public int singleStream;

    /**
     * 直播授权地址
     */
    public String licenceUrl;

    /**
     * 直播授权 Key
     */
    public String licenseKey;

    /**
     * 声网直播AppId
     */
    public String agoraAppId;

    /**
     * 声网直播AppCertificate
     */
    public String agoraAppCertificate;

    /**
     * 声网直播Token
     */
    public String agoraToken;

    /**
     * 获取直播类型
     *
     * @return livingType 直播类型
     */
    public int getLivingType() {
        return livingType;
    }

    /**
     * 设置直播类型
     *
     * @param livingType 直播类型
     */
    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    /**
     * 获取singleStream
     *
     * @return singleStream singleStream
     */
    public int getSingleStream() {
        return singleStream;
    }

    /**
     * 设置singleStream
     *
     * @param singleStream singleStream
     */
    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    /**
     * 获取licenceUrl
     *
     * @return licenceUrl licenceUrl
     */
    public String getLicenceUrl() {
        return licenceUrl;
    }

    /**
     * 设置licenceUrl
     *
     * @param licenceUrl licenceUrl
     */
    public void setLicenceUrl(String licenceUrl) {
        this.licenceUrl = licenceUrl;
    }

    /**
     * 获取licenseKey
     *
     * @return licenseKey licenseKey
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * 设置licenseKey
     *
     * @param licenseKey licenseKey
     */
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * 获取agoraAppId
     *
     * @return agoraAppId agoraAppId
     */
    public String getAgoraAppId() {
        return agoraAppId;
    }

    /**
     * 设置agoraAppId
     *
     * @param agoraAppId agoraAppId
     */
    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    /**
     * 获取agoraAppCertificate
     *
     * @return agoraAppCertificate agoraAppCertificate
     */
    public String getAgoraAppCertificate() {
        return agoraAppCertificate;
    }

    /**
     * 设置agoraAppCertificate
     *
     * @param agoraAppCertificate agoraAppCertificate
     */
    public void setAgoraAppCertificate(String agoraAppCertificate) {
        this.agoraAppCertificate = agoraAppCertificate;
    }

    /**
     * 获取agoraToken
     *
     * @return agoraToken agoraToken
     */
    public String getAgoraToken() {
        return agoraToken;
    }

    /**
     * 设置agoraToken
     *
     * @param agoraToken agoraToken
     */
    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }
}
