package net.ralrivel.project.livesdk.core.screenshare.agora.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicInteger;

import agora.screencapture.CaptureHandler;
import agora.screenrender.CaptureWorker;
import sdk.live.core.screen.impl.share.agora.frame.FrameConsumer;
import sdk.live.core.screen.impl.share.agora.frame.TextureFrame;

import net.ralrivel.project.livesdk.log.Logger;

/**
 * 软件名称：直播Android SDK
 * 类 名 称：LiveAgoraScreenCapture
 * 类 描 述：Agora屏幕采集：MediaProjection把屏幕镜像到采集工作对象的纹理上，帧经frameSource交给消费者
 * The capture steps run on {@link #captureThread} through {@link CaptureHandler}: 1 start,
 * 2 resize, 3 stop, 4 orientation, 5 quit. The screen-capture permission is asked once per start
 * through {@link PermissionActivity}.
 */
public class LiveAgoraScreenCapture {
    /**
     * State moves from IDLE to STARTING in start, then to CAPTURING in startCapturing. It returns
     * to IDLE on stop, failure or denial. RELEASED is set by release and is never left.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_CAPTURING = 2;
    public static final int STATE_RELEASED = 3;

    /**
     * The capture waiting for the user's answer in {@link PermissionActivity}.
     */
    public static volatile LiveAgoraScreenCapture pendingCapture;

    /**
     * The application context is kept, so an activity passed in is not held beyond its own life.
     */
    public final Context context;
    public final CaptureWorker worker;
    public int densityDpi;
    public final FrameSource frameSource = new FrameSource();
    public CaptureListener captureCallback;
    public HandlerThread captureThread;
    public CaptureHandler captureHandler;
    public final AtomicInteger state = new AtomicInteger(STATE_IDLE);

    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public int permissionResult;
    public Intent permissionData;
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    private int displayWidth;
    private int displayHeight;

    /**
     * The capture thread starts here. release must be called to quit it.
     */
    public LiveAgoraScreenCapture(Context context, CaptureWorker worker, int densityDpi) {
        this.context = context.getApplicationContext();
        this.worker = worker;
        this.densityDpi = densityDpi;
        captureThread = new HandlerThread("live_agora_screen_capture");
        captureThread.start();
        captureHandler = new CaptureHandler(this, captureThread.getLooper());
        // frames and sizes from the render worker pass through this capture
        worker.consumer = new FrameConsumer() {
            @Override
            public void onStart(Object format) {
                TextureFrame.Size size = (TextureFrame.Size) format;
                // The size reaches the capture thread as message 2 before the format reaches the
                // consumer. The resize itself happens later, on that thread.
                captureHandler.obtainMessage(2, size.width, size.height).sendToTarget();
                frameSource.onStart(format);
            }

            @Override
            public void onFrame(Object frame) {
                // only frames of a running capture go on
                if (state.get() == STATE_CAPTURING) {
                    frameSource.onFrame(frame);
                }
            }
        };
    }

    /**
     * Asks for the capture to start; false when it is already started or released.
     */
    public boolean start() {
        // The compareAndSet lets only one of several concurrent callers start a capture.
        if (!state.compareAndSet(STATE_IDLE, STATE_STARTING)) {
            return false;
        }
        captureHandler.sendEmptyMessage(1);
        return true;
    }

    /**
     * Asks for the capture to stop; false when nothing is started.
     */
    public boolean stop() {
        // Stop may be sent while the state is still STARTING, for instance while the permission
        // prompt is open. stopCapturing then clears pendingCapture.
        int current = state.get();
        if (current != STATE_STARTING && current != STATE_CAPTURING) {
            return false;
        }
        captureHandler.sendEmptyMessage(3);
        return true;
    }

    /**
     * Stops any capture and ends the capture thread.
     */
    public void release() {
        // stop runs while the state still allows it, because after RELEASED it would return false.
        // Message 3 is queued ahead of message 5, so the projection ends before the thread quits.
        stop();
        state.set(STATE_RELEASED);
        captureHandler.sendEmptyMessage(5);
    }

    /**
     * Resizes the mirrored display (capture thread, message 2).
     */
    public void resize(int width, int height, int dpi) {
        // The dpi is kept even when the display is not resized, so a later startCapturing uses it.
        densityDpi = dpi;
        // Non-positive sizes are ignored. Before a display exists, only the dpi is kept.
        if (virtualDisplay != null && width > 0 && height > 0) {
            virtualDisplay.resize(width, height, dpi);
            displayWidth = width;
            displayHeight = height;
        }
    }

