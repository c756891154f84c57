/*
 * Concrete ScreenRotateManager that only holds a public, mutable list of rotation listeners with
 * an initial capacity of 10; this class never reads or fills the list.
 */
package app.live.chat.session.store;

import java.util.ArrayList;
import java.util.List;

import app.live.chat.session.ScreenRotateManager;

import net.ralrivel.project.livesdk.core.live.listener.ILiveScreenRotateListener;

public class ScreenRotateManagerImpl extends ScreenRotateManager {

    public List<ILiveScreenRotateListener> screenRotateListeners = new ArrayList<>(10);

    public static class ScreenRotateManagerImplHolder{
        public static ScreenRotateManagerImpl instance = new ScreenRotateManagerImpl();
    }

    public ScreenRotateManagerImpl() {
    }
}
