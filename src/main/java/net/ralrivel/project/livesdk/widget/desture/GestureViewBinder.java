/*
 * Lets the user pinch to zoom and drag a target view inside a container by installing one touch
 * listener on the container. Every touch event goes to a ScaleGestureDetector, and also to a
 * GestureDetector when no pinch is in progress. Both callbacks update the shared scale or the
 * view's translation and then call limitTranslation. When fullGroup is set, translation is clamped
 * so the zoomed view keeps covering the container. resetScale and unBind restore the original size
 * and offset.
 */
package net.ralrivel.project.livesdk.widget.desture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * 手势绑定：在容器上双指缩放、单指拖动播放画面
 */
public class GestureViewBinder {

    // 最大缩放比例
    public static final float MAX_SCALE = 4.0f;

    public ViewGroup viewGroup;
    public View targetView;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector moveDetector;
    public View.OnTouchListener touchListener;

    // 当前缩放比例（1 为原始大小）
    public float scale = 1.0f;
    // 是否铺满容器：铺满时画面不可拖出容器
    public boolean fullGroup = false;

    /**
     * 绑定手势到容器与画面
     */
    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    public GestureViewBinder(Context context, ViewGroup viewGroup, View targetView) {
        this.viewGroup = viewGroup;
        this.targetView = targetView;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current scale by the detector's factor and clamps the
                // result to the range 1 to MAX_SCALE. For example, 3 × 1.5 = 4.5 is held at 4, and
                // shrinking stops at 1.
                scale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                GestureViewBinder.this.targetView.setScaleX(scale);
                GestureViewBinder.this.targetView.setScaleY(scale);
                limitTranslation();
                return true;
            }
        });
        this.moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 未放大时不拖动
                if (scale <= 1.0f) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them moves the view in the same direction as the finger.
                GestureViewBinder.this.targetView.setTranslationX(GestureViewBinder.this.targetView.getTranslationX() - distanceX);
                GestureViewBinder.this.targetView.setTranslationY(GestureViewBinder.this.targetView.getTranslationY() - distanceY);
                limitTranslation();
                return true;
            }
        });
        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                // The move detector is skipped while a pinch is active, so two fingers do not pan
                // and zoom at the same time.
                if (!scaleDetector.isInProgress()) {
                    moveDetector.onTouchEvent(event);
                }
                // Returning true consumes every event, ACTION_DOWN included, which keeps the later
                // events of the gesture coming to this listener.
                return true;
            }
        };
        if (viewGroup != null) {
            viewGroup.setOnTouchListener(touchListener);
        }
    }

    /**
     * 设置是否铺满容器
     */
    public void setFullGroup(boolean fullGroup) {
        this.fullGroup = fullGroup;
        // The current offset is re-clamped immediately, so turning fullGroup on takes effect
        // without waiting for a new gesture.
        limitTranslation();
    }

    /**
     * 重置缩放比例与偏移
     */
    public void resetScale() {
        scale = 1.0f;
        if (targetView != null) {
            targetView.setScaleX(1.0f);
            targetView.setScaleY(1.0f);
            targetView.setTranslationX(0);
            targetView.setTranslationY(0);
        }
    }

    /**
     * 解除手势绑定
     */
    public void unBind() {
        if (viewGroup != null) {
            viewGroup.setOnTouchListener(null);
        }
        // resetScale must run before targetView is cleared, because it only touches the view while
        // the reference is still set.
        resetScale();
        viewGroup = null;
        targetView = null;
    }

    /**
     * 铺满容器时，限制偏移使放大后的画面边缘不进入容器内
     */
    public void limitTranslation() {
        if (targetView == null || !fullGroup) {
            return;
        }
        // With the pivot at the view's centre (the default), a view scaled by s overhangs each
        // side by width × (s − 1) / 2. For example, width 400 at scale 2 allows ±200. At scale 1
        // the limit is 0, so the view snaps back to the centre.
        float maxX = targetView.getWidth() * (scale - 1.0f) / 2.0f;
        float maxY = targetView.getHeight() * (scale - 1.0f) / 2.0f;
        targetView.setTranslationX(Math.max(-maxX, Math.min(maxX, targetView.getTranslationX())));
        targetView.setTranslationY(Math.max(-maxY, Math.min(maxY, targetView.getTranslationY())));
    }
}
