// Stand-in for the V2TXLive definitions (com.tencent.live2.V2TXLiveDef): the enums and the video
// encoder parameter the project passes to the stand-in pusher and player.
package com.tencent.live2;

public class V2TXLiveDef {

    /** Protocol of a pusher. */
    public enum V2TXLiveMode {
        TXLiveMode_RTMP
    }

    /** How the picture fills its view. */
    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    /** Clockwise rotation of the rendered picture. */
    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }

    /** Connection state of a pusher with its server. */
    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected,
        V2TXLivePushStatusConnecting,
        V2TXLivePushStatusConnectSuccess,
        V2TXLivePushStatusReconnecting
    }

    /** Encoded video size. */
    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution640x360,
        V2TXLiveVideoResolution960x540
    }

    /** Landscape or portrait encoding of the video size. */
    public enum V2TXLiveVideoResolutionMode {
        V2TXLiveVideoResolutionModeLandscape,
        V2TXLiveVideoResolutionModePortrait
    }

    /** Audio encoding quality. */
    public enum V2TXLiveAudioQuality {
        V2TXLiveAudioQualityDefault
    }

    /**
     * Video encoder settings of a pusher.
     */
    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
            this.videoResolution = resolution;
        }
    }
}
