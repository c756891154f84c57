/*
 * Adapts the ILiveScreenPlayer interface onto a LiveAgoraScreenPlayerImpl created in the
 * constructor. Listener management, refresh and destroy are forwarded to that single instance.
 * Start and stop map onto startScreenPlayback and stopScreenPlayback, and isPlaying and
 * getPlayerView read the instance's public fields directly.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

public class LiveAgoraScreenPlayer implements ILiveScreenPlayer {
    public LiveScreenPlayer playerImpl;

    public LiveAgoraScreenPlayer(Context context, LivePlayerParam param) {
        playerImpl = new LiveAgoraScreenPlayerImpl(context, param);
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
    public boolean startScreenPlayer() {
        // The implementation's own success flag is passed through unchanged.
        return playerImpl.startScreenPlayback();
    }

    @Override
    public boolean stopScreenPlayer() {
        return playerImpl.stopScreenPlayback();
    }

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        playerImpl.refreshPlayer(callback);
    }

    @Override
    public boolean isPlaying() {
        // Reads the field directly, so the value is whatever the implementation last assigned.
        return playerImpl.playing;
    }

    @Override
    public View getPlayerView() {
        // Returns the implementation's view field as is; the caller attaches it to a layout.
        return playerImpl.playerView;
    }

    @Override
    public void destroy() {
        playerImpl.destroy();
    }

}
