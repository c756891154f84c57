// Stand-in for the V2TXLive pusher's observer (com.tencent.live2.V2TXLivePusherObserver).
// The project extends it and calls super, so it is a class whose methods do nothing.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {

    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(int code, String msg, Bundle extraInfo) {
    }

    public void onCaptureFirstAudioFrame() {
    }

    public void onCaptureFirstVideoFrame() {
    }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }
}
