/*
 * Forwards every ILiveSuperPlayer call to a LiveSuperTRTCPlayerImpl, held as a LiveSuperPlayer and
 * created in the constructor from the same context and param. The player field is public and may
 * be null, so each method guards it: void calls become no-ops, boolean calls return false, and
 * getPlayerView returns null. isPlaying and getPlayerView read the player's public fields, and
 * removeAllListener is routed to removeAllListeners.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveSuperPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;

/**
 * 腾讯云超级播放
 */
public class LiveSuperTRTCPlayer implements ILiveSuperPlayer {
    /**
     * Assigned only in the constructor; being public, it is null-checked by every method below.
     */
    public LiveSuperPlayer player;

    public LiveSuperTRTCPlayer(Context context, LiveSuperPlayerParam param) {
        // Constructing the implementation runs LiveSuperPlayer's constructor, which copies the
        // param fields, looks up the session user and calls initPlayer.
        player = new LiveSuperTRTCPlayerImpl(context, param);
    }

    @Override
    public void addListener(ILivePlayerListener listener) {
        if (player != null) {
            player.addListener(listener);
        }
    }

    @Override
    public void removeListener(ILivePlayerListener listener) {
        if (player != null) {
            player.removeListener(listener);
        }
    }

    @Override
    public void removeAllListener() {
        if (player != null) {
            player.removeAllListeners();
        }
    }

    @Override
    public boolean startPlayer() {
        // The && short-circuits: a null player yields false with no call, and the player's own
        // result is returned otherwise.
        return player != null && player.startPlayer();
    }

    @Override
    public boolean stopPlayer() {
        return player != null && player.stopPlayer();
    }

    @Override
    public boolean startScreenPlayer() {
        return player != null && player.startScreenPlayer();
    }

    @Override
    public boolean stopScreenPlayer() {
        return player != null && player.stopScreenPlayer();
    }

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        // With a null player the callback receives neither onSuccess nor onError.
        if (player != null) {
            player.refreshPlayer(callback);
        }
    }

    @Override
    public void remoteMuteVideo(boolean status) {
        if (player != null) {
            player.remoteMuteVideo(status);
        }
    }

    @Override
    public void remoteMuteAudio(boolean status) {
        if (player != null) {
            player.remoteMuteAudio(status);
        }
    }

    @Override
    public void localMuteVideo(boolean status) {
        if (player != null) {
            player.localMuteVideo(status);
        }
    }

    @Override
    public void localMuteAudio(boolean status) {
        if (player != null) {
            player.localMuteAudio(status);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reads the volatile playing flag directly, so a value set on another thread is seen
        // without locking.
        return player != null && player.playing;
    }

    @Override
    public View getPlayerView() {
        return player != null ? player.playerView : null;
    }

    @Override
    public void destroy() {
        if (player != null) {
            // The reference is kept after destroy. LiveSuperPlayer.destroy sets destroyed, which
            // stops pending refresh restarts, then clears listeners, stops main playback and
            // releases the engine.
            player.destroy();
        }
    }
}
