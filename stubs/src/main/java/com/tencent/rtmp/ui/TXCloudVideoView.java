// Stand-in for the Tencent live/TRTC video view (com.tencent.rtmp.ui.TXCloudVideoView).
// A plain FrameLayout that can be inflated from layouts or wrap a SurfaceView the caller keeps
// and lays out itself; the stand-in engines render nothing into it. It records the user id whose
// video it is meant to show.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private SurfaceView surfaceView;
    private String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps a surface the caller places in its own layout; the surface is not added as a child.
     */
    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        this.surfaceView = surfaceView;
    }

    /**
     * The user whose video this view shows; null unbinds it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
