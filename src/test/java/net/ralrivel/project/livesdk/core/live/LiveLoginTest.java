/*
 * Drives the SDK's login entry points against a local classroom server: password login, ticket
 * auto-login, ticket login after a system login, and the failure paths. Each test gets a fresh
 * LiveTestSupport in setUp and stops it in tearDown, so no login state carries over between tests.
 * Asynchronous answers are gathered in Outcome objects. These are either returned by the
 * live.login helper or handed to the SDK as callbacks and awaited, and are then checked with
 * require or through their error fields.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.manager.LiveConfigManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveTicketLoginInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveLoginTest {

    private LiveTestSupport live;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void loginAsStudentGivesTheRoomAndUser() {
        // The error tests read done straight after live.login, so the helper returns an answered
        // outcome. require here fails the test on any error answer.
        Outcome<LiveLoginResultEntity> login = live.login("student", "student123").require();
        assertEquals(live.demo.room.id, login.data.getLiveRoomId());
        assertNotNull(login.data.getUser());
        assertEquals(live.demo.studentId, login.data.getUser().getId());
        // A login with the student account is expected to report role type 2.
        assertEquals(2, login.data.getUser().getRoleType());
    }

    @Test
    public void autoLoginWithATicket() {
        LiveAutoLoginInfoEntity info = new LiveAutoLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        // The ticket is issued by the test server for the student and the demo room, so autoLogin
        // carries no user name or password. The room and user it reports must match the ones the
        // ticket was issued for.
        info.setTicket(live.server.issueTicket(live.demo.studentId, live.demo.room));
        Outcome<LiveLoginResultEntity> login = new Outcome<>();
        // Here the Outcome goes to the SDK directly, so await is needed before data can be read,
        // unlike with the live.login helper.
        CEduLive.getInstance().autoLogin(info, login.value());
        login.await().require();
        assertEquals(live.demo.room.id, login.data.getLiveRoomId());
        assertEquals(live.demo.studentId, login.data.getUser().getId());
    }

    @Test
    public void loginByTicketAfterSystemLogin() {
        LiveSystemLoginInfoEntity system = new LiveSystemLoginInfoEntity();
        system.setTenant(live.demo.tenant);
        system.setUserName("teacher");
        system.setPassword("teacher123");
        Outcome<LiveSystemLoginResultEntity> systemLogin = new Outcome<>();
        CEduLive.getInstance().systemLogin(system, systemLogin.value());
        // The system login as teacher is completed and checked first. The ticket login that
        // follows carries only tenant, room and user id, and is expected to log in as the student.
        systemLogin.await().require();

        LiveTicketLoginInfoEntity info = new LiveTicketLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setRoomId(live.demo.room.id);
        info.setUserId(live.demo.studentId);
        Outcome<LiveLoginResultEntity> login = new Outcome<>();
        CEduLive.getInstance().loginByTicket(info, login.value());
        login.await().require();
        assertEquals(live.demo.studentId, login.data.getUser().getId());
    }

    @Test
    public void aRoleOtherThanTeacherOrStudentIsRefused() {
        // A user with role type 3 is added to the server state at run time and then logged in. The
        // SDK is expected to answer with its own unsupported-role code rather than success.
        live.server.getState().addUser(live.demo.tenant, 3, "guest", "guest123", "Guest");
        Outcome<LiveLoginResultEntity> login = live.login("guest", "guest123");
        assertEquals(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), login.errCode);
    }

    @Test
    public void wrongPasswordAnswersOnError() {
        Outcome<LiveLoginResultEntity> login = live.login("student", "wrong");
        assertTrue("no answer", login.done);
        assertFalse(login.success);
        // the server's 200007 (wrong password) as the SDK maps it
        assertEquals(LiveSdkErrorCodeEnum.LoginErrorPasswordInvalid.getValue(), login.errCode);
        // Code and label both come from the same enum constant, so the message the app receives is
        // the SDK's text.
        assertEquals(LiveSdkErrorCodeEnum.LoginErrorPasswordInvalid.getLabel(), login.errMsg);
    }

    @Test
    public void aConnectionClosedMidAnswerAnswersOnError() throws Exception {
        // accepts and closes at once: OkHttp fails with an IOException that is not a ConnectException
        try (ServerSocket closer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The accept loop runs on its own thread. Once try-with-resources closes the socket,
            // accept throws, the exception is swallowed and isClosed ends the loop.
            new Thread(() -> {
                while (!closer.isClosed()) {
                    try (Socket s = closer.accept()) {
                    } catch (Exception ignored) {
                    }
                }
            }).start();
            // Points the SDK's provider base URL at the closing socket, so the login request below
            // goes there instead of the test server.
            LiveConfigManager.getInstance().getLiveBaseUrl()
                    .updateProviderServerBaseUrl("http://127.0.0.1:" + closer.getLocalPort() + "/");
            Outcome<LiveLoginResultEntity> login = live.login("student", "student123");
            // Only the fact that an error answer arrives is checked, not which code it carries.
            assertTrue("no answer", login.done);
            assertFalse(login.success);
        }
    }
}
