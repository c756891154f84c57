package net.ralrivel.project.livesdk.core.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import app.screenshot.ScreenshotHandler;
import app.screenshot.ScreenshotManager;

import classroom.server.ClassroomState;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.CEduLiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenCapture;
import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;
import net.ralrivel.project.livesdk.core.screenshare.cloud.impl.LiveCloudScreenShareService;
import net.ralrivel.project.livesdk.core.screenshare.trtc.impl.LiveTRTCScreenShareService;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Screen share through {@code CEduLiveSuperPusher.startScreenPusher / stopScreenPusher}, for each
 * living type: the pusher binds its share service, the media stand-in reports the capture started,
 * the server sees {@code provider.live.startDesk} and the group OpenShareDesktop (200005); stopping
 * sends {@code provider.live.endDesk} and CloseShareDesktop (200006).
 * The screenshot manager, from a MediaProjection to a PNG file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProjectionShadows.ShadowProjection.class, ProjectionShadows.ShadowVirtualDisplay.class})
public class ScreenShareTest {

    // Set by enter and stopped in tearDown; the screenshot test never calls enter, so it stays
    // null there.
    private LiveTestSupport live;
    // Written by the pusher's listener and read by the polling loop; a copy-on-write list keeps
    // those reads consistent if the callbacks come from another thread.
    private final List<String> events = new CopyOnWriteArrayList<>();
    // Count of IM messages already sent once login and init are done, so signalsSent sees only
    // what the screen share sent.
    private int sentBefore;

    @After
    public void tearDown() {
        if (live != null) {
            live.stop();
        }
    }

