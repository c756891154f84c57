package app.screenshot;

import android.os.Handler;

/**
 * Screen Capture Handler.
 */
public class ScreenshotHandler extends Handler {
}
