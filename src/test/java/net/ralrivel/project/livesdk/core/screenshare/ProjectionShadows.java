package net.ralrivel.project.livesdk.core.screenshare;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side shadows for what Robolectric does not supply: a {@link MediaProjection} built from the
 * permission result's binder, and the {@link VirtualDisplay} it creates (records what was asked for).
 */
public final class ProjectionShadows {
    /** "name WxH@dpi" of the last virtual display created. */
    public static volatile String lastDisplay;
    /** The surface the last virtual display mirrors the screen onto. */
    public static volatile Surface lastSurface;
    /** Whether a projection was stopped / a virtual display released since last cleared. */
    public static volatile boolean projectionStopped, displayReleased;

    private ProjectionShadows() {
    }

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        /**
         * Empty, so the permission binder is never touched.
         */
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager dm) {
        }

        /**
         * The callback is dropped and never invoked.
         */
        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        @Implementation
        protected void stop() {
            projectionStopped = true;
        }

        /**
         * Records the request as, for example, "name 720x1280@320"; flags, callback and handler
         * are ignored. The returned display is built without a constructor.
         */
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            lastDisplay = name + " " + width + "x" + height + "@" + dpi;
            lastSurface = surface;
            return ReflectionHelpers.newInstance(VirtualDisplay.class);
        }
    }

    /**
     * Covers the display handed out above; resize and setSurface do nothing, and release only
     * raises the flag.
     */
    @Implements(VirtualDisplay.class)
    public static class ShadowVirtualDisplay {
        @Implementation
        protected void resize(int width, int height, int dpi) {
        }

        @Implementation
        protected void setSurface(Surface surface) {
        }

        @Implementation
        protected void release() {
            displayReleased = true;
        }
    }
}
