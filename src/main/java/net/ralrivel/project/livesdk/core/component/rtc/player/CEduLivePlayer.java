/*
 * Picks one concrete player in the constructor from the living type, the single-stream mode and
 * the param's stream type, then forwards every control call to it. The player is held as
 * ILiveBasePlayer, and each forwarding method checks it for null. Calls that belong to a narrower
 * interface also check for ILivePlayer or ILiveScreenPlayer, and on a mismatch they do nothing. A
 * null param or an unmatched combination of types leaves mLivePlayer null: every call then does
 * nothing, isPlaying returns false and getPlayerView returns null. Screen start and stop are
 * routed by mSingleStream, so that value must fit the player that was built.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveAgoraRTCPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveAgoraScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveCloudPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveCloudScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveLEBPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSingleStreamCloudPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveTRTCPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveTRTCScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.dictionary.LivePlayStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

public class CEduLivePlayer {

    /**
     * Raw LiveTypeEnum value given to the constructor; this class's methods never read it again.
     */
    public int mLivingType;
    /**
     * LiveSingleStreamTypeEnum value. Besides choosing the CLOUD player, it decides whether screen
     * start and stop go to the single-stream methods of ILivePlayer or to ILiveScreenPlayer.
     */
    public int mSingleStream;

    /**
     * Null when the constructor matched no case, which is why every method below guards against
     * null.
     */
    @LiveGsonUtils.GsonIgnoreAnnotation
    public ILiveBasePlayer mLivePlayer;

    // 初始化方法
    public CEduLivePlayer(Context context, int livingType, int singleStream, LivePlayerParam param) {
        mLivingType = livingType;
        mSingleStream = singleStream;

        // Stays null unless a branch below matches; each branch checks param for null itself, so a
        // null param yields no player for any living type.
        ILiveBasePlayer livePlayer = null;
        // TRTC
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            if (param != null) {
                int streamType = param.getType();

                if (streamType == LivePlayStreamTypeEnum.MainStream.getValue()) {
                    livePlayer = new LiveTRTCPlayer(context, param);
                } else if (streamType == LivePlayStreamTypeEnum.SubStream.getValue()) {
                    livePlayer = new LiveTRTCScreenPlayer(context, param);
                }
            }
        }
        // CLOUD
        else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            if (param != null) {
                int streamType = param.getType();

                // Single mode takes priority over the stream type: with Single, a
                // LiveSingleStreamCloudPlayer is built for any stream type, even one that is
                // neither main nor sub.
                if (singleStream == LiveSingleStreamTypeEnum.Single.getValue()) {
                    livePlayer = new LiveSingleStreamCloudPlayer(context, param);
                } else {
                    if (streamType == LivePlayStreamTypeEnum.MainStream.getValue()) {
                        // With Mix, main stream gets LiveAgoraRTCPlayer; any other non-Single mode
                        // gets LiveCloudPlayer. For example, Mix with MainStream gives
                        // LiveAgoraRTCPlayer, while Mix with SubStream falls to the sub branch and
                        // gives LiveCloudScreenPlayer.
                        if (singleStream == LiveSingleStreamTypeEnum.Mix.getValue()) {
                            livePlayer = new LiveAgoraRTCPlayer(context, param);
                        }
                        else {
                            livePlayer = new LiveCloudPlayer(context, param);
                        }
                    } else if (streamType == LivePlayStreamTypeEnum.SubStream.getValue()) {
                        livePlayer = new LiveCloudScreenPlayer(context, param);
                    }
                }
            }
        }
        // LEB
        else if (livingType == LiveTypeEnum.LEB.getValue()) {
            if (param != null) {
                int streamType = param.getType();
                // Main and sub stream both build the same LiveLEBPlayer class; any other stream
                // type leaves the player null.
                if (streamType == LivePlayStreamTypeEnum.MainStream.getValue()) {
                    livePlayer = new LiveLEBPlayer(context, param);
                } else if (streamType == LivePlayStreamTypeEnum.SubStream.getValue()) {
                    livePlayer = new LiveLEBPlayer(context, param);
                }
            }
        }
        // Agora直播平台
        else if (livingType == LiveTypeEnum.AGORA.getValue()) {
            if (param != null) {
                int streamType = param.getType();
                if (streamType == LivePlayStreamTypeEnum.MainStream.getValue()) {
                    livePlayer = new LiveAgoraRTCPlayer(context, param);
                } else if (streamType == LivePlayStreamTypeEnum.SubStream.getValue()) {
                    livePlayer = new LiveAgoraScreenPlayer(context, param);
                }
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
     * If the held player does not implement ILivePlayer, the call is dropped without notice; the
     * boolean the player returns is discarded either way.
     */
    public void startPlayer() {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).startPlayer();
        }
    }

    public void stopPlayer() {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).stopPlayer();
        }
    }

    /**
     * In Single mode, screen sharing goes through the same ILivePlayer via its single-stream
     * screen methods; otherwise the player must implement ILiveScreenPlayer. Example: CLOUD with
     * Single builds LiveSingleStreamCloudPlayer, so this calls startSingleStreamScreenPlayer on
     * it.
     */
    public void startScreenPlayer() {
        if (mSingleStream == LiveSingleStreamTypeEnum.Single.getValue()) {
            if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
                ((ILivePlayer) mLivePlayer).startSingleStreamScreenPlayer();
            }
        } else {
            if (null != mLivePlayer && mLivePlayer instanceof ILiveScreenPlayer) {
                ((ILiveScreenPlayer) mLivePlayer).startScreenPlayer();
            }
        }
    }

    /**
     * Uses the same routing as startScreenPlayer, so stopping reaches the same interface that
     * starting did.
     */
    public void stopScreenPlayer() {
        if (mSingleStream == LiveSingleStreamTypeEnum.Single.getValue()) {
            if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
                ((ILivePlayer) mLivePlayer).stopSingleStreamScreenPlayer();
            }
        } else {
            if (null != mLivePlayer && mLivePlayer instanceof ILiveScreenPlayer) {
                ((ILiveScreenPlayer) mLivePlayer).stopScreenPlayer();
            }
        }
    }

    /**
     * Tries ILivePlayer first and ILiveScreenPlayer second, so a player implementing both is
     * refreshed through the ILivePlayer method. If the player implements neither, or is null, the
     * callback is never invoked.
     */
    public void refreshPlayer(ILiveCallback callback) {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).refreshPlayer(callback);
        } else if (null != mLivePlayer && mLivePlayer instanceof ILiveScreenPlayer) {
            ((ILiveScreenPlayer) mLivePlayer).refreshPlayer(callback);
        }
    }

    /**
     * The four mute methods reach only ILivePlayer implementations; a player that implements only
     * ILiveScreenPlayer ignores them.
     */
    public void remoteMuteVideo(boolean isMute) {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).remoteMuteVideo(isMute);
        }
    }

    public void remoteMuteAudio(boolean isMute) {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).remoteMuteAudio(isMute);
        }
    }

    public void localMuteVideo(boolean isMute) {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).localMuteVideo(isMute);
        }
    }

    public void localMuteAudio(boolean isMute) {
        if (null != mLivePlayer && mLivePlayer instanceof ILivePlayer) {
            ((ILivePlayer) mLivePlayer).localMuteAudio(isMute);
        }
    }

    /**
     * Returns false both when no player was built and when the player reports it is not playing.
     */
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
     * Destroys the wrapped player but keeps the reference, so calls made after release still go to
     * the destroyed instance.
     */
    public void release() {
        if (null != mLivePlayer) {
            mLivePlayer.destroy();
        }
    }
}
