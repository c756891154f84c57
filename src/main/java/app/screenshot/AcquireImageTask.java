/*
 * Runs on the manager's handler one second after capture starts. It reads the newest frame from
 * the manager's imageReader and passes it to saveImage, sends message -1002 if no frame is ready,
 * and does nothing if the reader is null.
 */
package app.screenshot;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

/**
 * {@link Runnable} that acquires the latest image and saves it.
 */
public class AcquireImageTask implements Runnable {

    public final ScreenshotManager manager;

    public AcquireImageTask(ScreenshotManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ImageReader imageReader = manager.imageReader;
        if (imageReader != null) {
            final Image image = imageReader.acquireLatestImage();
            if (image == null) {
                Handler handler = manager.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(-1002);
                }
                return;
            }
            manager.saveImage(image);
        }
    }
}
