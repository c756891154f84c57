/*
 * Checks that the local replay's video view plays the video of a replay package written to a
 * temporary folder, and reports progress through IReplayPlayListener. The first test initialises
 * the SDK, the local replay and its room, then attaches the view and a listener. It hands the
 * player a fake surface, sets the room's video URL and waits for the duration. It then steps the
 * Robolectric main-looper clock through play, seek, pause, resume and completion, checking the
 * position at each step. The second test points the view at a playlist that does not exist and
 * expects error 1 instead of a prepared callback. Events collects every callback as a short
 * string, and the assertions read that log.
 */
package net.ralrivel.project.livesdk.core.localreplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The replay video view plays the package's video.m3u8 through the ijk stand-in: its position
 * follows the (Robolectric) clock once started.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalReplayVideoTest {

    /**
     * Gives each test a fresh directory, which holds the written package or the missing path;
     * JUnit removes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void videoViewPlaysThePackagePlaylist() throws Exception {
        LiveSdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), new LiveSdkInitConfig());
        File dir = LocalReplayPackage.write(tmp.getRoot(), "replay", 2);
        CEduLiveLocalReplay replay = CEduLiveLocalReplay.getInstance();
        // Opens the package directory through LocalReplayTest's init helper; require() is the
        // success check before the room is asked for.
        LocalReplayTest.init(dir.getAbsolutePath()).require();
        Outcome<LiveLocalReplayRoomInfoEntity> room = new Outcome<>();
        // The room info loaded here supplies the playlist URL that is passed to setPlayUrl further
        // down.
        replay.initRoom(room.value());
        room.await().require();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveReplayVideoView view = new LiveReplayVideoView(activity);
        activity.setContentView(view);
        Events events = new Events();
        replay.setVideoView(view);
        replay.addReplayPlayListener(events);
        // the screen's surface comes (Robolectric makes none): the player takes it to draw on
        List<String> display = new ArrayList<>();
        // Each call to getSurface is recorded in display and returns null, so the later check of
        // "[surface taken]" shows the player asked for the surface exactly once after starting.
        SurfaceHolder screen = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                display.add("surface taken");
                return null;
            }
        };
        // The first child of the inner video view is the SurfaceView; its shadow's fake holder
        // keeps the callbacks the player registered, and calling surfaceCreated on each hands them
        // the recording holder instead.
        SurfaceView surfaceView = (SurfaceView) view.videoView.mVideoView.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen);
        }

        view.setPlayUrl(room.data.getReplayVideoInfo().getUrl());
        // The duration arrives asynchronously; idleUntil keeps running the main looper until it
        // leaves -1 or the timeout passes, and the playlist's duration is then 20 000 ms.
        assertTrue("no duration", LiveTestSupport.idleUntil(() -> events.duration >= 0, LiveTestSupport.TIMEOUT_MS));
        assertEquals(20_000, events.duration);

        replay.start();
        // Runs the pending main-looper tasks so the prepared and render-start callbacks are
        // delivered before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[surface taken]", display.toString());
        assertTrue(events.log.toString(), events.log.contains("prepared"));
        assertTrue(events.log.toString(), events.log.contains("renderStart"));
        // the player reports the video's size: the play listener hears it
        view.videoView.onVideoSizeChanged(null, 1280, 720, 1, 1);
        assertTrue(events.log.toString(), events.log.contains("size 1280x720"));

        // Three seconds of clock give a position of 3000 ms, with up to 499 ms of slack; by then a
        // tick carrying the value 2 must have been logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int position = view.getCurrentPosition();
        assertTrue("position " + position, position >= 3000 && position < 3500);
        assertTrue(events.log.toString(), events.log.contains("playing"));
        assertTrue(events.log.toString(), events.log.contains("tick 2"));

        // Seeking to 15 000 and letting one second pass must land between 16 000 and 16 499.
        replay.seekToPosition(15_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        position = view.getCurrentPosition();
        assertTrue("position after seek " + position, position >= 16_000 && position < 16_500);

        // While paused, two seconds of clock must leave the position unchanged and isPlaying
        // false.
        replay.pause();
        int paused = view.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, view.getCurrentPosition());
        assertFalse(view.isPlaying());

        // Resuming at about 16 000 and running six seconds goes past the 20 000 ms end, so
        // completion is logged and the position reads exactly the duration.
        replay.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.log.toString(), events.log.contains("completed"));
        assertEquals(20_000, view.getCurrentPosition());

        System.out.println("local replay video events: " + events.log);
        // The replay comes from getInstance, so the listener is removed and playback stopped here
        // to keep them out of the other tests.
        replay.removeReplayPlayListener(events);
        replay.stop();
    }

    @Test
    public void missingVideoFileEndsInOnError() throws Exception {
        LiveSdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), new LiveSdkInitConfig());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveReplayVideoView view = new LiveReplayVideoView(activity);
        activity.setContentView(view);
        Events events = new Events();
        CEduLiveLocalReplay replay = CEduLiveLocalReplay.getInstance();
        replay.setVideoView(view);
        replay.addReplayPlayListener(events);

        // No package or room is set up here; the URL names a playlist under a directory that was
        // never created.
        view.setPlayUrl(new File(tmp.getRoot(), "gone/video.m3u8").getAbsolutePath());
        replay.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.log.toString(), events.log.contains("error 1"));
        assertFalse(events.log.toString(), events.log.contains("prepared"));
        // The failed source leaves the position at its start value of 0.
        assertEquals(0, view.getCurrentPosition());

        replay.removeReplayPlayListener(events);
    }

    /**
     * Records each play callback as a short string in log; the duration goes to its own field
     * instead, because the first test waits on that field.
     */
    static final class Events implements IReplayPlayListener {
        final List<String> log = new ArrayList<>();
        /**
         * -1 means no duration has been reported yet; it is volatile so the idleUntil condition
         * sees a value written from another thread.
         */
        volatile long duration = -1;

        @Override
        public void onPrepared() {
            log.add("prepared");
        }

        @Override
        public void onBufferStart() {
            log.add("bufferStart");
        }

        @Override
        public void onBufferEnd() {
            log.add("bufferEnd");
        }

        @Override
        public void onRenderStart() {
            log.add("renderStart");
        }

        @Override
        public void onLoading() {
            log.add("loading");
        }

        @Override
        public void onPlaying() {
            log.add("playing");
        }

        @Override
        public void onPaused() {
            log.add("paused");
        }

        @Override
        public void onCompleted() {
            log.add("completed");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            log.add("error " + errorCode);
        }

        @Override
        public void onTick(long currentTimeMills) {
            log.add("tick " + currentTimeMills);
        }

        @Override
        public void onVideoDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            log.add("size " + width + "x" + height);
        }

        @Override
        public void onUpdateBufferPercent(int percent) {
            log.add("buffer " + percent);
        }
    }
}
