package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(live.demo.room.id, room.data.liveRoomId);
        assertEquals(live.demo.room.name, room.data.name);
        assertEquals(live.demo.room.classId, room.data.liveClassId);
        assertNotNull(CEduLive.getInstance().getRoomInfo());
        System.out.println("room " + room.data.name + " members " + CEduLive.getInstance().getMemberList().size()
                + " online " + CEduLive.getInstance().getMemberOnlineCount() + " server online " + live.server.onlineCount(live.demo.room));
    }

    @Test
    public void logoutLeavesTheRoom() {
        live.loginAndInit();
        assertEquals(1, live.server.onlineCount(live.demo.room));
        Outcome<Void> reason = new Outcome<>();
        CEduLive.getInstance().saveExitReason(1, "class is over", "bye", reason.plain());
        reason.await().require();
        live.logout().require();
        assertTrue("socket still open", LiveTestSupport.idleUntil(() -> live.server.onlineCount(live.demo.room) == 0, 5000));
    }
}
