package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import classroom.server.ClassroomState;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkStatusCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Members and class control: member list, presence, kick-out, start and end of class. */
@RunWith(RobolectricTestRunner.class)
public class LiveMemberTest {

    /**
     * Replaced in every setUp, so no server or room state carries over from one test to the next.
     */
    private LiveTestSupport live;
    /**
     * Both recorders are registered on the CEduLive singleton only by the tests that need them,
     * and tearDown removes them unconditionally.
     */
    private final Members members = new Members();
    private final Room room = new Room();

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        // The remark is set on the server before any login, and memberListHoldsTheRoomsUsers reads
        // it back through getTeacherRemark.
        live.server.getState().users.get(live.demo.teacherId).remark = "Maths teacher";
    }

    @After
    public void tearDown() {
        // CEduLive is a process-wide singleton, so without these removals a later test's SDK would
        // still call this instance's recorders.
        CEduLive.getInstance().removeLiveMemberListener(members);
        CEduLive.getInstance().removeLiveRoomListener(room);
        live.stop();
    }

    /**
     * Puts the user into the demo room on the server side only; the returned Member carries the
     * index, liveUserId and the kicked and forbidEnter flags that the assertions read.
     */
    private ClassroomState.Member join(String userId) {
        ClassroomState state = live.server.getState();
        return state.join(live.demo.room, state.users.get(userId));
    }

    /** Another device of user {@code userId} in the room: a bare socket on the server's /ws/interact. */
    private WebSocketClient connect(String userId) throws Exception {
        // The URL names the class and the user in its query, so the server counts this socket as
        // that user's presence in the room; closing it is how a test makes the user go offline.
        WebSocketClient socket = new WebSocketClient(new URI(live.server.getSocketUrl() + "?classId="
                + live.demo.room.classId + "&userId=" + userId)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Blocks for up to 5 s and fails the test at once if the handshake does not complete, so
        // later waits do not time out for an unrelated reason.
        assertTrue(socket.connectBlocking(5, TimeUnit.SECONDS));
        return socket;
    }

    /**
     * The IM group for the room, for example room number 42 gives "group_42"; signals sent to it
     * reach the logged-in SDK.
     */
    private String groupId() {
        return "group_" + live.demo.room.number;
    }

    /** Whether the login user sent the group signal (with businessData[key] == value) since {@code from}. */
    private static boolean sentSignal(int from, int signal, String key, int value) {
        // Only messages at positions from onward are scanned, so a test takes from just before its
        // action and signals sent during login do not count.
        List<TIMMessage> sent = TIMManager.getSentMessages();
        for (TIMMessage m : sent.subList(from, sent.size())) {
            if (m.getElementCount() > 0 && m.getElement(0) instanceof TIMCustomElem) {
                // The first element's bytes are decoded as UTF-8 JSON; a message matches when
                // signalEnum equals signal and either key is null or businessData[key] as an int
                // equals value, e.g. key "index" and value 7 match businessData {"index":7}.
                JsonObject body = new Gson().fromJson(new String(((TIMCustomElem) m.getElement(0)).getData(),
                        StandardCharsets.UTF_8), JsonObject.class);
                if (body.get("signalEnum").getAsInt() == signal && (key == null
                        || body.getAsJsonObject("businessData").get(key).getAsInt() == value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void memberListHoldsTheRoomsUsers() throws Exception {
        ClassroomState.Member teacher = join(live.demo.teacherId);
        WebSocketClient teacherSocket = connect(live.demo.teacherId);
        live.loginAndInit();
        CEduLive sdk = CEduLive.getInstance();
        // The teacher joined and holds a socket before the student logs in, so the list should
        // reach two members: the teacher and the logged-in student. The failure message includes
        // the list to show what arrived instead.
        assertTrue("members " + sdk.getMemberList(), LiveTestSupport.idleUntil(() -> sdk.getMemberList().size() == 2, 10_000));
        // Looks the member up by numeric room index, while the next lookups use the user id, so
        // both forms of getMemberInfo are covered.
        LiveSessionUserEntity t = sdk.getMemberInfo(teacher.index);
        assertNotNull(t);
        assertEquals(live.demo.teacherId, t.getId());
        assertEquals("Student Tom", sdk.getMemberInfo(live.demo.studentId).getNickName());
        Outcome<List<LiveSessionUserEntity>> online = new Outcome<>();
        sdk.getMemberOnlineList(online.value());
        online.await().require();
        assertEquals(2, online.data.size());
        assertEquals(2, sdk.getMemberOnlineCount());
        Outcome<String> remark = new Outcome<>();
        sdk.getTeacherRemark(live.demo.teacherId, remark.value());
        assertEquals("Maths teacher", remark.await().require().data);
        // Closes the extra device so the next test's server does not see a leftover connection.
        teacherSocket.closeBlocking();
    }

    @Test
    public void anotherUserComesOnlineAndGoesOffline() {
        live.loginAndInit();
        CEduLive sdk = CEduLive.getInstance();
        sdk.addLiveMemberListener(members);
        // The count is read as a baseline because it already includes the logged-in user; the
        // later checks are relative to it.
        int before = sdk.getMemberOnlineCount();
        String annId = live.server.addStudent(live.demo.tenant, "ann", "ann123", "Student Ann");
        ClassroomState.Member ann = join(annId);
        // The OnlineAppend payload carries the fields the SDK needs to build the member entry,
        // including the index that the later getMemberInfo and Offline steps use.
        Map<String, Object> data = Map.of("id", annId, "index", ann.index, "nickName", "Student Ann",
                "roleType", 2, "liveUserId", ann.liveUserId);
        LiveTestSupport.sendGroupSignalAs(annId, groupId(), LiveMessageEnum.OnlineAppend.getValue(), data);
        assertTrue("no online event", LiveTestSupport.idleUntil(() -> !members.online.isEmpty(), 10_000));
        assertEquals(annId, members.online.get(0).getId());
        assertEquals(before + 1, sdk.getMemberOnlineCount());
        // The last value given to onRecvMemberOnlineCount must equal the new count, not just any
        // reported count.
        assertEquals(Integer.valueOf(before + 1), members.counts.get(members.counts.size() - 1));
        assertEquals("Student Ann", sdk.getMemberInfo(ann.index).getNickName());

        // Offline names the member only by index, and the listener is expected to report that same
        // index.
        LiveTestSupport.sendGroupSignalAs(annId, groupId(), LiveMessageEnum.Offline.getValue(), Map.of("index", ann.index));
        assertTrue("no offline event", LiveTestSupport.idleUntil(() -> !members.offline.isEmpty(), 10_000));
        assertEquals(Integer.valueOf(ann.index), members.offline.get(0));
        assertEquals(before, sdk.getMemberOnlineCount());
    }

    /** Ann enters from another device: the heartbeat's count differs, the SDK fetches provider.user.listBySequence. */
    @Test
    public void heartbeatCountRefreshesTheMemberList() throws Exception {
        CEduLive sdk = CEduLive.getInstance();
        sdk.addLiveMemberListener(members);
        // The listener is added before login here, so no callback from entering the room is
        // missed.
        live.loginAndInit();
        // initRoom turns on the heartbeat's checks
        Outcome<net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity> entered = new Outcome<>();
        sdk.initRoom(entered.value());
        entered.await().require();
        int before = sdk.getMemberOnlineCount();
        String annId = live.server.addStudent(live.demo.tenant, "ann", "ann123", "Student Ann");
        ClassroomState.Member ann = join(annId);
        WebSocketClient annSocket = connect(annId);
        // No group signal is sent: Ann appears only through her server join and socket, so the SDK
        // has to notice the changed count itself. The 25 s limit is longer than in the
        // signal-driven tests because the change is found on a heartbeat, not pushed.
        assertTrue("no refresh", LiveTestSupport.idleUntil(() -> !members.online.isEmpty(), 25_000));
        assertEquals(annId, members.online.get(0).getId());
        assertEquals(before + 1, sdk.getMemberOnlineCount());
        annSocket.closeBlocking();
        // Closing Ann's socket lowers the server count again, and the refresh must report her
        // index as offline.
        assertTrue("no offline", LiveTestSupport.idleUntil(() -> members.offline.contains(ann.index), 25_000));
        assertEquals(before, sdk.getMemberOnlineCount());
    }

    @Test
    public void teacherKicksAStudent() {
        ClassroomState.Member student = join(live.demo.studentId);
        // Logs in as the teacher, since kicking and forbidding entry are done from the teacher's
        // side.
        live.loginAndInit("teacher", "teacher123");
        // Taken after login so that only signals caused by the kick and the forbid are searched.
        int from = TIMManager.getSentMessages().size();
        Outcome<Void> kick = new Outcome<>();
        CEduLive.getInstance().kickOutMember(student.index, kick.plain());
        kick.await().require();
        // The server must have flagged the member, and the SDK must also have broadcast KickOut
        // carrying the kicked index to the group.
        assertTrue(student.kicked);
        assertTrue("no KickOut broadcast", sentSignal(from, LiveMessageEnum.KickOut.getValue(), "index", student.index));
        String annId = live.server.addStudent(live.demo.tenant, "ann", "ann123", "Student Ann");
        ClassroomState.Member ann = join(annId);
        Outcome<Void> forbid = new Outcome<>();
        // Forbidding entry also broadcasts KickOut, matched here by Ann's index; from still works
        // because sentSignal matches on the index.
        CEduLive.getInstance().forbidMemberEnterRoom(ann.index, forbid.plain());
        forbid.await().require();
        assertTrue(ann.forbidEnter);
        assertTrue("no KickOut broadcast", sentSignal(from, LiveMessageEnum.KickOut.getValue(), "index", ann.index));
        // an index that names no member is refused; the teacher is not kicked in its place
        Outcome<Void> nobody = new Outcome<>();
        // 9999 names no member, and the call must fail with the kick-out error code rather than
        // succeed.
        CEduLive.getInstance().kickOutMember(9999, nobody.plain());
        assertEquals(LiveSdkErrorCodeEnum.RoomErrorKickOutOrForbidEnterFail.getValue(), nobody.await().errCode);
        // Checks that the refused kick did not fall back to another member, such as the caller.
        assertFalse(live.demo.room.members.get(live.demo.teacherId).kicked);
    }

    @Test
    public void kickedStudentLeaves() {
        live.loginAndInit();
        CEduLive.getInstance().addLiveRoomListener(room);
        CEduLive.getInstance().addLiveMemberListener(members);
        ClassroomState.Member me = live.demo.room.members.get(live.demo.studentId);
        // the teacher's kick: the server closes the student's socket (4008) and the group hears KickOut
        me.kicked = true;
        live.server.closeMember(live.demo.room, live.demo.studentId, 4008, "kicked out");
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId(), LiveMessageEnum.KickOut.getValue(),
                Map.of("index", me.index));
        assertTrue("no exit", LiveTestSupport.idleUntil(() -> !room.exits.isEmpty(), 10_000));
        // The first exit the room listener hears carries LogoutTimeout as its code.
        assertEquals(Integer.valueOf(LiveSdkStatusCodeEnum.LogoutTimeout.getValue()), room.exits.get(0));
        // The member listener must also report the student's own index as kicked.
        assertTrue(LiveTestSupport.idleUntil(() -> members.kicked.contains(me.index), 5_000));
        // Afterwards the server counts no one online in the room.
        assertEquals(0, live.server.onlineCount(live.demo.room));
    }

    @Test
    public void teacherStartsAndEndsTheClass() {
        live.loginAndInit("teacher", "teacher123");
        CEduLive sdk = CEduLive.getInstance();
        // The params name the live, the class and the teacher's index; the same object serves both
        // startClass and endClass.
        LiveClassStatusParamsEntity params = new LiveClassStatusParamsEntity();
        params.setLiveId(live.demo.room.id);
        params.setClassId(live.demo.room.classId);
        params.setIndex(live.demo.room.members.get(live.demo.teacherId).index);
        int from = TIMManager.getSentMessages().size();
        Outcome<Void> start = new Outcome<>();
        sdk.startClass(params, start.plain());
        start.await().require();
        // The server's classState moves to 1 on start and to 3 on end.
        assertEquals(1, live.demo.room.classState);
        Outcome<Void> end = new Outcome<>();
        sdk.endClass(params, end.plain());
        end.await().require();
        assertEquals(3, live.demo.room.classState);
        // Polled for up to 5 s instead of checked at once; both the StartClass and the EndClass
        // group signals must appear after from.
        assertTrue(LiveTestSupport.idleUntil(() -> sentSignal(from, LiveMessageEnum.StartClass.getValue(), null, 0)
                && sentSignal(from, LiveMessageEnum.EndClass.getValue(), null, 0), 5_000));
        Outcome<Void> over = new Outcome<>();
        // classOver is called after endClass and must still succeed.
        sdk.classOver(over.plain());
        over.await().require();
    }

    @Test
    public void studentsRoomListenerSeesClassBeginAndOver() {
        live.loginAndInit();
        CEduLive.getInstance().addLiveRoomListener(room);
        // Empty payloads: the student's listener is expected to react to the signal type alone.
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId(), LiveMessageEnum.StartClass.getValue(), new java.util.HashMap<>());
        assertTrue("no class begin", LiveTestSupport.idleUntil(() -> room.begins > 0, 10_000));
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId(), LiveMessageEnum.EndClass.getValue(), new java.util.HashMap<>());
        assertTrue("no class over", LiveTestSupport.idleUntil(() -> room.overs > 0, 10_000));
    }

    /**
     * Records each member callback in call order; the CopyOnWriteArrayLists let the polling test
     * read them while callbacks append.
     */
    static final class Members implements ILiveMemberListener {
        final List<LiveSessionUserEntity> online = new CopyOnWriteArrayList<>();
        final List<Integer> offline = new CopyOnWriteArrayList<>();
        final List<Integer> kicked = new CopyOnWriteArrayList<>();
        final List<Integer> counts = new CopyOnWriteArrayList<>();

        @Override
        public void onRecvMemberOnline(LiveSessionUserEntity user) {
            online.add(user);
        }

        @Override
        public void onRecvMemberOffline(int index) {
            offline.add(index);
        }

        @Override
        public void onRecvMemberKickOut(int index) {
            kicked.add(index);
        }

        @Override
        public void onRecvMemberOnlineCount(int count) {
            counts.add(count);
        }
    }

    /**
     * Counts class begin and over events and keeps exit codes; LivePointGoodsTest reuses it. The
     * volatile counters are read from idleUntil lambdas, and tests only check whether they are
     * above zero.
     */
    static final class Room implements ILiveRoomListener {
        volatile int begins;
        volatile int overs;
        final List<Integer> exits = new CopyOnWriteArrayList<>();

        @Override
        public void onRecvClassBegin() {
            begins++;
        }

        @Override
        public void onRecvClassOver() {
            overs++;
        }

        @Override
        public void onRecvExitRoom(int code, String message) {
            // Only the code is kept, and the message is dropped.
            exits.add(code);
        }

        @Override
        public void onRecvResetState() {
        }
    }
}
