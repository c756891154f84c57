// Stand-in for the classroom server (not part of the SDK): the in-memory state of the local
// test server — tenants, users, rooms, members, chat, notices, activities, points, goods and
// recordings — plus the seeding methods that the example and the tests call.
package classroom.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything the stand-in server knows. All access goes through {@code synchronized (state)}
 * (the services and the socket lock this object); the entity classes have public fields so the
 * example and tests can set a room's options directly after seeding it.
 */
public class ClassroomState {

    /** Role values as the SDK's LiveRoleTypeEnum has them. */
    public static final int TEACHER = 1;
    public static final int STUDENT = 2;

    /** Boolean values as the SDK's LiveBooleanEnum has them (1 yes, 2 no). */
    public static final int YES = 1;
    public static final int NO = 2;

    public static class Tenant {
        public String id;
        public String code;
        public String name;
        public int sequence;
    }

    public static class User {
        public String id;
        public String tenant;
        public String userName;
        public String password;
        public int roleType;
        public String nickName;
        public String realName;
        public String imageUrl = "";
        public String remark = "";
        public int uid;
    }

    /** A user's place in one room: the index and ids handed out at login/init. */
    public static class Member {
        public User user;
        public int index;
        public String liveUserId;
        public String userRoomId;
        public String periodId;
        public long loginTime;
        public boolean online;
        public boolean living;
        public boolean desk;
        public boolean kicked;
        public boolean forbidEnter;
        public int forbidWords = NO;
        public int forbidVoice = NO;
        public int forbidVideo = NO;
        public int award;
    }

    public static class ChatMessage {
        public String id;
        public String userId;
        public int roleType;
        public String nickName;
        public String content;
        public int messageType;
        public int groupType;
        public String target;
        public String quoteId;
        public long createTime;
        public int sequence;
        public boolean removed;
    }

    /** A sign-in, answer card or lottery published by the teacher. */
    public static class Activity {
        public String id;
        public String kind; // "sign", "answer", "lottery"
        public String teacherId;
        public long startTime;
        public int duration;
        public int sequence;
        public boolean finished;
        public int questionType;
        public List<String> options = new ArrayList<>();
        public List<String> correctAnswer = new ArrayList<>();
        public String name;
        public int count;
        public String lottery;
        /** userId -> answer text (or sign time for a sign-in) */
        public Map<String, String> replies = new LinkedHashMap<>();
        public Map<String, Long> replyTimes = new LinkedHashMap<>();
    }

    public static class Point {
        public String id;
        public String userId;
        public int roleType;
        public String classId;
        public int pointType;
        public int tagType;
        public String imageUrl;
        public long actionTime;
    }

    public static class Goods {
        public String id;
        public String name;
        public String price;
        public String imageUrl = "";
        public int saleType = 1;
        public int introducing = NO;
        public long saleTime;
        public int sequence;
    }

    public static class Room {
        public String id;
        public String tenant;
        public int number;
        public String roomCode;
        public String name;
        public String teacherId;
        public String password = "";
        public long startTime;
        public long endTime;
        public long createTime;
        public boolean removed;
        public String classId;
        public String classNo;
        public int livingType = 1;      // 1 TRTC, 2 cloud live, 3 LEB, 4 Agora
        public int singleStream = 2;    // 1 single, 2 multi, 3 mix
        public int whiteboardType = 2;  // 1 none, 2 board
        public int maxOnLivingCount = 6;
        public int applyLiveEnable = YES;
        public int mainChangeable = YES;
        /** 0 = not on trial; otherwise the epoch ms at which the free trial runs out. */
        public long trialUntil;
        public boolean cleaned;
        public int classState = 0;      // 0 not started, 1 started, 2 paused, 3 ended
        public int forbidWords = NO;
        public int forbidVoice = NO;
        public int streamType = 2;
        public int mainStreamerIndex;
        public int version;
        public List<String> sensitiveWords = new ArrayList<>();
        public Map<String, Member> members = new LinkedHashMap<>();
        public int nextIndex = 1;
        public List<ChatMessage> chat = new ArrayList<>();
        public List<String> notices = new ArrayList<>();
        public List<Activity> activities = new ArrayList<>();
        public List<Point> points = new ArrayList<>();
        public List<Goods> goods = new ArrayList<>();
        public List<Map<String, Object>> exitMessages = new ArrayList<>();
        public List<Map<String, Object>> boardActions = new ArrayList<>();
        public List<Map<String, Object>> pptActions = new ArrayList<>();

        public boolean onTrialExpired(long now) {
            return trialUntil > 0 && now >= trialUntil;
        }

        public boolean finished(long now) {
            return endTime > 0 && now > endTime;
        }

        public Member teacher() {
            return teacherId == null ? null : members.get(teacherId);
        }
    }

    public static class Recording {
        public String id;
        public String tenant;
        public String roomId;
        public String classId;
        public long duration;   // seconds
        public long size;
        public int width = 1280;
        public int height = 720;
        public long startTime;
        public long endTime;
        public int type = 2;     // 1 video only, 2 video + board
        /** Hand out board, chat and PPT data as files (whiteboardJsUrl, imJsUrl, pptActionJsUrl), not only by the APIs. */
        public boolean dataFiles;
    }

