/*
 * Checks how a player recovers after a failure. The first test builds a cloud-live player whose
 * media-layer observer is handed an error, then brings it back with refreshPlayer. The second test
 * builds a TRTC screen-share player that refreshes normally, but a refresh still pending when the
 * player is released starts nothing. Each test sets the demo room's livingType before
 * loginAndInit, gathers listener events in a thread-safe list, and polls with
 * LiveStreamTest.runUntil, which also moves the main looper's clock on. Outcome objects record
 * whether and how each refresh callback finished.
 */
package net.ralrivel.project.livesdk.core.component.rtc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.component.rtc.player.CEduLivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveCloudPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LivePlayStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.live.component.rtc.core.player.remote.stream.impl.CloudLivePlayer;

/** A cloud-live player told by the media SDK that its connection dropped reports a play error; refreshPlayer plays again. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerRefreshTest {

    private LiveTestSupport live;

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void refreshesAfterADisconnectError() throws Exception {
        live = LiveTestSupport.start();
        // Set before loginAndInit, as LiveStreamTest.setUp does, so the session comes up as a
        // CLOUD room.
        live.demo.room.livingType = LiveTypeEnum.CLOUD.getValue();
        live.loginAndInit();
        // A CopyOnWriteArrayList, because listener callbacks may add to it while runUntil reads
        // it.
        List<String> events = new CopyOnWriteArrayList<>();
        CEduLivePlayer player = LiveStreamTest.startPlayer(live, LiveTypeEnum.CLOUD.getValue(), events);

        // the V2TXLive player's disconnect error (-8), as the media SDK reports it
        CloudLivePlayer cloud = (CloudLivePlayer) ((LiveCloudPlayer) player.mLivePlayer).livePlayer;
        // Calls the media player's observer directly with its own livePlayer; the SDK wrapper must
        // turn this into onPlayError carrying RtcPlayStreamFail.
        cloud.playerObserver.onError(cloud.livePlayer, -8, "disconnected", null);
        assertTrue(events.contains("play error " + LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue()));

        // Cleared so the wait below can only match a "play started" that comes from the refresh,
        // not from the first start.
        events.clear();
        Outcome<Void> refreshed = new Outcome<>();
        player.refreshPlayer(refreshed.plain());
        // Both must hold within 10 s: the refresh callback finished, and the listener heard the
        // play start again.
        assertTrue("events " + events, LiveStreamTest.runUntil(() -> refreshed.done && events.contains("play started"), 10_000));
        refreshed.require();
        assertTrue(player.isPlaying());
    }

    /** A TRTC screen-share player refreshes like the camera one; a refresh still pending when it is released starts nothing. */
    @Test
    public void screenPlayerRefreshesButNotOnceReleased() throws Exception {
        live = LiveTestSupport.start();
        live.demo.room.livingType = LiveTypeEnum.TRTC.getValue();
        live.loginAndInit();
        List<String> events = new CopyOnWriteArrayList<>();
        LivePlayerParam param = new LivePlayerParam();
        param.setUserId(live.demo.teacherId);
        // SubStream with a Video play stream is the screen-share case that startScreenPlayer
        // plays.
        param.setType(LivePlayStreamTypeEnum.SubStream.getValue());
        param.setPlayStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        CEduLivePlayer player = new CEduLivePlayer(RuntimeEnvironment.getApplication(), LiveTypeEnum.TRTC.getValue(), live.demo.room.singleStream, param);
        player.addListener(LiveStreamTest.playerListener(events));
        // startScreenPlayer rather than startPlayer, matching the SubStream param.
        player.startScreenPlayer();
        assertTrue("events " + events, LiveStreamTest.runUntil(() -> events.contains("play started"), 5_000));

        events.clear();
        Outcome<Void> refreshed = new Outcome<>();
        player.refreshPlayer(refreshed.plain());
        assertTrue("events " + events, LiveStreamTest.runUntil(() -> refreshed.done && events.contains("play started"), 10_000));
        refreshed.require();

        // A second refresh, released at once: the outcome must stay not done for the full 5 s, so
        // runUntil returns false.
        Outcome<Void> pending = new Outcome<>();
        player.refreshPlayer(pending.plain());
        player.release();
        assertFalse(LiveStreamTest.runUntil(() -> pending.done, 5_000));
        // After release nothing plays, the pending refresh included.
        assertFalse(player.isPlaying());
    }
}
