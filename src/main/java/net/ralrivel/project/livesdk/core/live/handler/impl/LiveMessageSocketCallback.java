/*
 * Connects WebSocket session events to a LiveMessageHandler. Each incoming message is optionally
 * logged and then handed to the handler's handleHeartbeat. Errors and closes fall through to the
 * base class. The end of a connect attempt is reported and always makes the handler exit with the
 * given error code, while a successful connection needs no action here.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.websocket.WebSocketSession;

import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBackImpl;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

public class LiveMessageSocketCallback extends WebSocketManagerCallBackImpl {
    public final LiveMessageHandler this$0;

    public LiveMessageSocketCallback(LiveMessageHandler handler) {
        this$0 = handler;
    }

    @Override
    public void onConnected(WebSocketSession session, Handshakedata handshakedata) {
    }

    @Override
    public void onMessage(WebSocketSession session, String message, WebSocketBaseMessageData messageData) {
        // The raw message text is logged only when the SDK config has not turned data logging off.
        if (!LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog()) {
            Logger.get().i("接收到的socket信息:\n message=" + message);
        }
        this$0.handleHeartbeat(message, messageData);
    }

    @Override
    public void onError(WebSocketSession session, Throwable ex) {
        super.onError(session, ex);
    }

    @Override
    public void onClose(WebSocketSession session, int code, String reason, boolean remote) {
        super.onClose(session, code, reason, remote);
    }

    @Override
    public void onConnectEnd(WebSocketSession session, int errorCode, String errorReason) {
        super.onConnectEnd(session, errorCode, errorReason);
        ErrorReporter.logCodeError("onConnectEnd:code=", errorCode, ",reason=", errorReason, Logger.get());
        // This runs after the base-class handling and the error report, so both happen before the
        // handler exits.
        this$0.exitWithCode(errorCode);
    }
}
