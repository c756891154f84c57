/*
 * Runs the online replay API against a classroom server started by LiveTestSupport, seeding it
 * with two chat messages and one PPT page placed at offsets from the recording's start. Each test
 * logs in (with a ticket, a room password or the lite login), initialises the replay and checks
 * what the SDK loaded or pushed. The tests cover the record, board, chat and PPT data, chat pulls
 * that follow the play time and a whiteboard page driven through its JS bridge by playback and
 * seeks. They also cover watched-position reports sent to the server, and saving, listing and
 * deleting replay points. Results of the asynchronous callbacks are gathered in Outcome objects
 * that the tests await. tearDown logs out and stops the server, so every test begins from a fresh
 * server.
 */
package net.ralrivel.project.livesdk.core.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import classroom.server.ClassroomState;
import classroom.server.ClassroomState.Recording;
import classroom.server.ClassroomState.Room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.utils.LiveFileUtils;
import net.ralrivel.project.livesdk.widget.webview.LiveWebView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import replay.service.ReplayHandlerProvider;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online replay against the classroom server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    /**
     * Holds the image file uploaded by the replay-point test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveTestSupport live;
    private Room room;
    private Recording rec;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        // the manifest's provider gives OkDownload its context on a device; Robolectric does not create it
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        room = live.demo.room;
        rec = live.demo.recording;
        // Chat is seeded at 10 s and 30 s after the recording starts; chatFollowsThePlayTime
        // depends on these offsets.
        addChat("teacher says hi", ClassroomState.TEACHER, live.demo.teacherId, rec.startTime + 10_000);
        addChat("student answers", ClassroomState.STUDENT, live.demo.studentId, rec.startTime + 30_000);
        // The server state is changed under its own lock, the same lock addChat and the later
        // waits use.
        synchronized (live.server.getState()) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("imageUrl", live.server.getBaseUrl() + "resource/files/page1.png");
            // A PPT page at 5 000 ms after the start, which checkLoadedData expects to come back
            // as second 5.
            page.put("timeStamp", rec.startTime + 5_000);
            room.pptActions.add(page);
        }
    }

    @After
    public void tearDown() {
        // Awaits the logout without require, so a failed logout does not fail the test; the server
        // is stopped afterwards in either case.
        Outcome<Void> out = new Outcome<>();
        CEduLiveReplay.getInstance().logout(out.plain());
        out.await();
        live.server.stop();
    }

    /**
     * Appends a chat message to the seeded room with a fresh id and the state's next sequence
     * number; the nickname is "n" followed by the role number.
     */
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

    /**
     * Logs in with a student ticket for the seeded recording, then initialises with a 15 s
     * timeout; init only follows a successful login, and both must succeed.
     */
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
    public void initLoadsTheRecordBoardChatAndPptFromTheApis() {
        loginAndInit();
        checkLoadedData();
        // releasing the replay data drops the chat; the room still answers
        CEduLiveReplay.getInstance().releaseReplayData();
        assertNull(CEduLiveReplay.getInstance().getChatMessageList());
        Outcome<LiveReplayRoomInfoEntity> roomInfo = new Outcome<>();
        CEduLiveReplay.getInstance().initRoom(roomInfo.value());
        assertEquals(room.id, roomInfo.await().require().data.getLiveRoomId());
    }

    @Test
    public void initLoadsTheDataFilesWhereTheRecordNamesThem() {
        synchronized (live.server.getState()) {
            // With data files enabled on the recording, the same data must load by downloading
            // files instead of reading the inline answers.
            rec.dataFiles = true;
        }
        loginAndInit();
        checkLoadedData();
        // the files were downloaded into the SDK's cache (replay/data/{board,im,pptaction}/<url path>)
        for (String kind : new String[] {"board", "im", "pptaction"}) {
            // Cache layout, for example replay/data/im/replaydata/<record id>/im.js for the chat
            // file.
            File file = LiveFileUtils.newFile("/replay/data/" + kind + "/replaydata/" + rec.id + "/" + kind + ".js");
            assertTrue(file + " not downloaded", file.isFile() && file.length() > 0);
        }
    }

    /**
     * Registers chat and PPT listeners before initRoom, so the pushes it triggers are counted:
     * exactly one chat push holding both seeded messages and one PPT push. It also checks the room
     * fields, the record's duration and URL, and the board data held by the replay handler.
     */
    private void checkLoadedData() {
        CEduLiveReplay replay = CEduLiveReplay.getInstance();
        List<List<LiveChatMessageDataEntity>> pushed = new ArrayList<>();
        List<List<LivePPTActionDataEntity>> pptPushed = new ArrayList<>();
        IReplayChatListener chatListener = pushed::add;
        IReplayPPTActionListener pptListener = pptPushed::add;
        replay.addReplayChatListener(chatListener);
        replay.addReplayPointActionListener(pptListener);

        Outcome<LiveReplayRoomInfoEntity> roomInfo = new Outcome<>();
        replay.initRoom(roomInfo.value());
        roomInfo.await().require();
        assertEquals(room.id, roomInfo.data.getLiveRoomId());
        // Watch mode 2 is the value the room reports for this replay.
        assertEquals(2, roomInfo.data.getWatchMode());
        assertEquals(rec.duration, roomInfo.data.getReplayVideoInfo().getDuration());
        assertTrue(roomInfo.data.getReplayVideoInfo().getUrl().contains(rec.id));

        List<LiveChatMessageDataEntity> chat = replay.getChatMessageList();
        assertEquals(2, chat.size());
        assertEquals("teacher says hi", chat.get(0).getContent());
        assertEquals(1, pushed.size());
        assertEquals(2, pushed.get(0).size());

        Outcome<List<LivePPTActionDataEntity>> ppt = new Outcome<>();
        replay.getReplayPPTActionList(ppt.value());
        ppt.await().require();
        assertEquals(1, ppt.data.size());
        // The page seeded at startTime + 5 000 ms is reported as second 5.
        assertEquals(5, ppt.data.get(0).getSecond());
        assertEquals(1, pptPushed.size());

        String board = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getBoardHandler().getReplayBoardData();
        assertNotNull(board);
        // The board data must include a line shape and the first message sequence number.
        assertTrue(board, board.contains("line") && board.contains("\"msgSeq\":1"));
        replay.removeReplayChatListener(chatListener);
        replay.removeReplayPointActionListener(pptListener);
    }

    @Test
    public void loginWithTheRoomPasswordInitsTheRecord() {
        LiveLoginInfoEntity info = new LiveLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setRoomId(String.valueOf(room.number));
        info.setUserName("student");
        info.setPassword("student123");
        info.setRecordId(rec.id);
        Outcome<LiveLoginResultEntity> login = new Outcome<>();
        CEduLiveReplay.getInstance().login(info, login.value());
        login.await().require();
    }

    @Test
    public void aTeacherCannotWatchAndAnUnknownRecordDoesNotInit() {
        LiveReplayAutoLoginInfoEntity info = new LiveReplayAutoLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setTicket(live.server.issueTicket(live.demo.teacherId, room));
        info.setRecordId(rec.id);
        Outcome<Void> login = new Outcome<>();
        CEduLiveReplay.getInstance().autoLogin(info, login.plain());
        // Awaited without require, because this login is expected to fail.
        login.await();
        assertTrue(login.toString(), login.done && !login.success);
        assertEquals(LiveSdkErrorCodeEnum.ReplayLoginFail.getValue(), login.errCode);

        info.setTicket(live.server.issueTicket(live.demo.studentId, room));
        info.setRecordId("no-such-record");
        Outcome<Void> student = new Outcome<>();
        CEduLiveReplay.getInstance().autoLogin(info, student.plain());
        student.await().require();
        Outcome<Void> init = new Outcome<>();
        CEduLiveReplay.getInstance().init(new LiveReplayInitParamsEntity(), init.plain());
        init.await();
        assertTrue(init.toString(), init.done && !init.success);
        assertEquals(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), init.errCode);
    }

    @Test
    public void liteLoginAndInitLoadTheRecordAndTheWholeChat() {
        for (int i = 0; i < 150; i++) {
            addChat("line " + i, ClassroomState.STUDENT, live.demo.studentId, rec.startTime + 40_000 + i);
        }
        LiveReplaySimpleAutoLoginInfoEntity info = new LiveReplaySimpleAutoLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setTicket(live.server.issueTicket(live.demo.studentId, room));
        info.setRecordId(rec.id);
        Outcome<Void> login = new Outcome<>();
        CEduLiveReplay.getInstance().liteAutoLogin(info, login.plain());
        login.await().require();
        Outcome<Void> init = new Outcome<>();
        CEduLiveReplay.getInstance().liteInit(init.plain());
        init.await().require();
        List<String> videoPushed = new ArrayList<>();
        // Records each pushed video as "url duration"; exactly one push, matching the room's video
        // info, is expected.
        IReplayVideoListener videoListener = (url, duration, slaveUrl, slaveDuration) -> videoPushed.add(url + " " + duration);
        CEduLiveReplay.getInstance().addReplayVideoListener(videoListener);

        Outcome<LiveReplayRoomInfoEntity> roomInfo = new Outcome<>();
        CEduLiveReplay.getInstance().initRoom(roomInfo.value());
        roomInfo.await().require();
        assertEquals(room.id, roomInfo.data.getLiveRoomId());
        assertTrue(roomInfo.data.getVideoInfo().getUrl().contains(rec.id));
        assertEquals(rec.duration, roomInfo.data.getVideoInfo().getDuration());
        assertEquals(Arrays.asList(roomInfo.data.getVideoInfo().getUrl() + " " + rec.duration), videoPushed);
        CEduLiveReplay.getInstance().removeReplayVideoListener(videoListener);
        // two pages of listByClass, walked backwards
        List<LiveChatMessageDataEntity> chat = CEduLiveReplay.getInstance().getChatMessageList();
        assertEquals(152, chat.size());
        assertEquals("teacher says hi", chat.get(0).getContent());
        assertEquals("line 149", chat.get(151).getContent());
        Outcome<Void> out = new Outcome<>();
        CEduLiveReplay.getInstance().liteLogout(out.plain());
        out.await().require();
    }

    @Test
    public void chatFollowsThePlayTime() {
        loginAndInit();
        CEduLiveReplay replay = CEduLiveReplay.getInstance();
        assertEquals("[F teacher says hi]", chatAt(15));
        assertEquals("[F student answers]", chatAt(40));
        assertEquals("[B teacher says hi]", chatAt(12));
        assertEquals("[F]", chatAt(12));
        Chat danmu = new Chat();
        replay.getReplayDanMuMessageList(35, true, danmu);
        assertEquals("[F teacher says hi]", danmu.log.toString());
        // the plain chat pull keeps its own place, apart from the danmu one
        Chat teacher = new Chat();
        replay.getChatMessageList(15, true, teacher);
        replay.getChatMessageList(40, true, teacher);
        // Runs the main-looper tasks already due, so the callbacks of the two chat pulls are in
        // the log before it is read.
        idle(Duration.ZERO);
        assertEquals("[F teacher says hi, F]", teacher.log.toString());
    }

    /**
     * Uses a fresh Chat per call and returns its log, so each result shows only what that single
     * pull delivered.
     */
    private String chatAt(long second) {
        Chat chat = new Chat();
        CEduLiveReplay.getInstance().getReplayChatMessageList(second, false, chat);
        return chat.log.toString();
    }

    /**
     * Logs each delivery as F (forward push) or B (back pull) followed by the message contents; an
     * empty delivery is logged as the letter alone.
     */
    static final class Chat implements ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> {
        final List<String> log = new ArrayList<>();

        @Override
        public void onForwardPushData(List<LiveChatMessageDataEntity> data) {
            add("F", data);
        }

        @Override
        public void onBackPullData(List<LiveChatMessageDataEntity> data) {
            add("B", data);
        }

        private void add(String way, List<LiveChatMessageDataEntity> data) {
            StringBuilder b = new StringBuilder(way);
            for (LiveChatMessageDataEntity each : data) {
                b.append(' ').append(each.getContent());
            }
            log.add(b.toString());
        }
    }

    @Test
    public void playingDrivesTheBoardAndSeekJumpsIt() throws Exception {
        loginAndInit();
        CEduLiveReplay replay = CEduLiveReplay.getInstance();
        LiveReplayBoardController board = LiveReplayBoardManager.getInstance().getBoard();
        assertNotNull(board);
        // The whiteboard page inside the board's replay view; its first load must be the
        // whiteboard index page.
        LiveWebView page = board.mBoardImpl.replayView.getWebView();
        assertTrue(page.getLoadedUrls().toString(), page.getLoadedUrls().get(0).endsWith("whiteboard/index.html?environment=app"));
        pageSays(page, 101); // BoardReadyForNative

        Outcome<LiveReplayRoomInfoEntity> roomInfo = new Outcome<>();
        replay.initRoom(roomInfo.value());
        roomInfo.await().require();
        idle(Duration.ofMillis(300));
        assertTrue(page.getJavascriptCalls().toString(), lastBoardCall(page, 102).contains("line")); // board data handed to the page
        pageSays(page, 103); // BoardLoadSuccess

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveReplayVideoView view = new LiveReplayVideoView(activity);
        activity.setContentView(view);
        replay.setVideoView(view);
        List<String> events = new ArrayList<>();
        // A dynamic proxy that logs every listener call as the method name plus its arguments.
        // Object methods are answered directly, with identity equals, identity hashCode and
        // "player" for toString, so they never appear in events and the listener can be matched
        // when it is removed.
        IReplayPlayListener player = (IReplayPlayListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IReplayPlayListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? (Object) (proxy == args[0])
                                : "hashCode".equals(method.getName()) ? (Object) System.identityHashCode(proxy) : "player";
                    }
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        replay.addReplayPlayListener(player);
        view.setPlayUrl(roomInfo.data.getReplayVideoInfo().getUrl());
        replay.start();
        // the player reads the playlist over http on its own thread before it plays
        assertTrue("not started: " + events, LiveTestSupport.idleUntil(() -> events.contains("onRenderStart"),
                LiveTestSupport.TIMEOUT_MS));
        idle(Duration.ofSeconds(3));
        assertTrue("not playing: " + events, view.isPlaying());
        // The duration is reported in milliseconds as rec.duration × 1000; a 60 s recording, for
        // example, gives "onVideoDuration[60000]".
        assertTrue(events.toString(), events.contains("onVideoDuration[" + rec.duration * 1000 + "]"));
        int position = view.getCurrentPosition();
        // Three seconds after render start the position must lie between 2500 and 3500 ms, and the
        // board must have been told the matching second.
        assertTrue("position " + position, position >= 2500 && position <= 3500);
        assertBoardAt(page, position);

        replay.seekToPosition(40_000);
        idle(Duration.ofSeconds(1));
        position = view.getCurrentPosition();
        assertTrue("position after seek " + position, position >= 40_000 && position <= 41_000);
        assertBoardAt(page, position);
        // At speed 2, one second of clock must advance the position by about 2000 ms, within 100
        // ms either way.
        view.setSpeed(2.0f);
        idle(Duration.ofSeconds(1));
        int faster = view.getCurrentPosition();
        assertTrue("position at speed 2 " + faster, faster >= position + 1900 && faster <= position + 2100);

        // pausing reports the watched position (live.liverecorduser.updateLength)
        replay.pause();
        ClassroomState state = live.server.getState();
        // The server keeps the reported position in seconds, so it is multiplied by 1000 before
        // being compared with the millisecond position.
        assertTrue("no updateLength", LiveTestSupport.idleUntil(() -> {
            synchronized (state) {
                return state.recordViews.values().stream().anyMatch(v -> v.position * 1000 >= faster);
            }
        }, 10_000));
        // stopping reports the time watched since, at the position reached
        replay.resume();
        idle(Duration.ofSeconds(2));
        // The position is taken before stop, and the report sent on stop must reach at least this
        // value.
        int reached = view.getCurrentPosition();
        replay.stop();
        assertTrue("no updateLength on stop", LiveTestSupport.idleUntil(() -> {
            synchronized (state) {
                return state.recordViews.values().stream().anyMatch(v -> v.position * 1000 >= reached);
            }
        }, 10_000));
        replay.removeReplayPlayListener(player);
    }

    /** The board was last told the wall time of the played second (or the one before, between two ticks). */
    private void assertBoardAt(LiveWebView page, int position) {
        // Example: a last call with timestamp startTime + 3 000 gives second 3, which is accepted
        // for a position of 3 200 ms (3 200 / 1000 = 3); second 2 would be accepted as well.
        String call = lastBoardCall(page, 302);
        Matcher m = Pattern.compile("\"timestamp\":(\\d+)").matcher(call);
        assertTrue(call, m.find());
        long second = (Long.parseLong(m.group(1)) - rec.startTime) / 1000;
        assertTrue(call + " at " + position, second == position / 1000 || second == position / 1000 - 1);
    }

    /**
     * Advances the main looper's clock by the given time, running every task that falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The page sends {type} to native through the bridge, as the whiteboard page does. */
    private static void pageSays(LiveWebView page, int type) throws Exception {
        // The data is a JSON string nested inside the message; the whole message is URL-encoded
        // into a jsbridge URL that the page navigates to, and idling afterwards lets the native
        // handler run.
        JSONObject message = new JSONObject();
        message.put("handlerName", "messageJSToNative");
        message.put("data", "{\"type\":" + type + "}");
        page.navigateFromPage("jsbridge://message/" + URLEncoder.encode(message.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last bridge call to the page of the given type, without its escapes, or "". */
    private static String lastBoardCall(LiveWebView page, int type) {
        // Walks from the newest call backwards and strips backslashes, so escaped JSON inside the
        // script arguments can match "type":N.
        List<String> calls = page.getJavascriptCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            String call = calls.get(i).replace("\\", "");
            if (call.contains("\"type\":" + type)) {
                return call;
            }
        }
        return "";
    }

    @Test
    public void aReplayPointIsSavedListedAndDeleted() throws Exception {
        loginAndInit();
        CEduLiveReplay replay = CEduLiveReplay.getInstance();
        // A small image file for saveReplayPoint to upload.
        File image = tmp.newFile("point.png");
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});

        Outcome<LivePointDataEntity> saved = new Outcome<>();
        // The point saved here comes back with an id, point type 2 and an image URL on the test
        // server; the list must then hold exactly this point at the same action time.
        replay.saveReplayPoint(1, image.getAbsolutePath(), saved.value());
        saved.await().require();
        assertNotNull(saved.data.getId());
        assertEquals(2, saved.data.getPointType());
        assertTrue(saved.data.getImageUrl(), saved.data.getImageUrl().startsWith(live.server.getBaseUrl()));

        Outcome<List<LivePointDataEntity>> list = new Outcome<>();
        replay.getReplayPointList(list.value());
        list.await().require();
        assertEquals(1, list.data.size());
        assertEquals(saved.data.getId(), list.data.get(0).getId());
        assertEquals(2, list.data.get(0).getPointType());
        assertEquals(saved.data.getActionTime(), list.data.get(0).getActionTime());

        Outcome<Void> deleted = new Outcome<>();
        // After the delete, the list is accepted as either null or empty.
        replay.deleteReplayPoint(saved.data.getId(), deleted.plain());
        deleted.await().require();
        Outcome<List<LivePointDataEntity>> after = new Outcome<>();
        replay.getReplayPointList(after.value());
        after.await().require();
        assertTrue(after.data == null || after.data.isEmpty());
    }
}
