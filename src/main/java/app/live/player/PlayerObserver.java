/*
 * Turns the Tencent player's callbacks for one stream into player state and notifications. A code
 * -8 error stops playback, clears both start flags and reports a play failure. The first video or
 * audio playing callback cancels the timeout and reports the start. The flags started and created
 * gate the video and audio paths separately.
 */
package app.live.player;

import android.os.Bundle;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 单路播放器的播放监听
 */
public class PlayerObserver extends V2TXLivePlayerObserver {

    public final TencentLivePlayer player;

    public PlayerObserver(TencentLivePlayer player) {
        this.player = player;
    }

    // 播放错误
    @Override
    public void onError(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle extraInfo) {
        try {
            Logger.get().i("播放器：播放错误，code=" + code + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + player.describeUser());
            // 连接断开时停止播放并通知播放失败
            if (code == -8) {
                Logger.get().i("播放器：播放连接已断开，" + player.describeUser());
                if (player.livePlayer != null) {
                    player.livePlayer.stopPlay();
                }
                // Both flags are cleared so that the next playing callback after a restart reports
                // the start again.
                player.started = false;
                player.created = false;
                player.notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    // 播放警告
    @Override
    public void onWarning(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle extraInfo) {
        Logger.get().i("播放器：播放警告，code=" + code + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + player.describeUser());
    }

    // 视频播放加载中
    @Override
    public void onVideoLoading(V2TXLivePlayer v2TXLivePlayer, Bundle extraInfo) {
        Logger.get().i("播放器：视频播放加载中，" + player.describeUser());
    }

    // 视频播放中
    @Override
    public void onVideoPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlay, Bundle extraInfo) {
        try {
            Logger.get().i("播放器：视频播放中，firstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
            // 纯音频不处理视频回调；每次开始只通知一次
            if (player.playStreamType == LiveRTCStreamTypeEnum.Audio.getValue() || player.started) {
                return;
            }
            Logger.get().i("播放器：播放成功，" + player.describeUser());
            player.started = true;
            player.cancelTimeoutRefresh();
            player.notifyPlayStarted();
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    // 音频播放加载中
    @Override
    public void onAudioLoading(V2TXLivePlayer v2TXLivePlayer, Bundle extraInfo) {
        Logger.get().i("播放器：音频播放加载中，" + player.describeUser());
    }

    // 音频播放中
    @Override
    public void onAudioPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlay, Bundle extraInfo) {
        try {
            Logger.get().i("播放器：音频播放中，firstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
            // 纯视频不处理音频回调；每次开始只通知一次
            if (player.playStreamType == LiveRTCStreamTypeEnum.Video.getValue() || player.created) {
                return;
            }
            Logger.get().i("播放器：播放成功，" + player.describeUser());
            player.created = true;
            player.cancelTimeoutRefresh();
            player.notifyPlayStarted();
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }
}
