/*
 * Runs screen-capture commands posted to this handler's looper against one LiveAgoraScreenCapture,
 * so they execute one at a time in posting order. Message code 1 starts capture, 2 resizes, 3
 * stops, 4 changes orientation and 5 quits the capture's HandlerThread; any other code is ignored.
 */
package agora.screencapture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenCapture;

public class CaptureHandler extends Handler {
    public final LiveAgoraScreenCapture capture;

    public CaptureHandler(LiveAgoraScreenCapture capture, Looper looper) {
        super(looper);
        this.capture = capture;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LiveAgoraScreenCapture.startCapturing(this.capture);
                break;
            case 2:
                // For code 2, arg1 and arg2 carry the new width and height, and the capture's
                // current densityDpi is reused unchanged.
                int width = msg.arg1;
                int height = msg.arg2;
                this.capture.resize(width, height, this.capture.densityDpi);
                break;
            case 3:
                LiveAgoraScreenCapture.stopCapturing(this.capture);
                break;
            case 4:
                LiveAgoraScreenCapture.changeOrientation(this.capture, msg.arg1);
                break;
            case 5:
                // Quitting the HandlerThread stops its looper; a null thread makes code 5 a no-op.
                HandlerThread thread = this.capture.captureThread;
                if (thread != null) {
                    thread.quit();
                }
                return;
            default:
                break;
        }
    }
}