    /** One viewer's place in a recording (live.liverecorduser.view / updateLength). */
    public static class RecordView {
        public String id;
        public String recordId;
        public String userId;
        public String periodId;
        public String userRoomId;
        public long position;
        public long period;
    }

    /** A login: the app token pair handed to the client, and whom it belongs to. */
    public static class Session {
        public String token;
        public String assessToken;
        public String userId;
        public String roomId;
        public boolean system;
    }

    public final Map<String, Tenant> tenants = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Recording> recordings = new LinkedHashMap<>();
    public final Map<String, RecordView> recordViews = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** room-entry tickets: ticket -> {userId, roomId} */
    public final Map<String, String[]> tickets = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final AtomicInteger roomNumbers = new AtomicInteger(100000);
    private final AtomicInteger uids = new AtomicInteger(10000);
    private final AtomicInteger counter = new AtomicInteger();

    public String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public int nextSequence() {
        return counter.incrementAndGet();
    }

    public synchronized Tenant addTenant(String code, String name) {
        Tenant t = new Tenant();
        t.id = newId("tenant");
        t.code = code;
        t.name = name;
        t.sequence = tenants.size() + 1;
        tenants.put(code, t);
        return t;
    }

    public synchronized User addUser(String tenant, int roleType, String userName, String password, String nickName) {
        User u = new User();
        u.id = newId("user");
        u.tenant = tenant;
        u.roleType = roleType;
        u.userName = userName;
        u.password = password;
        u.nickName = nickName;
        u.realName = nickName;
        u.uid = uids.incrementAndGet();
        users.put(u.id, u);
        return u;
    }

    public synchronized Room addRoom(String tenant, String teacherId, String name, long startTime, long endTime) {
        Room r = new Room();
        r.id = newId("room");
        r.tenant = tenant;
        r.number = roomNumbers.incrementAndGet();
        r.roomCode = String.valueOf(r.number);
        r.name = name;
        r.teacherId = teacherId;
        r.startTime = startTime;
        r.endTime = endTime;
        r.createTime = System.currentTimeMillis();
        r.classId = newId("class");
        r.classNo = "c" + r.number;
        rooms.put(r.id, r);
        return r;
    }

    public synchronized Goods addGoods(Room room, String name, String price) {
        Goods g = new Goods();
        g.id = newId("goods");
        g.name = name;
        g.price = price;
        g.sequence = room.goods.size() + 1;
        room.goods.add(g);
        return g;
    }

    public synchronized Recording addRecording(Room room, long durationSeconds) {
        Recording rec = new Recording();
        rec.id = newId("record");
        rec.tenant = room.tenant;
        rec.roomId = room.id;
        rec.classId = room.classId;
        rec.duration = durationSeconds;
        rec.size = durationSeconds * 1024;
        rec.endTime = System.currentTimeMillis();
        rec.startTime = rec.endTime - durationSeconds * 1000;
        recordings.put(rec.id, rec);
        return rec;
    }

    public synchronized String issueTicket(String userId, String roomId) {
        String ticket = newId("ticket");
        tickets.put(ticket, new String[]{userId, roomId});
        return ticket;
    }

    public synchronized Session newSession(String userId, String roomId, boolean system) {
        Session s = new Session();
        s.token = newId("token");
        s.assessToken = newId("assess");
        s.userId = userId;
        s.roomId = roomId;
        s.system = system;
        sessions.put(s.assessToken, s);
        return s;
    }

    public synchronized User findUser(String tenant, String userName) {
        for (User u : users.values()) {
            if (u.userName.equals(userName) && (tenant == null || tenant.isEmpty() || u.tenant.equals(tenant))) {
                return u;
            }
        }
        return null;
    }

    /** A room by its id, its number or its code; removed rooms are not found. */
    public synchronized Room findRoom(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Room r = rooms.get(key);
        if (r == null) {
            for (Room each : rooms.values()) {
                if (key.equals(each.roomCode) || key.equals(String.valueOf(each.number)) || key.equals(each.classId)) {
                    r = each;
                    break;
                }
            }
        }
        return r == null || r.removed ? null : r;
    }

    /** The member for a user in a room, created (with the next index) on first entry. */
    public synchronized Member join(Room room, User user) {
        Member m = room.members.get(user.id);
        if (m == null) {
            m = new Member();
            m.user = user;
            m.index = room.nextIndex++;
            m.liveUserId = newId("liveuser");
            m.userRoomId = newId("userroom");
            room.members.put(user.id, m);
        }
        m.periodId = newId("period");
        m.loginTime = System.currentTimeMillis();
        return m;
    }

    public synchronized Member memberByIndex(Room room, int index) {
        for (Member m : room.members.values()) {
            if (m.index == index) {
                return m;
            }
        }
        return null;
    }

    public synchronized Activity findActivity(String id) {
        for (Room r : rooms.values()) {
            for (Activity a : r.activities) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }
}
