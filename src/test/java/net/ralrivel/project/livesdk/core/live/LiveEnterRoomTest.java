/*
 * Checks entering and leaving the room: initRoom's result against the demo room, the class begin
 * carried by a heartbeat reply, server-closed sockets mapped to exit codes on the room listener,
 * and logout closing the student's socket. Each test starts the harness in setUp and stops it in
 * tearDown, and tests that add a room listener remove it at their end.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkStatusCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveEnterRoomTest {

    private LiveTestSupport live;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void initChainReachesInitRoom() {
        live.loginAndInit();
        Outcome<LiveRoomInfoEntity> room = new Outcome<>();
        CEduLive.getInstance().initRoom(room.value());
        room.await().require();
        // Room info must match the server's demo room id, name and class id.
        assertEquals(live.demo.room.id, room.data.liveRoomId);
        assertEquals(live.demo.room.name, room.data.name);
        assertEquals(live.demo.room.classId, room.data.liveClassId);
        assertNotNull(CEduLive.getInstance().getRoomInfo());
        // Prints the counts only; none of them is asserted.
        System.out.println("room " + room.data.name + " members " + CEduLive.getInstance().getMemberList().size()
                + " online " + CEduLive.getInstance().getMemberOnlineCount() + " server online " + live.server.onlineCount(live.demo.room));
    }

    @Test
    public void heartbeatAndCloseCodeReachTheRoomListener() {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        ILiveRoomListener listener = new ILiveRoomListener() {
            @Override
            public void onRecvClassBegin() {
                events.add("begin");
            }

            @Override
            public void onRecvClassOver() {
                events.add("over");
            }

            @Override
            public void onRecvExitRoom(int resultCode, String resultMessage) {
                events.add("exit " + resultCode);
            }

            @Override
            public void onRecvResetState() {
                events.add("reset");
            }
        };
        live.loginAndInit();
        CEduLive.getInstance().addLiveRoomListener(listener);
        Outcome<LiveRoomInfoEntity> room = new Outcome<>();
        CEduLive.getInstance().initRoom(room.value());
        room.await().require();
        // the class starts on the server: the next heartbeat reply (every 10 s) tells the client
        synchronized (live.server.getState()) {
            // Changed while holding the state's monitor.
            live.demo.room.classState = 1;
        }
        // 25 s covers more than two 10 s heartbeat intervals.
        assertTrue("no class begin", LiveTestSupport.idleUntil(() -> events.contains("begin"), 25_000));
        // the server closes the socket with 4008 (kicked out): the client leaves the room
        live.server.closeMember(live.demo.room, live.demo.studentId, 4008, "kicked");
        // begin is the first event, so a size above one means the exit has arrived as the second.
        assertTrue("no exit", LiveTestSupport.idleUntil(() -> events.size() > 1, 10_000));
        // 4008 maps to -119008 "你已被踢出直播间" (kicked out)
        assertEquals("exit " + LiveSdkStatusCodeEnum.LogoutTimeout.getValue(), events.get(1));
        CEduLive.getInstance().removeLiveRoomListener(listener);
    }

    @Test
    public void freeTrialEndsInFreeTimeoutExit() {
        // LiveMemberTest's room recorder is reused, registered before login.
        LiveMemberTest.Room listener = new LiveMemberTest.Room();
        CEduLive.getInstance().addLiveRoomListener(listener);
        // The trial is set to end a minute from now before login, then moved to now after login,
        // so it runs out while the student is in the room.
        live.server.putOnTrial(live.demo.room, System.currentTimeMillis() + 60_000);
        live.loginAndInit();
        // the trial runs out: the server closes the student's socket with 4010 (monitorTime was 1 at init)
        live.server.putOnTrial(live.demo.room, System.currentTimeMillis());
        assertTrue("no exit", LiveTestSupport.idleUntil(() -> !listener.exits.isEmpty(), 25_000));
        assertEquals(Integer.valueOf(LiveSdkStatusCodeEnum.FreeTimeout.getValue()), listener.exits.get(0));
        CEduLive.getInstance().removeLiveRoomListener(listener);
    }

    @Test
    public void logoutLeavesTheRoom() {
        live.loginAndInit();
        // Exactly one member is online after login: the student.
        assertEquals(1, live.server.onlineCount(live.demo.room));
        Outcome<Void> reason = new Outcome<>();
        // The exit reason is saved on the server before logging out.
        CEduLive.getInstance().saveExitReason(1, "class is over", "bye", reason.plain());
        reason.await().require();
        live.logout().require();
        // The socket closes asynchronously, so the online count is polled for up to 5 s.
        assertTrue("socket still open", LiveTestSupport.idleUntil(() -> live.server.onlineCount(live.demo.room) == 0, 5000));
    }
}
