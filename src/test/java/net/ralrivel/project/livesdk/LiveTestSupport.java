package net.ralrivel.project.livesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.live.agora.LiveMessageDispatcher;
import app.live.chat.router.LiveHandlerProvider;
import classroom.server.ClassroomServer;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.live.CEduLive;
import net.ralrivel.project.livesdk.core.live.manager.impl.DispatcherMessageListener;
import net.ralrivel.project.livesdk.core.manager.LiveConfigManager;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.manager.impl.LiveIMMessageManagerImpl;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared setup for the tests that run the SDK against the classroom server stand-in:
 * start the server with its demo data, init the SDK pointed at it, log in, and wait for
 * the SDK's callbacks while running Robolectric's paused main looper.
 */
public final class LiveTestSupport {

    /** How long {@link Outcome#await()} waits by default. */
    public static final long TIMEOUT_MS = 20_000;

    public final ClassroomServer server;
    public final ClassroomServer.Demo demo;
    private boolean entered;

    private LiveTestSupport(ClassroomServer server) {
        this.server = server;
        // The demo data is seeded in the constructor, before initSdk, so the users and room exist
        // before any login.
        this.demo = server.seedDemo();
    }

    /** Starts a server stand-in on a free localhost port with the demo data, and inits the SDK for it. */
    public static LiveTestSupport start() throws Exception {
        // Port 0 lets the system pick a free port. That is why every URL in initSdk is read from
        // the server after it has started.
        LiveTestSupport support = new LiveTestSupport(ClassroomServer.start(0));
        support.initSdk();
        return support;
    }

