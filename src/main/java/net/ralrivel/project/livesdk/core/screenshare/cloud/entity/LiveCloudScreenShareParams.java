/*
 * Holds the settings for one cloud screen-share session: the licence location and key, the push
 * address, the tenant, the live user, the stream number and an int named singleStream. Each value
 * is a public field with a matching getter and setter, so callers can use either one and reach the
 * same storage. Unset strings stay null.
 */
package net.ralrivel.project.livesdk.core.screenshare.cloud.entity;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * @desc Cloud屏幕共享参数
 */
public class LiveCloudScreenShareParams extends LiveBaseEntity {


    /**
     * licence地址
     */
    public String licenceUrl;


    /**
     *licence验证码
     */
    public String licenceKey;


    /**
     * 推流地址
     */
    public String pushStreamUrl;


    /**
     * 租户编码
     */
    public String  tenant;

    /**
     * 直播用户ID
     */
    public String  liveUserId;


    /**
     * 推流流号
     */
    public String stream;


    /**
     * Being an int, this reads 0 until a value is set, unlike the string fields, which read null.
     */
    public int  singleStream;


    public String getLicenceUrl() {
        return licenceUrl;
    }

    public void setLicenceUrl(String licenceUrl) {
        this.licenceUrl = licenceUrl;
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }
}
