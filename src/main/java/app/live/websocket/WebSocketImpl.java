/*
 * Implements a WebSocket session on the Java-WebSocket client, tracking a connection state and
 * forwarding the client's events to one registered callback. connect sets the state to Connecting
 * and either reconnects a closed client or connects a new one. In the inner client, onOpen and
 * onMessage set the state to Connected and onClosing sets it to ConnectClosing. onClose and
 * onError set it back to UnConnect. Exceptions from the client and from the callback are caught
 * and logged rather than thrown to callers. send is the one exception: it prints the error and
 * reports it to the callback.
 */
package app.live.websocket;

import common.util.log.report.ErrorReporter;

import java.net.URI;
import java.util.Map;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketCallBack;
import net.ralrivel.project.livesdk.network.websocket.dictionary.WebSocketConnectStateEnum;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketImpl extends WebSocketSession {

    public final SocketClient client;
    /**
     * Holds a WebSocketConnectStateEnum value. It is written by connect and by the client's event
     * methods, and read by isConnected and by connect's guard.
     */
    public int state = WebSocketConnectStateEnum.UnConnect.getValue();

    /**
     * The last argument goes to the client as its connect timeout.
     */
    public WebSocketImpl(String webSocketId, String url, Map<String, String> params, URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(webSocketId, url, params);
        Logger.get().i("webSocket：WebSocketIml");
        client = new SocketClient(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    /**
     * Replaces any earlier callback, since only one is held. Null is allowed because every event
     * checks for it before calling.
     */
    @Override
    public void setCallback(WebSocketCallBack callback) {
        Logger.get().i("webSocket：addCallback");
        this.callback = callback;
    }

    /**
     * Send failures, such as sending before the socket is open, go to the callback's
     * onSendDataError instead of being thrown.
     */
    @Override
    public void send(String data) {
        Logger.get().i("webSocket：send：message=" + data);
        try {
            client.send(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSendDataError(this, e);
            }
        }
    }

    @Override
    public void connect() {
        try {
            Logger.get().i("webSocket：connect");
            // A second connect while one is still in progress is ignored. Any other state,
            // including Connected, goes on to start the client.
            if (state == WebSocketConnectStateEnum.Connecting.getValue()) {
                return;
            }
            state = WebSocketConnectStateEnum.Connecting.getValue();
            // A Java-WebSocket client that has already been started cannot call connect again, so
            // a closed client is restarted through reconnect.
            if (client.isClosed()) {
                client.reconnect();
            } else {
                client.connect();
            }
        } catch (Exception e) {
            // Resetting the state after a failed start stops a stale Connecting from blocking
            // later connect calls.
            state = WebSocketConnectStateEnum.UnConnect.getValue();
            ErrorReporter.logError(e, Logger.get());
        }
    }

    @Override
    public void close() {
        try {
            Logger.get().i("webSocket：close");
            client.close();
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Needs both the client's open flag and the Connected state, so a session that is closing or
     * has failed reports false.
     */
    @Override
    public boolean isConnected() {
        return client.isOpen() && state == WebSocketConnectStateEnum.Connected.getValue();
    }

    /**
     * As a non-static inner class, each event writes the owning session's state and passes
     * WebSocketImpl.this to the callback.
     */
    public class SocketClient extends WebSocketClient {

        public SocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
            super(serverUri, protocolDraft, httpHeaders, connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            try {
                Logger.get().i("webSocket：onOpen");
                state = WebSocketConnectStateEnum.Connected.getValue();
                if (callback != null) {
                    callback.onConnected(WebSocketImpl.this, handshakedata);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e, Logger.get());
            }
        }

        @Override
        public void onMessage(String message) {
            try {
                Logger.get().i("webSocket：onMessage");
                // A received message also sets the state to Connected, whatever it was before.
                state = WebSocketConnectStateEnum.Connected.getValue();
                if (callback != null) {
                    callback.onMessage(WebSocketImpl.this, message);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e, Logger.get());
            }
        }

        @Override
        public void onClosing(int code, String reason, boolean remote) {
            try {
                Logger.get().i("webSocket：onClosing:code=" + code + ", reason=" + reason + ",remote=" + remote);
                state = WebSocketConnectStateEnum.ConnectClosing.getValue();
                if (callback != null) {
                    callback.onClosing(WebSocketImpl.this, code, reason, remote);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e, Logger.get());
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            try {
                Logger.get().i("webSocket：onClose:code=" + code + ", reason=" + reason + ",remote=" + remote);
                // Close and error both return the state to UnConnect so connect can run again.
                state = WebSocketConnectStateEnum.UnConnect.getValue();
                if (callback != null) {
                    callback.onClose(WebSocketImpl.this, code, reason, remote);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e, Logger.get());
            }
        }

        @Override
        public void onError(Exception ex) {
            try {
                Logger.get().i("webSocket：onError:e=" + ex.toString());
                state = WebSocketConnectStateEnum.UnConnect.getValue();
                if (callback != null) {
                    callback.onError(WebSocketImpl.this, ex);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e, Logger.get());
            }
        }

    }
}
