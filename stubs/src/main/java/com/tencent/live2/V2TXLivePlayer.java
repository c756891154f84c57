// Stand-in for the V2TXLive stream player (com.tencent.live2.V2TXLivePlayer): the calls the
// project makes on a player. The working stand-in is com.tencent.live2.impl.V2TXLivePlayerImpl.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {

    public abstract void setObserver(V2TXLivePlayerObserver observer);

    public abstract void setRenderView(TXCloudVideoView view);

    public abstract void setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    public abstract void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    /** Starts playing the URL; 0 on success. */
    public abstract int startPlay(String url);

    /** Stops playing; 0 on success. */
    public abstract int stopPlay();

    /** 1 while playing, else 0. */
    public abstract int isPlaying();

    public abstract int pauseVideo();

    public abstract int resumeVideo();

    public abstract int pauseAudio();

    public abstract int resumeAudio();
}
