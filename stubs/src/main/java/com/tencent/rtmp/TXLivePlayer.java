// Stand-in for the Tencent legacy live player (com.tencent.rtmp.TXLivePlayer).
// The stand-in holds the settings and plays nothing; startPlay reports the first frame
// (PLAY_EVT_RCV_FIRST_I_FRAME, 2003) to the play listener, asynchronously on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    private static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;

    private final Context context;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;
    private int volumeEvaluationInterval;
    private boolean playing;
    private boolean mute;
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        this.volumeEvaluationInterval = intervalMs;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Starts playing the URL; returns 0 and reports the first frame to the play listener.
     */
    public int startPlay(String playUrl, int playType) {
        // Returns 0 here even for an empty URL, unlike the real player, which returns -1.
        playing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPlayEvent(PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                }
            }
        });
        return 0;
    }

    /**
     * Stops playback (and clears the last frame when asked); returns 0.
     */
    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored here; the real player clears the view's last frame.
        playing = false;
        return 0;
    }
}
