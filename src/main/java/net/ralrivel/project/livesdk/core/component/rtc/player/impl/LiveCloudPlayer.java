/*
 * Adapts CloudLivePlayer to the ILivePlayer interface by passing each call through to one wrapped
 * instance created in the constructor. Listener, start, stop, refresh, mute and destroy calls are
 * forwarded unchanged, state is read straight from the wrapped player's public fields, and the
 * single-stream screen methods do nothing.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import sdk.live.component.rtc.core.player.remote.stream.impl.CloudLivePlayer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

public class LiveCloudPlayer implements ILivePlayer {
    /**
     * Typed as the LivePlayer base; the constructor stores a CloudLivePlayer in it.
     */
    public LivePlayer livePlayer;

    public LiveCloudPlayer(Context context, LivePlayerParam playerParam) {
        livePlayer = new CloudLivePlayer(context, playerParam);
    }

    @Override
    public void addListener(ILivePlayerListener l) {
        livePlayer.addListener(l);
    }

    @Override
    public void removeListener(ILivePlayerListener l) {
        livePlayer.removeListener(l);
    }

    @Override
    public void removeAllListener() {
        livePlayer.removeAllListeners();
    }

    @Override
    public boolean startPlayer() {
        return livePlayer.startPlayer();
    }

    @Override
    public boolean stopPlayer() {
        return livePlayer.stopPlayer();
    }

    /**
     * Returns false with no side effect; this player has no single-stream screen-share path.
     */
    @Override
    public boolean startSingleStreamScreenPlayer() {
        return false;
    }

    @Override
    public boolean stopSingleStreamScreenPlayer() {
        return false;
    }

    /**
     * The callback is handed on unchanged, so when and how it runs is up to the wrapped player.
     */
    @Override
    public void refreshPlayer(ILiveCallback callback) {
        livePlayer.refreshPlayer(callback);
    }

    @Override
    public void remoteMuteVideo(boolean mute) {
        livePlayer.remoteMuteVideo(mute);
    }

    @Override
    public void remoteMuteAudio(boolean mute) {
        livePlayer.remoteMuteAudio(mute);
    }

    @Override
    public void localMuteVideo(boolean mute) {
        livePlayer.localMuteVideo(mute);
    }

    @Override
    public void localMuteAudio(boolean mute) {
        livePlayer.localMuteAudio(mute);
    }

    /**
     * Reads the wrapped player's public field directly rather than calling a method.
     */
    @Override
    public boolean isPlaying() {
        return livePlayer.playing;
    }

    @Override
    public View getPlayerView() {
        return livePlayer.playerView;
    }

    @Override
    public void destroy() {
        livePlayer.destroy();
    }
}
