/*
 * Drives a logged-in student client through class activities: sign-in, answer sheet, announcement,
 * raise hand, lottery and award. The test plays the teacher in two ways: form POSTs to the
 * server's router through call, and custom IM messages injected with TIMManager.sendMessageAs.
 * Each test registers a listener that turns SDK callbacks into strings in events, and awaitEvent
 * idles until the expected string appears. What the student sends is checked by scanning
 * TIMManager's sent-message log from the sentBefore mark taken in setUp. setUp must run first,
 * because me, groupId and sentBefore all come from the initialized room.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.entity.LiveAnnounceResultEntity;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetQuestionEntity;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInResultEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Class activities seen by a student: the test plays the teacher, calling the server stand-in as
 * the teacher's client would and sending the teacher's IM messages through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivitiesTest {

    /**
     * Harness handle, started in setUp and stopped in tearDown; it gives access to the server, the
     * demo room and the teacher's and student's ids.
     */
    private LiveTestSupport live;
    private LiveLoginResultEntity me;
    private String groupId;
    /**
     * Size of the IM sent-message log right after login; sent and count only look at messages from
     * this index on, so login traffic never matches a test's signal.
     */
    private int sentBefore;
    /**
     * Callback log that awaitEvent checks by exact string equality, so a listener's format such as
     * "publish <id> 60" must match the expected text character for character.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object> keep = new ArrayList<>(); // listeners are held weakly by the SDK

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        me = live.loginAndInit();
        // Group conversation peer that say posts to and that raise-hand messages are checked
        // against.
        groupId = CEduLive.getInstance().getRoomInfo().getGroupId();
        sentBefore = TIMManager.getSentMessages().size();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void signIn() throws Exception {
        CEduLive.getInstance().addLiveSignInListener(keep(new ILiveSignInListener() {
            @Override
            public void onRecvPublishSignIn(LiveSignInResultEntity e) {
                events.add("publish " + e.getActivityId() + " " + e.getTime());
            }

            @Override
            public void onRecvCloseSignIn() {
                events.add("close");
            }
        }));
        String id = teacherPublishSign();
        // The listener prints the time as it arrived, so 60 here matches the time property set in
        // teacherPublishSign.
        awaitEvent("publish " + id + " 60");
        // The client answers the teacher's publish directly: the peer of the 510002 message is the
        // teacher's id, not the group.
        assertNotNull("no reply to the teacher", sent(510002, live.demo.teacherId));

        Outcome<Void> sign = signIn(id);
        sign.require();
        // After a successful sign-in the client notifies the teacher over C2C; the messageId of
        // this notice is what the confirmation below echoes back.
        JsonObject notice = sent(511001, live.demo.teacherId);
        assertNotNull("no C2C notice to the teacher", notice);
        // the teacher confirms the qos1 notice, so it is not sent again
        JsonObject confirm = new JsonObject();
        confirm.addProperty("messageId", notice.get("messageId").getAsString());
        // The confirmation repeats the notice's messageId and signal; ackType is 2 here, while say
        // sends 1 for ordinary signals.
        confirm.addProperty("ackType", 2);
        confirm.addProperty("signalEnum", 511001);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(confirm.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, me.getUser().getId(), message);
        // The condition never becomes true, so this is a fixed 4 s wait that gives any resend of
        // the notice time to appear before counting.
        LiveTestSupport.idleUntil(() -> false, 4000);
        // Exactly one copy shows the confirmed notice was not sent again.
        assertEquals(1, count(511001, live.demo.teacherId));

        Outcome<List<LiveAttendingSignDataEntity>> list = new Outcome<>();
        // The list is read back from the server; its single entry must be this activity, sequence
        // 1, with a start time and marked signed.
        CEduLive.getInstance().getSignList(list.value());
        list.await().require();
        assertEquals(1, list.data.size());
        assertEquals(1, list.data.get(0).getSequence());
        assertTrue(list.data.get(0).getStartTime() > 0);
        assertEquals(Arrays.asList(id, LiveBooleanEnum.True.value),
                Arrays.asList(list.data.get(0).getActivityId(), list.data.get(0).getSigned()));

        // Empty business data is enough for the close signal; the listener only records that it
        // arrived.
        teacherSays(510003, new JsonObject());
        awaitEvent("close");
    }

    @Test
    public void signInAfterTheSignIsFinished() throws Exception {
        String id = teacherPublishSign();
        // Finishing the activity on the server before signing in makes signIn report
        // SignInFinished.
        teacherCalls("provider.teacher.activity.finish", "id", id);
        Outcome<Void> sign = signIn(id);
        // done is checked on its own so that a callback that never fired is not taken for a
        // failure.
        assertTrue(sign.done);
        assertFalse(sign.success);
        assertEquals(LiveSdkErrorCodeEnum.SignInFinished.getValue(), sign.errCode);
    }

    @Test
    public void answerSheet() throws Exception {
        CEduLive.getInstance().addLiveAnswerSheetListener(keep(new ILiveAnswerSheetListener() {
            @Override
            public void onRecvPublishAnswerSheet(LiveAnswerSheetQuestionEntity q) {
                events.add("publish " + q.getActivityId() + " " + q.getOptions());
            }

            @Override
            public void onRecvStopAnswerSheet(List<String> correct) {
                events.add("stop " + correct);
            }

            @Override
            public void onRecvCloseAnswerSheet() {
                events.add("close");
            }
        }));
        // The activity is published on the server first to get its id; the IM signal below carries
        // the same id, so the later submit names an activity the server knows.
        String id = teacherCalls("provider.teacher.activity.publishAnswerCard", "classId", live.demo.room.classId,
                "teacherId", live.demo.teacherId, "option", "A,B,C", "answer", "B", "type", "1");
        JsonObject question = new JsonObject();
        question.addProperty("activityId", id);
        question.addProperty("questionType", 1);
        question.add("options", new Gson().toJsonTree(Arrays.asList("A", "B", "C")));
        teacherSays(140001, question);
        awaitEvent("publish " + id + " [A, B, C]");
        // The reply can go out after the listener has fired, so it is polled for up to 5 s rather
        // than checked once.
        assertTrue("no reply to the teacher", LiveTestSupport.idleUntil(() -> sent(141001, live.demo.teacherId) != null, 5000));

        LiveAnswerSheetAnswerEntity answer = new LiveAnswerSheetAnswerEntity();
        answer.setActivityId(id);
        answer.setAnswers(Arrays.asList("B"));
        Outcome<List<String>> submit = new Outcome<>();
        CEduLive.getInstance().submitAnswerSheet(answer, submit.value());
        submit.await().require();
        // The submit result must equal the submitted answers, here the list [B].
        assertEquals(Arrays.asList("B"), submit.data);

        JsonObject finished = new JsonObject();
        finished.addProperty("activityId", id);
        finished.add("correctAnswer", new Gson().toJsonTree(Arrays.asList("B")));
        // correctAnswer arrives at the stop listener as a list and is printed as [B].
        teacherSays(140003, finished);
        awaitEvent("stop [B]");
        teacherSays(140004, new JsonObject());
        awaitEvent("close");
    }

    @Test
    public void announcement() throws Exception {
        CEduLive.getInstance().addLiveAnnounceListener(keep((ILiveAnnounceListener) e ->
                events.add("notice " + e.getNoticeIndex() + " " + e.getContent())));
        // The save returns the notice index as text; it is parsed into the IM payload, and the
        // event check expects it to be 1.
        String index = teacherCalls("provider.notice.save", "classId", live.demo.room.classId,
                "userId", live.demo.teacherId, "content", "Homework: page 12");
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeIndex", Integer.parseInt(index));
        notice.addProperty("content", "Homework: page 12");
        teacherSays(180001, notice);
        awaitEvent("notice 1 Homework: page 12");

        Outcome<String> text = new Outcome<>();
        // getAnnouncement fetches the saved text separately from the IM notice, so both paths are
        // covered.
        CEduLive.getInstance().getAnnouncement(text.value());
        text.await().require();
        assertEquals("Homework: page 12", text.data);
    }

    @Test
    public void raiseHand() throws Exception {
        CEduLive.getInstance().addLiveRaiseHandListener(keep(new ILiveRaiseHandListener() {
            @Override
            public void onRecvRaiseHandStatus(int status) {
                events.add("room " + status);
            }

            @Override
            public void onRecvMemberRaiseHandStatus(int index, int status) {
                events.add("member " + index + " " + status);
            }
        }));
        // The teacher's signal opens raise-hand for the room, and the room listener reports status
        // 1.
        teacherSays(500001, new JsonObject());
        awaitEvent("room 1");

        Outcome<Void> raise = new Outcome<>();
        CEduLive.getInstance().raiseHand(raise.plain());
        raise.await().require();
        // Raise-hand is sent to the whole group, so the peer to look for is groupId, not the
        // teacher.
        assertNotNull("no raise-hand message", sent(501001, groupId));
        // The client's own member record is updated locally as well, to raiseHand 1.
        assertEquals(1, CEduLive.getInstance().getMemberInfo(me.getUser().getIndex()).getRaiseHand());
        Outcome<Void> cancel = new Outcome<>();
        CEduLive.getInstance().cancelRaiseHand(cancel.plain());
        cancel.await().require();
        assertNotNull("no cancel message", sent(501004, groupId));

        // another student's hand, as the group sees it
        JsonObject other = new JsonObject();
        other.addProperty("index", 7);
        // say accepts any sender id; the client maps index 7 from the payload to a member event
        // with status 1.
        say("other-student", 501001, other);
        awaitEvent("member 7 1");
    }

    @Test
    public void raiseHandWhileTheTeacherHasClosedIt() throws Exception {
        // Open, then close raise-hand; the 300 ms idle below lets both signals be handled before
        // raiseHand checks the room state.
        teacherSays(500001, new JsonObject());
        teacherSays(500003, new JsonObject());
        LiveTestSupport.idleUntil(() -> false, 300);
        Outcome<Void> raise = new Outcome<>();
        CEduLive.getInstance().raiseHand(raise.plain());
        raise.await();
        assertTrue(raise.done);
        assertFalse(raise.success);
        assertEquals(LiveSdkErrorCodeEnum.RaiseHandNotOpen.getValue(), raise.errCode);
        // The refusal happens before anything is sent: no raise-hand message reaches the group.
        assertEquals(null, sent(501001, groupId));
    }

    @Test
    public void lottery() throws Exception {
        CEduLive.getInstance().addLiveLotteryListener(keep(new ILiveLotteryListener() {
            @Override
            public void onRecvStartLottery() {
                events.add("start");
            }

            @Override
            public void onRecvStopLottery(LiveLotteryEntity e) {
                events.add("stop " + e.getPrizeName() + " " + e.getList().get(0).getIndex()
                        + " " + e.getList().get(0).getLotteryCode());
            }

            @Override
            public void onRecvCloseLottery() {
                events.add("close");
            }
        }));
        teacherSays(150001, new JsonObject());
        awaitEvent("start");
        // The winner list holds this student's own index, so the expected stop event can be built
        // from me.
        JsonObject result = new Gson().fromJson(
                "{\"prizeName\":\"Book\",\"list\":[{\"index\":" + me.getUser().getIndex() + ",\"lotteryCode\":\"X1\"}]}",
                JsonObject.class);
        teacherSays(150002, result);
        awaitEvent("stop Book " + me.getUser().getIndex() + " X1");
        teacherSays(150003, new JsonObject());
        awaitEvent("close");
    }

    @Test
    public void award() throws Exception {
        CEduLive.getInstance().addLiveAwardListener(keep((ILiveAwardListener) index -> events.add("award " + index)));
        JsonObject award = new JsonObject();
        // A random activity id per run; only userId and index are read back, through the listener
        // and the member record.
        award.addProperty("activityId", UUID.randomUUID().toString());
        award.addProperty("userId", me.getUser().getId());
        award.addProperty("index", me.getUser().getIndex());
        teacherSays(181003, award);
        awaitEvent("award " + me.getUser().getIndex());
        // After this single award message the member record shows an award count of 1.
        assertEquals(1, CEduLive.getInstance().getMemberInfo(me.getUser().getIndex()).getAward());
    }

    /**
     * Publishes a 60-second sign activity on the server, then announces it to the group with the
     * same id and time, and returns the id so callers can sign in or finish it.
     */
    private String teacherPublishSign() throws Exception {
        String id = teacherCalls("provider.teacher.activity.publishSign", "classId", live.demo.room.classId,
                "teacherId", live.demo.teacherId, "duration", "60");
        JsonObject sign = new JsonObject();
        sign.addProperty("activityId", id);
        sign.addProperty("time", 60);
        teacherSays(510001, sign);
        return id;
    }

    /**
     * Signs in the logged-in user for activityId and blocks until the callback fires; the Outcome
     * is returned unchecked, so callers can assert either success or an error code.
     */
    private Outcome<Void> signIn(String activityId) {
        LiveSignInInfoEntity info = new LiveSignInInfoEntity();
        info.setActivityId(activityId);
        info.setUserId(me.getUser().getId());
        Outcome<Void> sign = new Outcome<>();
        CEduLive.getInstance().signIn(info, sign.plain());
        return sign.await();
    }

    private void teacherSays(int signal, JsonObject businessData) {
        say(live.demo.teacherId, signal, businessData);
    }

    /** An IM group custom message {messageId,logId,ackType,signalEnum,businessData} from sender. */
    private void say(String sender, int signal, JsonObject businessData) {
        // Fresh messageId and logId for every message, so two says are never taken as one retried
        // message; LiveChatTest shows a repeated messageId being dropped.
        JsonObject body = new JsonObject();
        body.addProperty("messageId", UUID.randomUUID().toString());
        body.addProperty("logId", UUID.randomUUID().toString());
        body.addProperty("ackType", 1);
        body.addProperty("signalEnum", signal);
        body.add("businessData", businessData);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(body.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // sendMessageAs delivers the message as if sender had posted it to the room group, which
        // feeds this client's receive path.
        TIMManager.sendMessageAs(sender, TIMConversationType.Group, groupId, message);
    }

    private String teacherCalls(String service, String... pairs) throws Exception {
        return call(live, service, pairs);
    }

    /** A router call as another client of the class makes it; returns the envelope's data as text. */
    static String call(LiveTestSupport live, String service, String... pairs) throws Exception {
        // LinkedHashMap keeps service and tenant first and the pairs in the given order; a
        // repeated key overwrites its earlier value. pairs must have even length, or pairs[i + 1]
        // throws ArrayIndexOutOfBoundsException.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("service", service);
        params.put("tenant", live.demo.tenant);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Values are URL-encoded, keys are not; for example "content", "Homework: page 12"
            // becomes content=Homework%3A+page+12, joined to the others with &.
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // "router" is appended to the provider URL exactly as returned.
        HttpURLConnection c = (HttpURLConnection) new URL(live.server.getProviderUrl() + "router").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject envelope = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            // The envelope's code must be the string "1", otherwise the test fails with the
            // service name and the whole envelope; data is read with getAsString, so a numeric
            // result such as a notice index comes back as text.
            assertEquals(service + ": " + envelope, "1", envelope.get("code").getAsString());
            return envelope.get("data").getAsString();
        }
    }

    /**
     * Stores the listener in keep and returns it, so registration and the strong reference happen
     * in one expression.
     */
    private <T> T keep(T listener) {
        keep.add(listener);
        return listener;
    }

    /**
     * Idles until the exact string is in events or TIMEOUT_MS passes; the failure message lists
     * every event seen so far.
     */
    private void awaitEvent(String event) {
        assertTrue("no '" + event + "' in " + events,
                LiveTestSupport.idleUntil(() -> events.contains(event), LiveTestSupport.TIMEOUT_MS));
    }

    /**
     * Counts messages to peer sent since setUp whose first element's text contains
     * "signalEnum":<signal>; this text match expects Gson's compact output with no space after the
     * colon, and every message to peer in that range must have a custom first element.
     */
    private int count(int signal, String peer) {
        int n = 0;
        List<TIMMessage> all = TIMManager.getSentMessages();
        for (TIMMessage m : all.subList(sentBefore, all.size())) {
            if (m.getConversation() != null && peer.equals(m.getConversation().getPeer())
                    && new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8).contains("\"signalEnum\":" + signal)) {
                n++;
            }
        }
        return n;
    }

    /** The body of the last custom message this client sent in this test with the signal to peer, or null. */
    private JsonObject sent(int signal, String peer) {
        // found is overwritten on each match, which is how the last one is returned; unlike count,
        // every element of a message is checked, not only the first.
        JsonObject found = null;
        List<TIMMessage> all = TIMManager.getSentMessages();
        for (TIMMessage m : all.subList(sentBefore, all.size())) {
            if (m.getConversation() == null || !peer.equals(m.getConversation().getPeer())) {
                continue;
            }
            for (int i = 0; i < m.getElementCount(); i++) {
                TIMElem elem = m.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    JsonObject body = new Gson().fromJson(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8), JsonObject.class);
                    // has() skips custom bodies without a signalEnum instead of failing on them.
                    if (body.has("signalEnum") && body.get("signalEnum").getAsInt() == signal) {
                        found = body;
                    }
                }
            }
        }
        return found;
    }
}
