// Stand-in for the Agora RTC 3.x video canvas (io.agora.rtc.video.VideoCanvas): which view shows
// which user's video, and how. The project sets view to null to unbind it.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }

    public VideoCanvas(View view, int renderMode, int uid, int mirrorMode) {
        this(view, renderMode, uid);
        this.mirrorMode = mirrorMode;
    }
}
