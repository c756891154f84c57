package net.ralrivel.project.livesdk.core.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import classroom.server.ClassroomState;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.CEduLiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenCapture;
import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;
import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.core.screenshare.trtc.impl.LiveTRTCScreenShareService;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J28: screen share through {@code CEduLiveSuperPusher.startScreenPusher / stopScreenPusher}, for each
 * living type: the pusher binds its share service, the media stand-in reports the capture started,
 * the server sees {@code provider.live.startDesk}; stopping sends {@code provider.live.endDesk}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProjectionShadows.ShadowProjection.class, ProjectionShadows.ShadowVirtualDisplay.class})
public class ScreenShareTest {

    private LiveTestSupport live;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        if (live != null) {
            live.stop();
        }
    }

    @Test
    public void trtc() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.TRTC.getValue());
        LateBinder binder = new LateBinder(LiveTRTCScreenShareService.class);
        pusher.startScreenPusher();
        bindWhenAsked(binder);
        startedAndStopped(pusher);
    }

    @Test
    public void agora() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.AGORA.getValue());
        LateBinder binder = new LateBinder(LiveAgoraScreenShareService.class);
        pusher.startScreenPusher();
        bindWhenAsked(binder);
        grantScreenCapture();
        startedAndStopped(pusher);
        assertNotNull("virtual display", ProjectionShadows.lastDisplay);
    }

    @Test
    public void cloud() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.CLOUD.getValue());
        LateBinder binder = new LateBinder(LiveCloudScreenShareService.class);
        pusher.startScreenPusher();
        bindWhenAsked(binder);
        startedAndStopped(pusher);
    }

    /** Logs in as the demo student in a room of the given type and builds a screen (sub-stream) pusher. */
    private CEduLiveSuperPusher enter(int livingType) throws Exception {
        live = LiveTestSupport.start();
        live.demo.room.livingType = livingType;
        live.loginAndInit();
        LiveSuperPusherParam param = new LiveSuperPusherParam();
        param.setUserId(live.demo.studentId);
        param.setPushStreamType(LiveRTCStreamTypeEnum.Video.getValue());
        param.setVideoStreamType(LiveVideoStreamTypeEnum.SubStream.getValue());
        param.setSingleStream(live.demo.room.singleStream);
        CEduLiveSuperPusher pusher = new CEduLiveSuperPusher(RuntimeEnvironment.getApplication(), livingType, param);
        pusher.addLiveScreenPushListener(new ILiveScreenPushListener() {
            @Override
            public void onScreenPushStarted() {
                events.add("started");
            }

            @Override
            public void onScreenPushStopped() {
                events.add("stopped");
            }

            @Override
            public void onVideoSizeChange(int width, int height) {
            }

            @Override
            public void onScreenPushError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        return pusher;
    }

    /** Start seen by the listener and the server (startDesk), then stop seen by both (endDesk). */
    private void startedAndStopped(CEduLiveSuperPusher pusher) {
        assertTrue("events " + events, runUntil(() -> events.contains("started") && member().desk, 10_000));
        pusher.stopScreenPusher();
        assertTrue("events " + events, runUntil(() -> events.contains("stopped") && !member().desk, 10_000));
        assertTrue("events " + events, events.stream().noneMatch(e -> e.startsWith("error")));
    }

    /**
     * Robolectric runs no service on bindService and hands the connection the binder registered
     * beforehand: this one stands for the service (created up front), and forwards to the binder that
     * the service's onBind returns for the manager's own intent, once {@link #bindWhenAsked} has it.
     */
    private static final class LateBinder extends Binder {
        final Service service;
        IBinder target;

        LateBinder(Class<? extends Service> serviceClass) {
            Application app = RuntimeEnvironment.getApplication();
            service = Robolectric.buildService(serviceClass).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass), this);
            // as on a device: unbinding does not report the service as disconnected (that means it died)
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return target.queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target.transact(code, data, reply, flags);
        }
    }

    /** Takes the share manager's bind intent (its extras) to the service's onBind, before the connection runs. */
    private static void bindWhenAsked(LateBinder binder) {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("bind " + binder.service.getClass().getSimpleName(), asked);
        assertEquals(binder.service.getClass().getName(), asked.getComponent().getClassName());
        binder.target = binder.service.onBind(asked);
    }

    /** Answers the Agora capture's permission activity as a user who allows the screen capture. */
    private static void grantScreenCapture() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        assertTrue("permission activity", runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5_000));
        Activity activity = Robolectric.buildActivity(LiveAgoraScreenCapture.PermissionActivity.class, started[0]).create().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        data.putExtras(extras);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private ClassroomState.Member member() {
        return live.demo.room.members.get(live.demo.studentId);
    }

    /** Like {@link LiveTestSupport#idleUntil}, moving the main looper's clock on for delayed steps. */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return LiveTestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        }, timeoutMs);
    }
}