    /** The SDK's start, with every server address taken from the stand-in. */
    public void initSdk() {
        LiveSdkInitConfig config = new LiveSdkInitConfig();
        config.setProviderServerUrl(server.getProviderUrl());
        config.setLiveServerUrl(server.getLiveUrl());
        config.setUploadFileUrl(server.getUploadUrl());
        config.setLebStopStreamUrl(server.getLebStopStreamUrl());
        config.setAutoLogin(true);
        if (System.getenv("LIVE_LOG") != null) {
            // Set LIVE_LOG to any value to see Android log output on stdout.
            ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        LiveSdkInitManager.getInstance().init(app, config);
        // The SDK's start registers its IM bridge once per process; the tests start it once per
        // test in one sandbox, so keep only this start's bridge (else each message comes twice).
        LiveMessageDispatcher dispatcher = (LiveMessageDispatcher) LiveHandlerProvider.LiveHandlerProviderHolder.instance;
        LiveIMMessageManagerImpl.InstanceHolder.instance.messageListeners
                .removeIf(l -> l instanceof DispatcherMessageListener && l != dispatcher.messageListener);
        // login() reads the bases from the config manager (autoLogin applies the init config itself)
        LiveConfigManager.getInstance().getLiveBaseUrl().updateProviderServerBaseUrl(server.getProviderUrl());
        LiveConfigManager.getInstance().getLiveBaseUrl().updateLiveServerBaseUrl(server.getLiveUrl());
        LiveConfigManager.getInstance().getLiveBaseUrl().updateCommonUploadUrl(server.getUploadUrl());
    }

    /** {@code CEduLive.login} with the demo tenant and room. */
    public Outcome<LiveLoginResultEntity> login(String userName, String password) {
        LiveLoginInfoEntity info = new LiveLoginInfoEntity();
        info.setTenant(demo.tenant);
        info.setRoomId(String.valueOf(demo.room.number));
        info.setUserName(userName);
        info.setPassword(password);
        Outcome<LiveLoginResultEntity> outcome = new Outcome<>();
        // On the paused main looper the callback is delivered only while await idles the looper.
        CEduLive.getInstance().login(info, outcome.value());
        // await also returns on timeout. Callers tell the cases apart with done, or with require.
        return outcome.await();
    }

    /** Logs in as the demo student and runs {@code CEduLive.init}; fails if either fails. */
    public LiveLoginResultEntity loginAndInit() {
        return loginAndInit("student", "student123");
    }

    /** Logs in as the given user (e.g. the demo teacher) and runs {@code CEduLive.init}. */
    public LiveLoginResultEntity loginAndInit(String userName, String password) {
        // require throws if login failed or timed out, so init never runs without a login.
        Outcome<LiveLoginResultEntity> login = login(userName, password).require();
        Outcome<Void> init = new Outcome<>();
        CEduLive.getInstance().init(init.plain());
        // entered is set before waiting for init, so stop() still logs out when init fails or
        // times out.
        entered = true;
        init.await().require();
        return login.data;
    }

    /** {@code CEduLive.logout}, waited for. */
    public Outcome<Void> logout() {
        // entered is cleared first, so stop() does not log out a second time even if this logout
        // fails.
        entered = false;
        Outcome<Void> outcome = new Outcome<>();
        CEduLive.getInstance().logout(outcome.plain());
        return outcome.await();
    }

    /** Leaves the room if a test entered it and did not log out, then stops the server. */
    public void stop() {
        if (entered) {
            logout();
            // logout does not wait for its provider.user.exitNow: let it reach the server first
            idleUntil(() -> false, 500);
        }
        server.stop();
    }

    /**
     * Plays user {@code senderId} sending a group custom message (the SDK's signal body
     * {@code {messageId,signalEnum,businessData}}) to {@code groupId} through the IM stand-in.
     */
    public static void sendGroupSignalAs(String senderId, String groupId, int signalEnum, Object businessData) {
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("messageId", java.util.UUID.randomUUID().toString());
        body.put("signalEnum", signalEnum);
        body.put("businessData", businessData);
        com.tencent.imsdk.TIMCustomElem elem = new com.tencent.imsdk.TIMCustomElem();
        // Gson writes the LinkedHashMap in insertion order, so the JSON is always messageId,
        // signalEnum, businessData, sent as UTF-8 bytes.
        elem.setData(new com.google.gson.Gson().toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tencent.imsdk.TIMMessage message = new com.tencent.imsdk.TIMMessage();
        message.addElement(elem);
        com.tencent.imsdk.TIMManager.sendMessageAs(senderId, com.tencent.imsdk.TIMConversationType.Group, groupId, message);
    }

    /** Runs the main looper and sleeps a little, until {@code done} holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle runs every main-looper task that is already due, which delivers the SDK's
            // posted callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked only after done, so a condition that becomes true at the
            // deadline still counts. Even with timeoutMs 0 the loop idles and checks once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short sleep gives the server and other background threads time to post work
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the wait reports that the
                // condition was not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** What one SDK callback answered: success with data, or an error code and message. */
    public static final class Outcome<T> {
        /**
         * The fields are volatile because a callback may run on a thread other than the test
         * thread that reads them.
         */
        public volatile boolean done;
        public volatile boolean success;
        public volatile T data;
        public volatile int errCode;
        public volatile String errMsg;

        public ILiveValueCallback<T> value() {
            return new ILiveValueCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    // data and success are written before done. A reader that sees done true
                    // therefore also sees them.
                    data = result;
                    success = true;
                    done = true;
                }

                @Override
                public void onError(int code, String message) {
                    fail(code, message);
                }
            };
        }

        public ILiveCallback plain() {
            return new ILiveCallback() {
                @Override
                public void onSuccess() {
                    success = true;
                    done = true;
                }

                @Override
                public void onError(int code, String message) {
                    fail(code, message);
                }
            };
        }

        private void fail(int code, String message) {
            errCode = code;
            errMsg = message;
            // done is written last here too, after the error code and message.
            done = true;
        }

        public Outcome<T> await() {
            idleUntil(() -> done, TIMEOUT_MS);
            return this;
        }

        /** Throws unless the call succeeded. */
        public Outcome<T> require() {
            // done is still false only if await ran out of time without any answer.
            if (!done) {
                throw new AssertionError("no answer within " + TIMEOUT_MS + " ms");
            }
            if (!success) {
                throw new AssertionError("failed: " + errCode + " " + errMsg);
            }
            return this;
        }

        @Override
        public String toString() {
            return !done ? "no answer" : success ? "ok " + data : "error " + errCode + " " + errMsg;
        }
    }
}
