/*
 * Video source that gives Agora screen-type frames as texture buffers. It keeps the frame consumer
 * handed to it on initialization for pushing frames, and clears it on dispose.
 */
package agora.screencapture;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

public class ScreenVideoSource implements IVideoSource {
    public IVideoFrameConsumer consumer;

    public ScreenVideoSource() {
    }

    public boolean onInitialize(IVideoFrameConsumer consumer) {
        // Kept public so frame producers can push frames into it; it stays null before
        // onInitialize and after onDispose, which lets callers detect both states.
        this.consumer = consumer;
        return true;
    }

    public boolean onStart() {
        return true;
    }

    public void onStop() {

    }

    public void onDispose() {
        //接口销毁

        this.consumer = null;
    }

    public int getBufferType() {
        // texture buffer
        return 3;
    }

    /**
     * Marks the stream as screen content rather than camera capture.
     */
    public int getCaptureType() {
        return MediaIO.CaptureType.SCREEN.intValue();
    }

    public int getContentHint() {
        return MediaIO.ContentHint.NONE.intValue();
    }

}
