// Stand-in for the V2TXLive stream pusher (com.tencent.live2.V2TXLivePusher): the calls the
// project makes on a pusher, and the beauty, device and audio-effect settings it reaches through
// it (the project never names those types). The working stand-in is
// com.tencent.live2.impl.V2TXLivePusherImpl.
package com.tencent.live2;

import android.view.SurfaceView;
import android.view.TextureView;

public abstract class V2TXLivePusher {

    public abstract void setObserver(V2TXLivePusherObserver observer);

    public abstract void setEncoderMirror(boolean mirror);

    public abstract void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract void setRenderView(TextureView view);

    public abstract void setRenderView(SurfaceView view);

    /** Applies the video encoder settings; 0 on success. */
    public abstract int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    public abstract void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    public abstract int startCamera(boolean frontCamera);

    public abstract int stopCamera();

    public abstract int startMicrophone();

    public abstract int stopMicrophone();

    public abstract int startScreenCapture();

    public abstract int stopScreenCapture();

    /** Starts pushing to the URL; 0 on success. */
    public abstract int startPush(String url);

    /** Stops pushing; 0 on success. */
    public abstract int stopPush();

    /** 1 while pushing, else 0. */
    public abstract int isPushing();

    public abstract int pauseVideo();

    public abstract int resumeVideo();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract BeautyManager getBeautyManager();

    public abstract DeviceManager getDeviceManager();

    public abstract AudioEffectManager getAudioEffectManager();

    /**
     * Beauty filter settings of the camera picture.
     */
    public static class BeautyManager {
        private int beautyStyle;
        private float beautyLevel;
        private float whitenessLevel;
        private float ruddyLevel;

        public void setBeautyStyle(int style) {
            this.beautyStyle = style;
        }

        public void setBeautyLevel(float level) {
            this.beautyLevel = level;
        }

        public void setWhitenessLevel(float level) {
            this.whitenessLevel = level;
        }

        public void setRuddyLevel(float level) {
            this.ruddyLevel = level;
        }
    }

    /**
     * Camera settings.
     */
    public static class DeviceManager {
        private boolean autoFocus;
        private float zoomRatio = 1f;
        private boolean torch;
        private boolean frontCamera = true;

        public void enableCameraAutoFocus(boolean enable) {
            this.autoFocus = enable;
        }

        public void setCameraZoomRatio(float ratio) {
            this.zoomRatio = ratio;
        }

        public void enableCameraTorch(boolean enable) {
            this.torch = enable;
        }

        /** Selects the front or the rear camera; 0 on success. */
        public int switchCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
            return V2TXLiveCode.V2TXLIVE_OK;
        }
    }

    /**
     * Audio effect settings.
     */
    public static class AudioEffectManager {
        private boolean voiceEarMonitor;

        public void enableVoiceEarMonitor(boolean enable) {
            this.voiceEarMonitor = enable;
        }
    }
}
