/*
 * Defines the common shape of a WebSocket session: an id, a URL and one callback, with abstract
 * send, connect, close and status operations. The nested Builder creates sessions. It appends a
 * new random id and any extra params as query parameters to a base address and asks its
 * ParamProcessor for the session url. It then returns a WebSocketImpl, using an RFC 6455 draft and
 * empty headers when none were set. Sessions compare equal by socketId alone.
 */
package app.live.websocket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.websocket.param.ParamProcessor;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketCallBack;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;

public abstract class WebSocketSession {
    public final String socketId;//socketId
    public final String url;//请求地址
    public WebSocketCallBack callback;

    public WebSocketSession(String socketId, String url, Map<String, String> params) {
        this.socketId = socketId;
        this.url = url;
    }

    /**
     * 添加回调对象
     */
    public abstract void setCallback(WebSocketCallBack callBack);

    /**
     * 发送数据
     */
    public abstract void send(String data);

    /**
     * 握手
     */
    public abstract void connect();

    /**
     * 关闭通信
     */
    public abstract void close();

    /**
     * 是否连接成功
     */
    public abstract boolean isConnected();

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof WebSocketSession)) {
            return false;
        }
        // A null argument fails the instanceof check and returns false.
        return socketId.equals(((WebSocketSession) obj).socketId);
    }


    @NonNull
    @Override
    public String toString() {
        // Assumes the session is a WebSocketImpl. Prints the client's full URI, including the
        // query string the Builder appended.
        return "webSocketId:" + socketId + ", url:" + ((WebSocketImpl) this).client.getURI();
    }

    public static class Builder {
        /**
         * Base address for the connection URI; sessions from build get the generated id as their
         * socketId instead.
         */
        public final String socketId;
        public ParamProcessor paramProcessor;
        public Map<String, String> params;
        public Map<String, String> headers;
        public Draft draft;
        /**
         * Passed to WebSocketImpl as the client's connect timeout; 0 by default.
         */
        public int retryCount = 0;

        public Builder(String socketId) {
            this.socketId = socketId;
            // By default the session url is the builder's base address, unchanged.
            paramProcessor = new ParamProcessor() {
                @Override
                public String process(String socketId, String webSocketId) {
                    return socketId;
                }
            };
        }

        public WebSocketSession build() {
            String webSocketId = UUID.randomUUID().toString();
            StringBuilder finalSocketId = new StringBuilder(socketId + (socketId.endsWith("?") ? ("id=" + webSocketId) : ("?id=" + webSocketId)));
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet())
                    finalSocketId.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            } else {
                // A null params becomes an empty map before it is logged and passed to the
                // constructor.
                params = new HashMap<>();
            }
            // The url comes from the processor, not from the built URI, so it carries neither the
            // id nor the params unless the processor adds them.
            String url = paramProcessor.process(socketId, webSocketId);
            Logger.get().i("webSocket：创建webSocket：webSocketId=" + webSocketId + ",params=" + params);
            return new WebSocketImpl(webSocketId, url, params, URI.create(finalSocketId.toString()), (draft == null ? new Draft_6455() : draft), (headers == null ? new HashMap<String, String>() : headers), retryCount);
        }
    }

}
