package net.ralrivel.project.livesdk.core.component.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.core.component.board.view.LiveBoardView;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.live.manager.LiveBoardManager;
import net.ralrivel.project.livesdk.widget.webview.LiveWebView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The live whiteboard set up by CEduLive.init (whiteboardType 2), talking to the page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class LiveBoardTest {

    private LiveTestSupport live;

    /** What the app's board listener heard, in order. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Records callbacks as strings so one equality check covers both which fired and in what
     * order.
     */
    private final ILiveBoardListener listener = new ILiveBoardListener() {
        @Override
        public void onInit() {
            heard.add("init");
        }

        @Override
        public void onUnInit() {
            heard.add("unInit");
        }
    };

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        // classes entered earlier in this sandbox without unInitBoard left their bridges on the one board
        if (LiveBoardManager.getInstance().getBoard() != null) {
            LiveBoardManager.getInstance().getBoard().mBoardImpl.listeners.clear();
        }
        // Added after the bridges are cleared and removed in tearDown, so only this test's board
        // events reach heard.
        LiveBoardManager.getInstance().addBoardListener(listener);
    }

    @After
    public void tearDown() {
        // The manager is a singleton that outlives the test; removing the listener first keeps
        // this instance's listener out of later tests.
        LiveBoardManager.getInstance().removeBoardListener(listener);
        LiveBoardManager.getInstance().unInitBoard(false);
        live.stop();
    }

    /** The page tells the SDK it is ready (101), as its bridge script would; waits for the data sent back. */
    private static void pageReady(LiveWebView webView) throws Exception {
        // The count taken before navigating lets the wait detect only scripts sent in answer to
        // this message.
        int before = webView.getJavascriptCalls().size();
        // The inner data is a JSON string nested in the outer JSON, hence the doubled escapes.
        String json = "{\"handlerName\":\"messageJSToNative\",\"data\":\"{\\\"type\\\":101}\",\"callbackId\":\"js_1\"}";
        webView.navigateFromPage("jsbridge://message/" + URLEncoder.encode(json, "UTF-8"));
        LiveTestSupport.idleUntil(() -> webView.getJavascriptCalls().size() > before, 2000);
        assertTrue("nothing sent into the page", webView.getJavascriptCalls().size() > before);
    }

    private LiveWebView boardWebView() {
        LiveBoardView view = (LiveBoardView) LiveBoardManager.getInstance().getBoard().getBoardRenderView();
        assertNotNull("no board view", view);
        return view.getWebView();
    }

    /** The "data" of the native-to-page message in the script at index i, as JSON. */
    private static JSONObject sentToPage(List<String> scripts, int i) throws Exception {
        String script = scripts.get(i);
        // The message is the single argument inside the outermost parentheses of the script.
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        // The argument is a quoted JSON string: nextValue unquotes it, then it is parsed as the
        // message object.
        JSONObject message = new JSONObject((String) new JSONTokener(literal).nextValue());
        assertEquals("messageNativeToJS", message.getString("handlerName"));
        // data is itself a JSON string, so it is parsed a second time.
        return new JSONObject(message.getString("data"));
    }

    @Test
    public void boardLoadsTheWhiteboardPage() {
        live.loginAndInit();
        assertEquals(live.server.getBaseUrl() + "whiteboard/index.html?environment=app",
                boardWebView().getLoadedUrls().get(0));
    }

    @Test
    public void pageReadyReachesTheBoardWhichSendsItsDataIntoThePage() throws Exception {
        live.loginAndInit();
        LiveWebView webView = boardWebView();
        pageReady(webView);
        List<String> scripts = webView.getJavascriptCalls();
        // The last script is the board's answer to the page-ready message.
        JSONObject sent = sentToPage(scripts, scripts.size() - 1);
        // The page sent type 101; the answer must carry type 102.
        assertEquals(102, sent.getInt("type"));
        JSONObject data = sent.getJSONObject("data");
        assertEquals(live.demo.room.id, data.getString("roomId"));
        assertEquals(live.demo.room.classId, data.getString("classId"));
        System.out.println("into the page: " + sent);
        // the app's board listener hears the board is up
        assertEquals("[init]", heard.toString());
    }

    @Test
    public void unInitTellsThePageToQuitTheBoardGroup() throws Exception {
        live.loginAndInit();
        LiveWebView webView = boardWebView();
        LiveBoardManager.getInstance().unInitBoard(false);
        List<String> scripts = webView.getJavascriptCalls();
        // The last script sent by unInitBoard must carry type 201.
        assertEquals(201, sentToPage(scripts, scripts.size() - 1).getInt("type"));
        assertEquals("[unInit]", heard.toString());
        // a new board after unInitBoard: the first one's bridge no longer forwards its events
        LiveBoardManager.getInstance().initBoard();
        // Fetched again because the view now belongs to the new board.
        pageReady(boardWebView());
        assertEquals("[unInit, init]", heard.toString());
    }
}
