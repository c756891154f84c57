/*
 * Adapts a single-stream player to the ILivePlayer interface by forwarding every call to one
 * player object created in the constructor. Several interface methods map to differently named
 * player methods: startPlayer and stopPlayer go to startStream and stopStream, the single-stream
 * screen calls go to the player's startPlayer and stopPlayer, removeAllListener goes to
 * clearListeners, remoteMuteVideo goes to applyVideoMute and destroy goes to releaseResources.
 * isPlaying and getPlayerView read the player's public fields directly.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import app.live.player.TencentLivePlayer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;

/**
 * 单路流云播放器
 */
public class LiveSingleStreamCloudPlayer implements ILivePlayer {

    /**
     * Set once in the constructor and never replaced here, so every method below acts on the same
     * instance.
     */
    public LiveSingleStreamPlayer player;

    /**
     * 构造函数
     */
    public LiveSingleStreamCloudPlayer(Context context, LivePlayerParam param)
    {
        // The context and param are handed straight to the concrete player, with no checks on them
        // here.
        player = new TencentLivePlayer(context, param);
    }

    /**
     * 方法-添加监听器
     */
    @Override
    public void addListener(ILivePlayerListener listener)
    {
        player.addListener(listener);
    }

    /**
     * 方法-移除监听器
     */
    @Override
    public void removeListener(ILivePlayerListener listener)
    {
        player.removeListener(listener);
    }

    /**
     * 方法-移除所有监听器
     */
    @Override
    public void removeAllListener()
    {
        player.clearListeners();
    }

    /**
     * 方法-开始播放
     */
    @Override
    public boolean startPlayer()
    {
        return player.startStream();
    }

    /**
     * 方法-停止播放
     */
    @Override
    public boolean stopPlayer()
    {
        return player.stopStream();
    }

    /**
     * 方法-开始单路流播放界面
     */
    @Override
    public boolean startSingleStreamScreenPlayer()
    {
        return player.startPlayer();
    }

    /**
     * 方法-停止单路流播放界面
     */
    @Override
    public boolean stopSingleStreamScreenPlayer()
    {
        return player.stopPlayer();
    }

    /**
     * 方法-刷新播放
     */
    @Override
    public void refreshPlayer(final ILiveCallback callback) {
        player.refreshPlayer(callback);
    }

    /**
     * 方法-远端更新成员禁视
     */
    @Override
    public void remoteMuteVideo(final boolean mute) {
        player.applyVideoMute(mute);
    }

    /**
     * 方法-远端更新成员静音
     */
    @Override
    public void remoteMuteAudio(final boolean mute) {
        player.remoteMuteAudio(mute);
    }

    /**
     * 方法-本地更新成员禁视
     */
    @Override
    public void localMuteVideo(final boolean mute) {
        player.localMuteVideo(mute);
    }

    /**
     * 方法-本地更新成员禁音
     */
    @Override
    public void localMuteAudio(final boolean mute) {
        player.localMuteAudio(mute);
    }

    /**
     * 方法-是否正在播放
     */
    @Override
    public boolean isPlaying() {
        // Reads the field directly, so the answer is whatever the player last stored, with no
        // further check.
        return player.playing;
    }

    /**
     * 方法-获取播放器view
     */
    @Override
    public View getPlayerView() {
        return player.playerView;
    }

    /**
     * 销毁
     */
    @Override
    public void destroy()
    {
        // Only releaseResources is called; what gets stopped or cleared is left to the player.
        player.releaseResources();
    }
}
