/*
 * Abstract type with no operations of its own; its holder only exposes the shared
 * ScreenRotateManagerImpl instance.
 */
package app.live.chat.session;

import app.live.chat.session.store.ScreenRotateManagerImpl;

public abstract class ScreenRotateManager {

    public static class ScreenRotateManagerHolder{
        public static ScreenRotateManager instance = ScreenRotateManagerImpl.ScreenRotateManagerImplHolder.instance;
    }
}
