/*
 * Robolectric tests of CEduLiveLocalReplay reading a package folder that LocalReplayPackage writes
 * into a TemporaryFolder, with no server. The main test inits from the folder, then checks
 * initRoom's room info and role list, the whiteboard handed to a WebView page via a simulated
 * jsbridge ready message, the full chat and time-windowed chat, PPT actions rebased onto the
 * folder, and release followed by a fresh init. Three more tests break or omit the package and
 * expect init to fail with a specific error code. setUp initialises the SDK manager with a default
 * config before every test.
 */
package net.ralrivel.project.livesdk.core.localreplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.live.replay.api.ReplayHandlerBase;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.widget.webview.LiveWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local replay from a package folder written by the test: no server is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalReplayTest {

    /**
     * A fresh root folder for each test, so package folder names can repeat across tests without
     * colliding.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The SDK's start, as the host app does it; local replay needs no server address.
        LiveSdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), new LiveSdkInitConfig());
    }

    /**
     * The tenant matches the "t1" segment in the package's PPT URLs; initTimeout is 10 000.
     */
    static LiveLocalReplayInitParamsEntity params(String path) {
        LiveLocalReplayInitParamsEntity params = new LiveLocalReplayInitParamsEntity();
        params.setTenant(LocalReplayPackage.TENANT);
        params.setOfflineReplayPath(path);
        params.setInitTimeout(10_000);
        return params;
    }

    /**
     * Awaits without require, so the failure tests can read done, success and errCode.
     */
    static Outcome<Void> init(String path) {
        Outcome<Void> init = new Outcome<>();
        CEduLiveLocalReplay.getInstance().init(params(path), init.plain());
        return init.await();
    }

    @Test
    public void packageGivesTheRoomTheChatAndThePptActions() throws Exception {
        // Watch mode 2 is the package's video-and-whiteboard mode, which the board checks below
        // need.
        File dir = LocalReplayPackage.write(tmp.getRoot(), "replay", 2);
        CEduLiveLocalReplay replay = CEduLiveLocalReplay.getInstance();
        List<List<LiveChatMessageDataEntity>> pushed = new ArrayList<>();
        // held here: the chat handler keeps its listeners weakly
        ILocalReplayChatListener chatListener = pushed::add;
        replay.addReplayChatListener(chatListener);
        List<String> boardHeard = new ArrayList<>();
        // Records onInit and onUnInit in order, so the test can see that the board reached the
        // app.
        ILiveBoardListener boardListener = new ILiveBoardListener() {
            @Override
            public void onInit() {
                boardHeard.add("init");
            }

            @Override
            public void onUnInit() {
                boardHeard.add("unInit");
            }
        };
        LiveLocalReplayBoardManager.getInstance().addBoardListener(boardListener);

        init(dir.getAbsolutePath()).require();

        Outcome<LiveLocalReplayRoomInfoEntity> room = new Outcome<>();
        replay.initRoom(room.value());
        room.await().require();
        // These values come from recordInfo.js: type 2, the two roles from role.js with "teacher"
        // first, and width 1280 and two periods of the video.
        assertEquals(2, room.data.getWatchMode());
        assertEquals(2, room.data.getRoleList().size());
        assertEquals("teacher", room.data.getRoleList().get(0).getMainLabel());
        LiveRecordVideoMetaEntity video = room.data.getReplayVideoInfo();
        // The video URL is the absolute path of video.m3u8 inside the package folder.
        assertEquals(new File(dir, "video.m3u8").getAbsolutePath(), video.getUrl());
        assertEquals(1280, video.getWidth());
        assertEquals(2, video.getPeriodList().size());

        // whiteboard: the array text of whiteBoard.js, and a board set up for watch mode 2
        String board = ReplayHandlerBase.Holder.instance.getBoardHandler().getReplayBoardData();
        assertTrue(board, board.startsWith("[{\"type\":1"));
        assertNotNull(LiveLocalReplayBoardManager.getInstance().getBoard());
        // Cast to LiveReplayBoardView to reach the WebView that the bridge message is sent
        // through.
        LiveReplayBoardView boardView = (LiveReplayBoardView) LiveLocalReplayBoardManager.getInstance().getBoard().getBoardRenderView();
        assertNotNull(boardView);
        // the board page ships in the app's assets
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("ceduboard/dist/index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("id=\"board\""));
        }
        // the page reports ready (101), the board data goes in and the app's board listener hears it
        LiveWebView webView = boardView.getWebView();
        String json = "{\"handlerName\":\"messageJSToNative\",\"data\":\"{\\\"type\\\":101}\",\"callbackId\":\"js_1\"}";
        webView.navigateFromPage("jsbridge://message/" + URLEncoder.encode(json, "UTF-8"));
        // Running the main looper for 300 ms gives the 100 ms ready checks time to pass the board
        // data on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the data waits for ready in 100 ms steps
        assertTrue(boardHeard.toString(), boardHeard.contains("init"));

        // the whole chat, sorted by time, pushed to the chat listener by initRoom
        List<LiveChatMessageDataEntity> chat = replay.getReplayChatMessageList();
        // Sorted by createTime: m0 at T0+1000, m1 at T0+2000, m2 at T0+5000, m3 at T1+3000. m0 has
        // roleType 0 and is in this full list but in none of the windows below.
        assertEquals("[m0, m1, m2, m3]", ids(chat));
        // initRoom pushed once, and it pushed the very list instance that the getter returns.
        assertEquals(1, pushed.size());
        assertSame(chat, pushed.get(0));

        // the chat windowed by the video second, mapped to wall time through the periods
        assertEquals("forward [m1, m2]", window(replay, 6));
        assertEquals("forward [m3]", window(replay, 13));
        assertEquals("back [m1]", window(replay, 3));

        // PPT actions: sorted, numbered, placed on the video and rebased on the package folder
        Outcome<List<LivePPTActionDataEntity>> ppt = new Outcome<>();
        replay.getReplayPPTActionList(ppt.value());
        ppt.await().require();
        assertEquals(2, ppt.data.size());
        LivePPTActionDataEntity first = ppt.data.get(0);
        LivePPTActionDataEntity second = ppt.data.get(1);
        // The pages are numbered in time order. 1.png at T0+3000 is 3 s into the first period, so
        // second 3. 2.png at T1+5500 is 11 + 5.5, and the asserted 16 shows the half second is
        // dropped.
        assertEquals(1, first.getPageNo());
        assertEquals(3, first.getSecond());
        // The URL part after "/res/" is kept and placed under the package folder.
        assertEquals(dir.getAbsolutePath() + "/t1/ppt/1.png", first.getImageUrl());
        assertEquals(2, second.getPageNo());
        assertEquals(16, second.getSecond());
        assertEquals(dir.getAbsolutePath() + "/t1/ppt/2.png", second.getImageUrl());

        // releasing the replay data drops the package's roles and chat
        replay.releaseReplayData();
        assertNull(replay.getReplayChatMessageList());
        Outcome<LiveLocalReplayRoomInfoEntity> released = new Outcome<>();
        replay.initRoom(released.value());
        released.await().require();
        assertNull(released.data.getRoleList());
        // and another package inits after it
        init(LocalReplayPackage.write(tmp.getRoot(), "another", 2).getAbsolutePath()).require();
        replay.initRoom(new Outcome<LiveLocalReplayRoomInfoEntity>().value());
        assertEquals("[m0, m1, m2, m3]", ids(replay.getReplayChatMessageList()));

        // Removing the listeners keeps them off the replay and board singletons in later tests.
        replay.removeReplayChatListener(chatListener);
        LiveLocalReplayBoardManager.getInstance().removeBoardListener(boardListener);
    }

    @Test
    public void missingPackageFolderEndsInOnError() {
        // The folder is never created, so init must fail with ReplayGetRecordDataFail rather than
        // time out.
        Outcome<Void> init = init(new File(tmp.getRoot(), "nothing-here").getAbsolutePath());
        assertTrue("no answer", init.done);
        assertFalse(init.success);
        assertEquals(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), init.errCode);
    }

    @Test
    public void recordInfoWithoutJsonEndsInOnError() throws Exception {
        File dir = LocalReplayPackage.write(tmp.getRoot(), "broken-record", 1);
        // Overwriting recordInfo.js with text that has no '{' leaves no JSON object to parse.
        LocalReplayPackage.put(dir, "recordInfo.js", "var recordInfo = broken");
        Outcome<Void> init = init(dir.getAbsolutePath());
        assertTrue("no answer", init.done);
        assertFalse(init.success);
        assertEquals(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), init.errCode);
    }

    @Test
    public void messageFileWithoutArrayEndsInOnError() throws Exception {
        File dir = LocalReplayPackage.write(tmp.getRoot(), "broken-chat", 1);
        // recordInfo.js is intact here, so init gets past it and fails with the chat error code
        // instead.
        LocalReplayPackage.put(dir, "message.js", "var message = broken");
        Outcome<Void> init = init(dir.getAbsolutePath());
        assertTrue("no answer", init.done);
        assertFalse(init.success);
        assertEquals(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), init.errCode);
    }

    private static String window(CEduLiveLocalReplay replay, long second) {
        // The one-element array lets the anonymous callback hand back its answer. Because the
        // array is read right after the call returns, this only works when the callback runs
        // during the call; otherwise the result is null.
        String[] answer = new String[1];
        replay.getReplayChatMessageList(second, false, new ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>>() {
            @Override
            public void onForwardPushData(List<LiveChatMessageDataEntity> list) {
                answer[0] = "forward " + ids(list);
            }

            @Override
            public void onBackPullData(List<LiveChatMessageDataEntity> list) {
                answer[0] = "back " + ids(list);
            }
        });
        return answer[0];
    }

    /**
     * Builds the bracketed id string used in the assertions, for example "[m1, m2]".
     */
    private static String ids(List<LiveChatMessageDataEntity> list) {
        List<String> ids = new ArrayList<>();
        for (LiveChatMessageDataEntity message : list) {
            ids.add(message.id);
        }
        return ids.toString();
    }
}
