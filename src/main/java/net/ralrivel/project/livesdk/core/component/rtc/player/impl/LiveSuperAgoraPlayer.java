/*
 * Adapts a LiveSuperAgoraPlayerImpl to the ILiveSuperPlayer interface by forwarding each call to
 * the wrapped player. Every method checks the player for null first and then falls back to false,
 * null or doing nothing. That check matters because the field is public and can be cleared from
 * outside. State queries read the wrapped player's fields directly instead of calling methods on
 * it.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.ILiveSuperPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;

/**
 * 超级播放器
 */
public class LiveSuperAgoraPlayer implements ILiveSuperPlayer {

    /**
     * Set in the constructor and held as the LiveSuperPlayer base type, so the forwarding calls
     * below rely only on that type's members.
     */
    public LiveSuperPlayer player;

    public LiveSuperAgoraPlayer(Context context, LiveSuperPlayerParam param) {
        this.player = new LiveSuperAgoraPlayerImpl(context, param);
    }

    /**
     * 添加播放监听器
     *
     * @param listener 播放监听器
     */
    @Override
    public void addListener(ILivePlayerListener listener) {
        if (this.player != null) {
            this.player.addListener(listener);
        }
    }

    /**
     * 移除播放监听器
     *
     * @param listener 播放监听器
     */
    @Override
    public void removeListener(ILivePlayerListener listener) {

        if (this.player != null) {
            this.player.removeListener(listener);
        }
    }

    /**
     * 移除所有播放监听器
     */
    @Override
    public void removeAllListener() {
        if (this.player != null) {
            // The interface method name is singular, but it forwards to removeAllListeners on the
            // wrapped player.
            this.player.removeAllListeners();
        }
    }

    /**
     * 启动播放
     */
    @Override
    public boolean startPlayer() {
        if (this.player != null) {
            return this.player.startPlayer();
        }
        // Returning false here means there is no wrapped player at all, not that a start was
        // attempted and failed.
        return false;
    }

    /**
     * 停止播放
     */
    @Override
    public boolean stopPlayer() {
        if (this.player != null) {
            return this.player.stopPlayer();
        }

        return false;
    }

    /**
     * 开始屏幕分享播放（agora）
     */
    @Override
    public boolean startScreenPlayer() {
        if (this.player != null) {
            return this.player.startScreenPlayer();
        }
        return false;
    }

    /**
     * 停止屏幕播放（agora）
     */
    @Override
    public boolean stopScreenPlayer() {
        if (this.player != null) {
            return this.player.stopScreenPlayer();
        }
        return false;
    }

    /**
     * 刷新播放
     */
    @Override
    public void refreshPlayer(ILiveCallback callback) {
        if (this.player != null) {
            this.player.refreshPlayer(callback);
        }
    }

    /**
     * 远端更新成员禁视状态
     *
     * @param forbidVideo true：禁视状态，false：取消禁视
     */
    @Override
    public void remoteMuteVideo(boolean forbidVideo) {
        if (this.player != null) {
            this.player.remoteMuteVideo(forbidVideo);
        }
    }

    /**
     * 远端更新成员静音状态
     *
     * @param forbidAudio true：禁音状态，false：取消禁音
     */
    @Override
    public void remoteMuteAudio(boolean forbidAudio) {
        if (this.player != null) {
            this.player.remoteMuteAudio(forbidAudio);
        }
    }

    /**
     * 本地更新成员禁视状态（自我禁视/自我取消禁视）
     *
     * @param forbidVideo true：禁视状态，false：取消禁视
     */
    @Override
    public void localMuteVideo(boolean forbidVideo) {
        if (this.player != null) {
            this.player.localMuteVideo(forbidVideo);
        }
    }

    /**
     * 本地更新成员静音状态（我禁音，我取消禁音）
     *
     * @param forbidAudio true：禁音状态，false：取消禁音
     */
    @Override
    public void localMuteAudio(boolean forbidAudio) {
        if (this.player != null) {
            this.player.localMuteAudio(forbidAudio);
        }
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        if (this.player != null) {
            // Returns whatever the wrapped player last stored in its playing field; nothing is
            // asked of the engine.
            return this.player.playing;
        }
        return false;
    }

    /**
     * 获取播放界面
     */
    @Override
    public View getPlayerView() {
        if (this.player != null) {
            return this.player.playerView;
        }
        return null;
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroy() {
        if (this.player != null) {
            // The wrapped player stays referenced after destroy, so later calls on this wrapper
            // still reach it.
            this.player.destroy();
        }
    }
}
