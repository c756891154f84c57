package net.ralrivel.project.livesdk.network.websocket;

import static org.junit.Assert.assertTrue;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketReconnectTest {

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
    public void missedHeartbeatsReconnectAsOffline() {
        live.loginAndInit();
        WebSocketManager manager = WebSocketManager.InstanceHolder.instance;
        final WebSocketSession first = manager.currentSocket;
        assertTrue("no socket after init", first != null && first.isConnected());
        // the server stalls: each unanswered beat counts a miss (10 s, then 5 s apart); the third reconnects
        live.server.answerHeartbeats(false);
        long stalled = System.currentTimeMillis();
        assertTrue("no reconnect", LiveTestSupport.idleUntil(() -> {
            WebSocketSession now = manager.currentSocket;
            return now != null && now != first && now.isConnected()
                    && now.toString().contains("connectionType=2");
        }, 60_000));
        System.out.println("reconnected after " + (System.currentTimeMillis() - stalled) + " ms: " + manager.currentSocket);
        live.server.answerHeartbeats(true);
    }
}
