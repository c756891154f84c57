// Stand-in for the V2TXLive pusher implementation (com.tencent.live2.impl.V2TXLivePusherImpl).
// No camera, microphone or screen is captured and nothing is sent. Calls return 0 (V2TXLIVE_OK)
// and the observer is called back asynchronously on the main looper: startCamera and
// startScreenCapture -> onCaptureFirstVideoFrame, startMicrophone -> onCaptureFirstAudioFrame,
// startPush -> onPushStatusUpdate(Connecting) then onPushStatusUpdate(ConnectSuccess).
// isPushing() is 1 from startPush until stopPush.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;

/**
 * Mode, encoder mirror, render rotation, render view, video quality and audio quality are stored
 * and never applied. The beauty, device and audio-effect managers it returns likewise only record
 * the values set on them. The real pusher applies all of these to what it captures, shows and
 * encodes. Pausing or resuming video or audio only flips a flag that nothing reads, where the real
 * pusher pauses the outgoing stream.
 */
public class V2TXLivePusherImpl extends V2TXLivePusher {

    private final Context context;
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final BeautyManager beautyManager = new BeautyManager();
    private final DeviceManager deviceManager = new DeviceManager();
    private final AudioEffectManager audioEffectManager = new AudioEffectManager();

    private V2TXLivePusherObserver observer;
    private boolean encoderMirror;
    private V2TXLiveDef.V2TXLiveRotation renderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private Object renderView;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;

    private boolean cameraStarted;
    private boolean microphoneStarted;
    private boolean screenCaptureStarted;
    private boolean pushing;
    private String pushUrl;
    private boolean videoPaused;
    private boolean audioPaused;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public synchronized void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public synchronized void setEncoderMirror(boolean mirror) {
        this.encoderMirror = mirror;
    }

    @Override
    public synchronized void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.renderRotation = rotation;
    }

    @Override
    public synchronized void setRenderView(TextureView view) {
        this.renderView = view;
    }

    @Override
    public synchronized void setRenderView(SurfaceView view) {
        this.renderView = view;
    }

    @Override
    public synchronized int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        if (param == null) {
            return V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        }
        this.videoQuality = param;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        this.audioQuality = quality;
    }

    @Override
    public synchronized int startCamera(boolean frontCamera) {
        deviceManager.switchCamera(frontCamera);
        if (!cameraStarted) {
            cameraStarted = true;
            post(new Event() {
                @Override
                public void deliver(V2TXLivePusherObserver o) {
                    o.onCaptureFirstVideoFrame();
                }
            });
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int stopCamera() {
        cameraStarted = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int startMicrophone() {
        if (!microphoneStarted) {
            microphoneStarted = true;
            post(new Event() {
                @Override
                public void deliver(V2TXLivePusherObserver o) {
                    o.onCaptureFirstAudioFrame();
                }
            });
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int stopMicrophone() {
        microphoneStarted = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int startScreenCapture() {
        if (!screenCaptureStarted) {
            screenCaptureStarted = true;
            post(new Event() {
                @Override
                public void deliver(V2TXLivePusherObserver o) {
                    o.onCaptureFirstVideoFrame();
                }
            });
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int stopScreenCapture() {
        screenCaptureStarted = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * Starts pushing; an empty URL fails. The connection is reported as Connecting, then
     * ConnectSuccess.
     */
    @Override
    public synchronized int startPush(String url) {
        if (TextUtils.isEmpty(url)) {
            return V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        }
        if (pushing) {
            return V2TXLiveCode.V2TXLIVE_OK;
        }
        pushing = true;
        pushUrl = url;
        final String pushedUrl = url;
        post(new Event() {
            @Override
            public void deliver(V2TXLivePusherObserver o) {
                o.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", new Bundle());
            }
        });
        post(new Event() {
            @Override
            public void deliver(V2TXLivePusherObserver o) {
                synchronized (V2TXLivePusherImpl.this) {
                    // A push stopped (or restarted elsewhere) before this runs does not connect.
                    if (!pushing || !pushedUrl.equals(pushUrl)) {
                        return;
                    }
                }
                o.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", new Bundle());
            }
        });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int stopPush() {
        pushing = false;
        pushUrl = null;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int isPushing() {
        return pushing ? 1 : 0;
    }

    @Override
    public synchronized int pauseVideo() {
        videoPaused = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public synchronized int resumeVideo() {
        videoPaused = false;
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
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public BeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public AudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    private interface Event {
        void deliver(V2TXLivePusherObserver o);
    }

    /** Delivers the event on the main looper to the observer set at that time. */
    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                V2TXLivePusherObserver o;
                synchronized (V2TXLivePusherImpl.this) {
                    o = observer;
                }
                if (o != null) {
                    event.deliver(o);
                }
            }
        });
    }
}