    @Test
    public void trtc() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.TRTC.getValue());
        // Must be built before startScreenPusher: the bind request is answered with whatever
        // binder is registered for the component at that moment.
        LateBinder binder = new LateBinder(LiveTRTCScreenShareService.class);
        pusher.startScreenPusher();
        // Runs after the start so the bind intent has been recorded, and before any looper idling,
        // so the connection never reaches the binder while its target is still null.
        bindWhenAsked(binder);
        startedAndStopped(pusher);
        assertSmallIcon(binder);
    }

    @Test
    public void agora() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.AGORA.getValue());
        LateBinder binder = new LateBinder(LiveAgoraScreenShareService.class);
        pusher.startScreenPusher();
        bindWhenAsked(binder);
        // Only the Agora capture asks for screen-capture permission through an activity; without
        // this answer it never reports started.
        grantScreenCapture();
        startedAndStopped(pusher);
        assertSmallIcon(binder);
        // The Agora capture's virtual display is recognised by this name prefix.
        assertTrue("virtual display " + ProjectionShadows.lastDisplay,
                String.valueOf(ProjectionShadows.lastDisplay).startsWith("live_agora_screen_capture "));
    }

    @Test
    public void cloud() throws Exception {
        CEduLiveSuperPusher pusher = enter(LiveTypeEnum.CLOUD.getValue());
        LateBinder binder = new LateBinder(LiveCloudScreenShareService.class);
        pusher.startScreenPusher();
        bindWhenAsked(binder);
        startedAndStopped(pusher);
        assertSmallIcon(binder);
    }

    /**
     * A MediaProjection mirrored onto the ImageReader's surface ends as a PNG file and message 1001;
     * the mirror is then released and the projection stopped.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> messages = new CopyOnWriteArrayList<>();
        // the result messages reach the handler given to the constructor
        ScreenshotManager shot = new ScreenshotManager(new ScreenshotHandler() {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        shot.width = 64;
        shot.height = 48;
        shot.context = app;
        // Reader size matches width and height above; the decoded PNG is checked against 64 x 48.
        shot.imageReader = ImageReader.newInstance(64, 48, PixelFormat.RGBA_8888, 1);
        MediaProjection projection = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .getMediaProjection(Activity.RESULT_OK, projectionGrant());
        // The shadow flags are static and keep values from earlier tests, so they are cleared
        // before the projection is handed over.
        ProjectionShadows.projectionStopped = ProjectionShadows.displayReleased = false;
        shot.onMediaProjectionReady(projection);
        // the mirrored screen posts one frame on the virtual display's surface (its pixels stay blank here)
        Canvas canvas = ProjectionShadows.lastSurface.lockCanvas(null);
        ProjectionShadows.lastSurface.unlockCanvasAndPost(canvas);
        assertTrue("messages " + messages, runUntil(() -> messages.contains(1001), 5_000));
        // Exactly one 1001: a second frame or a repeated result would fail here.
        assertEquals(List.of(1001), messages);
        assertTrue("display released", ProjectionShadows.displayReleased);
        assertTrue("projection stopped", ProjectionShadows.projectionStopped);
        // Read from the path the manager reports, not from a fixed location.
        byte[] png = Files.readAllBytes(new File(ScreenshotManager.getScreenshotPath(shot)).toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
    }

    /** Logs in as the demo student in a room of the given type and builds a screen (sub-stream) pusher. */
    private CEduLiveSuperPusher enter(int livingType) throws Exception {
        live = LiveTestSupport.start();
        live.demo.room.livingType = livingType;
        live.loginAndInit();
        sentBefore = TIMManager.getSentMessages().size();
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

    /**
     * Start seen by the listener, the server (startDesk) and the group (OpenShareDesktop), then stop
     * seen by all three (endDesk, CloseShareDesktop).
     */
    private void startedAndStopped(CEduLiveSuperPusher pusher) {
        // member().desk is the server's record of startDesk. All three signs must appear within 10
        // s of looper time.
        assertTrue("events " + events + " signals " + signalsSent(), runUntil(() -> events.contains("started") && member().desk
                && signalsSent().contains(LiveMessageEnum.OpenShareDesktop.getValue()), 10_000));
        pusher.stopScreenPusher();
        assertTrue("events " + events + " signals " + signalsSent(), runUntil(() -> events.contains("stopped") && !member().desk
                && signalsSent().contains(LiveMessageEnum.CloseShareDesktop.getValue()), 10_000));
        // Any onScreenPushError during start or stop fails the test, even when started and stopped
        // both arrived.
        assertTrue("events " + events, events.stream().noneMatch(e -> e.startsWith("error")));
    }

    /**
     * Robolectric runs no service on bindService and hands the connection the binder registered
     * beforehand: this one stands for the service (created up front), and forwards to the binder that
     * the service's onBind returns for the manager's own intent, once {@link #bindWhenAsked} has it.
     */
    private static final class LateBinder extends Binder {
        final Service service;
        /**
         * Null until bindWhenAsked; both overrides throw if the connection uses this binder before
         * then.
         */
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
            // A same-process caller gets the service's local interface from here, so its calls go
            // straight to the service and skip transact.
            return target.queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target.transact(code, data, reply, flags);
        }
    }

    /** The share service went to the foreground with a notification the platform accepts: one with a small icon. */
    private static void assertSmallIcon(LateBinder binder) {
        assertNotNull("small icon", shadowOf(binder.service).getLastForegroundNotification().getSmallIcon());
    }

    /** Takes the share manager's bind intent (its extras) to the service's onBind, before the connection runs. */
    private static void bindWhenAsked(LateBinder binder) {
        // Robolectric records bindService intents in the started-services queue; reading one
        // removes it, so each test consumes its own bind.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("bind " + binder.service.getClass().getSimpleName(), asked);
        assertEquals(binder.service.getClass().getName(), asked.getComponent().getClassName());
        // The service sees the manager's own intent, extras included, as it would on a device.
        binder.target = binder.service.onBind(asked);
    }

    /** Answers the Agora capture's permission activity as a user who allows the screen capture. */
    private static void grantScreenCapture() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // One-element array because the lambda can only capture effectively final locals; it holds
        // the activity intent once one shows up.
        assertTrue("permission activity", runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5_000));
        Activity activity = Robolectric.buildActivity(LiveAgoraScreenCapture.PermissionActivity.class, started[0]).create().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivered to the permission activity as the result of its own capture request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, projectionGrant());
    }

    /** The permission result's data: the projection token that MediaProjectionManager reads. */
    private static Intent projectionGrant() {
        Intent data = new Intent();
        Bundle extras = new Bundle();
        // Any binder serves as the projection token for the shadowed manager.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        data.putExtras(extras);
        return data;
    }

    /** The signals of the custom messages this client sent to the IM stand-in since {@link #enter}. */
    private List<Integer> signalsSent() {
        List<Integer> signals = new ArrayList<>();
        List<TIMMessage> all = TIMManager.getSentMessages();
        // Assumes the sent list only grows after enter; it throws if it ever holds fewer than
        // sentBefore messages.
        for (TIMMessage message : all.subList(sentBefore, all.size())) {
            // Only the first element is read; messages whose first element is not a custom element
            // carry no signal and are skipped.
            if (message.getElement(0) instanceof TIMCustomElem) {
                String body = new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8);
                // Every custom message must carry signalEnum, or getAsInt throws.
                signals.add(new Gson().fromJson(body, JsonObject.class).get("signalEnum").getAsInt());
            }
        }
        return signals;
    }

    private ClassroomState.Member member() {
        // Null if the student is not in the room, which makes the member().desk checks throw.
        return live.demo.room.members.get(live.demo.studentId);
    }

    /** Like {@link LiveTestSupport#idleUntil}, moving the main looper's clock on for delayed steps. */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return LiveTestSupport.idleUntil(() -> {
            // Each poll moves the main looper clock on 100 ms, so work posted with a delay comes
            // due while waiting.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        }, timeoutMs);
    }
}
