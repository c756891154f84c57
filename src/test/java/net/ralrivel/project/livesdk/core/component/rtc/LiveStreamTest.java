/*
 * Runs each playback and push scenario once per living type (TRTC, CLOUD, LEB, AGORA) through the
 * parameterized Robolectric runner, with setUp putting that type on the demo room before
 * loginAndInit. Players and pushers are built straight from the SDK classes, with params naming
 * the demo teacher (to play) or the student (to push). Their listeners append short strings to a
 * shared events list. Results are checked two ways: by the events the listener heard, and by the
 * student's member record in the server's ClassroomState, which holds living, forbidVoice and
 * forbidVideo. startPlayer, playerListener and runUntil are package-visible and static so
 * LivePlayerRefreshTest can reuse them.
 */
package net.ralrivel.project.livesdk.core.component.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.agora.AgoraRtcManager;
import app.live.chat.router.LiveRoomService;

import classroom.server.ClassroomState;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.core.component.rtc.player.CEduLivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.CEduLiveSuperPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.core.component.rtc.player.view.CEduLivePlayerView;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.CEduLivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.CEduLiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperTRTCPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.LivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Play a member's stream and push one's own, for each living type, against the media and server stand-ins. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LiveStreamTest {

    /**
     * The {0} placeholder puts each case's living-type value into the test name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "livingType {0}")
    public static Collection<Object[]> livingTypes() {
        // Four cases; each Object[] holds the single constructor argument.
        return Arrays.asList(new Object[][] {{LiveTypeEnum.TRTC.getValue()}, {LiveTypeEnum.CLOUD.getValue()},
                {LiveTypeEnum.LEB.getValue()}, {LiveTypeEnum.AGORA.getValue()}});
    }

    private final int livingType;
    private LiveTestSupport live;
    /**
     * Thread-safe, because listener callbacks may append to it while runUntil reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    public LiveStreamTest(int livingType) {
        this.livingType = livingType;
    }

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        // Set before loginAndInit so the session comes up for this living type.
        live.demo.room.livingType = livingType;
        live.loginAndInit();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void playsTheTeachersStream() {
        CEduLivePlayer player = startPlayer(live, livingType, events);
        // startPlayer has already waited for "play started", so the player reports playing here.
        assertTrue(player.isPlaying());
        player.stopPlayer();
        // The stop is asynchronous, so its event is polled for up to 5 s.
        assertTrue("events " + events, runUntil(() -> events.contains("play stopped"), 5_000));
    }

    @Test
    public void agoraPlayerIgnoresAnotherMembersStream() {
        if (livingType != LiveTypeEnum.AGORA.getValue()) {
            return; // the Agora engine's remote-stream callbacks reach every player of the channel
        }
        CEduLivePlayer player = teacherPlayer(live, livingType, events);
        player.startPlayer();
        // before the teacher's video arrives, the engine reports the student's video decoding
        int studentUid = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(live.demo.studentId).getUid();
        ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).eventHandler.onRemoteVideoStateChanged(studentUid, 2, 0, 0);
        // Checked at once: the student's callback alone must not count as the teacher player's
        // start.
        assertFalse("events " + events, events.contains("play started"));
        // The teacher's own video still starts the player within 5 s.
        assertTrue("events " + events, runUntil(() -> events.contains("play started"), 5_000));
    }

    @Test
    public void playsInThePlayerView() {
        if (livingType == LiveTypeEnum.AGORA.getValue()) {
            return; // the view plays no AGORA
        }
        // The view gets its player id and URL through setters before start or stop.
        CEduLivePlayerView view = new CEduLivePlayerView(RuntimeEnvironment.getApplication());
        view.addListener(playerListener(events));
        view.setPlayerId(live.demo.teacherId);
        if (livingType == LiveTypeEnum.LEB.getValue()) {
            // LEB stops through the stop-stream service, which refuses a stop with no play URL
            view.stopPlayer();
            // Without a play URL, the stop must end in a play error; only the "play error" prefix
            // is matched, not the code.
            assertTrue("events " + events, runUntil(() -> events.stream().anyMatch(e -> e.startsWith("play error")), 5_000));
            // With the teacher's room URL from the UrlProvider, the same stop now succeeds; LEB
            // never starts a play in this test.
            view.setPlayerUrl(app.live.chat.session.UrlProvider.UrlProviderHolder.instance.getRoomUrl(live.demo.teacherId));
            view.stopPlayer();
            assertTrue("events " + events, runUntil(() -> events.contains("play stopped"), 5_000));
            return;
        }
        // Other living types play an rtmp URL on the loopback address, with the teacher id as the
        // stream name.
        view.setPlayerUrl("rtmp://127.0.0.1/live/" + live.demo.teacherId);
        view.startPlayer();
        assertTrue("events " + events, runUntil(() -> events.contains("play started"), 5_000));
        view.stopPlayer();
        // Checked without polling, so the stop event must already be in the list when stopPlayer
        // returns.
        assertTrue("events " + events, events.contains("play stopped"));
    }

    @Test
    public void playsWithTheSuperPlayer() {
        LiveSuperPlayerParam param = new LiveSuperPlayerParam();
        param.setUserId(live.demo.teacherId);
        param.setPlayStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        // singleStream goes on the param here, whereas CEduLivePlayer takes it as a constructor
        // argument.
        param.setSingleStream(live.demo.room.singleStream);
        CEduLiveSuperPlayer player = new CEduLiveSuperPlayer(RuntimeEnvironment.getApplication(), livingType, param);
        player.addListener(playerListener(events));
        if (livingType == LiveTypeEnum.LEB.getValue()) {
            // CEduLiveSuperPlayer builds no player for a LEB room (TRTC, CLOUD and AGORA only)
            assertBuildsNothing(player::startPlayer);
            return;
        }
        player.startPlayer();
        assertTrue("events " + events, runUntil(() -> events.contains("play started"), 5_000));
        player.stopPlayer();
        assertTrue("events " + events, runUntil(() -> events.contains("play stopped"), 5_000));
    }

    @Test
    public void superPusherOpensCameraAndMicPushesMutesAndStops() {
        LiveSuperPusherParam param = new LiveSuperPusherParam();
        param.setUserId(live.demo.studentId);
        param.setPushStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        param.setSingleStream(live.demo.room.singleStream);
        CEduLiveSuperPusher pusher = new CEduLiveSuperPusher(RuntimeEnvironment.getApplication(), livingType, param);
        pusher.addLivePushListener(pushListener());
        if (livingType == LiveTypeEnum.LEB.getValue()) {
            // CEduLiveSuperPusher builds no pusher for a LEB room (TRTC, CLOUD and AGORA only)
            assertBuildsNothing(pusher::startPusher);
            return;
        }
        // startCamera and startMicrophone both return 0 on success; passing true asks for the
        // front camera, which the TRTC check reads back.
        assertEquals(0, pusher.startCamera(true));
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            // the camera asked for is the one kept and opened
            assertTrue(((LiveSuperTRTCPusher) pusher.mLivePusher).superPusher.mFrontCamera);
        }
        assertEquals(0, pusher.startMicrophone());
        // The super pusher passes true as localMuteVideo's second argument, while CEduLivePusher
        // passes false; both go through the same checks.
        pushMuteAndStop(pusher::startPusher, pusher::localMuteAudio, mute -> pusher.localMuteVideo(mute, true), pusher::stopPusher);
    }

    @Test
    public void pusherPushesMutesAndStops() {
        LivePusherParam param = new LivePusherParam();
        param.setUserId(live.demo.studentId);
        param.setPushStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        // Unlike the super pusher, no camera or microphone is started first, and no singleStream
        // is given.
        CEduLivePusher pusher = new CEduLivePusher(RuntimeEnvironment.getApplication(), livingType, param);
        pusher.addListener(pushListener());
        if (livingType == LiveTypeEnum.LEB.getValue()) {
            // CEduLivePusher builds no pusher for a LEB room either
            assertBuildsNothing(pusher::startPusher);
            return;
        }
        pushMuteAndStop(pusher::startPusher, pusher::localMuteAudio, mute -> pusher.localMuteVideo(mute, false), pusher::stopPusher);
    }

    /** A LEB room: the call does nothing, so neither the listener nor the server sees a stream. */
    private void assertBuildsNothing(Runnable start) {
        start.run();
        // Waits the full 2 s and expects false: any listener event, or the student marked living
        // on the server, would mean a stream was built.
        assertFalse("events " + events, runUntil(() -> !events.isEmpty() || member().living, 2_000));
    }

    /** Each step as the listener and the server see it: doOnLiving, changeVoice, changeVideo, doOffliving. */
    private void pushMuteAndStop(Runnable start, Consumer<Boolean> muteAudio, Consumer<Boolean> muteVideo, Runnable stop) {
        start.run();
        // Pushing counts as started only once the listener has heard it and the server marks the
        // student living; up to 10 s is allowed.
        assertTrue("events " + events, runUntil(() -> events.contains("push started") && member().living, 10_000));
        muteAudio.accept(true);
        // Muting audio must reach the server as forbidVoice YES.
        assertTrue(runUntil(() -> member().forbidVoice == ClassroomState.YES, 5_000));
        muteVideo.accept(true);
        assertTrue(runUntil(() -> member().forbidVideo == ClassroomState.YES, 5_000));
        stop.run();
        // Stopping must both fire onPushStopped and clear living on the server.
        assertTrue("events " + events, runUntil(() -> events.contains("push stopped") && !member().living, 10_000));
        // No push error may have come at any step of the sequence.
        assertTrue("events " + events, events.stream().noneMatch(e -> e.startsWith("push error")));
        // the camera is toggled after the push ended: the stopped pusher's queued steps must not crash the main thread
        muteVideo.accept(false);
        // Unmuting the camera after the stop must still reach the server, taking forbidVideo off
        // YES.
        assertTrue(runUntil(() -> member().forbidVideo != ClassroomState.YES, 5_000));
        muteVideo.accept(true);
        assertTrue(runUntil(() -> member().forbidVideo == ClassroomState.YES, 5_000));
    }

    /**
     * Records each push callback as a string; errors keep both code and message.
     */
    private LivePushListener pushListener() {
        return new LivePushListener() {
            @Override
            public void onPushStarted() {
                events.add("push started");
            }

            @Override
            public void onPushStopped() {
                events.add("push stopped");
            }

            @Override
            public void onPushError(int code, String msg) {
                events.add("push error " + code + " " + msg);
            }
        };
    }

    private ClassroomState.Member member() {
        // Read afresh on each poll, so runUntil sees the server's latest member state.
        return live.demo.room.members.get(live.demo.studentId);
    }

    /** A player of the demo teacher's video, started; fails unless its listener hears the play begin. */
    static CEduLivePlayer startPlayer(LiveTestSupport live, int livingType, List<String> events) {
        CEduLivePlayer player = teacherPlayer(live, livingType, events);
        player.startPlayer();
        assertTrue("events " + events, runUntil(() -> events.contains("play started"), 5_000));
        return player;
    }

    /** A player of the demo teacher's video whose listener writes to events, not yet started. */
    private static CEduLivePlayer teacherPlayer(LiveTestSupport live, int livingType, List<String> events) {
        LivePlayerParam param = new LivePlayerParam();
        param.setUserId(live.demo.teacherId);
        param.setPlayStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        CEduLivePlayer player = new CEduLivePlayer(RuntimeEnvironment.getApplication(), livingType, live.demo.room.singleStream, param);
        player.addListener(playerListener(events));
        return player;
    }

    /**
     * Errors keep only the code, so tests match on "play error " followed by the code.
     */
    static ILivePlayerListener playerListener(List<String> events) {
        return new ILivePlayerListener() {
            @Override
            public void onPlayError(int code, String msg) {
                events.add("play error " + code);
            }

            @Override
            public void onPlayStarted() {
                events.add("play started");
            }

            @Override
            public void onPlayStopped() {
                events.add("play stopped");
            }
        };
    }

    /** Like {@link LiveTestSupport#idleUntil}, but moves the main looper's clock on, for the SDK's delayed steps. */
    static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return LiveTestSupport.idleUntil(() -> {
            // Each poll first runs main-looper tasks due within the next 100 ms, then checks done;
            // idleUntil decides how often to poll and when to give up.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        }, timeoutMs);
    }
}
