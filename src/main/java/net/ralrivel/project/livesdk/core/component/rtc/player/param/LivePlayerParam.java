/*
 * Holds the settings for playing one remote user's stream: whose stream, main or auxiliary, the
 * play stream index and how frames fill the view. The fields are public and also exposed through
 * plain getters and setters, and none of them checks its input.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.param;

import java.io.Serializable;

import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.dictionary.LivePlayStreamTypeEnum;

/**
 * 名称：RTC拉流实体参数（播放一个远端用户的一路流）
 */
public class LivePlayerParam implements Serializable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 播放器类型（主流／辅流）：@LivePlayStreamTypeEnum
     */
    public int type = LivePlayStreamTypeEnum.MainStream.getValue();

    /**
     * 播放码流，默认0
     */
    public int playStreamType;

    /**
     * 画面渲染模式，默认填充
     */
    public LiveRTCConstants.LiveRenderFillMode renderFillMode = LiveRTCConstants.LiveRenderFillMode.FillMode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is stored as given; nothing checks it against the LivePlayStreamTypeEnum values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getPlayStreamType() {
        return playStreamType;
    }

    public void setPlayStreamType(int playStreamType) {
        this.playStreamType = playStreamType;
    }

    public LiveRTCConstants.LiveRenderFillMode getRenderFillMode() {
        return renderFillMode;
    }

    /**
     * A null argument is stored too and replaces the FillMode default.
     */
    public void setRenderFillMode(LiveRTCConstants.LiveRenderFillMode renderFillMode) {
        this.renderFillMode = renderFillMode;
    }
}
