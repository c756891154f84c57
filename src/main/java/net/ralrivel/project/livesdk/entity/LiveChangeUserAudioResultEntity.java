/*
 * Records whether a user's audio is muted and, as an int code of LiveForbidAudioTypeEnum, how it
 * was forbidden. It extends LiveBaseEntity directly rather than LiveBusinessDataEntity, so it
 * cannot be the businessData of a LiveBaseBusinessDataEntity.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveChangeUserAudioResultEntity extends LiveBaseEntity
{
    /**
     * 是否禁言
     */
    public boolean muteAudio;
    /**
     * LiveForbidAudioTypeEnum
     */
    public int forbidAudioType;

    public boolean isMuteAudio()
    {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio)
    {
        this.muteAudio = muteAudio;
    }

    public int getForbidAudioType()
    {
        return forbidAudioType;
    }

    public void setForbidAudioType(int forbidAudioType)
    {
        this.forbidAudioType = forbidAudioType;
    }
}
