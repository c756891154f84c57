/*
 * Drives the SDK's back-office calls on CEduLive against the server started by LiveTestSupport.
 * The calls cover the tenant list, back-office login, and creating, listing, updating, fetching
 * and removing a teacher's rooms. Each call gets an Outcome callback and the test blocks on
 * await(), so steps run strictly in order. require() is chained where a call must succeed, and its
 * data is then read. The room test also checks that systemLogout cuts off the room list while the
 * student's room session stays. A second test shows that a student account is refused by the back
 * office with a role error.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.live.chat.session.SessionInfo;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;
import net.ralrivel.project.livesdk.entity.LiveSaveRoomParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveUpdateRoomParamsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back-office jobs: tenant list, system login, and the teacher's room management. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeRoomTest {

    private LiveTestSupport live;
    /**
     * CEduLive is a singleton, so both tests drive the same SDK instance.
     */
    private final CEduLive sdk = CEduLive.getInstance();

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    /**
     * Logs into the demo tenant's back office and waits; the outcome is returned unchecked so a
     * caller can also test a refusal.
     */
    private Outcome<LiveSystemLoginResultEntity> systemLogin(String userName, String password) {
        LiveSystemLoginInfoEntity info = new LiveSystemLoginInfoEntity();
        info.setTenant(live.demo.tenant);
        info.setUserName(userName);
        info.setPassword(password);
        Outcome<LiveSystemLoginResultEntity> login = new Outcome<>();
        sdk.systemLogin(info, login.value());
        return login.await();
    }

    /**
     * Requires the list call to succeed and returns only its data.
     */
    private List<LiveRoomDataEntity> rooms(String teacherId) {
        Outcome<List<LiveRoomDataEntity>> list = new Outcome<>();
        sdk.getRoomList(teacherId, list.value());
        return list.await().require().data;
    }

    /**
     * Fixed start and end times in the accepted format; success is required, but no room id comes
     * back.
     */
    private void save(String name, String teacherId) {
        LiveSaveRoomParamsEntity room = new LiveSaveRoomParamsEntity();
        room.setName(name);
        room.setStartTime("2030-01-01 09:00:00");
        room.setEndTime("2030-01-01 10:00:00");
        room.setTeacherId(teacherId);
        Outcome<Void> saved = new Outcome<>();
        sdk.saveRoom(room, saved.plain());
        saved.await().require();
    }

    @Test
    public void teacherManagesRooms() {
        live.login("student", "student123").require(); // a room session, which the back office leaves alone
        live.server.addTenant("other", "Other school");
        // The tenant list must come back ordered by sequence: the added tenant at 0 ahead of the
        // demo tenant at 1, as the checks below confirm.
        live.server.getState().tenants.get("other").sequence = 0; // served second, sorted first
        Outcome<List<LiveLoginTenantDataEntity>> tenants = new Outcome<>();
        sdk.getTenantList(tenants.value());
        assertEquals(2, tenants.await().require().data.size());
        assertEquals(0, tenants.data.get(0).getSequence());
        assertEquals(1, tenants.data.get(1).getSequence());
        assertEquals(Arrays.asList("other", "Other school"),
                Arrays.asList(tenants.data.get(0).getTenant(), tenants.data.get(0).getName()));

        String teacherId = systemLogin("teacher", "teacher123").require().data.getUser().getId();
        assertEquals(live.demo.teacherId, teacherId);
        // Counted first, so the size checks hold whatever rooms the demo data already has.
        int before = rooms(teacherId).size();

        save("Algebra", teacherId);
        save("Geometry", teacherId);
        List<LiveRoomDataEntity> list = rooms(teacherId);
        assertEquals(before + 2, list.size());
        // Found by name, because save returns no id.
        LiveRoomDataEntity geometry = list.stream().filter(r -> "Geometry".equals(r.getName())).findFirst().get();

        LiveUpdateRoomParamsEntity update = new LiveUpdateRoomParamsEntity();
        update.setId(geometry.getId());
        update.setName("Geometry II");
        update.setStartTime("2030-01-02 09:00:00");
        update.setEndTime("2030-01-02 10:00:00");
        Outcome<Void> updated = new Outcome<>();
        sdk.updateRoom(update, updated.plain());
        updated.await().require();

        // Fetching by id confirms that the rename was stored.
        Outcome<LiveRoomDataEntity> got = new Outcome<>();
        sdk.getRoom(geometry.getId(), got.value());
        assertNotNull(got.await().require().data);
        assertEquals(geometry.getId(), got.data.getId());
        assertEquals("Geometry II", got.data.getName());

        Outcome<Void> removed = new Outcome<>();
        sdk.removeRoom(geometry.getId(), removed.plain());
        removed.await().require();
        List<LiveRoomDataEntity> after = rooms(teacherId);
        // One of the two added rooms is left, so the count is before + 1.
        assertEquals(before + 1, after.size());
        assertTrue(after.stream().noneMatch(r -> geometry.getId().equals(r.getId())));

        Outcome<Void> logout = new Outcome<>();
        sdk.systemLogout(logout.plain());
        logout.await().require();
        Outcome<List<LiveRoomDataEntity>> afterLogout = new Outcome<>();
        sdk.getRoomList(teacherId, afterLogout.value());
        // After logout, the room list fails with RoomErrorGetRoomListFail, while the room
        // session's user is still the student.
        assertEquals(LiveSdkErrorCodeEnum.RoomErrorGetRoomListFail.getValue(), afterLogout.await().errCode);
        assertEquals(live.demo.studentId, SessionInfo.SessionInfoHolder.instance.getUserId());
    }

    @Test
    public void studentBackOfficeLoginIsRefused() {
        Outcome<LiveSystemLoginResultEntity> login = systemLogin("student", "student123");
        // done is checked before success, so a missing answer and a refusal fail with different
        // messages.
        assertTrue("no answer", login.done);
        assertFalse(login.success);
        assertEquals(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), login.errCode);
    }
}
