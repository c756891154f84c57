/*
 * Holds the two access tokens returned by a classroom login, one for the live session and one for
 * assessments. LiveLoginClassRoomEntity exposes it through its app field.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * app
 */
public class LiveAppEntity extends LiveBaseEntity
{
    /**
     * 直播token
     */
    public String token;
    /**
     * 测评token
     */
    public String assessToken;

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getAssessToken()
    {
        return assessToken;
    }

    public void setAssessToken(String assessToken)
    {
        this.assessToken = assessToken;
    }
}
