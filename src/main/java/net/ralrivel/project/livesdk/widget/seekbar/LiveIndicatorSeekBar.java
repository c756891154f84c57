/*
 * Draws round tick marks over a standard SeekBar at the progress values given to fillTick. The
 * constructor reads the tick color and radius from the LiveIndicatorSeekBar styled attributes,
 * then builds the paint from that color. onDraw lets the SeekBar draw its track and thumb first,
 * then draws the ticks on top. Each tick's horizontal position is its share of getMax across the
 * padded width, and the view redraws whenever fillTick replaces the list.
 */
package net.ralrivel.project.livesdk.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.List;

import net.ralrivel.project.livesdk.R;

public class LiveIndicatorSeekBar extends AppCompatSeekBar {
    public List<Integer> mTicks;
    public int mWidth;
    public int mHeight;


public int mTickMarkBgColor;

public Paint mTickMarkPaint;
public float mTickMarkRadius;

    public LiveIndicatorSeekBar(Context context) {
        this(context, null);
    }

    public LiveIndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveIndicatorSeekBar);
        mTickMarkBgColor = a.getColor(R.styleable.LiveIndicatorSeekBar_lisbTickMarkBgColor, Color.WHITE);
        // The fallback of 5 is already in pixels, not dp, because getDimensionPixelSize returns
        // its default unchanged.
        mTickMarkRadius = a.getDimensionPixelSize(R.styleable.LiveIndicatorSeekBar_lisbTickMarkRadius, 5);

        // init must run after the attributes are read, since the paint takes its color from
        // mTickMarkBgColor.
        init();
    }

    private void init(){
        mTickMarkPaint = new Paint();
        mTickMarkPaint.setColor(mTickMarkBgColor);
        mTickMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickMarkPaint.setAntiAlias(true);
        mTickMarkPaint.setStrokeWidth(1);

    }

    private void drawTickMarkPoints(Canvas canvas) {

        int max = getMax();
        // Returning here also keeps the index / max division below from dividing by zero.
        if(max<=0) return;

        if (mTicks == null || mTicks.isEmpty()) {
            return;
        }

        // The list is read at draw time, so changes made to it after fillTick show on the next
        // redraw.
        for (int index : mTicks) {
            float x;
            // the first and last ticks are moved inward by the radius so they stay fully visible
            if (index == 0) {
                x = getPaddingLeft() + mTickMarkRadius;
            } else if (index == max) {
                x = getMeasuredWidth() - getPaddingRight() - mTickMarkRadius;
            } else {
                // Ticks between the ends are placed proportionally, e.g. tick 25 of max 100 on a
                // 400px track width with padding 10 gives x = 10 + 0.25 * 400 = 110.
                float x_tmp = (float) (getPaddingLeft() + index * 1.0 / max
                        * (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
                x = x_tmp;
            }
            // Ticks are centered vertically, and getMeasuredHeight()/2 uses integer division, so
            // an odd height such as 41 gives 20.
            canvas.drawCircle(x, getMeasuredHeight()/2, mTickMarkRadius, mTickMarkPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = getMeasuredWidth();
        final int heightSize = getMeasuredHeight();

        // The size computed by super is kept.
        mWidth = widthSize;
        mHeight = heightSize;

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTickMarkPoints(canvas);
    }

    /**
     * Passing null or an empty list removes all ticks on the next draw.
     */
    public void fillTick(List<Integer> ticks){
        mTicks = ticks;
        invalidate();
    }
}
