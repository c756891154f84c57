/*
 * Draws a LiveIndicatorSeekBar onto a recording canvas and checks where its tick marks land. The
 * tick colour and radius come from the attribute set, and every red circle is logged with its x
 * measured from the left padding.
 */
package net.ralrivel.project.livesdk.widget.seekbar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveIndicatorSeekBarTest {

    @Test
    public void tickMarksAreDrawnAtTheirProgressWithTheEndsPulledIn() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lisbTickMarkBgColor, "#ff0000")
                .addAttribute(R.attr.lisbTickMarkRadius, "6px")
                .build();
        LiveIndicatorSeekBar bar = new LiveIndicatorSeekBar(RuntimeEnvironment.getApplication(), attrs);
        bar.setMax(100);
        // Ticks at 0, 25 and 100 on a scale whose max is 100.
        bar.fillTick(Arrays.asList(0, 25, 100));
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);

        List<String> ticks = new ArrayList<>();
        bar.draw(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Only circles in the red tick colour are logged; circles in other colours are
                // drawn but not counted.
                if (paint.getColor() == Color.RED) {
                    ticks.add((cx - bar.getPaddingLeft()) + "," + cy + "," + radius);
                }
                super.drawCircle(cx, cy, radius, paint);
            }
        });

        // 25 of 100 maps to a quarter of the 400 px width, 100.0. The ends at 0 and 100 are pulled
        // in by the 6 px radius to 6.0 and 394.0, which keeps the circles inside the view. cy 20.0
        // is half the 40 px height.
        assertEquals("[6.0,20.0,6.0, 100.0,20.0,6.0, 394.0,20.0,6.0]", ticks.toString());
    }
}
