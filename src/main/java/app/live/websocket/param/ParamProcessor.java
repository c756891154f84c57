/*
 * Maps a base socket address and a generated session id to a URL.
 */
package app.live.websocket.param;

public interface ParamProcessor {
    String process(String socketId, String webSocketId);
}
