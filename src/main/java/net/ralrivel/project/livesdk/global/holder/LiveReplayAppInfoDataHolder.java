/*
 * Holds two token strings in public fields with plain getters and setters. Unlike the holder that
 * nulls its tokens on destroy, both release and destroy here are empty, so the tokens persist.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

public class LiveReplayAppInfoDataHolder implements Serializable {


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


    public void destroy() {

    }
}
