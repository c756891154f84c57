/*
 * Exercises the SDK's link-up (RTC) flow between student and teacher. The other side is played by
 * injecting IM messages with TIMManager.sendMessageAs, and the SDK's own sends are read back from
 * TIMManager.getSentMessages. Student tests go through enterAsStudent, which logs in, loads the
 * room and registers a proxy listener that turns every ILiveRTCListener call into a string in
 * events; await then polls events for a prefix. Outgoing checks look only at messages after
 * sentBefore, taken in setUp. The server's ClassroomState is read and written directly to check or
 * set member fields such as living and index.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import classroom.server.ClassroomState;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.CEduLivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.LivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Link-up: the student applies, the teacher (played through the IM stand-in) answers. */
@RunWith(RobolectricTestRunner.class)
public class LiveRTCTest {

    private LiveTestSupport live;
    /**
     * Each entry is the callback name followed by its arguments, separated by spaces; for example
     * a call with index 4 and true becomes "onRecvMuteAudio 4 true". The list is copy-on-write so
     * await can stream it while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /** Kept here: the SDK holds its RTC listeners weakly. */
    private ILiveRTCListener listener;
    /** IM messages sent before this test began (the IM stand-in keeps them for the whole run). */
    private int sentBefore;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        // lastSent, sentCount and sentToGroup all skip this many entries of the sent list.
        sentBefore = TIMManager.getSentMessages().size();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void applyAcceptPushAndHangUp() {
        enterAsStudent();
        // The apply must succeed and must also leave the apply signal as the latest message sent
        // to the teacher.
        call(o -> CEduLive.getInstance().applyRTC(o)).require();
        awaitSent(live.demo.teacherId, LiveMessageEnum.StudentApplyRTCVideo.getValue());

        // An accept from the teacher is injected as a C2C message to the student, and the SDK
        // should report it through onRecvAcceptRTC.
        teacherSendsC2C(LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue(), null);
        await("onRecvAcceptRTC");

        // the app answers onRecvAcceptRTC by starting its pusher: TRTC enters the room, the SDK saves doOnLiving
        LivePusherParam param = new LivePusherParam();
        param.setUserId(live.demo.studentId);
        // The pusher is built for TRTC with the student's id. The asserts after startPusher expect
        // the server to mark the student as living and a StudentOpenPusher group message to be
        // sent.
        CEduLivePusher pusher = new CEduLivePusher(RuntimeEnvironment.getApplication(), LiveTypeEnum.TRTC.getValue(), param);
        List<String> push = new CopyOnWriteArrayList<>();
        pusher.addListener(new LivePushListener() {
            @Override
            public void onPushStarted() {
                push.add("started");
            }

            @Override
            public void onPushStopped() {
                push.add("stopped");
            }

            @Override
            public void onPushError(int code, String msg) {
                push.add("error " + code + " " + msg);
            }
        });
        pusher.startPusher();
        // Waits up to 10 s for the started event. The push list is included in the failure
        // message, so a push error shows up there.
        assertTrue("push " + push, LiveTestSupport.idleUntil(() -> push.contains("started"), 10_000));
        assertTrue("server sees no living student", studentMember().living);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.StudentOpenPusher.getValue()), 5_000));

        // Hang-up is called before stopPusher. Afterwards the server's living flag must be cleared
        // and a group StudentClosePusher must be sent.
        call(o -> CEduLive.getInstance().hungUpRTC(o)).require();
        pusher.stopPusher();
        assertTrue("push " + push, LiveTestSupport.idleUntil(() -> push.contains("stopped"), 10_000));
        assertFalse("server still sees a living student", studentMember().living);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.StudentClosePusher.getValue()), 5_000));
        // not connected any more: a second hang-up is refused
        assertEquals(LiveSdkErrorCodeEnum.RtcUnConnected.getValue(), call(o -> CEduLive.getInstance().hungUpRTC(o)).errCode);
    }

    @Test
    public void invitedStudentIsHungUpByTheTeacher() {
        enterAsStudent();
        teacherSendsC2C(LiveMessageEnum.TeacherInviteRTCVideo.getValue(), null);
        await("onRecvInviteRTC");
        call(o -> CEduLive.getInstance().acceptInviteRTC(o)).require();
        awaitSent(live.demo.teacherId, LiveMessageEnum.StudentAcceptInviteRTCVideo.getValue());
        LivePusherParam param = new LivePusherParam();
        param.setUserId(live.demo.studentId);
        CEduLivePusher pusher = new CEduLivePusher(RuntimeEnvironment.getApplication(), LiveTypeEnum.TRTC.getValue(), param);
        pusher.startPusher();
        // This waits on the server's view of the member because no push listener is attached in
        // this test.
        assertTrue(LiveTestSupport.idleUntil(() -> studentMember().living, 10_000));

        // the teacher hangs the student up: a group StudentClosePusher naming the student, sent by the teacher
        JsonObject close = new JsonObject();
        close.addProperty("userId", live.demo.studentId);
        // index comes from the server's member and senderIndex from the SDK's room status, so the
        // message names the student and the teacher as the SDK knows them.
        close.addProperty("index", studentMember().index);
        close.addProperty("senderIndex", net.ralrivel.project.livesdk.global.LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
        teacherSendsGroup(LiveMessageEnum.StudentClosePusher.getValue(), close);
        await("onRecvHungUpRTC");
        // The pusher is stopped only after the hang-up event, which is all this test checks.
        pusher.stopPusher();
    }

    @Test
    public void connectFailConfirmationIsNoMemberFailure() {
        live.loginAndInit("teacher", "teacher123"); // the teacher is then a member the student knows
        live.logout().require();
        enterAsStudent();
        // the teacher confirms the student's own link-up failure message: only an acknowledgement
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, live.demo.studentId,
                message(LiveMessageEnum.StudentRTCVideoFail.getValue(), null, 2));
        // The mute is a later message used as a marker: the test waits for its event before
        // checking that no onRecvRTCConnectFail was recorded.
        JsonObject mute = new JsonObject();
        mute.addProperty("index", studentMember().index);
        mute.addProperty("userId", live.demo.studentId);
        teacherSendsC2C(LiveMessageEnum.TeacherMuteRemoteAudio.getValue(), mute);
        await("onRecvMuteAudio");
        assertTrue("events " + events, events.stream().noneMatch(e -> e.startsWith("onRecvRTCConnectFail")));
    }

    @Test
    public void refusedApplicationAndClosedLinkUp() {
        enterAsStudent();
        call(o -> CEduLive.getInstance().applyRTC(o)).require();
        // A second apply while the first is still pending must be refused with
        // RtcAppliedNotAllowApply.
        assertEquals(LiveSdkErrorCodeEnum.RtcAppliedNotAllowApply.getValue(), call(o -> CEduLive.getInstance().applyRTC(o)).errCode);

        teacherSendsC2C(LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue(), null);
        await("onRecvRefuseRTC");
        // refused: no longer applying, so there is nothing to cancel
        CEduLive.getInstance().cancelApplyRTC();
        // cancelApplyRTC takes no callback, so its failure is awaited through the listener, with
        // the RtcNotApply code as the recorded argument.
        await("onReplyCancelApplyRTCFail " + LiveSdkErrorCodeEnum.RtcNotApply.getValue());

        // the teacher closes the link-up for the class: applying is refused
        JsonObject state = new JsonObject();
        state.addProperty("state", 2);
        teacherSendsGroup(LiveMessageEnum.TeacherUpdateRTCVideoSwitchState.getValue(), state);
        await("onRecvRTCStatus");
        // Once onRecvRTCStatus has been seen, applying must fail with RtcSwitchNotOpen.
        assertEquals(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), call(o -> CEduLive.getInstance().applyRTC(o)).errCode);
    }

    @Test
    public void mainSpeakerInviteAccepted() {
        enterAsStudent();
        teacherSendsC2C(LiveMessageEnum.TeacherInviteMainStreamer.getValue(), null);
        await("onRecvInviteMainStreamer");
        call(o -> CEduLive.getInstance().acceptMainStreamer(o)).require();
        // After the accept, the server's main-speaker index must equal the student's room index.
        assertEquals(studentMember().index, live.demo.room.mainStreamerIndex);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.SettingMainStreamerSuccess.getValue()), 5_000));
        awaitSent(live.demo.teacherId, LiveMessageEnum.AcceptMainStreamerInvite.getValue());
        // The refusal sends a second C2C message to the teacher. Neither message is ever
        // acknowledged, because the teacher side never replies.
        call(o -> CEduLive.getInstance().refuseMainStreamer(o)).require();
        awaitSent(live.demo.teacherId, LiveMessageEnum.RefuseMainStreamerInvite.getValue());
        // the teacher acknowledges neither: a queue tick (every 3 s) resends the older accept too, not only the newest
        assertTrue("accept not resent", LiveTestSupport.idleUntil(
                () -> sentCount(live.demo.teacherId, LiveMessageEnum.AcceptMainStreamerInvite.getValue()) > 1, 7_000));
    }

    @Test
    public void teacherMutesTheStudent() {
        enterAsStudent();
        JsonObject mute = new JsonObject();
        mute.addProperty("index", studentMember().index);
        mute.addProperty("userId", live.demo.studentId);
        teacherSendsC2C(LiveMessageEnum.TeacherMuteRemoteAudio.getValue(), mute);
        // The expected text includes the student's index and true, so the prefix checks both the
        // target and the mute flag.
        await("onRecvMuteAudio " + studentMember().index + " true");
        // the whole class muted
        teacherSendsGroup(LiveMessageEnum.TeacherAllMuteRemoteAudio.getValue(), null);
        // The group mute-all is expected to arrive as onRecvMuteAudioStatus with the argument 1.
        await("onRecvMuteAudioStatus 1");
        // rotation stays local
        CEduLive.getInstance().notifyScreenRotate(android.content.res.Configuration.ORIENTATION_LANDSCAPE);
        // Landscape turns the user status holder's portrait flag off. Nothing is awaited from the
        // server or IM for this.
        assertFalse(net.ralrivel.project.livesdk.global.LiveGlobalManager.getInstance().getUserStatusHolder().isPortrait());
    }

    @Test
    public void teacherSwitchesLinkUpMainSpeakerAndMute() {
        // The student logs in only so the test can read the student's room index. The student then
        // logs out and stays offline for the rest of the test.
        live.loginAndInit();
        int student = studentMember().index;
        live.logout().require();
        live.login("teacher", "teacher123").require();
        Outcome<Void> init = new Outcome<>();
        // The teacher is initialised through an explicit init call, which is awaited before the
        // listener is added.
        CEduLive.getInstance().init(init.plain());
        init.await().require();
        ClassroomState.Room room = live.demo.room;
        listen();
        studentSendsC2C(LiveMessageEnum.StudentApplyRTCVideo.getValue());
        // The student's index in the expected text ties the event to the injected sender.
        await("onRecvApplyRTC 1 " + student);
        studentSendsC2C(LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue());
        await("onRecvRefuseInviteRTC 2 " + student);

        // first, from the main thread: the message handler makes its Handler on its first group send, and on
        // the JVM Retrofit answers on OkHttp threads (no looper), so a first send from an HTTP answer would fail
        call(o -> CEduLive.getInstance().notifyRemoteRefreshStream(1, o)).require();
        assertTrue(sentToGroup(LiveMessageEnum.ResumePush.getValue()));

        call(o -> CEduLive.getInstance().updateClassRTCStatus(LiveRTCStreamTypeEnum.Audio.getValue(), 1, o)).require();
        assertEquals(3, room.streamType);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.TeacherUpdateRTCAudioSwitchState.getValue()), 5_000));

        call(o -> CEduLive.getInstance().settingMainStreamer(o)).require();
        // settingMainStreamer takes no member index. Afterwards the server's main-speaker index
        // must be the calling teacher's.
        assertEquals(room.members.get(live.demo.teacherId).index, room.mainStreamerIndex);

        call(o -> CEduLive.getInstance().updateClassForbidVoiceStatus(1, o)).require();
        assertEquals(ClassroomState.YES, room.forbidVoice);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.TeacherAllMuteRemoteAudio.getValue()), 5_000));

        // the teacher's side of a link-up with the (offline) student
        call(o -> CEduLive.getInstance().acceptApplyRTC(student, o)).require();
        awaitSent(live.demo.studentId, LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue());
        call(o -> CEduLive.getInstance().inviteRTC(student, LiveRTCStreamTypeEnum.Audio.getValue(), o)).require();
        awaitSent(live.demo.studentId, LiveMessageEnum.TeacherInviteRTCAudio.getValue());
        call(o -> CEduLive.getInstance().cancelInviteRTC(student, LiveRTCStreamTypeEnum.Audio.getValue(), o)).require();
        awaitSent(live.demo.studentId, LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue());
        call(o -> CEduLive.getInstance().muteMemberAudio(student, true, o)).require();
        awaitSent(live.demo.studentId, LiveMessageEnum.TeacherMuteRemoteAudio.getValue());
        // not living: cannot become the main speaker
        assertEquals(LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getValue(),
                call(o -> CEduLive.getInstance().inviteMainStreamer(student, o)).errCode);
        // living is set directly on the server's member so that hungUpMemberRTC has a linked
        // student to hang up. The server is expected to clear the flag again.
        studentMember().living = true;
        call(o -> CEduLive.getInstance().hungUpMemberRTC(student, o)).require();
        assertFalse(studentMember().living);
        assertTrue(LiveTestSupport.idleUntil(() -> sentToGroup(LiveMessageEnum.StudentClosePusher.getValue()), 5_000));
        // Logout is not awaited; tearDown stops the support afterwards.
        CEduLive.getInstance().logout(new Outcome<Void>().plain());
    }

    /**
     * Uses loginAndInit's default account, which these tests treat as the student, then loads the
     * room. The listener is registered last, so events holds only callbacks that arrive after
     * entry.
     */
    private void enterAsStudent() {
        live.loginAndInit();
        Outcome<LiveRoomInfoEntity> room = new Outcome<>();
        CEduLive.getInstance().initRoom(room.value());
        room.await().require();
        listen();
    }

    private void listen() {
        // A dynamic proxy records every interface method without each one being written out.
        // Object methods are answered directly: equals is identity, hashCode is 0 and any other,
        // such as toString, returns "listener". This lets the SDK store and compare the proxy
        // without those calls being logged as events.
        listener = (ILiveRTCListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ILiveRTCListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                    }
                    StringBuilder event = new StringBuilder(method.getName());
                    // args is null for methods without parameters, so an empty array is looped
                    // over in that case.
                    for (Object arg : args == null ? new Object[0] : args) {
                        event.append(' ').append(arg);
                    }
                    events.add(event.toString());
                    return null;
                });
        CEduLive.getInstance().addLiveRTCListener(listener);
    }

    private void await(String event) {
        // Matches on prefix, so a method name alone or with its leading arguments is enough. On a
        // 10 s timeout it fails and lists every recorded event.
        assertTrue("no " + event + " in " + events,
                LiveTestSupport.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith(event)), 10_000));
    }

    private interface Call {
        void run(net.ralrivel.project.livesdk.callback.ILiveCallback callback);
    }

    /**
     * Each call gets a new Outcome whose plain callback is handed to the SDK method. The awaited
     * Outcome is returned unchecked, so the caller chooses between require and reading errCode.
     */
    private static Outcome<Void> call(Call call) {
        Outcome<Void> outcome = new Outcome<>();
        call.run(outcome.plain());
        return outcome.await();
    }

    private ClassroomState.Member studentMember() {
        // Members are keyed by user id. The assert makes a missing student fail here rather than
        // as a NullPointerException later.
        ClassroomState.Member member = live.demo.room.members.get(live.demo.studentId);
        assertNotNull(member);
        return member;
    }

    private void teacherSendsC2C(int signal, JsonObject data) {
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, live.demo.studentId, message(signal, data));
    }

    private void studentSendsC2C(int signal) {
        TIMManager.sendMessageAs(live.demo.studentId, TIMConversationType.C2C, live.demo.teacherId, message(signal, null));
    }

    private void teacherSendsGroup(int signal, JsonObject data) {
        // The group id is read from the SDK's current room info, so this works only once the room
        // is loaded.
        String groupId = CEduLive.getInstance().getRoomInfo().getGroupId();
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.Group, groupId, message(signal, data));
    }

    private static TIMMessage message(int signal, JsonObject data) {
        return message(signal, data, 1);
    }

    private static TIMMessage message(int signal, JsonObject data, int ackType) {
        // Builds the JSON body of a custom element. It holds the signal, a fresh random messageId
        // and logId so no two injected messages share an id, the ack type, and businessData, which
        // is an empty object when no data is given.
        JsonObject body = new JsonObject();
        body.addProperty("signalEnum", signal);
        body.addProperty("messageId", UUID.randomUUID().toString());
        body.addProperty("logId", UUID.randomUUID().toString());
        body.addProperty("ackType", ackType);
        body.add("businessData", data == null ? new JsonObject() : data);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(body.toString().getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    private void awaitSent(String peer, int signal) {
        assertTrue("last sent to " + peer + ": " + lastSent(peer) + ", not " + signal,
                LiveTestSupport.idleUntil(() -> lastSent(peer) == signal, 5_000));
    }

    /** The signal of the last custom message sent to {@code peer}, or -1. */
    private int lastSent(String peer) {
        int signal = -1;
        List<TIMMessage> sent = TIMManager.getSentMessages();
        for (TIMMessage m : sent.subList(sentBefore, sent.size())) {
            if (m.getConversation() != null && peer.equals(m.getConversation().getPeer())) {
                int s = signal(m);
                // A message without a readable signal returns -1 and leaves the previous result in
                // place. For example, sends of 7, an unparsable message, then 9 give 9.
                signal = s > 0 ? s : signal;
            }
        }
        return signal;
    }

    private int sentCount(String peer, int signal) {
        List<TIMMessage> sent = TIMManager.getSentMessages();
        // Counts every matching message to the peer since setUp, so each resend of the same signal
        // adds one.
        return (int) sent.subList(sentBefore, sent.size()).stream()
                .filter(m -> m.getConversation() != null && peer.equals(m.getConversation().getPeer()) && signal(m) == signal).count();
    }

    private boolean sentToGroup(int signal) {
        List<TIMMessage> sent = TIMManager.getSentMessages();
        for (TIMMessage m : sent.subList(sentBefore, sent.size())) {
            // Any group conversation counts, not only the class group. The first matching message
            // since setUp returns true.
            if (m.getConversation() != null && m.getConversation().getType() == TIMConversationType.Group && signal(m) == signal) {
                return true;
            }
        }
        return false;
    }

    private static int signal(TIMMessage m) {
        // Only the first custom element is read. Non-JSON data or a missing or non-integer
        // signalEnum throws a RuntimeException, which gives -1, as does a message with no custom
        // element.
        for (int i = 0; i < m.getElementCount(); i++) {
            if (m.getElement(i) instanceof TIMCustomElem) {
                try {
                    return JsonParser.parseString(new String(((TIMCustomElem) m.getElement(i)).getData())).getAsJsonObject().get("signalEnum").getAsInt();
                } catch (RuntimeException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
