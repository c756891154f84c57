/*
 * Checks that the lifecycle manager set up by LiveSdkInitManager.init follows activity starts and
 * stops into a foreground flag and reports each change to its listeners, and that unInit undoes
 * what init registered: listeners, network listeners and the IM message bridge.
 */
package net.ralrivel.project.livesdk.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.live.agora.LiveMessageDispatcher;
import app.live.chat.router.LiveHandlerProvider;

import net.ralrivel.project.livesdk.lifecycle.listener.ILiveActivityLifecycleListener;
import net.ralrivel.project.livesdk.core.live.CEduLive;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.manager.impl.LiveIMMessageManagerImpl;
import net.ralrivel.project.livesdk.network.status.NetworkStatusManager;
import net.ralrivel.project.livesdk.network.status.listener.LiveNetworkStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityLifecycleManagerTest {

    /**
     * Each callback is recorded as a word, so the whole order of events can be compared as one
     * string.
     */
    static class Events implements ILiveActivityLifecycleListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAppGoForeground() {
            events.add("foreground");
        }

        @Override
        public void onAppGoBackground() {
            events.add("background");
        }
    }

    @Test
    public void activityGoingToTheBackgroundAndBackReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        LiveSdkInitManager.getInstance().init(app, null);
        LiveActivityLifecycleManager manager = LiveActivityLifecycleManager.getInstance();
        Events listener = new Events();
        List<String> events = listener.events;
        manager.addListener(listener);

        // setup() drives the activity through create, start and resume, which brings the app to
        // the foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isAppForeground());
        activity.pause().stop();
        assertFalse(manager.isAppForeground());
        activity.restart().resume();
        assertTrue(manager.isAppForeground());
        // The three events are foreground on setup, background after pause and stop, and
        // foreground after restart and resume.
        assertEquals("[foreground, background, foreground]", events.toString());

        // With the listener removed, the flag still turns false but the list stays at three
        // entries, so removal stops delivery without stopping the tracking.
        manager.removeListener(listener);
        activity.pause().stop();
        assertFalse(manager.isAppForeground());
        assertEquals(3, events.size());
    }

    @Test
    public void unInitUndoesWhatInitSetUp() {
        LiveSdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        LiveActivityLifecycleManager manager = LiveActivityLifecycleManager.getInstance();
        Events listener = new Events();
        List<String> events = listener.events;
        manager.addListener(listener);
        CEduLive.getInstance().addLiveNetworkStatusListener(new LiveNetworkStatusListener());
        // The dispatcher's message bridge is captured before unInit, so the last assertion can
        // check that it left the IM manager's listener list.
        Object bridge = ((LiveMessageDispatcher) LiveHandlerProvider.LiveHandlerProviderHolder.instance).messageListener;

        LiveSdkInitManager.getInstance().unInit();
        // A new activity going through its lifecycle after unInit must not reach the listener
        // added earlier.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        manager.removeListener(listener);
        assertTrue(events.isEmpty());
        // The network status listener added before unInit must be gone from the network manager.
        assertTrue(NetworkStatusManager.getInstance().mNetworkChangeListeners.isEmpty());
        assertFalse(LiveIMMessageManagerImpl.InstanceHolder.instance.messageListeners.contains(bridge));
    }
}
