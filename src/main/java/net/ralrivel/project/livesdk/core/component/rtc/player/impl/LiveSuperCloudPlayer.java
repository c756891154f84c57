/*
 * Adapts the ILiveSuperPlayer interface onto a LiveSuperPlayer, created as a CloudLivePlayer in
 * the constructor from the given context and param. Every interface method forwards to that
 * player. Because the player field is public, each method checks it for null first, and then does
 * nothing, returns false or returns a null view. isPlaying and getPlayerView read the player's
 * public fields directly, and removeAllListener maps onto removeAllListeners.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import app.live.player.CloudLivePlayer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveSuperPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;

public class LiveSuperCloudPlayer implements ILiveSuperPlayer {
    /**
     * Assigned only in the constructor. It is still public, so every method below tolerates it
     * being null.
     */
    public LiveSuperPlayer player;

    public LiveSuperCloudPlayer(Context context, LiveSuperPlayerParam param) {
        // The object is held as a LiveSuperPlayer, so building it runs LiveSuperPlayer's
        // constructor first, which reads the session user and calls initPlayer.
        player = new CloudLivePlayer(context, param);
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
        // The && short-circuits, so a null player yields false without a call, and a false from
        // the player passes through unchanged.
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
        // With a null player the callback is never invoked, neither onSuccess nor onError.
        if (player != null) {
            player.refreshPlayer(callback);
        }
    }

    @Override
    public void remoteMuteVideo(boolean status) {
        // The remote variants only toggle data pulling in the player, while the local variants
        // also record a self-forbid value in the room data holder.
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
        // playing is volatile in LiveSuperPlayer, so a write made on another thread is visible
        // here without locking.
        return player != null && player.playing;
    }

    @Override
    public View getPlayerView() {
        return player != null ? player.playerView : null;
    }

    @Override
    public void destroy() {
        // player is not cleared here. LiveSuperPlayer.destroy marks itself destroyed, clears its
        // listeners, stops main playback and releases its engine.
        if (player != null) {
            player.destroy();
        }
    }
}
