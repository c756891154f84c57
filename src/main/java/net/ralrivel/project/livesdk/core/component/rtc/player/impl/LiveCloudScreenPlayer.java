/*
 * Adapts CloudScreenPlayer to the ILiveScreenPlayer interface by forwarding each call to one
 * wrapped instance created in the constructor. startScreenPlayer and stopScreenPlayer map to
 * startScreenPlayback and stopScreenPlayback, the same entry points LiveAgoraScreenPlayerImpl
 * overrides, and their boolean results are returned unchanged.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import sdk.live.component.rtc.core.player.remote.stream.impl.CloudScreenPlayer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

public class LiveCloudScreenPlayer implements ILiveScreenPlayer {
    /**
     * Typed as the LiveScreenPlayer base, so it could hold any subclass, but the constructor
     * creates a CloudScreenPlayer.
     */
    public LiveScreenPlayer screenPlayer;

    public LiveCloudScreenPlayer(Context context, LivePlayerParam playerParam) {
        screenPlayer = new CloudScreenPlayer(context, playerParam);
    }

    @Override
    public void addListener(ILivePlayerListener l) {
        screenPlayer.addListener(l);
    }

    @Override
    public void removeListener(ILivePlayerListener l) {
        screenPlayer.removeListener(l);
    }

    @Override
    public void removeAllListener() {
        screenPlayer.removeAllListeners();
    }

    @Override
    public boolean startScreenPlayer() {
        return screenPlayer.startScreenPlayback();
    }

    @Override
    public boolean stopScreenPlayer() {
        return screenPlayer.stopScreenPlayback();
    }

    @Override
    public void refreshPlayer(ILiveCallback callback) {
        screenPlayer.refreshPlayer(callback);
    }

    /**
     * State comes straight from the wrapped player's public playing and playerView fields.
     */
    @Override
    public boolean isPlaying() {
        return screenPlayer.playing;
    }

    @Override
    public View getPlayerView() {
        return screenPlayer.playerView;
    }

    @Override
    public void destroy() {
        screenPlayer.destroy();
    }
}
