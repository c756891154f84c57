// Stand-in for the classroom server (not part of the SDK): the /ws/interact WebSocket — the
// "go" signal after connect, heartbeat replies with the room state, and close codes.
package classroom.server;

import classroom.server.ClassroomState.Member;
import classroom.server.ClassroomState.Room;
import classroom.server.ClassroomState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * WebSocket side of the stand-in. Signal and close codes are the SDK's (LiveMessageEnum
 * StudentListBack 999999, Heartbeat 600000, HeartbeatBack 600001; WebSocketCloseCodeEnum
 * 4000-4010).
 */
public class ClassroomSocket extends WebSocketServer {

    static final int SIGNAL_GO = 999999;
    static final int SIGNAL_HEARTBEAT = 600000;
    static final int SIGNAL_HEARTBEAT_BACK = 600001;

    static final int CLOSE_OLD = 4001;
    static final int CLOSE_ERROR = 4003;
    static final int CLOSE_END_CLASS = 4004;
    static final int CLOSE_FORCE = 4005;
    static final int CLOSE_EXPIRE = 4007;
    static final int CLOSE_OFFLINE = 4008;
    static final int CLOSE_FORBID_ENTER = 4009;
    static final int CLOSE_FREE_TIMEOUT = 4010;

    /** A connection that has sent nothing for this long after its first heartbeat is closed 4007. */
    static final long SILENCE_LIMIT_MS = 60_000;

    /** What the server keeps for one open connection. */
    static class Peer {
        Room room;
        User user;
        long lastSeen;
        boolean heartbeatSeen;
    }

