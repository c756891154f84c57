/*
 * Captures a single screen frame into a PNG file. onMediaProjectionReady mirrors the screen into
 * imageReader's surface through a virtual display and posts two one-second tasks on handler:
 * AcquireImageTask, which reads the frame and calls saveImage, then a runnable that releases the
 * display and stops the projection. saveImage turns the frame into a bitmap on a new thread,
 * writes it to getScreenshotPath and reports 1001 or a negative code through handler. The caller
 * must set width, height, context and imageReader beforehand, because they are read without
 * checks.
 */
package app.screenshot;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * single instance pattern.
 * responsible for Screen capture.
 * capture starts on {@link #onMediaProjectionReady(MediaProjection)}
 */
public class ScreenshotManager {

    public int width;

    public int height;

    public Context context;

    public Handler handler;

    public MediaProjection mediaProjection; // media projection

    public String screenshotPath;  // path when create screenshot image file.

    public ImageReader imageReader;

    public Runnable saveTask;

    public Thread saveThread;

    public static class ScreenshotHolder {
        /**
         * Built with a null handler, so on this instance every handler-guarded step is skipped,
         * including posting the capture tasks.
         */
        public static ScreenshotManager instance = new ScreenshotManager(null);
    }

    /**
     * The handler receives the result messages (1001, -1001 ... -1005).
     */
    public ScreenshotManager(ScreenshotHandler handler) {
        this.handler = handler;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onMediaProjectionReady(MediaProjection mediaProjection) {
        if (mediaProjection != null) {
            this.mediaProjection = mediaProjection;
            final MediaProjection projection = mediaProjection;
            // The display is width by height at the system density and renders into the reader's
            // surface; a null imageReader throws here.
            final VirtualDisplay virtualDisplay = this.mediaProjection.createVirtualDisplay("screen-shot-mirror", width, height,
                    Resources.getSystem().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    this.imageReader.getSurface(), null, null);
            if (this.handler != null) {
                this.handler.postDelayed(new AcquireImageTask(this), 1000L);
                // Posted after the acquire task with the same delay, so it runs once the image is read.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        virtualDisplay.release();
                        projection.stop();
                    }
                }, 1000L);
            }
            return;
        }
        // A null projection stores nothing and only reports -1001.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(-1001);
        }
    }

    /**
     * Saves the captured image as a png file on a new thread.
     */
    public final void saveImage(Image image) {
        if (image == null) {
            return;
        }

        this.saveTask = new Runnable() {
            @Override
            public void run() {

                final int width = image.getWidth();
                final int height = image.getHeight();
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride(); // pixel stride
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the image. Example: width 1080, pixelStride 4 and
                // rowStride 4352 give a rowPadding of 32 bytes, so the bitmap is 1088 pixels wide
                // to take the whole buffer, and the next crop cuts it back to 1080.
                int rowPadding = rowStride - pixelStride * width;
                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                // Closing hands the buffer back to the reader, and it happens only after the
                // pixels are copied.
                image.close();

                // save to local path.
                if (bitmap != null) {
                    try {
                        File fileImage = new File(getScreenshotPath(ScreenshotManager.this));
                        if (!fileImage.exists()) {
                            fileImage.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(fileImage);
                        // PNG is lossless, so the quality value 90 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(-1003);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(-1004);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(-1005);
                        }
                    }
                }

                // The bitmap is recycled whether or not the write succeeded.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Sent after the try in every case, so a failed write reports its negative code
                // and then 1001.
                if (handler != null) {
                    handler.sendEmptyMessage(1001);
                }
            }
        };

        // Each call replaces saveTask and saveThread; a thread started earlier keeps running.
        this.saveThread = new Thread(saveTask);
        this.saveThread.start();

    }

    /**
     * acquire screenshot png local file path.
     */
    public static String getScreenshotPath(ScreenshotManager manager) {
        // The name is built once from the app's external files directory "screenshot" and the
        // current time in milliseconds, then cached in screenshotPath, so later saves by the same
        // manager overwrite that file.
        if (TextUtils.isEmpty(manager.screenshotPath)) {
            manager.screenshotPath = manager.context.getExternalFilesDir("screenshot").getAbsoluteFile() + File.separator
                    + System.currentTimeMillis() + ".png";
        }
        return manager.screenshotPath;
    }

}
