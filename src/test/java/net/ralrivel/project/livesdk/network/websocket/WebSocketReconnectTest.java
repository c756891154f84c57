/*
 * Runs the SDK's WebSocket manager against the local classroom server that LiveTestSupport starts
 * and stops around each test. Each test logs in and initialises a room first, then reads the
 * manager's shared state (currentSocket, connections) and waits with idleUntil. One test stops the
 * server answering heartbeats and expects a fresh socket marked connectionType=2, with the client,
 * not the server, closing the old one. The other checks that a callback removing itself while a
 * message is dispatched does not keep that message from the next callback.
 */
package net.ralrivel.project.livesdk.network.websocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBackImpl;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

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
        // Captured before the stall so the replacement can be told apart by identity later.
        final WebSocketSession first = manager.currentSocket;
        assertTrue("no socket after init", first != null && first.isConnected());
        // Null means the first socket has not closed yet; an AtomicReference carries the value
        // from the socket's callback thread to the test thread.
        final AtomicReference<Boolean> firstClosedRemotely = new AtomicReference<>();
        WebSocketManagerCallBackImpl closes = new WebSocketManagerCallBackImpl() {
            @Override
            public void onClose(WebSocketSession session, int code, String reason, boolean remote) {
                // Only the first socket's close is recorded; remote false means the SDK closed it,
                // not the server.
                if (session == first) {
                    firstClosedRemotely.set(remote);
                }
            }
        };
        manager.addCallBack(closes);
        // the server stalls: each unanswered beat counts a miss (10 s, then 5 s apart); the third reconnects
        live.server.answerHeartbeats(false);
        // Used only for the elapsed time printed below.
        long stalled = System.currentTimeMillis();
        assertTrue("no reconnect", LiveTestSupport.idleUntil(() -> {
            WebSocketSession now = manager.currentSocket;
            // A new socket alone is not enough: it must be connected and its description must
            // carry connectionType=2.
            return now != null && now != first && now.isConnected()
                    && now.toString().contains("connectionType=2");
        }, 60_000));
        System.out.println("reconnected after " + (System.currentTimeMillis() - stalled) + " ms: " + manager.currentSocket);
        // the SDK closes the old socket itself (not left for the server's CloseOld) and keeps only the new one
        assertTrue("old socket kept", LiveTestSupport.idleUntil(() -> firstClosedRemotely.get() != null
                && manager.connections.size() == 1 && manager.connections.containsValue(manager.currentSocket), 5_000));
        // The wait above has already ruled out null, so get() here is a real true or false.
        assertFalse("old socket left to the server", firstClosedRemotely.get());
        manager.removeCallBack(closes);
        live.server.answerHeartbeats(true);
    }

    @Test
    public void aListenerRemovingItselfLeavesTheMessageToTheNextOne() {
        live.loginAndInit();
        WebSocketManager manager = WebSocketManager.InstanceHolder.instance;
        final AtomicReference<String> first = new AtomicReference<>();
        // Messages are added on the socket's thread while the test thread reads the list, hence a
        // copy-on-write list.
        final List<String> seen = new CopyOnWriteArrayList<>();
        WebSocketManagerCallBackImpl once = new WebSocketManagerCallBackImpl() {
            @Override
            public void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData entity) {
                // compareAndSet keeps only the first message, even if more arrive before the
                // removal takes effect.
                first.compareAndSet(null, message);
                // Removing itself in the middle of dispatch is the case under test; the next
                // callback must still receive this same message.
                manager.removeCallBack(this);
            }
        };
        WebSocketManagerCallBackImpl next = new WebSocketManagerCallBackImpl() {
            @Override
            public void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData entity) {
                seen.add(message);
            }
        };
        manager.addCallBack(once);
        manager.addCallBack(next);
        // a beat sent now is answered at once, without waiting for the 10 s timer
        manager.sendHeartbeat();
        assertTrue("no message", LiveTestSupport.idleUntil(() -> first.get() != null, 15_000));
        // The message text goes into the failure output so a miss shows which message was lost.
        assertTrue("the next listener missed " + first.get(), seen.contains(first.get()));
        manager.removeCallBack(next);
    }
}