    private final ClassroomState state;
    private final Map<WebSocket, Peer> peers = new ConcurrentHashMap<>();
    /** Test hook: while false, heartbeats (600000) are read but not answered. */
    volatile boolean answerHeartbeats = true;
    final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);

    public ClassroomSocket(ClassroomState state, InetSocketAddress address) {
        super(address);
        this.state = state;
        setReuseAddr(true);
    }

    static Map<String, String> query(String resource) {
        Map<String, String> map = new HashMap<>();
        int q = resource == null ? -1 : resource.indexOf('?');
        if (q >= 0) {
            for (String pair : resource.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        if (resource == null || !resource.startsWith("/ws/interact")) {
            conn.close(CLOSE_ERROR, "unknown path");
            return;
        }
        Map<String, String> q = query(resource);
        int code = 0;
        String reason = null;
        Peer peer = new Peer();
        synchronized (state) {
            Room room = state.findRoom(q.get("classId"));
            if (room == null) {
                room = state.findRoom(q.get("liveId"));
            }
            User user = q.get("userId") == null ? null : state.users.get(q.get("userId"));
            Member member = room == null || user == null ? null : room.members.get(user.id);
            long now = System.currentTimeMillis();
            if (room == null || member == null) {
                code = CLOSE_ERROR;
                reason = "unknown room or user (init the room first)";
            } else if (room.onTrialExpired(now)) {
                code = CLOSE_FREE_TIMEOUT;
                reason = "free trial time reached";
            } else if (member.kicked) {
                code = CLOSE_OFFLINE;
                reason = "kicked out";
            } else if (member.forbidEnter) {
                code = CLOSE_FORBID_ENTER;
                reason = "forbidden to enter";
            } else if (room.finished(now)) {
                code = CLOSE_END_CLASS;
                reason = "class has finished";
            } else {
                peer.room = room;
                peer.user = user;
                peer.lastSeen = now;
                // a user has one connection: an older one is closed as CloseOld
                for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
                    if (e.getValue().room == room && e.getValue().user == user) {
                        peers.remove(e.getKey());
                        e.getKey().close(CLOSE_OLD, "replaced by a newer connection");
                    }
                }
                member.online = true;
                peers.put(conn, peer);
            }
        }
        if (code != 0) {
            conn.close(code, reason);
            return;
        }
        conn.send("{\"signalEnum\":" + SIGNAL_GO + "}");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Peer peer = peers.get(conn);
        if (peer == null) {
            return;
        }
        JsonObject in;
        try {
            in = ClassroomServer.GSON.fromJson(message, JsonObject.class);
        } catch (Exception e) {
            return;
        }
        if (in == null || !in.has("signalEnum") || in.get("signalEnum").getAsInt() != SIGNAL_HEARTBEAT || !answerHeartbeats) {
            return;
        }
        int closeCode = 0;
        String reply;
        synchronized (state) {
            peer.lastSeen = System.currentTimeMillis();
            peer.heartbeatSeen = true;
            Room room = peer.room;
            boolean trialOver = room.onTrialExpired(peer.lastSeen);
            Map<String, Object> out = ClassroomServices.m(
                    "signalEnum", SIGNAL_HEARTBEAT_BACK,
                    "messageId", str(in.get("messageId")),
                    "logId", str(in.get("logId")),
                    "ackType", 1,
                    "businessData", heartbeat(room, trialOver));
            reply = ClassroomServer.GSON.toJson(out);
            if (trialOver) {
                closeCode = CLOSE_FREE_TIMEOUT;
            } else if (room.removed) {
                closeCode = CLOSE_FORCE;
            }
        }
        conn.send(reply);
        if (closeCode != 0) {
            closeAndForget(conn, closeCode, closeCode == CLOSE_FREE_TIMEOUT ? "free trial time reached" : "room removed");
        }
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The room as LiveSocketHeartbeatResultEntity reads it. Call with the state locked. */
    Map<String, Object> heartbeat(Room room, boolean trialOver) {
        int teachers = 0;
        int students = 0;
        List<Integer> offline = new ArrayList<>();
        List<Integer> living = new ArrayList<>();
        List<Integer> forbidVoice = new ArrayList<>();
        List<Integer> forbidVideo = new ArrayList<>();
        List<Integer> desk = new ArrayList<>();
        for (Member m : room.members.values()) {
            boolean online = isOnline(room, m);
            if (online && m.user.roleType == ClassroomState.TEACHER) {
                teachers++;
            } else if (online) {
                students++;
            } else if (!m.kicked) {
                offline.add(m.index);
            }
            if (m.living) {
                living.add(m.index);
            }
            if (m.forbidVoice == ClassroomState.YES) {
                forbidVoice.add(m.index);
            }
            if (m.forbidVideo == ClassroomState.YES) {
                forbidVideo.add(m.index);
            }
            if (m.desk) {
                desk.add(m.index);
            }
        }
        Member teacher = room.teacher();
        User teacherUser = room.teacherId == null ? null : state.users.get(room.teacherId);
        int teacherIndex = teacher == null ? 0 : teacher.index;
        return ClassroomServices.m(
                "classId", room.classId, "version", room.version, "classState", room.classState,
                "classForbidWords", room.forbidWords, "classForbidVoice", room.forbidVoice,
                "studentCount", students, "teacherCount", teachers,
                "streamType", room.streamType, "desk", desk.isEmpty() ? ClassroomState.NO : ClassroomState.YES,
                "offlineList", offline, "livingList", living, "forbidVoiceList", forbidVoice,
                "forbidVideoList", forbidVideo, "studentDeskList", desk,
                "teacherIndex", teacherIndex, "teacherId", room.teacherId,
                "teacherName", teacherUser == null ? "" : teacherUser.nickName,
                "mainGuestIndex", 0,
                "mainStreamerIndex", room.mainStreamerIndex != 0 ? room.mainStreamerIndex : teacherIndex,
                "timeout", trialOver ? ClassroomState.YES : ClassroomState.NO,
                "livingType", room.livingType, "singleStream", room.singleStream,
                "applyLiveEnable", room.applyLiveEnable);
    }

    private boolean isOnline(Room room, Member m) {
        for (Peer p : peers.values()) {
            if (p.room == room && p.user == m.user) {
                return true;
            }
        }
        return false;
    }

    /** Closes one member's connection(s) in a room with the given code. */
    public void closeMember(Room room, String userId, int code, String reason) {
        for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
            if (e.getValue().room == room && e.getValue().user.id.equals(userId)) {
                closeAndForget(e.getKey(), code, reason);
            }
        }
    }

    /** Closes every connection in a room with the given code. */
    public void closeRoom(Room room, int code, String reason) {
        for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
            if (e.getValue().room == room) {
                closeAndForget(e.getKey(), code, reason);
            }
        }
    }

    private void closeAndForget(WebSocket conn, int code, String reason) {
        Peer peer = peers.remove(conn);
        if (peer != null) {
            synchronized (state) {
                Member m = peer.room.members.get(peer.user.id);
                if (m != null && !isOnline(peer.room, m)) {
                    m.online = false;
                }
            }
        }
        conn.close(code, reason);
    }

    /** Run every second: trial end (4010), room end time passed (4004), silent connections (4007). */
    void sweep() {
        long now = System.currentTimeMillis();
        for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
            Peer p = e.getValue();
            if (p.room.onTrialExpired(now)) {
                closeAndForget(e.getKey(), CLOSE_FREE_TIMEOUT, "free trial time reached");
            } else if (p.room.finished(now)) {
                closeAndForget(e.getKey(), CLOSE_END_CLASS, "class has finished");
            } else if (p.heartbeatSeen && now - p.lastSeen > SILENCE_LIMIT_MS) {
                closeAndForget(e.getKey(), CLOSE_EXPIRE, "no heartbeat");
            }
        }
    }

    public int onlineCount(Room room) {
        int n = 0;
        for (Peer p : peers.values()) {
            if (p.room == room) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = peers.remove(conn);
        if (peer != null) {
            synchronized (state) {
                Member m = peer.room.members.get(peer.user.id);
                if (m != null && !isOnline(peer.room, m)) {
                    m.online = false;
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            System.err.println("classroom socket: " + ex);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
