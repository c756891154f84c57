/*
 * Carries the settings for pushing the local stream: the pushing user's id, main or auxiliary
 * stream type, the push stream type and whether the local camera preview is mirrored. Each setting
 * is a public field and also has a getter and setter.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.param;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LivePushStreamTypeEnum;

/**
 * 名称：RTC推流实体参数
 */
public class LivePusherParam implements Serializable {

    /**
     * 用户推流id
     */
    public String userId;

    /**
     * 推流器类型（主流／辅流）：@LivePushStreamTypeEnum
     */
    public int type = LivePushStreamTypeEnum.MainStream.getValue();

    /**
     * 推流播放类型
     */
    public int pushStreamType;

    /**
     * 本地摄像头预览镜像
     */
    public boolean encoderMirror = true;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Any int is stored as given; nothing checks it against the LivePushStreamTypeEnum values.
        this.type = type;
    }

    public int getPushStreamType() {
        return pushStreamType;
    }

    public void setPushStreamType(int pushStreamType) {
        // Until this is called, pushStreamType keeps the int default of 0; no range is checked.
        this.pushStreamType = pushStreamType;
    }

    public boolean isEncoderMirror() {
        return encoderMirror;
    }

    public void setEncoderMirror(boolean encoderMirror) {
        this.encoderMirror = encoderMirror;
    }
}
