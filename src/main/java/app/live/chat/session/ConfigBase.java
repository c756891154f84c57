/*
 * Holds a session key and value as public fields; the shared instance comes from the store
 * package's WebSocketUrlProvider.
 */
package app.live.chat.session;

import app.live.chat.session.store.WebSocketUrlProvider;

public abstract class ConfigBase {
    public String sessionKey;
    public String sessionValue;

    public static class ConfigBaseHolder{
        public static ConfigBase instance = WebSocketUrlProvider.InstanceHolder.instance;
    }

    public abstract void reset();

    public abstract String getSessionValue();
}
