/*
 * Adapts LebLivePlayer to ILivePlayer by forwarding every listener, playback, refresh, mute and
 * destroy call to one wrapped instance built in the constructor. isPlaying and getPlayerView read
 * that instance's public fields, and the two single-stream screen methods return false without
 * touching it.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import sdk.live.component.rtc.core.player.remote.stream.impl.LebLivePlayer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

public class LiveLEBPlayer implements ILivePlayer {
    /**
     * Typed as the LivePlayer base; the constructor stores a LebLivePlayer in it.
     */
    public LivePlayer lebPlayer;

    public LiveLEBPlayer(Context context, LivePlayerParam playerParam) {
        lebPlayer = new LebLivePlayer(context, playerParam);
    }

    @Override
    public void addListener(ILivePlayerListener l) {
        lebPlayer.addListener(l);
    }

    @Override
    public void removeListener(ILivePlayerListener l) {
        lebPlayer.removeListener(l);
    }

    @Override
    public void removeAllListener() {
        lebPlayer.removeAllListeners();
    }

    @Override
    public boolean startPlayer() {
        return lebPlayer.startPlayer();
    }

    @Override
    public boolean stopPlayer() {
        return lebPlayer.stopPlayer();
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

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        lebPlayer.refreshPlayer(callback);
    }

    @Override
    public void remoteMuteVideo(boolean mute) {
        lebPlayer.remoteMuteVideo(mute);
    }

    @Override
    public void remoteMuteAudio(boolean mute) {
        lebPlayer.remoteMuteAudio(mute);
    }

    @Override
    public void localMuteVideo(boolean mute) {
        lebPlayer.localMuteVideo(mute);
    }

    @Override
    public void localMuteAudio(boolean mute) {
        lebPlayer.localMuteAudio(mute);
    }

    /**
     * Reads the wrapped player's public field rather than calling a method.
     */
    @Override
    public boolean isPlaying() {
        return lebPlayer.playing;
    }

    @Override
    public View getPlayerView() {
        return lebPlayer.playerView;
    }

    /**
     * Teardown is left entirely to the wrapped player, and this adapter keeps its reference
     * afterwards.
     */
    @Override
    public void destroy() {
        lebPlayer.destroy();
    }
}
