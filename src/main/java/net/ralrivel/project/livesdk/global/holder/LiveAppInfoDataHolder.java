/*
 * Holds two token strings in public fields with plain getters and setters; release changes
 * nothing, so only destroy resets the holder.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

public class LiveAppInfoDataHolder implements Serializable {


    /**
     * 直播消息服务Token
     */
    public String token;
    /**
     * 答题系统token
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


    public void release() {


    }


    /**
     * Both fields become null, so the getters return null afterwards until the setters run again.
     */
    public void destroy() {
        token = null;
        assessToken = null;
    }
}
