/*
 * Exposes the screen-share player interface by forwarding every call to a LiveTRTCScreenPlayerImpl
 * created in the constructor. The facade holds no state of its own.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

/**
 * @description 屏幕共享画面
 */

public class LiveTRTCScreenPlayer implements ILiveScreenPlayer {

    public LiveScreenPlayer screenPlayerImpl;

    public LiveTRTCScreenPlayer(Context context, LivePlayerParam param) {
        this.screenPlayerImpl = new LiveTRTCScreenPlayerImpl(context, param);
    }

    @Override
    public void addListener(ILivePlayerListener listener) {
        screenPlayerImpl.addListener(listener);
    }

    @Override
    public void removeListener(ILivePlayerListener listener) {
        screenPlayerImpl.removeListener(listener);
    }

    @Override
    public void removeAllListener() {
        screenPlayerImpl.removeAllListeners();
    }

    @Override
    public boolean startScreenPlayer() {
        // Forwards to startScreenPlayback; the result is true when the remote view started without
        // an exception.
        return screenPlayerImpl.startScreenPlayback();
    }

    @Override
    public boolean stopScreenPlayer() {
        return screenPlayerImpl.stopScreenPlayback();
    }

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        screenPlayerImpl.refreshPlayer(callback);
    }

    @Override
    public boolean isPlaying() {
        // Reads the implementation's playing flag directly, which start sets and stop clears.
        return screenPlayerImpl.playing;
    }

    @Override
    public View getPlayerView() {
        // Returns the inflated view; it stays null until the implementation's initPlayer has run.
        return screenPlayerImpl.playerView;
    }

    @Override
    public void destroy() {
        screenPlayerImpl.destroy();
    }
}
