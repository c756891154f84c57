package net.ralrivel.project.livesdk.core.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import classroom.server.ClassroomState;
import classroom.server.ClassroomState.Recording;
import classroom.server.ClassroomState.Room;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online replay (J30-J33) against the classroom server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    private LiveTestSupport live;
    private Room room;
    private Recording rec;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        room = live.demo.room;
        rec = live.demo.recording;
        addChat("teacher says hi", ClassroomState.TEACHER, live.demo.teacherId, rec.startTime + 10_000);
        addChat("student answers", ClassroomState.STUDENT, live.demo.studentId, rec.startTime + 30_000);
    }

    @After
    public void tearDown() {
        Outcome<Void> out = new Outcome<>();
        CEduLiveReplay.getInstance().logout(out.plain());
        out.await();
        live.server.stop();
    }

    private void addChat(String content, int roleType, String userId, long createTime) {
        ClassroomState state = live.server.getState();
        synchronized (state) {
            ClassroomState.ChatMessage c = new ClassroomState.ChatMessage();
            c.id = state.newId("chat");
            c.userId = userId;
            c.roleType = roleType;
            c.nickName = "n" + roleType;
            c.content = content;
            c.messageType = 1;
            c.groupType = 1;
            c.target = room.id;
            c.createTime = createTime;
            c.sequence = state.nextSequence();
            room.chat.add(c);
        }
    }

    private void loginAndInit() {
        LiveReplayAutoLoginInfoEntity info = new LiveReplayAutoLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setTicket(live.server.issueTicket(live.demo.studentId, room));
        info.setRecordId(rec.id);
        Outcome<Void> login = new Outcome<>();
        CEduLiveReplay.getInstance().autoLogin(info, login.plain());
        login.await().require();

        LiveReplayInitParamsEntity params = new LiveReplayInitParamsEntity();
        params.setInitTimeout(15_000);
        Outcome<Void> init = new Outcome<>();
        CEduLiveReplay.getInstance().init(params, init.plain());
        init.await().require();
    }

    @Test
    public void initLoadsTheRecordAndItsData() {
        loginAndInit();
        Outcome<LiveReplayRoomInfoEntity> roomInfo = new Outcome<>();
        CEduLiveReplay.getInstance().initRoom(roomInfo.value());
        roomInfo.await().require();
        assertEquals(room.id, roomInfo.data.getLiveRoomId());
        assertEquals(2, roomInfo.data.getWatchMode());
        assertNotNull(roomInfo.data.getReplayVideoInfo());
        assertTrue(roomInfo.data.getReplayVideoInfo().getUrl().contains(rec.id));
        List<LiveChatMessageDataEntity> chat = CEduLiveReplay.getInstance().getChatMessageList();
        assertEquals(2, chat.size());
    }
}
