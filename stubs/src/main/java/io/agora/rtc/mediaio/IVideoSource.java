// Stand-in for the Agora RTC 3.x custom video source (io.agora.rtc.mediaio.IVideoSource):
// implemented by the project's screen source, driven by the stand-in RtcEngine.setVideoSource.
package io.agora.rtc.mediaio;

public interface IVideoSource {

    /** The engine hands the source the consumer it feeds frames to. */
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    /** Kind of buffer the source delivers. */
    int getBufferType();

    /** What the source captures (see MediaIO.CaptureType). */
    int getCaptureType();

    /** Content hint for the encoder (see MediaIO.ContentHint). */
    int getContentHint();
}
