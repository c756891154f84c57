// Stand-in for the V2TXLive player implementation (com.tencent.live2.impl.V2TXLivePlayerImpl).
// Nothing is fetched or decoded. startPlay returns 0 (V2TXLIVE_OK) for a non-empty URL and
// isPlaying() is 1 until stopPlay. After startPlay has returned, the observer is called back on
// the main looper: onVideoLoading / onVideoPlaying(firstPlay=true) unless video is paused, and
// onAudioLoading / onAudioPlaying(firstPlay=true) unless audio is paused. A stream that was
// paused when playback began reports its first playing event when it is resumed.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Keeps the render view, fill mode and rotation it is given but never uses them, so no picture
 * ever reaches the view, unlike the real player, which draws the stream there. The URL is stored
 * but never opened, and pausing video or audio only sets a flag that holds back the playing
 * callbacks, where the real player pauses an actual stream.
 */
public class V2TXLivePlayerImpl extends V2TXLivePlayer {

    private final Context context;
    private V2TXLivePlayerObserver observer;
    private TXCloudVideoView renderView;
    private V2TXLiveDef.V2TXLiveFillMode fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;

    private boolean playing;
    private String playUrl;
    // Counts startPlay calls, so events of an earlier playback are dropped.
    private int session;
    private boolean videoPaused;
    private boolean audioPaused;
    private boolean videoPlayingReported;
    private boolean audioPlayingReported;

    public V2TXLivePlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public synchronized void setRenderView(TXCloudVideoView view) {
        this.renderView = view;
    }

    @Override
    public synchronized void setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        this.fillMode = mode;
    }

    @Override
    public synchronized void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.rotation = rotation;
    }

    @Override
    public synchronized int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        }
        playing = true;
        playUrl = url;
        session++;
        videoPlayingReported = false;
        audioPlayingReported = false;
        final int started = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean video;
                boolean audio;
                V2TXLivePlayerObserver o;
                synchronized (V2TXLivePlayerImpl.this) {
                    if (!playing || session != started) {
                        return;
                    }
                    video = !videoPaused && !videoPlayingReported;
                    audio = !audioPaused && !audioPlayingReported;
                    videoPlayingReported |= video;
                    audioPlayingReported |= audio;
                    o = observer;
                }
                if (o == null) {
                    return;
                }
                if (video) {
                    o.onVideoLoading(V2TXLivePlayerImpl.this, new Bundle());
                    o.onVideoPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                }
                if (audio) {
                    o.onAudioLoading(V2TXLivePlayerImpl.this, new Bundle());
                    o.onAudioPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                }
            }
        });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int stopPlay() {
        playing = false;
        playUrl = null;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int isPlaying() {
        return playing ? 1 : 0;
    }

    @Override
    public synchronized int pauseVideo() {
        videoPaused = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int resumeVideo() {
        videoPaused = false;
        if (playing && !videoPlayingReported) {
            videoPlayingReported = true;
            final int resumed = session;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    V2TXLivePlayerObserver o;
                    synchronized (V2TXLivePlayerImpl.this) {
                        if (!playing || session != resumed) {
                            return;
                        }
                        o = observer;
                    }
                    if (o != null) {
                        o.onVideoPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                    }
                }
            });
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int pauseAudio() {
        audioPaused = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int resumeAudio() {
        audioPaused = false;
        if (playing && !audioPlayingReported) {
            audioPlayingReported = true;
            final int resumed = session;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    V2TXLivePlayerObserver o;
                    synchronized (V2TXLivePlayerImpl.this) {
                        if (!playing || session != resumed) {
                            return;
                        }
                        o = observer;
                    }
                    if (o != null) {
                        o.onAudioPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                    }
                }
            });
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }
}
