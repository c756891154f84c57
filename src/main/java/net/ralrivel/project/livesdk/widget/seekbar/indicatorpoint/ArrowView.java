/*
 * Draws a small downward-pointing triangle whose color is set through setColor. Its size comes
 * from LiveSystemUtils.dip2px applied to 12 and 7, and the path is built once in the constructor.
 * Every measure pass reports that same size, so the view never stretches to its layout.
 */
package net.ralrivel.project.livesdk.widget.seekbar.indicatorpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.livesdk.utils.LiveSystemUtils;

/**
 * 拖动条底部箭头视图
 */
public class ArrowView extends View {

    public final int mWidth;
    public final int mHeight;
    public final Path mPath;
    public final Paint mPaint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidth = LiveSystemUtils.dip2px(context, 12);
        mHeight = LiveSystemUtils.dip2px(context, 7);
        mPath = new Path();
        // 三个点
        mPath.moveTo(0, 0);
        mPath.lineTo(mWidth, 0);
        // The apex sits at half the width on the bottom edge, so the path runs top-left,
        // top-right, bottom-center.
        mPath.lineTo(mWidth / 2f, mHeight);
        mPath.close();

        // The paint keeps the default fill style, so the closed path is drawn as a solid triangle.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // Invalidating makes the new color appear without waiting for another layout change.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so match_parent or fixed layout sizes cannot
        // change the drawn area.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
