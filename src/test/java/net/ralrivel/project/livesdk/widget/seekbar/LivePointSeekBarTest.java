package net.ralrivel.project.livesdk.widget.seekbar;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import net.ralrivel.project.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePointSeekBarTest {

    @Test
    public void attributesSetTheRangeAndProgressIsClampedToIt() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.live_point_max, "50")
                .addAttribute(R.attr.live_point_progress, "10")
                .build();
        LivePointSeekBar bar = new LivePointSeekBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(10, bar.getProgress());
        bar.addMark(20, LivePointSeekBar.MarkType.values()[0]);
        assertEquals(1, bar.mMarks.size());
        bar.setProgress(80);
        assertEquals(50, bar.getProgress());
        bar.setProgress(-3);
        assertEquals(0, bar.getProgress());
    }
}
