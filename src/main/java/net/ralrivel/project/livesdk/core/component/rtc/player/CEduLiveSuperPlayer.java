/*
 * Builds one ILiveSuperPlayer from the living type and param in the constructor and forwards every
 * call to it. Unlike CEduLivePlayer, a single interface covers the camera, screen and mute calls,
 * so each method needs only a null check and no type checks. A null param, or a living type other
 * than TRTC, CLOUD or AGORA (LEB included), leaves the player null. Calls then do nothing,
 * isPlaying returns false and getPlayerView returns null.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSuperAgoraPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSuperCloudPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSuperTRTCPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

public class CEduLiveSuperPlayer {

    @LiveGsonUtils.GsonIgnoreAnnotation
    public ILiveSuperPlayer mLivePlayer;

    // 初始化方法
    public CEduLiveSuperPlayer(Context context, int livingType, LiveSuperPlayerParam param) {
        // The param is checked once up front rather than per branch; stream type and single-stream
        // mode are read from the param instead of being passed to the constructor.
        ILiveSuperPlayer livePlayer = null;

        if (null != param) {
            // TRTC
            if (livingType == LiveTypeEnum.TRTC.getValue()) {
                livePlayer = new LiveSuperTRTCPlayer(context, param);
            }
            // CLOUD
            else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
                int streamType = param.getVideoStreamType();
                int singleStream = param.getSingleStream();

                // Only main stream combined with Mix gets LiveSuperAgoraPlayer; for example, main
                // stream with Single, or sub stream with Mix, gets LiveSuperCloudPlayer.
                if ((streamType == LiveVideoStreamTypeEnum.MainStream.getValue())
                        && (singleStream == LiveSingleStreamTypeEnum.Mix.getValue())) {
                    livePlayer = new LiveSuperAgoraPlayer(context, param);
                }
                else {
                    livePlayer = new LiveSuperCloudPlayer(context, param);
                }
            }
            // Agora直播平台
            else if (livingType == LiveTypeEnum.AGORA.getValue()) {
                livePlayer = new LiveSuperAgoraPlayer(context, param);
            }
        }

        mLivePlayer = livePlayer;
    }

    public void addListener(ILivePlayerListener listener) {
        if (null != mLivePlayer) {
            mLivePlayer.addListener(listener);
        }
    }

    public void removeListener(ILivePlayerListener listener) {
        if (null != mLivePlayer) {
            mLivePlayer.removeListener(listener);
        }
    }

    public void removeAllListener() {
        if (null != mLivePlayer) {
            mLivePlayer.removeAllListener();
        }
    }

    /**
     * The boolean returned by the player's start call is discarded.
     */
    public void startPlayer() {
        if (null != mLivePlayer) {
            mLivePlayer.startPlayer();
        }
    }

    public void stopPlayer() {
        if (null != mLivePlayer) {
            mLivePlayer.stopPlayer();
        }
    }

    /**
     * No single-stream routing happens here; the same interface method is called in every mode.
     */
    public void startScreenPlayer() {
        if (null != mLivePlayer) {
            mLivePlayer.startScreenPlayer();
        }
    }

    public void stopScreenPlayer() {
        if (null != mLivePlayer) {
            mLivePlayer.stopScreenPlayer();
        }
    }

    /**
     * Refresh always goes to the single interface; with no player, the callback is never invoked.
     */
    public void refreshPlayer(ILiveCallback callback) {
        if (null != mLivePlayer) {
            mLivePlayer.refreshPlayer(callback);
        }
    }

    public void remoteMuteVideo(boolean isMute) {
        if (null != mLivePlayer) {
            mLivePlayer.remoteMuteVideo(isMute);
        }
    }

    public void remoteMuteAudio(boolean isMute) {
        if (null != mLivePlayer) {
            mLivePlayer.remoteMuteAudio(isMute);
        }
    }

    public void localMuteVideo(boolean isMute) {
        if (null != mLivePlayer) {
            mLivePlayer.localMuteVideo(isMute);
        }
    }

    public void localMuteAudio(boolean isMute) {
        if (null != mLivePlayer) {
            mLivePlayer.localMuteAudio(isMute);
        }
    }

    public boolean isPlaying() {
        if (null != mLivePlayer) {
            return mLivePlayer.isPlaying();
        }
        return false;
    }

    public View getPlayerView() {
        if (null != mLivePlayer) {
            return mLivePlayer.getPlayerView();
        }
        return null;
    }

    /**
     * As in CEduLivePlayer.release, the reference is kept after destroy, so later calls still
     * reach the destroyed player.
     */
    public void release() {
        if (null != mLivePlayer) {
            mLivePlayer.destroy();
        }
    }
}
