/*
 * Builds the interaction WebSocket address, using sessionValue as the scheme and sessionKey as the
 * host, and logs it each time it is read.
 */
package app.live.chat.session.store;

import net.ralrivel.project.livesdk.log.Logger;
import app.live.chat.session.ConfigBase;

/**
 *
 * Websocket服务URL地址
 *
 */
public class WebSocketUrlProvider extends ConfigBase {

    public WebSocketUrlProvider() {
    }

    @Override
    public String getSessionValue() {
        String url = sessionValue + "://" + sessionKey + "/ws/interact";
        Logger.get().i("当前连接WebSocket服务地址:" + url);
        return url;
    }

    @Override
    public void reset() {
        sessionKey = null;
        // Until both are set again, string concatenation renders each null field as the text null.
        sessionValue = null;
    }

    public static class InstanceHolder {
        public static WebSocketUrlProvider instance = new WebSocketUrlProvider();
    }

}
