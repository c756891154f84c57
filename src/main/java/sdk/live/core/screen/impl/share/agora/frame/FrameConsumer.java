package sdk.live.core.screen.impl.share.agora.frame;

/**
 * Sink side of the screen-capture pipe: told the format when a stream (re)starts, then handed each
 * frame.
 */
public abstract class FrameConsumer {

    /**
     * The stream starts or changes size; the format is the frame size ({@link TextureFrame.Size}).
     */
    public abstract void onStart(Object format);

    /**
     * One captured frame ({@link TextureFrame}).
     */
    public abstract void onFrame(Object frame);
}
