/*
 * Adapts the ILivePlayer interface onto a LiveAgoraRTCPlayerImpl built in the constructor. Every
 * call except the single-stream screen pair is forwarded to that one instance, and its result is
 * returned unchanged. The playing flag and the player view are read straight from the instance's
 * fields rather than through methods, so they reflect whatever the implementation last assigned.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

public class LiveAgoraRTCPlayer implements ILivePlayer {
    public LivePlayer playerImpl;

    public LiveAgoraRTCPlayer(Context context, LivePlayerParam param) {
        playerImpl = new LiveAgoraRTCPlayerImpl(context, param);
    }

    @Override
    public void addListener(ILivePlayerListener listener) {
        playerImpl.addListener(listener);
    }

    @Override
    public void removeListener(ILivePlayerListener listener) {
        playerImpl.removeListener(listener);
    }

    @Override
    public void removeAllListener() {
        playerImpl.removeAllListeners();
    }

    @Override
    public boolean startPlayer() {
        return playerImpl.startPlayer();
    }

    @Override
    public boolean stopPlayer() {
        return playerImpl.stopPlayer();
    }

    /**
     * This player does not handle single-stream screen playback, so both screen calls report
     * failure without touching the implementation.
     */
    @Override
    public boolean startSingleStreamScreenPlayer() {
        return false;
    }

    @Override
    public boolean stopSingleStreamScreenPlayer() {
        return false;
    }

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        playerImpl.refreshPlayer(callback);
    }

    @Override
    public void remoteMuteVideo(boolean remoteMuted) {
        playerImpl.remoteMuteVideo(remoteMuted);
    }

    @Override
    public void remoteMuteAudio(boolean remoteMuted) {
        playerImpl.remoteMuteAudio(remoteMuted);
    }

    @Override
    public void localMuteVideo(boolean localMuted) {
        playerImpl.localMuteVideo(localMuted);
    }

    @Override
    public void localMuteAudio(boolean localMuted) {
        playerImpl.localMuteAudio(localMuted);
    }

    /**
     * Reads the field directly: it becomes true only after a start whose engine subscription
     * returned 0, and false again on stop.
     */
    @Override
    public boolean isPlaying() {
        return playerImpl.playing;
    }

    @Override
    public View getPlayerView() {
        // Returns the view the implementation inflated in initPlayer; the caller must attach it to
        // a layout.
        return playerImpl.playerView;
    }

    @Override
    public void destroy() {
        playerImpl.destroy();
    }
}
