package net.ralrivel.project.livesdk.example;

import static org.junit.Assert.assertTrue;

import classroom.server.ClassroomServer;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.live.CEduLive;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.manager.LiveConfigManager;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.dictionary.LiveGroupTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveIMMessageTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README example: the app's part of a live class, run under Robolectric against the
 * classroom server stand-in and the IM stand-in. Run it with
 * {@code mvn -B test -Dtest=LiveClassExample}; each step prints its result.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassExample {

    @Test
    public void liveClass() throws Exception {
        // 1. the classroom server (stand-in) on a free localhost port, with a demo school
        ClassroomServer server = ClassroomServer.start(0);
        // The seeded demo supplies the tenant, room number, group and teacher id that the later
        // steps read.
        ClassroomServer.Demo demo = server.seedDemo();
        System.out.println("[example] server      " + server.getBaseUrl() + ", room number " + demo.room.number);
        // The finally block stops the server even when a step's require throws, so the server
        // never outlives the test.
        try {
            // 2. the SDK's start, pointed at that server
            LiveSdkInitConfig config = new LiveSdkInitConfig();
            config.setProviderServerUrl(server.getProviderUrl());
            config.setLiveServerUrl(server.getLiveUrl());
            config.setUploadFileUrl(server.getUploadUrl());
            config.setLebStopStreamUrl(server.getLebStopStreamUrl());
            LiveSdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), config);
            LiveConfigManager.getInstance().getLiveBaseUrl().updateProviderServerBaseUrl(server.getProviderUrl());
            LiveConfigManager.getInstance().getLiveBaseUrl().updateLiveServerBaseUrl(server.getLiveUrl());
            LiveConfigManager.getInstance().getLiveBaseUrl().updateCommonUploadUrl(server.getUploadUrl());
            System.out.println("[example] init        ok");

            CEduLive live = CEduLive.getInstance();

            // 3. log in to the room as a student
            LiveLoginInfoEntity info = new LiveLoginInfoEntity();
            info.setTenant(demo.tenant);
            // The room is identified by its number, passed as text.
            info.setRoomId(String.valueOf(demo.room.number));
            info.setUserName("student");
            info.setPassword("student123");
            // value() gives login a callback, and login.data is read only after await().require()
            // has returned.
            Outcome<LiveLoginResultEntity> login = new Outcome<>();
            live.login(info, login.value());
            login.await().require();
            System.out.println("[example] login       " + login.data.getUser().getNickName()
                    + " in live room " + login.data.getLiveRoomId());

            // 4. listen to the chat, then enter the class
            final List<LiveChatMessageDataEntity> received = new ArrayList<>();
            // The listener is added before init, so group messages that arrive once the class is
            // entered reach it.
            ILiveChatListener chat = new ChatListener(received);
            live.addLiveChatListener(chat);
            Outcome<Void> init = new Outcome<>();
            // plain() serves calls whose callback carries no data, as the Void type shows.
            live.init(init.plain());
            init.await().require();
            System.out.println("[example] enter class ok");

            // 5. the room
            Outcome<LiveRoomInfoEntity> room = new Outcome<>();
            live.initRoom(room.value());
            room.await().require();
            // The member list and online count are read only after initRoom has completed, so they
            // describe the loaded room.
            System.out.println("[example] room        " + room.data.getName() + " (class " + room.data.getLiveClassId()
                    + "), members " + live.getMemberList().size() + ", online " + live.getMemberOnlineCount());

            // 6. send one chat message to the class group
            Outcome<LiveChatMessageDataEntity> sent = new Outcome<>();
            live.sendMessage(LiveIMMessageTypeEnum.Text.getValue(), "Hello, class!",
                    LiveGroupTypeEnum.Group.getValue(), room.data.getGroupId(), "", sent.value());
            sent.await().require();
            System.out.println("[example] sent        " + sent.data.getNickName() + ": " + sent.data.getContent());

            // 7. the teacher answers through the IM stand-in; the SDK hands it to the chat listener
            LiveChatMessageDataEntity answer = new LiveChatMessageDataEntity();
            answer.setId("teacher-message-1");
            answer.setUserId(demo.teacherId);
            answer.setRoleType(1);
            answer.setNickName("Teacher Lee");
            answer.setContent("Welcome, Tom!");
            answer.setMessageType(LiveIMMessageTypeEnum.Text.getValue());
            answer.setGroupType(LiveGroupTypeEnum.Group.getValue());
            answer.setTarget(room.data.getGroupId());
            TIMTextElem text = new TIMTextElem();
            text.setText(new Gson().toJson(answer));
            TIMMessage message = new TIMMessage();
            message.addElement(text);
            TIMManager.sendMessageAs(demo.teacherId, TIMConversationType.Group, room.data.getGroupId(), message);
            // The received list is filled from the listener callback, so this waits up to 10
            // seconds for it before reading the first entry.
            assertTrue("no message received", LiveTestSupport.idleUntil(() -> !received.isEmpty(), 10_000));
            System.out.println("[example] received    " + received.get(0).getNickName() + ": " + received.get(0).getContent());
            // The listener is removed before logout, so it stays attached only for this test's
            // steps.
            live.removeLiveChatListener(chat);

            // 8. leave
            Outcome<Void> logout = new Outcome<>();
            live.logout(logout.plain());
            logout.await().require();
            System.out.println("[example] logout      ok");
        } finally {
            server.stop();
        }
    }

    /** The app's chat listener: keeps the group messages it is given. */
    private static final class ChatListener implements ILiveChatListener {
        /**
         * This is the test's own list, shared by reference, so entries added here are the ones
         * step 7 polls for and prints.
         */
        private final List<LiveChatMessageDataEntity> received;

        ChatListener(List<LiveChatMessageDataEntity> received) {
            this.received = received;
        }

        @Override
        public void onRecvGroupMessage(LiveChatMessageDataEntity message) {
            received.add(message);
        }

        /**
         * Only group messages are kept, and every other callback does nothing.
         */
        @Override
        public void onRecvC2CMessage(LiveChatMessageDataEntity message) {
        }

        @Override
        public void onRecvDeleteMessage(String messageId) {
        }

        @Override
        public void onRecvGroupForbidWords(int userId) {
        }

        @Override
        public void onRecvPersonalForbidWords(int userId) {
        }
    }
}
