/*
 * Holds the service access token and the assess token. release() leaves them set; only destroy()
 * clears them.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

public class LiveSystemAppInfoDataHolder implements Serializable {

    /**
     * 访问服务凭证
     */
    public String token;
    /**
     * 测评凭证
     */
    public String assessToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAssessToken() {
        return assessToken;
    }

    public void setAssessToken(String assessToken) {
        this.assessToken = assessToken;
    }

    /**
     * Intentionally empty, so both tokens survive a release.
     */
    public void release() {
        // do nothing
    }

    public void destroy() {
        this.token = null;
        this.assessToken = null;
    }
}
