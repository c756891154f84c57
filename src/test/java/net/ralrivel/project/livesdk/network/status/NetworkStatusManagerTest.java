/*
 * Tests how network changes given to the ConnectivityManager callbacks reach a
 * LiveNetworkStatusListener registered through CEduLive. setUp initialises the SDK against
 * Robolectric's shadow ConnectivityManager; the tests then call the registered callbacks directly
 * and advance the main looper to see delayed reports. A disconnect should be reported only when no
 * active network remains, once, about two seconds later, and never after the listener is removed.
 * Wifi capability changes and losses should reach the listener at once.
 */
package net.ralrivel.project.livesdk.network.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import net.ralrivel.project.livesdk.core.live.CEduLive;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.network.status.listener.LiveNetworkStatusListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusManagerTest {

    private ShadowConnectivityManager connectivity;
    /**
     * A one-element array lets the anonymous listener count calls; JUnit builds a new test object
     * per method, so each test starts at zero.
     */
    private final int[] disconnected = new int[1];
    private final LiveNetworkStatusListener listener = new LiveNetworkStatusListener() {
        @Override
        public void onNetworkDisConnected() {
            disconnected[0]++;
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The callbacks that loseNetwork iterates are expected to be registered by this init; the
        // null second argument is enough for that.
        LiveSdkInitManager.getInstance().init(app, null);
        CEduLive.getInstance().addLiveNetworkStatusListener(listener);
    }

    /**
     * Reports a loss of network 1 to every registered callback, as the platform does when a
     * network drops.
     */
    private void loseNetwork() {
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    public void losingTheLastNetworkReachesTheListenerOnceAfterTwoSeconds() {
        // Clearing the active network info makes the loss look like the last network going away;
        // without it the SDK still sees a connection, as the next test shows.
        connectivity.setActiveNetworkInfo(null);
        loseNetwork();
        // A second loss right after the first checks that the two are folded into a single report.
        loseNetwork();
        // 1900 ms is just short of the two-second delay, so nothing yet; the next 200 ms brings
        // the total to 2100 ms, past it, and exactly one call is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, disconnected[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, disconnected[0]);
        // CEduLive is reached through getInstance and shared across tests, so the listener is
        // removed to keep it from counting events in later tests.
        CEduLive.getInstance().removeLiveNetworkStatusListener(listener);
    }

    @Test
    public void aLossWhileStillOnlineOrAfterRemovalIsNotReported() {
        // The shadow's default active network is left in place, so the loss is not the last one
        // and stays unreported even after 3 s.
        loseNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, disconnected[0]);

        // Once removed, the listener must not hear even a genuine last-network loss.
        CEduLive.getInstance().removeLiveNetworkStatusListener(listener);
        connectivity.setActiveNetworkInfo(null);
        loseNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, disconnected[0]);
    }

    @Test
    public void wifiComingAndGoingReachesTheListener() {
        List<String> events = new ArrayList<>();
        LiveNetworkStatusListener wifi = new LiveNetworkStatusListener() {
            @Override
            public void onWifiConnected() {
                events.add("wifi connected");
            }

            @Override
            public void onWifiDisConnected() {
                events.add("wifi lost");
            }
        };
        CEduLive.getInstance().addLiveNetworkStatusListener(wifi);
        Network network = ShadowNetwork.newInstance(2);
        // Registers network 2 as connected wifi so that any lookup of the network's info finds a
        // wifi connection.
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The wifi transport plus the validated capability is what the callbacks are fed as a
        // working wifi connection.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Each callback gets connect, lose, connect in that order; the expected list of three
        // events also means only one callback may be registered, since a second would double every
        // event.
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
            callback.onLost(network);
            // wifi coming back after it went is reported again
            callback.onCapabilitiesChanged(network, capabilities);
        }
        assertEquals(Arrays.asList("wifi connected", "wifi lost", "wifi connected"), events);
        CEduLive.getInstance().removeLiveNetworkStatusListener(wifi);
    }
}
