/*
 * Tests LivePointSeekBar under Robolectric: attribute parsing and clamping, dragging and tapping,
 * marks, and the text-tip timer task. The touch tests build a bar with inflateDrawnBar, which lays
 * it out and draws it once, then dispatch MotionEvents and compare the events the listener
 * records. The fields mMarks, mShowPointIndex and the tip indices are read directly.
 */
package net.ralrivel.project.livesdk.widget.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.ralrivel.project.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePointSeekBarTest {

    @Test
    public void attributesSetTheRangeAndProgressIsClampedToIt() {
        // max and progress come from attributes, and a starting progress of 10 within a max of 50
        // is kept as given.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.live_point_max, "50")
                .addAttribute(R.attr.live_point_progress, "10")
                .build();
        LivePointSeekBar bar = new LivePointSeekBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(10, bar.getProgress());
        bar.addMark(20, LivePointSeekBar.MarkType.values()[0]);
        assertEquals(1, bar.mMarks.size());
        // Asking for 80 with a max of 50 clamps to 50, and asking for -3 clamps to 0.
        bar.setProgress(80);
        assertEquals(50, bar.getProgress());
        bar.setProgress(-3);
        assertEquals(0, bar.getProgress());
    }

    /** A 220 x 60 bar with a 10 px thumb: the track is 200 px long, so x = 2 * progress. */
    private LivePointSeekBar inflateDrawnBar(List<String> events) {
        // The thumb radius is given in px, so the geometry described for this method does not
        // depend on screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.live_point_max, "100")
                .addAttribute(R.attr.live_point_thumb_radius, "10px")
                .build();
        LivePointSeekBar bar = new LivePointSeekBar(RuntimeEnvironment.getApplication(), attrs);
        bar.setDrawMarkPoint(true);
        bar.setOnSeekBarChangeListener(new LivePointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(LivePointSeekBar seekBar, int progress, boolean fromUser) {
                events.add("changed " + progress);
            }

            @Override
            public void onStartTrackingTouch(LivePointSeekBar seekBar) {
                events.add("start " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(LivePointSeekBar seekBar) {
                events.add("stop " + seekBar.getProgress());
            }
        });
        // Layout fixes the 220 x 60 size, and the bar is drawn once before any touch is sent.
        bar.layout(0, 0, 220, 60);
        bar.draw(new Canvas(Bitmap.createBitmap(220, 60, Bitmap.Config.ARGB_8888)));
        return bar;
    }

    private static void touch(LivePointSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y = 55 lies inside the 60 px height; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 55, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(LivePointSeekBar bar, float x) {
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        // After the up event the main looper is advanced 400 ms, so tasks the bar has queued for
        // that time run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void draggingTheThumbReportsTheSeekToTheListener() {
        List<String> events = new ArrayList<>();
        LivePointSeekBar bar = inflateDrawnBar(events);
        List<LivePointSeekBar.Mark> marks = new ArrayList<>();
        marks.add(bar.new Mark(30, "intro", LivePointSeekBar.MarkType.TextMark));
        bar.addMarks(marks);
        bar.addMark(80, LivePointSeekBar.MarkType.StressMark);
        assertEquals(2, bar.mMarks.size());

        // x = 5 falls inside the 10 px thumb at progress 0. The move to x = 100 gives progress 100
        // / 2 = 50.
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);

        assertEquals(50, bar.getProgress());
        // start reports the old progress 0, one change to 50 follows, and stop reports 50. The up
        // event at the same x adds no second change.
        assertEquals("[start 0, changed 50, stop 50]", events.toString());
    }

    @Test
    public void dragStartingAwayFromTheThumbDoesNotMoveIt() {
        List<String> events = new ArrayList<>();
        LivePointSeekBar bar = inflateDrawnBar(events);

        // x = 150 is far from the thumb at 0, so the whole gesture is ignored and the listener
        // hears nothing.
        touch(bar, MotionEvent.ACTION_DOWN, 150);
        touch(bar, MotionEvent.ACTION_MOVE, 190);
        touch(bar, MotionEvent.ACTION_UP, 190);

        assertEquals(0, bar.getProgress());
        assertEquals("[]", events.toString());
    }

    @Test
    public void tapOnTheTrackSeeksThereButTapOnAMarkOnlyShowsItsTip() {
        List<String> events = new ArrayList<>();
        LivePointSeekBar bar = inflateDrawnBar(events);
        bar.addMark(80, LivePointSeekBar.MarkType.UnKnowMark);
        // The mark at 80 lies at x = 160, and the bar is drawn again after adding it, before the
        // tap at 170.
        bar.draw(new Canvas(Bitmap.createBitmap(220, 60, Bitmap.Config.ARGB_8888)));

        tap(bar, 60);
        // The tap at 60 seeks to 60 / 2 = 30 and reports only a stop event, with no start or
        // change.
        assertEquals(30, bar.getProgress());
        assertEquals("[stop 30]", events.toString());

        tap(bar, 170);
        assertEquals(30, bar.getProgress());
        // The tap at 170, 10 px from the mark at 160, selects mark index 0 and leaves both
        // progress and events unchanged.
        assertEquals(0, bar.mShowPointIndex);
        assertEquals("[stop 30]", events.toString());
        bar.release();
    }

    @Test
    public void textTipScrollTickFromTheTimerThreadIsHandledOnTheMainThread() throws Exception {
        // A window without hardware acceleration: there invalidate() from another thread reaches
        // ViewRootImpl.checkThread.
        ActivityInfo info = new ActivityInfo();
        info.name = Activity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The Activity is registered with the package manager before Robolectric builds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivePointSeekBar bar = new LivePointSeekBar(activity);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays the window out but does not draw it; a drawn view is what invalidates.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        Throwable[] thrown = new Throwable[1];
        Thread timer = new Thread(() -> {
            try {
                // The task is run once on a plain thread in place of a timer tick. Any throwable
                // is kept and checked after join.
                bar.new TextTimerTask(1).run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        timer.start();
        timer.join();
        assertNull(thrown[0]);
        // The end index is already 1 after the off-thread run. The start index reaching 1 and the
        // end index reaching 2 show up only once the main looper is idled.
        assertEquals(1, bar.mShowTipsEndIndex);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bar.mShowTipsStartIndex);
        assertEquals(2, bar.mShowTipsEndIndex);
    }
}
