package agora.screencapture;

import sdk.live.core.screen.impl.share.agora.frame.FrameConsumer;
import sdk.live.core.screen.impl.share.agora.frame.TextureFrame;

import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;

/**
 * Passes each captured texture frame to the service's video source.
 */
public class TextureFrameConsumer extends FrameConsumer {
    public final LiveAgoraScreenShareService service;

    public TextureFrameConsumer(LiveAgoraScreenShareService service) {
        this.service = service;
    }

    @Override
    public void onStart(Object o) {

    }

    @Override
    public void onFrame(Object o) {
        TextureFrame frame = (TextureFrame) o;

        // A frame is dropped when the engine, the video source, its consumer or the frame is null, so frames
        // arriving before setup or after teardown are ignored.
        if (service.rtcEngine != null && null != LiveAgoraScreenShareService.getVideoSource(service) && null != LiveAgoraScreenShareService.getVideoSource(service).consumer && null != frame) {
            // 11: OES texture format
            LiveAgoraScreenShareService.getVideoSource(this.service).consumer.consumeTextureFrame(frame.textureId, 11, frame.size.width, frame.size.height, 0, frame.timestamp, frame.matrix);
        }


    }

}
