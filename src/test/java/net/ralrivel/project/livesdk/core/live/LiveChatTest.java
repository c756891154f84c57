/*
 * Exercises chat through the SDK's send and history calls and through IM messages injected as
 * other users. It checks what a Chat recorder hears, what the client sends, and the state kept by
 * LiveGlobalManager and the classroom server. Outgoing traffic is inspected by lastSignal over
 * TIMManager's whole sent log; incoming traffic is injected with sendMessageAs or
 * LiveTestSupport.sendGroupSignalAs. Most tests log in as the demo student, and one logs in as the
 * teacher to drive delete and forbid calls.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.chat.router.LiveHandlerProvider;

import classroom.server.ClassroomState;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveGroupTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveIMMessageTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Chat: send + history, receive, forbid rules, a teacher's delete. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    private LiveTestSupport live;
    /**
     * One recorder per test instance; its copy-on-write lists let assertions read them while
     * callbacks append.
     */
    private final Chat chat = new Chat();

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
    }

    @After
    public void tearDown() {
        // Unregistered before the harness stops, including in tests that never added it.
        CEduLive.getInstance().removeLiveChatListener(chat);
        live.stop();
    }

    /**
     * Built as "group_" plus the room number; for room number 1001 this gives group_1001.
     */
    private String groupId() {
        return "group_" + live.demo.room.number;
    }

    /**
     * Sends with an empty last argument and waits for the callback; the Outcome is returned
     * without requiring success, so refusals can be checked.
     */
    private static Outcome<LiveChatMessageDataEntity> send(int type, String content, int groupType, String target) {
        Outcome<LiveChatMessageDataEntity> out = new Outcome<>();
        CEduLive.getInstance().sendMessage(type, content, groupType, target, "", out.value());
        return out.await();
    }

    /**
     * Scans the whole sent log, not only this test's part, and keeps the last custom message whose
     * first element has signalEnum equal to signal; every custom body in the log must have a
     * signalEnum.
     */
    private static JsonObject lastSignal(int signal) {
        JsonObject found = null;
        for (TIMMessage m : TIMManager.getSentMessages()) {
            if (m.getElementCount() > 0 && m.getElement(0) instanceof TIMCustomElem) {
                JsonObject body = new Gson().fromJson(new String(((TIMCustomElem) m.getElement(0)).getData(),
                        StandardCharsets.UTF_8), JsonObject.class);
                if (body.get("signalEnum").getAsInt() == signal) {
                    found = body;
                }
            }
        }
        return found;
    }

    @Test
    public void studentSendsTextAndImageAndHistoryListsThemInOrder() throws Exception {
        live.loginAndInit();
        LiveChatMessageDataEntity text = send(LiveIMMessageTypeEnum.Text.getValue(), "hello class",
                LiveGroupTypeEnum.Group.getValue(), groupId()).require().data;
        assertEquals("hello class", text.getContent());
        assertEquals(groupId(), text.getTarget());
        // The last sent IM message is the one carrying the text; its element text is the entity as
        // JSON, so ids are compared after decoding it.
        TIMMessage carried = TIMManager.getSentMessages().get(TIMManager.getSentMessages().size() - 1);
        assertEquals(groupId(), carried.getConversation().getPeer());
        assertEquals(text.getId(), new Gson().fromJson(((TIMTextElem) carried.getElement(0)).getText(),
                LiveChatMessageDataEntity.class).getId());

        File image = File.createTempFile("chat", ".png");
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // A small temp file with a .png name is uploaded; the returned content must be an http URL
        // rather than the local path.
        LiveChatMessageDataEntity picture = send(LiveIMMessageTypeEnum.Image.getValue(), image.getPath(),
                LiveGroupTypeEnum.Group.getValue(), groupId()).require().data;
        assertEquals(LiveIMMessageTypeEnum.Image.getValue(), picture.getMessageType());
        assertTrue(picture.getContent(), picture.getContent().startsWith("http"));

        // the message saves are fire-and-forget: let them reach the server
        LiveTestSupport.idleUntil(() -> false, 500);
        Outcome<List<LiveChatMessageDataEntity>> history = new Outcome<>();
        // up to 20 messages after sequence 0, from the student's history
        CEduLive.getInstance().getHistoryMessageList(20, 0, false, history.value());
        List<LiveChatMessageDataEntity> list = history.await().require().data;
        // History holds exactly the two messages sent here, text first and image second, matched
        // by id and content.
        assertEquals(2, list.size());
        assertEquals(text.getId(), list.get(0).getId());
        assertEquals("hello class", list.get(0).getContent());
        assertEquals(picture.getId(), list.get(1).getId());
        assertEquals(picture.getContent(), list.get(1).getContent());
    }

    @Test
    public void messageFromAnotherUserReachesTheListenerOnce() {
        live.loginAndInit();
        CEduLive.getInstance().addLiveChatListener(chat);
        LiveChatMessageDataEntity entity = new LiveChatMessageDataEntity();
        entity.setId("m-teacher-1");
        entity.setUserId(live.demo.teacherId);
        entity.setNickName("Teacher Lee");
        entity.setContent("welcome");
        entity.setMessageType(LiveIMMessageTypeEnum.Text.getValue());
        entity.setGroupType(LiveGroupTypeEnum.Group.getValue());
        entity.setTarget(groupId());
        TIMTextElem elem = new TIMTextElem();
        elem.setText(new Gson().toJson(entity));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.Group, groupId(), message);

        // Waits for the first delivery, then idles 300 ms more so a duplicate delivery would show
        // up before the size is checked.
        assertTrue(LiveTestSupport.idleUntil(() -> !chat.group.isEmpty(), 5000));
        LiveTestSupport.idleUntil(() -> false, 300);
        assertEquals(1, chat.group.size());
        assertEquals("welcome", chat.group.get(0).getContent());
        assertEquals(live.demo.teacherId, chat.group.get(0).getUserId());

        // one member to another: the student answers the teacher alone, the teacher writes back
        assertEquals(live.demo.studentId, send(LiveIMMessageTypeEnum.Text.getValue(), "question",
                LiveGroupTypeEnum.C2C.getValue(), live.demo.teacherId).require().data.getUserId());
        entity.setId("m-teacher-2");
        entity.setContent("answer");
        // The same entity is reused with a new id, C2C type and the student as target.
        entity.setGroupType(LiveGroupTypeEnum.C2C.getValue());
        entity.setTarget(live.demo.studentId);
        TIMTextElem reply = new TIMTextElem();
        reply.setText(new Gson().toJson(entity));
        TIMMessage privateMessage = new TIMMessage();
        privateMessage.addElement(reply);
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, live.demo.studentId, privateMessage);
        assertTrue(LiveTestSupport.idleUntil(() -> !chat.c2c.isEmpty(), 5000));
        assertEquals("answer", chat.c2c.get(0).getContent());
        // The C2C reply goes only to c2c; the group list still holds its one message.
        assertEquals(1, chat.group.size());
    }

    @Test
    public void forbidRules() {
        live.loginAndInit();
        CEduLive.getInstance().addLiveChatListener(chat);
        // a text holding one of the room's sensitive words is refused before it is sent
        Outcome<LiveChatMessageDataEntity> refused = send(LiveIMMessageTypeEnum.Text.getValue(), "a badword here",
                LiveGroupTypeEnum.Group.getValue(), groupId());
        // A refusal comes back through the callback with success false and an error code.
        assertFalse(refused.success);
        assertEquals(LiveSdkErrorCodeEnum.ChatSendMessageIncludeSensitiveWords.getValue(), refused.errCode);
        // so is an empty one
        assertEquals(LiveSdkErrorCodeEnum.ChatSendMessageNotAllowEmpty.getValue(),
                send(LiveIMMessageTypeEnum.Text.getValue(), "", LiveGroupTypeEnum.Group.getValue(), groupId()).errCode);

        // the teacher forbids this student: the listener hears it, the status holder records it, the teacher gets a receipt
        Map<String, Object> none = Collections.emptyMap();
        // The forbid signal is built by hand as a C2C custom message with the fixed messageId
        // forbid-1, so the resend below is the very same message.
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("messageId", "forbid-1");
        body.put("signalEnum", LiveMessageEnum.TeacherDisAllowTxtMessage.getValue());
        body.put("ackType", 1);
        body.put("businessData", none);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, live.demo.studentId, message);
        // personal records isForbid 1, and the room status holder turns personal speaking off.
        assertTrue(LiveTestSupport.idleUntil(() -> !chat.personal.isEmpty(), 5000));
        assertEquals(Integer.valueOf(1), chat.personal.get(0));
        assertFalse(LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowPersonalSpeakStatus());
        // The client sends a receipt back; it is polled for up to 5 s in the sent log.
        assertTrue(LiveTestSupport.idleUntil(
                () -> lastSignal(LiveMessageEnum.TeacherDisAllowTxtMessageBack.getValue()) != null, 5000));
        // the teacher's retry of the same message is dropped by the handled-message queue
        TIMManager.sendMessageAs(live.demo.teacherId, TIMConversationType.C2C, live.demo.studentId, message);
        LiveTestSupport.idleUntil(() -> false, 300);
        // Still one event after the resend.
        assertEquals(1, chat.personal.size());

        // the teacher forbids the whole group
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId(),
                LiveMessageEnum.TeacherDisAllowGroupMessage.getValue(), none);
        // Group forbid arrives as a group signal; it reaches onRecvGroupForbidWords and turns
        // group chat status off.
        assertTrue(LiveTestSupport.idleUntil(() -> !chat.groupForbid.isEmpty(), 5000));
        assertEquals(Integer.valueOf(1), chat.groupForbid.get(0));
        assertFalse(LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowGroupChatStatus());
    }

    @Test
    public void teacherForbidsAndDeletesThroughTheServerAndTheGroup() {
        // The student is joined on the server directly, with no client, so the teacher has a
        // member index to forbid.
        ClassroomState state = live.server.getState();
        ClassroomState.Member student = state.join(live.demo.room, state.users.get(live.demo.studentId));
        // This test logs in as the teacher.
        live.loginAndInit("teacher", "teacher123");
        LiveChatMessageDataEntity sent = send(LiveIMMessageTypeEnum.Text.getValue(), "to be removed",
                LiveGroupTypeEnum.Group.getValue(), groupId()).require().data;
        // A short idle lets the fire-and-forget message save reach the server before the delete.
        LiveTestSupport.idleUntil(() -> false, 300);

        Outcome<Void> deleted = new Outcome<>();
        // The delete goes through the chat handler rather than CEduLive; on success a delete
        // signal naming the message id is sent to the group.
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().deleteMessage(sent.getId(), deleted.plain());
        deleted.await().require();
        JsonObject signal = lastSignal(LiveMessageEnum.TeacherDeleteMessage.getValue());
        assertTrue("no delete message sent to the group", signal != null);
        assertEquals(sent.getId(), signal.getAsJsonObject("businessData").get("messageId").getAsString());

        Outcome<Void> personal = new Outcome<>();
        CEduLive.getInstance().updatePersonalForbidWordsStatus(student.index, 1, personal.plain());
        personal.await().require();
        // The server's member record now has forbidWords 1, and a personal forbid signal must
        // appear in the sent log.
        assertEquals(1, student.forbidWords);
        assertTrue(LiveTestSupport.idleUntil(
                () -> lastSignal(LiveMessageEnum.TeacherDisAllowTxtMessage.getValue()) != null, 5000));

        Outcome<Void> groupForbid = new Outcome<>();
        CEduLive.getInstance().updateGroupForbidWordsStatus(1, groupForbid.plain());
        groupForbid.await().require();
        assertTrue(lastSignal(LiveMessageEnum.TeacherDisAllowGroupMessage.getValue()) != null);
        // The first room in the server state must be the demo room, now with forbidWords 1.
        assertEquals(1, live.server.getState().rooms.values().iterator().next().forbidWords);
    }

    @Test
    public void deleteFromTheTeacherReachesTheStudentsListener() {
        live.loginAndInit();
        CEduLive.getInstance().addLiveChatListener(chat);
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("messageId", "m-old");
        // A delete naming an id this client never received is still passed to the listener as is.
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId(), LiveMessageEnum.TeacherDeleteMessage.getValue(), data);
        assertTrue(LiveTestSupport.idleUntil(() -> !chat.deleted.isEmpty(), 5000));
        assertEquals("m-old", chat.deleted.get(0));
    }

    /** Records what the chat listener hears. */
    static final class Chat implements ILiveChatListener {
        /**
         * group and c2c get decoded messages, deleted gets message ids, and groupForbid and
         * personal get the isForbid flags exactly as passed.
         */
        final List<LiveChatMessageDataEntity> group = new CopyOnWriteArrayList<>();
        final List<LiveChatMessageDataEntity> c2c = new CopyOnWriteArrayList<>();
        final List<String> deleted = new CopyOnWriteArrayList<>();
        final List<Integer> groupForbid = new CopyOnWriteArrayList<>();
        final List<Integer> personal = new CopyOnWriteArrayList<>();

        @Override
        public void onRecvGroupMessage(LiveChatMessageDataEntity message) {
            group.add(message);
        }

        @Override
        public void onRecvC2CMessage(LiveChatMessageDataEntity message) {
            c2c.add(message);
        }

        @Override
        public void onRecvDeleteMessage(String messageId) {
            deleted.add(messageId);
        }

        @Override
        public void onRecvGroupForbidWords(int isForbid) {
            groupForbid.add(isForbid);
        }

        @Override
        public void onRecvPersonalForbidWords(int isForbid) {
            personal.add(isForbid);
        }
    }
}
