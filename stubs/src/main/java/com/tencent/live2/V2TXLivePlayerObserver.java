// Stand-in for the V2TXLive player's observer (com.tencent.live2.V2TXLivePlayerObserver).
// The project subclasses it, so it is a class whose methods do nothing.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePlayerObserver {

    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
    }

    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
    }

    public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
    }

    public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
    }
}
