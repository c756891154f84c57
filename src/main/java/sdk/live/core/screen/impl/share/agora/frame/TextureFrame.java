package sdk.live.core.screen.impl.share.agora.frame;

/**
 * One captured frame held in an OES texture: texture id, size, timestamp and the texture
 * transform matrix.
 */
public class TextureFrame {
    public int textureId;
    public Size size;
    public long timestamp;
    /**
     * The constructor keeps the caller's array as it is, without copying, so later writes to it
     * change this frame too.
     */
    public float[] matrix;

    public TextureFrame(int textureId, Size size, long timestamp, float[] matrix) {
        this.textureId = textureId;
        this.size = size;
        this.timestamp = timestamp;
        this.matrix = matrix;
    }

    /**
     * Frame size in pixels.
     */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
