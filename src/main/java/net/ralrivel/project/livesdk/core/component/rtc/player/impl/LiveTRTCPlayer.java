/*
 * Adapts a LiveTRTCPlayerImpl to the ILivePlayer interface by forwarding each call to it, and
 * reads its playing and playerView fields directly for isPlaying and getPlayerView. The two
 * single-stream screen methods do nothing and return false.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

/**
 * ClassName : LiveTRTCPlayer
 * Description : 腾讯实时播放器
 */
public class LiveTRTCPlayer implements ILivePlayer {

    /**
     * Created in the constructor and never replaced, so every call in this class goes to the same
     * implementation instance.
     */
    public LivePlayer livePlayer;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param param   播放器参数
     */
    public LiveTRTCPlayer(Context context, LivePlayerParam param) {
        livePlayer = new LiveTRTCPlayerImpl(context, param);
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
     * Single-stream screen playback is not supported here: both methods return false without
     * touching livePlayer.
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
    public void refreshPlayer(ILiveCallback l) {
        livePlayer.refreshPlayer(l);
    }

    @Override
    public void remoteMuteVideo(boolean muted) {
        livePlayer.remoteMuteVideo(muted);
    }

    @Override
    public void remoteMuteAudio(boolean muted) {
        livePlayer.remoteMuteAudio(muted);
    }

    @Override
    public void localMuteVideo(boolean muted) {
        livePlayer.localMuteVideo(muted);
    }

    @Override
    public void localMuteAudio(boolean muted) {
        livePlayer.localMuteAudio(muted);
    }

    /**
     * Reads the field rather than calling a method, so the result is whatever the implementation
     * last stored, for example after a start or stop.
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
