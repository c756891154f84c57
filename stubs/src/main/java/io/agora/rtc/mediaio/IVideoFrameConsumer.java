// Stand-in for the Agora RTC 3.x video frame consumer (io.agora.rtc.mediaio.IVideoFrameConsumer):
// what a custom video source hands its frames to.
package io.agora.rtc.mediaio;

/**
 * Texture frames only here; the Agora consumer also takes byte buffer and byte array frames.
 */
public interface IVideoFrameConsumer {

    /**
     * Hands over one texture frame: texture id, texture format, size, rotation in degrees,
     * timestamp and the texture transform matrix.
     */
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
