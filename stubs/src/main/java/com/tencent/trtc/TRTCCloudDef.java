// Stand-in for the TRTC engine's definitions (com.tencent.trtc.TRTCCloudDef): the constants and
// parameter holders the project passes to the stand-in TRTCCloud. The constant values are the ones
// the project relies on, since it also passes some of them as literals (role 20/21, audio quality 2,
// resolution 108, stream type 0, G-sensor mode 1, live scene 1).
package com.tencent.trtc;

public class TRTCCloudDef {

    // Roles in the live scene.
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    // Application scene.
    public static final int TRTC_APP_SCENE_LIVE = 1;

    // Network QoS preference.
    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;

    // Render fill modes.
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;

    // Stream types: the main (camera) stream and the sub (screen) stream.
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    // Mirror type.
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;

    // Audio quality.
    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;

    // Gravity-sensor mode.
    public static final int TRTC_GSENSOR_MODE_UIAUTOLAYOUT = 1;

    // Video resolutions and resolution modes.
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_1280_720 = 112;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    /**
     * Room entry parameters. The role is only read in the live scene; it defaults to anchor.
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role = TRTCRoleAnchor;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    /**
     * Network QoS parameters.
     */
    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }

    /**
     * Local or remote render parameters.
     */
    public static class TRTCRenderParams {
        public int fillMode = TRTC_VIDEO_RENDER_MODE_FILL;
        public int mirrorType = TRTC_VIDEO_MIRROR_TYPE_AUTO;
    }

    /**
     * Video encoder parameters.
     */
    public static class TRTCVideoEncParam {
        public int videoResolution = TRTC_VIDEO_RESOLUTION_640_360;
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        public int videoFps;
        public int videoBitrate;
        public boolean enableAdjustRes;
    }

    /**
     * Screen share parameters; the project passes a default instance.
     */
    public static class TRTCScreenShareParams {
    }

    /**
     * A user's volume report (only named as a listener parameter type).
     */
    public static class TRTCVolumeInfo {
    }

    /**
     * A network quality report (only named as a listener parameter type).
     */
    public static class TRTCQuality {
    }

    /**
     * A speed test result (only named as a listener parameter type).
     */
    public static class TRTCSpeedTestResult {
    }
}
