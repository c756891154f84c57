/*
 * Serializable holder of per-user playback settings: which user to play, which video and play
 * stream to use, and how main and screen-share video are rendered. Fields are public and also
 * wrapped by plain getters and setters, so both access paths read and write the same state.
 * Nothing here checks the values.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.param;

import java.io.Serializable;

import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;

public class LiveSuperPlayerParam implements Serializable {

    public String userId;// 用户ID

    /**
     * Starts at the main-stream value of the stream-type dictionary; callers store the raw int,
     * not the enum.
     */
    public int videoStreamType = LiveVideoStreamTypeEnum.MainStream.getValue(); // 视频码流类型
    public int playStreamType; // 默认0, 播放码流

    public LiveRTCConstants.LiveRenderFillMode videoRenderFillMode = LiveRTCConstants.LiveRenderFillMode.FillMode;// 主流, 默认填充模式
    public LiveRTCConstants.LiveRenderFillMode screenRenderFillMode = LiveRTCConstants.LiveRenderFillMode.FitMode;// 辅流, 默认屏幕自适应

    /**
     * Left at the int default of 0 unless a caller sets it, like playStreamType.
     */
    public int singleStream;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVideoStreamType() {
        return videoStreamType;
    }

    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public int getPlayStreamType() {
        return playStreamType;
    }

    public void setPlayStreamType(int playStreamType) {
        this.playStreamType = playStreamType;
    }

    public LiveRTCConstants.LiveRenderFillMode getVideoRenderFillMode() {
        return videoRenderFillMode;
    }

    public void setVideoRenderFillMode(LiveRTCConstants.LiveRenderFillMode videoRenderFillMode) {
        this.videoRenderFillMode = videoRenderFillMode;
    }

    public LiveRTCConstants.LiveRenderFillMode getScreenRenderFillMode() {
        return screenRenderFillMode;
    }

    public void setScreenRenderFillMode(LiveRTCConstants.LiveRenderFillMode screenRenderFillMode) {
        this.screenRenderFillMode = screenRenderFillMode;
    }

    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }
}
