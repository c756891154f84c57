// Stand-in for the Agora RTC 3.x media IO definitions (io.agora.rtc.mediaio.MediaIO): the capture
// type and content hint a custom video source reports.
package io.agora.rtc.mediaio;

public class MediaIO {

    public enum CaptureType {
        SCREEN(1);

        private final int value;

        CaptureType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum ContentHint {
        NONE(0);

        private final int value;

        ContentHint(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
