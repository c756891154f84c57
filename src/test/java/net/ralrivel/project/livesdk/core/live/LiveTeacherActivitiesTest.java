/*
 * Checks teacher-side class activities: sign-in, answer sheet, announcement, raise-hand switch and
 * recording. setUp logs in as teacher and keeps the class group id and the count of IM messages
 * already sent. Each test calls the SDK, awaits its callback, then searches the later messages for
 * a custom message to that group carrying a given signal number. The bodies it finds are inspected
 * to check that ids and values returned through the SDK also reach the group message.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRecordHandler;
import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnnounceParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishSignInParamsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Class activities run by the teacher: each call reaches the server stand-in and the class's IM group. */
@RunWith(RobolectricTestRunner.class)
public class LiveTeacherActivitiesTest {

    private LiveTestSupport live;
    private String groupId;
    private int sentBefore;

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
        live.loginAndInit("teacher", "teacher123");
        groupId = CEduLive.getInstance().getRoomInfo().getGroupId();
        // The count is taken after login and init, so messages sent during them are outside the
        // search.
        sentBefore = TIMManager.getSentMessages().size();
    }

    @After
    public void tearDown() {
        live.stop();
    }

    @Test
    public void signInRollCall() throws Exception {
        LivePublishSignInParamsEntity params = new LivePublishSignInParamsEntity();
        params.setTeacherId(live.demo.teacherId);
        params.setDuration(60);
        Outcome<String> publish = new Outcome<>();
        CEduLive.getInstance().publishSign(params, publish.value());
        publish.await().require();
        // The group message must carry the activity id that publishSign returned and the duration
        // passed in, under time.
        JsonObject start = awaitSent(510001);
        assertEquals(publish.data, start.getAsJsonObject("businessData").get("activityId").getAsString());
        assertEquals(60, start.getAsJsonObject("businessData").get("time").getAsInt());

        // The student's sign-in goes straight to the server through LiveActivitiesTest.call with
        // the activity id and the student's user id; no student client is involved.
        LiveActivitiesTest.call(live, "provider.useractivity.userlivesign.save", "activityId", publish.data,
                "userId", live.demo.studentId); // a student signs in
        Outcome<List<LiveMemberSignInDataEntity>> members = new Outcome<>();
        CEduLive.getInstance().getMemberSignList(publish.data, members.value());
        members.await().require();
        assertEquals(1, members.data.size());
        LiveMemberSignInDataEntity signer = members.data.get(0);
        // Comparing lists reports all three fields together on failure. The expected sign time is
        // the one the server state recorded for the student in its first activity.
        assertEquals(Arrays.asList(live.demo.studentId, "Student Tom",
                        live.demo.room.activities.get(0).replyTimes.get(live.demo.studentId)),
                Arrays.asList(signer.getUserId(), signer.getNickName(), signer.getSignTime()));

        Outcome<Void> finish = new Outcome<>();
        CEduLive.getInstance().finishSign(publish.data, finish.plain());
        finish.await().require();
        awaitSent(510003);
    }

    @Test
    public void answerSheet() {
        LivePublishAnswerSheetParamsEntity params = new LivePublishAnswerSheetParamsEntity();
        params.setTeacherId(live.demo.teacherId);
        params.setQuestionType(1);
        params.setOption(Arrays.asList("A", "B", "C"));
        params.setAnswer(Arrays.asList("B"));
        Outcome<String> publish = new Outcome<>();
        CEduLive.getInstance().publishAnswerSheet(params, publish.value());
        publish.await().require();
        JsonObject question = awaitSent(140001).getAsJsonObject("businessData");
        assertEquals(publish.data, question.get("activityId").getAsString());
        // The options must reach the group message as a JSON array in the order given.
        assertEquals("[\"A\",\"B\",\"C\"]", question.get("options").toString());

        Outcome<Void> finish = new Outcome<>();
        // The correct answers are passed again on finish, and the group message must carry them as
        // correctAnswer.
        CEduLive.getInstance().finishAnswerSheet(publish.data, Arrays.asList("B"), finish.plain());
        finish.await().require();
        assertEquals("[\"B\"]", awaitSent(140003).getAsJsonObject("businessData").get("correctAnswer").toString());

        Outcome<Void> close = new Outcome<>();
        // closeAnswerSheet takes no activity id.
        CEduLive.getInstance().closeAnswerSheet(close.plain());
        close.await().require();
        awaitSent(140004);
    }

    @Test
    public void announcement() {
        LivePublishAnnounceParamsEntity params = new LivePublishAnnounceParamsEntity();
        params.setContent("Homework: page 12");
        Outcome<Integer> publish = new Outcome<>();
        CEduLive.getInstance().publishAnnouncement(params, publish.value());
        publish.await().require();
        // The room's first announcement is expected to get index 1. The index is returned to the
        // caller and is also sent as noticeIndex.
        assertEquals(Integer.valueOf(1), publish.data);
        JsonObject notice = awaitSent(180001).getAsJsonObject("businessData");
        assertEquals(1, notice.get("noticeIndex").getAsInt());
        assertEquals("Homework: page 12", notice.get("content").getAsString());

        Outcome<String> text = new Outcome<>();
        // Reads back the text that was just published.
        CEduLive.getInstance().getAnnouncement(text.value());
        text.await().require();
        assertEquals("Homework: page 12", text.data);
    }

    @Test
    public void raiseHandSwitch() {
        Outcome<Void> open = new Outcome<>();
        // Opening (1) and closing (2) are each checked by their own group signal.
        CEduLive.getInstance().updateClassRaiseHandStatus(1, open.plain());
        open.await().require();
        awaitSent(500001);
        Outcome<Void> close = new Outcome<>();
        CEduLive.getInstance().updateClassRaiseHandStatus(2, close.plain());
        close.await().require();
        awaitSent(500003);
    }

    @Test
    public void recordStartStop() {
        // The record handler is used directly rather than through CEduLive. It is initialised with
        // the application before start and released after stop.
        LiveRecordHandler record = new LiveRecordHandler();
        record.init(RuntimeEnvironment.getApplication());
        Outcome<Void> start = new Outcome<>();
        record.startRecord(start.plain());
        start.await().require();
        Outcome<Void> stop = new Outcome<>();
        record.stopRecord(stop.plain());
        stop.await().require();
        record.release();
    }

    /** Waits for this client's group message with the signal; returns its body. */
    private JsonObject awaitSent(int signal) {
        JsonObject[] found = new JsonObject[1];
        // The assignment inside the lambda keeps the last lookup, so the body is available once
        // idleUntil returns. idleUntil's result is ignored; the null check below reports the
        // failure.
        LiveTestSupport.idleUntil(() -> (found[0] = sent(signal)) != null, 5000);
        assertNotNull("no group message " + signal, found[0]);
        return found[0];
    }

    private JsonObject sent(int signal) {
        List<TIMMessage> all = TIMManager.getSentMessages();
        for (TIMMessage m : all.subList(sentBefore, all.size())) {
            // Only the first element is inspected, and it must be a custom element. Its data is
            // decoded as UTF-8 and parsed with Gson.
            if (m.getConversation() != null && groupId.equals(m.getConversation().getPeer())
                    && m.getElement(0) instanceof TIMCustomElem) {
                JsonObject body = new Gson().fromJson(
                        new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8), JsonObject.class);
                if (body.get("signalEnum").getAsInt() == signal) {
                    return body;
                }
            }
        }
        return null;
    }
}
