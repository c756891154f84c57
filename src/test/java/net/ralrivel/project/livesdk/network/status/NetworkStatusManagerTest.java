package net.ralrivel.project.livesdk.network.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusManagerTest {

    private ShadowConnectivityManager connectivity;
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
        LiveSdkInitManager.getInstance().init(app, null);
        CEduLive.getInstance().addLiveNetworkStatusListener(listener);
    }

    private void loseNetwork() {
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    public void losingTheLastNetworkReachesTheListenerOnceAfterTwoSeconds() {
        connectivity.setActiveNetworkInfo(null);
        loseNetwork();
        loseNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, disconnected[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, disconnected[0]);
        CEduLive.getInstance().removeLiveNetworkStatusListener(listener);
    }

    @Test
    public void aLossWhileStillOnlineOrAfterRemovalIsNotReported() {
        loseNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, disconnected[0]);

        CEduLive.getInstance().removeLiveNetworkStatusListener(listener);
        connectivity.setActiveNetworkInfo(null);
        loseNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, disconnected[0]);
    }
}
