// Stand-in for the Tencent legacy live player (com.tencent.rtmp.TXLivePlayer).
// The project only configures it and stops it; it never starts playback through it. The stand-in
// holds the settings and plays nothing.
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePlayer {

    private final Context context;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;
    private int volumeEvaluationInterval;
    private boolean playing;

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

    /**
     * Stops playback (and clears the last frame when asked); returns 0.
     */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }
}