    /**
     * Capture thread, message 1: gets the MediaProjection (asking the user when there is no
     * answer yet) and mirrors the screen onto the worker's input surface.
     */
    public static void startCapturing(LiveAgoraScreenCapture capture) {
        // A stop or release that lands first, while the prompt is open or this message is queued,
        // makes this call do nothing.
        if (capture.state.get() != STATE_STARTING) {
            return;
        }
        try {
            // A projection left over from an earlier failed attempt is reused without asking the
            // user again.
            if (capture.mediaProjection == null) {
                if (capture.permissionData == null) {
                    // the answer posts message 1 again
                    PermissionActivity.request(capture);
                    return;
                }
                MediaProjectionManager manager = (MediaProjectionManager) capture.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                capture.mediaProjection = manager.getMediaProjection(capture.permissionResult, capture.permissionData);
                // an answer serves one projection
                capture.permissionData = null;
            }
            Surface surface = capture.worker.inputSurface;
            if (capture.mediaProjection == null || surface == null) {
                Logger.get().e("Agora屏幕共享：屏幕采集不可用，projection=" + capture.mediaProjection + ",surface=" + surface);
                // The state goes back to IDLE so start can be called again, and any projection is
                // kept.
                capture.state.compareAndSet(STATE_STARTING, STATE_IDLE);
                return;
            }
            // a projection must have a callback before it mirrors; the system ending it stops the capture
            capture.mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    capture.stop();
                }
            }, capture.captureHandler);
            // The display is sized from the worker, not from the current orientation. Message 4
            // swaps its sides later.
            capture.virtualDisplay = capture.mediaProjection.createVirtualDisplay("live_agora_screen_capture",
                    capture.worker.width, capture.worker.height, capture.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            if (capture.virtualDisplay == null) {
                Logger.get().e("Agora屏幕共享：创建屏幕镜像失败");
                // stopCapturing also resets the state to IDLE.
                stopCapturing(capture);
                return;
            }
            // These are kept so changeOrientation can swap the current sides.
            capture.displayWidth = capture.worker.width;
            capture.displayHeight = capture.worker.height;
            // If release runs from another thread in between, the compareAndSet fails and the
            // listener is not told.
            if (capture.state.compareAndSet(STATE_STARTING, STATE_CAPTURING) && capture.captureCallback != null) {
                capture.captureCallback.onCaptureStarted();
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：开始屏幕采集失败，e=" + e);
            // Only a STARTING state is reset, so a RELEASED one stays released.
            capture.state.compareAndSet(STATE_STARTING, STATE_IDLE);
        }
    }

    /**
     * Capture thread, message 3: ends the mirrored display and the projection.
     */
    public static void stopCapturing(LiveAgoraScreenCapture capture) {
        try {
            if (capture.virtualDisplay != null) {
                capture.virtualDisplay.release();
                capture.virtualDisplay = null;
            }
            if (capture.mediaProjection != null) {
                capture.mediaProjection.stop();
                capture.mediaProjection = null;
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：停止屏幕采集失败，e=" + e);
        } finally {
            // A prompt still waiting is cleared, so a late answer finds nothing and is dropped.
            if (pendingCapture == capture) {
                pendingCapture = null;
            }
            // Two compareAndSets are used so that RELEASED is never overwritten.
            capture.state.compareAndSet(STATE_STARTING, STATE_IDLE);
            capture.state.compareAndSet(STATE_CAPTURING, STATE_IDLE);
        }
    }

    /**
     * Capture thread, message 4: turns the mirrored display to the new orientation by swapping
     * its sides when their shape does not match.
     */
    public static void changeOrientation(LiveAgoraScreenCapture capture, int orientation) {
        capture.orientation = orientation;
        int width = capture.displayWidth;
        int height = capture.displayHeight;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Any orientation other than portrait, undefined included, is treated as landscape. For
        // example, 1920x1080 turned to portrait becomes 1080x1920, and a square display is never
        // swapped.
        if ((portrait && width > height) || (!portrait && height > width)) {
            capture.resize(height, width, capture.densityDpi);
        }
    }

    /**
     * The user's answer to the screen-capture request.
     */
    public static void onPermissionResult(int resultCode, Intent data) {
        // The pending capture is read and cleared first, so each request is answered at most once.
        LiveAgoraScreenCapture capture = pendingCapture;
        pendingCapture = null;
        if (capture == null) {
            return;
        }
        // Both the OK code and the data are required. Anything else counts as a denial.
        if (resultCode == Activity.RESULT_OK && data != null) {
            capture.permissionResult = resultCode;
            capture.permissionData = data;
            // Message 1 runs startCapturing again, which now finds permissionData and builds the
            // projection.
            capture.captureHandler.sendEmptyMessage(1);
        } else {
            Logger.get().i("Agora屏幕共享：用户未允许屏幕采集");
            // Only STARTING is reset, so a capture released meanwhile stays released.
            capture.state.compareAndSet(STATE_STARTING, STATE_IDLE);
        }
    }

    /**
     * Told when the screen is being mirrored.
     */
    public interface CaptureListener {
        void onCaptureStarted();
    }

    /**
     * Source side of the capture: passes the format and the frames of a running capture to its
     * consumer.
     */
    public static class FrameSource {
        public volatile FrameConsumer frameConsumer;

        public void setFrameConsumer(FrameConsumer frameConsumer) {
            this.frameConsumer = frameConsumer;
        }

        public void onStart(Object format) {
            // The consumer is read once into a local, so one cleared in between is not called
            // after the null check.
            FrameConsumer c = frameConsumer;
            if (c != null) {
                c.onStart(format);
            }
        }

        public void onFrame(Object frame) {
            FrameConsumer c = frameConsumer;
            if (c != null) {
                c.onFrame(frame);
            }
        }
    }

    /**
     * Transparent activity that asks the user for screen capture and hands the answer back.
     */
    public static class PermissionActivity extends Activity {
        /**
         * Only results carrying this code are handled in onActivityResult.
         */
        public static final int REQUEST_CODE = 55432;

        public static void request(LiveAgoraScreenCapture capture) {
            // pendingCapture is set before the activity starts so the answer can find this
            // capture. A second request replaces an earlier one.
            pendingCapture = capture;
            Intent intent = new Intent(capture.context, PermissionActivity.class);
            // This flag is needed because the context is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            capture.context.startActivity(intent);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
            } catch (Exception e) {
                Logger.get().e("Agora屏幕共享：无法请求屏幕采集，e=" + e);
                // A request that cannot be made counts as a denial, so the capture returns to
                // IDLE.
                onPermissionResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results with other request codes are ignored, and the activity stays open.
            if (requestCode == REQUEST_CODE) {
                onPermissionResult(resultCode, data);
                finish();
            }
        }
    }
}
