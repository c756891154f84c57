/*
 * Holds the settings for an RTC push as a serializable bean: the pushing user id, stream type
 * codes, a single stream flag, mix stream support and mirroring. Each field is public, so callers
 * may write it directly or through its setter; both reach the same state, and no value is checked
 * on the way in.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.param;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;

/**
 * 名称：RTC推流实体参数
 */
public class LiveSuperPusherParam implements Serializable {

    /**
     * 用户推流id
     */
    public String userId;

    /**
     * 视频流类型：@LiveVideoStreamTypeEnum
     */
    public int videoStreamType = LiveVideoStreamTypeEnum.MainStream.getValue();

    /**
     * 推流播放类型
     */
    public int pushStreamType;

    /**
     * 客户端是否推单流
     */
    public int singleStream;

    /**
     * 是否支持推流混流：TRUE=支持，FALSE=不支持(默认)
     */
    public boolean supportPushMixStream = false;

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

    public int getVideoStreamType() {
        return videoStreamType;
    }

    /**
     * Stores any int as given; nothing checks it against LiveVideoStreamTypeEnum, whose MainStream
     * value is the default.
     */
    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public int getPushStreamType() {
        return pushStreamType;
    }

    public void setPushStreamType(int pushStreamType) {
        this.pushStreamType = pushStreamType;
    }

    public int getSingleStream() {
        return singleStream;
    }

    /**
     * Takes an int rather than a boolean, so whatever number the caller passes is kept unchanged.
     */
    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    public boolean isSupportPushMixStream() {
        return supportPushMixStream;
    }

    public void setSupportPushMixStream(boolean supportPushMixStream) {
        this.supportPushMixStream = supportPushMixStream;
    }

    public boolean isEncoderMirror() {
        return encoderMirror;
    }

    public void setEncoderMirror(boolean encoderMirror) {
        this.encoderMirror = encoderMirror;
    }
}
