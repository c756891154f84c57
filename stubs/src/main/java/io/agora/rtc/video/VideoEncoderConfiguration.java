// Stand-in for the Agora RTC 3.x video encoder configuration
// (io.agora.rtc.video.VideoEncoderConfiguration): size, frame rate, bitrate, orientation and
// mirror mode. frameRate is a plain int (the frames per second of the FRAME_RATE given), because
// the project passes it through an Intent as an int.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    /** Encoded video size in pixels. */
    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    /** Bitrate 0: the encoder picks the standard bitrate for the size and frame rate. */
    public static final int STANDARD_BITRATE = 0;

    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE(0),
        ORIENTATION_MODE_FIXED_LANDSCAPE(1),
        ORIENTATION_MODE_FIXED_PORTRAIT(2);

        private final int value;

        ORIENTATION_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;
    public int mirrorMode;

    public VideoEncoderConfiguration() {
        this(new VideoDimensions(VD_640x360.width, VD_640x360.height), FRAME_RATE.FRAME_RATE_FPS_15,
                STANDARD_BITRATE, ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    }

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
