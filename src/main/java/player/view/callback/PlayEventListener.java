/*
 * Maps player event codes onto the view it holds: one code flags it playing, shows its video and
 * reports the start, and four failure codes stop the player and report the code.
 */
package player.view.callback;

import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePlayListener;

import net.ralrivel.project.livesdk.core.component.rtc.player.view.CEduLivePlayerView;

/**
 * 直播监听
 */
public class PlayEventListener implements ITXLivePlayListener {
    public final CEduLivePlayerView view;

    public PlayEventListener(CEduLivePlayerView view) {
        this.view = view;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case 2003: {
                // The flag is set before notifying, so listeners see the view already playing.
                CEduLivePlayerView.setPlaying(view, true);
                view.videoView.setVisibility(View.VISIBLE);
                view.notifyPlayStarted();
                break;
            }
            // 播放失败：停止播放并通知错误
            case -2301:
            case -2303:
            case -2304:
            case -2306:
            {
                // With no player, only the error report, with an empty message, happens.
                if (null != view.livePlayer) {
                    view.livePlayer.stopPlay(true);
                }
                view.notifyPlayError(event, "");
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }
}
