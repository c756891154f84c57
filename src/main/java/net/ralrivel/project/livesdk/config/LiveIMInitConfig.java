package net.ralrivel.project.livesdk.config;

import java.io.Serializable;

/**
 * Serializable holder for the IM init setting; sdkAppId starts at 0 when the caller never sets it.
 */
public class LiveIMInitConfig implements Serializable {

    /**
     * sdkAppId
     */
    public int sdkAppId = 0;

    /**
     * 获取sdkAppId
     *
     * @return sdkAppId sdkAppId
     */
    public int getSdkAppId() {
        return sdkAppId;
    }

    /**
     * 设置sdkAppId
     *
     * @param sdkAppId sdkAppId
     */
    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
