/*
 * Payload giving when a chat mute expires, as an int timeout. Its unit is defined by the sender.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveFreeTimeoutResultEntity extends LiveBusinessDataEntity
{
    /**
     * 禁言过期时间
     */
    public int timeout;

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
}
