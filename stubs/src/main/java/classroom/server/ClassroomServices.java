// Stand-in for the classroom server (not part of the SDK): the router services. Each
// `service=<name>` request is answered from the request and the state left by earlier ones.
package classroom.server;

import classroom.server.ClassroomState.Activity;
import classroom.server.ClassroomState.ChatMessage;
import classroom.server.ClassroomState.Goods;
import classroom.server.ClassroomState.Member;
import classroom.server.ClassroomState.Point;
import classroom.server.ClassroomState.RecordView;
import classroom.server.ClassroomState.Recording;
import classroom.server.ClassroomState.Room;
import classroom.server.ClassroomState.Session;
import classroom.server.ClassroomState.Tenant;
import classroom.server.ClassroomState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's services. {@link #call} returns the answer's {@code data} (a String, a Map or a
 * List, written out as JSON by the server) or throws {@link Refused} with the detail code and
 * message of a refusal. Codes are those of the SDK's LiveResultCodeEnum.
 */
public class ClassroomServices {

    /** A refused request: answered with code "0" and this detail code and message. */
    public static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String detailCode;

        public Refused(String detailCode, String message) {
            super(message);
            this.detailCode = detailCode;
        }
    }

    // detail codes (LiveResultCodeEnum)
    static final String NO_SERVICE = "200001";
    static final String NO_TENANT = "200002";
    static final String INVALID_PARAMETER = "200004";
    static final String NO_USER = "200005";
    static final String INVALID_PASSWORD = "200007";
    static final String ROOM_ID_NOT_EXISTED = "300002";
    static final String INVALID_TICKET = "300005";
    static final String NO_LIVE_ROOM = "400001";
    static final String NO_LIVE_CLASS = "400002";
    static final String RECORD_DATA_ERROR = "400011";
    static final String USER_KICK_OFF = "400013";
    static final String USER_FORBID_ENTER = "400014";
    static final String NOT_SAME_ROLE = "4000016";
    static final String TRIAL_TIMEOUT = "4000017";
    static final String ROOM_FINISHED = "4000018";
    static final String ANSWER_CARD_NOT_EXISTED = "500002";
    static final String ANSWER_CARD_FINISHED = "500003";
    static final String SIGN_NOT_EXISTED = "500101";
    static final String SIGN_FINISHED = "501002";

    /** Most points one user may save in one class; past it the save answers "1". */
    static final int MAX_POINTS = 100;

    private final ClassroomState state;
    private final ClassroomServer server;

    public ClassroomServices(ClassroomState state, ClassroomServer server) {
        this.state = state;
        this.server = server;
    }

    public Object call(String service, Map<String, String> p) {
        synchronized (state) {
            return dispatch(service == null ? "" : service, p);
        }
    }

    private Object dispatch(String service, Map<String, String> p) {
        switch (service) {
            case "provider.login.loginByRoomId": return loginByRoomId(p);
            case "provider.login.loginByTicket": return loginByTicket(p);
            case "live.userroom.getTicketByLive": return getTicketByLive(p);
            case "live.login.listTenant": return listTenant();
            case "live.login.loginByUserName":
            case "live.login.login": return loginByUserName(p);
            case "live.liveroom.listByTeacher": return listRooms(p);
            case "live.liveroom.get": return roomData(systemRoom(p, "id"));
            case "live.liveroom.saveByTeacher": return saveRoom(p);
            case "live.liveroom.updateByTeacher": return updateRoom(p);
            case "live.liveroom.remove": return removeRoom(p);
            case "provider.live.init": return init(p);
            case "provider.live.listUser":
            case "provider.user.listBySequence": return listUsers(p);
            case "provider.commodity.list": return listGoods(room(p, "roomId"));
            case "provider.live.refreshPeriodNow": room(p, "classId"); return "1";
            case "provider.live.resetStatus": room(p, "classId"); return new LinkedHashMap<>();
            case "provider.live.getClassStatus": return classStatus(p);
            case "provider.user.exitNow": return exit(p);
            case "provider.live.saveExitMessage": return saveExitMessage(p);
            case "provider.live.getRemark": return user(p.get("userId")).remark;
            case "provider.teacher.liveroom.startClass": return classState(p, 1);
            case "provider.teacher.liveroom.endClass": return classState(p, 3);
            case "provider.teacher.liveroom.kickOffUser": return kick(p);
            case "provider.useractivity.userliveim.save": return saveChat(p);
            case "provider.useractivity.userliveim.listByTeacher": return listChat(p, true);
            case "provider.useractivity.userliveim.listByStudent": return listChat(p, false);
            case "provider.useractivity.userliveim.listByClass": return listClassChat(p);
            case "provider.useractivity.userliveim.remove": return removeChat(p);
            case "provider.user.changeWord": member(p, "index").forbidWords = flag(p.get("state")); return "1";
            case "provider.teacher.liveroom.forbidWord": room(p, "classId").forbidWords = flag(p.get("state")); return "1";
            case "provider.teacher.liveroom.forbidVoice": room(p, "classId").forbidVoice = flag(p.get("state")); return "1";
            case "provider.notice.get": return getNotice(room(p, "classId"));
            case "provider.notice.save": return saveNotice(p);
            case "provider.teacher.activity.publishSign": return publish(p, "sign");
            case "provider.useractivity.userlivesign.save": return signIn(p);
            case "provider.useractivity.userlivesign.listAttending": return listSigns(p);
            case "provider.useractivity.userlivesign.list": return listSigners(p);
            case "provider.teacher.activity.publishAnswerCard": return publish(p, "answer");
            case "provider.useractivity.userliveanswer.save": return answer(p);
            case "provider.teacher.activity.finish": return finish(p);
            case "provider.teacher.activity.publishLottery": return lottery(p);
            case "provider.teacher.activity.award": member(p, "index").award++; return "1";
            case "provider.useractivity.livepoint.save": return savePoint(p);
            case "provider.useractivity.livepoint.remove": return removePoint(p);
            case "provider.useractivity.livepoint.listByUser": return listPoints(p);
            case "provider.live.doOnLiving": living(p, true); return "1";
            case "provider.live.doOffliving": living(p, false); return "1";
            case "provider.live.changeMainStreamer": return mainStreamer(p);
            case "provider.live.startDesk": desk(p, true); return "1";
            case "provider.live.endDesk": desk(p, false); return "1";
            case "provider.user.changeVideo": member(p, "index").forbidVideo = flag(p.get("state")); return "1";
            case "provider.user.changeVoice": member(p, "index").forbidVoice = flag(p.get("state")); return "1";
            case "provider.teacher.liveroom.permitLiving": return permitLiving(p);
            case "provider.live.changeLivingType": return changeLivingType(p);
            case "provider.live.isActive": return isActive(p);
            case "provider.record.start":
            case "provider.record.stop": room(p, "classId"); return "1";
            case "provider.liverecord.getRecordInfo": return recordInfo(p);
            case "provider.im.listBoard": return listBoard(p);
            case "provider.useractivity.livepptaction.list": return new ArrayList<>(room(p, "classId").pptActions);
            case "live.system.listRole": return roleList();
            case "live.liverecord.get": return recordData(record(p));
            case "live.liverecord.list": return recordTicket(p);
            case "live.liverecorduser.view": return viewRecord(p);
            case "live.liverecorduser.updateLength": return updateLength(p);
            default:
                throw new Refused(NO_SERVICE, "no such service: " + service);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** 1 stays 1 (yes); anything else is 2 (no), as LiveBooleanEnum has them. */
    static int flag(String s) {
        return num(s, ClassroomState.NO) == ClassroomState.YES ? ClassroomState.YES : ClassroomState.NO;
    }

    /** A time given as epoch ms or as "yyyy-MM-dd HH:mm[:ss]"; 0 when absent. */
    static long time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(f).parse(s.trim()).getTime();
                } catch (Exception ignored) {
                    // next format
                }
            }
            throw new Refused(INVALID_PARAMETER, "bad time: " + s);
        }
    }

    private Room room(Map<String, String> p, String key) {
        Room r = state.findRoom(p.get(key));
        if (r == null) {
            // calls that send classId also know the room by liveRoomId/roomId; try those too
            for (String k : new String[]{"classId", "liveRoomId", "roomId", "liveId"}) {
                r = state.findRoom(p.get(k));
                if (r != null) {
                    break;
                }
            }
        }
        if (r == null) {
            throw new Refused(NO_LIVE_ROOM, "no such room: " + p.get(key));
        }
        return r;
    }

    private User user(String id) {
        User u = id == null ? null : state.users.get(id);
        if (u == null) {
            throw new Refused(NO_USER, "no such user: " + id);
        }
        return u;
    }

    /** The member named by an index param (or, when the request has none, by userId) in the request's room. */
    private Member member(Map<String, String> p, String indexKey) {
        Room r = room(p, "classId");
        Member target = state.memberByIndex(r, num(p.get(indexKey), -1));
        if (target == null && p.get(indexKey) == null && p.get("userId") != null) {
            target = r.members.get(p.get("userId"));
        }
        if (target == null) {
            throw new Refused(NO_USER, "no member with index " + p.get(indexKey));
        }
        return target;
    }

    private Session systemSession(Map<String, String> p) {
        Session s = state.sessions.get(p.get("ticket"));
        if (s == null || !s.system) {
            throw new Refused(INVALID_TICKET, "ticket not valid; log in to the back office first");
        }
        return s;
    }

    private Room systemRoom(Map<String, String> p, String key) {
        systemSession(p);
        return room(p, key);
    }

    private Map<String, Object> userData(User u, Member member) {
        return m("id", u.id, "tenant", u.tenant, "roleType", u.roleType,
                "index", member == null ? 0 : member.index,
                "nickName", u.nickName, "userName", u.userName, "realName", u.realName,
                "imageUrl", u.imageUrl, "uid", u.uid, "subUid", u.uid + 500000,
                "auxId", "aux_" + u.id, "userSign", server.userSig(u.id),
                "streamUrl", "txSecret=local&txTime=" + Long.toHexString(System.currentTimeMillis() / 1000 + 86400),
                "tag", "", "tagLabel", "", "announceIndex", 0);
    }

    private Map<String, Object> loginData(User u, Room r, Member member, Session s) {
        // the SDK's LiveLoginEntity reads the live room id from "roomId"
        return m("roomId", r == null ? "" : r.id,
                "app", m("token", s.token, "assessToken", s.assessToken),
                "user", userData(u, member));
    }

    private void checkTenant(String tenant) {
        if (tenant == null || !state.tenants.containsKey(tenant)) {
            throw new Refused(NO_TENANT, "no such tenant: " + tenant);
        }
    }

    private Object loginByRoomId(Map<String, String> p) {
        checkTenant(p.get("tenant"));
        Room r = state.findRoom(p.get("roomId"));
        if (r == null || !r.tenant.equals(p.get("tenant"))) {
            throw new Refused(ROOM_ID_NOT_EXISTED, "room id does not exist: " + p.get("roomId"));
        }
        User u = state.findUser(r.tenant, p.get("userName"));
        if (u == null) {
            throw new Refused(NO_USER, "no such user: " + p.get("userName"));
        }
        if (!u.password.equals(p.get("password"))) {
            throw new Refused(INVALID_PASSWORD, "wrong password");
        }
        return enter(u, r);
    }

    private Object enter(User u, Room r) {
        if (u.roleType == ClassroomState.TEACHER && r.teacherId != null && !r.teacherId.equals(u.id)) {
            throw new Refused(NOT_SAME_ROLE, "this teacher does not hold this room");
        }
        Member member = r.members.get(u.id);
        if (member != null && member.forbidEnter) {
            throw new Refused(USER_FORBID_ENTER, "you may not enter this room");
        }
        Session s = state.newSession(u.id, r.id, false);
        return loginData(u, r, member, s);
    }

    private Object loginByTicket(Map<String, String> p) {
        String[] t = state.tickets.get(p.get("ticket"));
        if (t == null) {
            throw new Refused(INVALID_TICKET, "ticket not valid");
        }
        User u = user(t[0]);
        Room r = state.findRoom(t[1]);
        if (r == null) {
            throw new Refused(ROOM_ID_NOT_EXISTED, "room id does not exist");
        }
        if (p.get("tenant") != null && !p.get("tenant").isEmpty() && !p.get("tenant").equals(u.tenant)) {
            throw new Refused(NO_TENANT, "ticket belongs to another tenant");
        }
        return enter(u, r);
    }

    private Object getTicketByLive(Map<String, String> p) {
        systemSession(p);
        User u = user(p.get("userId"));
        Room r = room(p, "roomId");
        return state.issueTicket(u.id, r.id);
    }

    private Object listTenant() {
        List<Object> list = new ArrayList<>();
        for (Tenant t : state.tenants.values()) {
            list.add(m("id", t.id, "code", t.code, "tenant", t.code, "name", t.name, "sequence", t.sequence));
        }
        return list;
    }

    private Object loginByUserName(Map<String, String> p) {
        checkTenant(p.get("tenant"));
        User u = state.findUser(p.get("tenant"), p.get("userName"));
        if (u == null) {
            throw new Refused(NO_USER, "no such user: " + p.get("userName"));
        }
        if (!u.password.equals(p.get("password"))) {
            throw new Refused(INVALID_PASSWORD, "wrong password");
        }
        return loginData(u, null, null, state.newSession(u.id, null, true));
    }

    Map<String, Object> roomData(Room r) {
        return m("id", r.id, "name", r.name, "startTime", r.startTime, "endTime", r.endTime,
                "roomCode", r.roomCode, "roomId", r.number, "templateType", 1, "used", 1,
                "livingType", r.livingType, "password", r.password, "imageUrl", "",
                "maxUserCount", 1000, "mainChangeable", r.mainChangeable, "singleStream", r.singleStream,
                "createTime", r.createTime, "teacherId", r.teacherId);
    }

    private Object listRooms(Map<String, String> p) {
        Session s = systemSession(p);
        String teacherId = p.get("teacherId") == null || p.get("teacherId").isEmpty() ? s.userId : p.get("teacherId");
        List<Object> list = new ArrayList<>();
        for (Room r : state.rooms.values()) {
            if (!r.removed && teacherId.equals(r.teacherId)) {
                list.add(roomData(r));
            }
        }
        return list;
    }

    private Object saveRoom(Map<String, String> p) {
        Session s = systemSession(p);
        String teacherId = p.get("teacherId") == null || p.get("teacherId").isEmpty() ? s.userId : p.get("teacherId");
        User teacher = user(teacherId);
        if (p.get("name") == null || p.get("name").isEmpty()) {
            throw new Refused(INVALID_PARAMETER, "a room needs a name");
        }
        Room r = state.addRoom(teacher.tenant, teacher.id, p.get("name"), time(p.get("startTime")), time(p.get("endTime")));
        return roomData(r);
    }

    private Object updateRoom(Map<String, String> p) {
        Room r = systemRoom(p, "id");
        if (p.get("name") != null && !p.get("name").isEmpty()) {
            r.name = p.get("name");
        }
        if (p.get("startTime") != null && !p.get("startTime").isEmpty()) {
            r.startTime = time(p.get("startTime"));
        }
        if (p.get("endTime") != null && !p.get("endTime").isEmpty()) {
            r.endTime = time(p.get("endTime"));
        }
        return roomData(r);
    }

    private Object removeRoom(Map<String, String> p) {
        Room r = systemRoom(p, "id");
        r.removed = true;
        server.closeRoom(r, 4005, "room removed");
        return m("id", r.id);
    }

    private Object init(Map<String, String> p) {
        Room r = state.findRoom(p.get("roomId"));
        if (r == null) {
            throw new Refused(NO_LIVE_ROOM, "no such room: " + p.get("roomId"));
        }
        User u = user(p.get("userId"));
        long now = System.currentTimeMillis();
        if (r.onTrialExpired(now)) {
            throw new Refused(TRIAL_TIMEOUT, "free trial time reached");
        }
        if (r.finished(now)) {
            throw new Refused(ROOM_FINISHED, "this live class has finished");
        }
        Member existing = r.members.get(u.id);
        if (existing != null && existing.kicked) {
            throw new Refused(USER_KICK_OFF, "you were kicked out of this room");
        }
        if (existing != null && existing.forbidEnter) {
            throw new Refused(USER_FORBID_ENTER, "you may not enter this room");
        }
        r.cleaned = false;
        Member me = state.join(r, u);
        Session s = state.newSession(u.id, r.id, false);
        Member teacher = r.teacher();
        User teacherUser = r.teacherId == null ? null : state.users.get(r.teacherId);

        // keys as the SDK's LiveRoomInfoResultEntity reads them ("id" = liveId, "onClassTime")
        Map<String, Object> liveRoom = m(
                "id", r.id, "name", r.name, "startTime", r.startTime, "endTime", r.endTime,
                "roomId", r.number, "groupId", "group_" + r.number, "boardGroupId", "board_" + r.number,
                "onlineServerUrl", server.getHostPort(), "socketProtocol", "ws", "webProtocol", "http",
                "livingType", r.livingType, "singleStream", r.singleStream, "classNo", r.classNo,
                "livingUrlPrefix", "rtmp://" + server.getHostPort() + "/live/",
                "lushUrlPrefix", server.getHostPort() + "/live/",
                "deskUrl", server.getBaseUrl() + "live/" + r.classNo + "_desk.flv",
                "liveClassId", r.classId, "liveUserId", me.liveUserId, "livePeriodId", me.periodId,
                "userRoomId", me.userRoomId, "systemTime", now, "index", me.index,
                "maxOnLivingCount", r.maxOnLivingCount, "whiteboardType", r.whiteboardType,
                "whiteboardUrl", server.getBaseUrl() + "whiteboard/index.html",
                "saleState", r.goods.isEmpty() ? ClassroomState.NO : ClassroomState.YES,
                "monitorTime", r.trialUntil > 0 ? ClassroomState.YES : ClassroomState.NO,
                "applyLiveEnable", r.applyLiveEnable, "mainChangeable", r.mainChangeable, "appType", 4,
                "sdkAppID", ClassroomServer.SDK_APP_ID, "userSign", server.userSig(u.id),
                "licenceUrl", server.getBaseUrl() + "licence/live.licence", "licenseKey", "local-licence-key",
                "agoraAppId", "local-agora-app", "agoraAppCertificate", "local-agora-certificate",
                "assessToken", "agora_" + s.token, "subAssessToken", "agora_sub_" + s.token,
                "uid", u.uid, "subUid", u.uid + 500000, "auxId", "aux_" + u.id,
                "subUserSign", server.userSig("aux_" + u.id),
                "userVisibleType", ClassroomState.YES, "userCountVisible", ClassroomState.YES,
                "imageVisible", ClassroomState.YES, "sharedVisible", ClassroomState.YES,
                "exited", ClassroomState.NO,
                "onClassTime", r.endTime > r.startTime ? (int) ((r.endTime - r.startTime) / 1000) : 0,
                "leftTime", r.endTime > now ? (int) ((r.endTime - now) / 1000) : 0);
        Map<String, Object> roomStatus = m(
                "classState", r.classState, "forbidWords", r.forbidWords, "forbidVoice", r.forbidVoice,
                "desk", deskOn(r) ? ClassroomState.YES : ClassroomState.NO, "streamType", r.streamType,
                "noticeCount", r.notices.size(),
                "deskStreamUrl", "txSecret=local&desk=" + r.classNo,
                "teacherIndex", teacher == null ? 0 : teacher.index,
                "teacherId", r.teacherId, "teacherName", teacherUser == null ? "" : teacherUser.nickName,
                "mainStreamer", teacherUser == null ? "" : teacherUser.id,
                "mainStreamerIndex", r.mainStreamerIndex != 0 ? r.mainStreamerIndex : teacher == null ? 0 : teacher.index,
                "hideUserList", ClassroomState.NO);
        return m("liveRoom", liveRoom, "roomStatus", roomStatus, "roleList", roleList(),
                "sensitiveWords", new ArrayList<>(r.sensitiveWords),
                "app", m("token", s.token, "assessToken", s.assessToken));
    }

    static boolean deskOn(Room r) {
        for (Member each : r.members.values()) {
            if (each.desk) {
                return true;
            }
        }
        return false;
    }

    static List<Object> roleList() {
        return new ArrayList<>(Arrays.asList(
                m("value", ClassroomState.TEACHER, "label", "Teacher", "mainLabel", "Host"),
                m("value", ClassroomState.STUDENT, "label", "Student", "mainLabel", "Student")));
    }

    Map<String, Object> memberData(Member each) {
        User u = each.user;
        return m("id", u.id, "liveUserId", each.liveUserId, "nickName", u.nickName, "userName", u.userName,
                "realName", u.realName, "imageUrl", u.imageUrl, "gender", 0, "roleType", u.roleType,
                "index", each.index, "forbidWords", each.forbidWords, "forbidVoice", each.forbidVoice,
                "forbidVideo", each.forbidVideo,
                "status", each.online ? 1 : 2, // the SDK reads it as LiveOnlineStatusEnum (1 online, 2 offline)
                "statusType", each.online ? ClassroomState.YES : ClassroomState.NO,
                "statusTime", each.loginTime, "appType", 4,
                "streamer", each.living ? ClassroomState.YES : ClassroomState.NO,
                "streamUrl", "txSecret=local&user=" + u.id, "award", each.award, "loginTime", each.loginTime,
                "tag", "", "tagLabel", "", "uid", u.uid, "subUid", u.uid + 500000, "auxId", "aux_" + u.id,
                "helpCode", "", "remark", u.remark);
    }

    /** Members with an index above {@code sequence}, in index order, 100 at most. */
    private Object listUsers(Map<String, String> p) {
        Room r = room(p, "classId");
        int after = num(p.get("sequence"), 0);
        List<Member> sorted = new ArrayList<>(r.members.values());
        sorted.sort((a, b) -> Integer.compare(a.index, b.index));
        List<Object> list = new ArrayList<>();
        for (Member each : sorted) {
            if (each.index > after && !each.kicked && list.size() < 100) {
                list.add(memberData(each));
            }
        }
        return list;
    }

    private Object listGoods(Room r) {
        List<Object> list = new ArrayList<>();
        for (Goods g : r.goods) {
            list.add(m("id", g.id, "name", g.name, "price", g.price, "imageUrl", g.imageUrl,
                    "saleType", g.saleType, "introducing", g.introducing, "saleTime", g.saleTime,
                    "sequence", g.sequence));
        }
        return list;
    }

    private Object classStatus(Map<String, String> p) {
        Room r = state.findRoom(p.get("classId"));
        if (r == null) {
            r = state.findRoom(p.get("roomId"));
        }
        if (r == null || r.classState == 3 || r.finished(System.currentTimeMillis())) {
            return "2";
        }
        return r.cleaned ? "1" : "0";
    }

    private Object exit(Map<String, String> p) {
        Room r = room(p, "classId");
        Member me = r.members.get(p.get("userId"));
        if (me != null) {
            me.living = false;
            me.desk = false;
        }
        return "1";
    }

    private Object saveExitMessage(Map<String, String> p) {
        Room r = room(p, "roomId");
        r.exitMessages.add(m("userId", p.get("userId"), "tag", p.get("tag"), "tagLabel", p.get("tagLabel"),
                "content", p.get("content"), "time", System.currentTimeMillis()));
        return "1";
    }

    private Object classState(Map<String, String> p, int classState) {
        Room r = state.findRoom(p.get("classId"));
        if (r == null) {
            r = state.findRoom(p.get("liveId"));
        }
        if (r == null) {
            throw new Refused(NO_LIVE_CLASS, "no such class: " + p.get("classId"));
        }
        r.classState = classState;
        r.version++;
        return "1";
    }

    private Object kick(Map<String, String> p) {
        Member target = member(p, "index");
        Room r = room(p, "classId");
        if (num(p.get("type"), 1) == 2) {
            target.forbidEnter = true;
            server.closeMember(r, target.user.id, 4009, "forbidden to enter");
        } else {
            target.kicked = true;
            server.closeMember(r, target.user.id, 4008, "kicked out");
        }
        target.living = false;
        return "1";
    }

    private Object saveChat(Map<String, String> p) {
        Room r = room(p, "classId");
        User u = user(p.get("userId"));
        ChatMessage c = new ChatMessage();
        c.id = p.get("id") == null || p.get("id").isEmpty() ? state.newId("msg") : p.get("id");
        c.userId = u.id;
        c.roleType = u.roleType;
        c.nickName = u.nickName;
        c.content = p.get("content");
        c.messageType = num(p.get("messageType"), 1);
        c.groupType = num(p.get("groupType"), 1);
        c.target = p.get("target");
        c.quoteId = p.get("quoteId");
        c.createTime = System.currentTimeMillis();
        c.sequence = r.chat.size() + 1;
        r.chat.add(c);
        return "1";
    }

    private Map<String, Object> chatData(Room r, ChatMessage c) {
        Map<String, Object> d = m("id", c.id, "liveRoomId", r.id, "liveClassId", r.classId, "userId", c.userId,
                "roleType", c.roleType, "nickName", c.nickName, "content", c.content,
                "messageType", c.messageType, "groupType", c.groupType, "target", c.target,
                "tenantCode", r.tenant, "createTime", c.createTime,
                "imageUrl", state.users.containsKey(c.userId) ? state.users.get(c.userId).imageUrl : "", "tag", "", "tagLabel", "",
                "quoteId", c.quoteId, "sequence", c.sequence);
        if (c.quoteId != null && !c.quoteId.isEmpty()) {
            for (ChatMessage q : r.chat) {
                if (q.id.equals(c.quoteId)) {
                    d.put("quotedContent", q.content);
                    d.put("quotedMessageType", q.messageType);
                    d.put("quotedNickName", q.nickName);
                    d.put("quotedRoleType", q.roleType);
                    d.put("quotedTime", q.createTime);
                }
            }
        }
        return d;
    }

    /** Messages after {@code sequence}, oldest first, {@code pageSize} at most (100 by default). */
    private Object listChat(Map<String, String> p, boolean all) {
        Room r = room(p, "classId");
        int after = num(p.get("sequence"), 0);
        int size = num(p.get("pageSize"), 100);
        if (size <= 0) {
            size = 100;
        }
        String me = p.get("userId");
        List<Object> list = new ArrayList<>();
        for (ChatMessage c : r.chat) {
            boolean visible = all || c.groupType == 1 || c.userId.equals(me) || (me != null && me.equals(c.target));
            if (!c.removed && c.sequence > after && visible && list.size() < size) {
                list.add(chatData(r, c));
            }
        }
        return list;
    }

    /**
     * A class's chat for the replay, paged backwards as the SDK walks it: sequence 0 gives the newest
     * {@code pageSize} messages, any other sequence the {@code pageSize} messages before it.
     */
    private Object listClassChat(Map<String, String> p) {
        Room r = room(p, "classId");
        int before = num(p.get("sequence"), 0);
        int size = num(p.get("pageSize"), 100);
        List<Object> list = new ArrayList<>();
        for (int i = r.chat.size() - 1; i >= 0 && list.size() < Math.max(size, 1); i--) {
            ChatMessage c = r.chat.get(i);
            if (!c.removed && (before <= 0 || c.sequence < before)) {
                list.add(0, chatData(r, c));
            }
        }
        return list;
    }

    private Object removeChat(Map<String, String> p) {
        for (Room r : state.rooms.values()) {
            for (ChatMessage c : r.chat) {
                if (c.id.equals(p.get("id")) && !c.removed) {
                    c.removed = true;
                    return "1";
                }
            }
        }
        throw new Refused(INVALID_PARAMETER, "no such message: " + p.get("id"));
    }

    private Object getNotice(Room r) {
        return r.notices.isEmpty() ? "" : r.notices.get(r.notices.size() - 1);
    }

    private Object saveNotice(Map<String, String> p) {
        Room r = room(p, "classId");
        if (p.get("content") == null) {
            throw new Refused(INVALID_PARAMETER, "a notice needs content");
        }
        r.notices.add(p.get("content"));
        return String.valueOf(r.notices.size());
    }

    private Object publish(Map<String, String> p, String kind) {
        Room r = room(p, "classId");
        Activity a = new Activity();
        a.id = state.newId(kind);
        a.kind = kind;
        a.teacherId = p.get("teacherId");
        a.startTime = System.currentTimeMillis();
        a.duration = num(p.get("duration"), 0);
        a.sequence = r.activities.size() + 1;
        a.questionType = num(p.get("type"), 1);
        a.options = split(p.get("option"));
        a.correctAnswer = split(p.get("answer"));
        r.activities.add(a);
        return a.id;
    }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s != null && !s.trim().isEmpty()) {
            for (String each : s.split(",")) {
                list.add(each.trim());
            }
        }
        return list;
    }

    private Activity activity(String id, String kind, String missingCode, String finishedCode) {
        Activity a = id == null ? null : state.findActivity(id);
        if (a == null || !a.kind.equals(kind)) {
            throw new Refused(missingCode, "no such " + kind + ": " + id);
        }
        boolean timedOut = a.duration > 0 && System.currentTimeMillis() > a.startTime + a.duration * 1000L;
        if (finishedCode != null && (a.finished || timedOut)) {
            throw new Refused(finishedCode, kind + " has finished");
        }
        return a;
    }

    private Object signIn(Map<String, String> p) {
        Activity a = activity(p.get("activityId"), "sign", SIGN_NOT_EXISTED, SIGN_FINISHED);
        User u = user(p.get("userId"));
        a.replies.put(u.id, "signed");
        a.replyTimes.put(u.id, System.currentTimeMillis());
        return "1";
    }

    private Object listSigns(Map<String, String> p) {
        Room r = room(p, "classId");
        String me = p.get("userId");
        List<Object> list = new ArrayList<>();
        for (Activity a : r.activities) {
            if (a.kind.equals("sign")) {
                list.add(m("id", a.id, "activityId", a.id, "teacherId", a.teacherId, "startTime", a.startTime,
                        "duration", a.duration, "sequence", a.sequence,
                        "finished", a.finished ? ClassroomState.YES : ClassroomState.NO,
                        "signCount", a.replies.size(),
                        "signed", me != null && a.replies.containsKey(me) ? ClassroomState.YES : ClassroomState.NO));
            }
        }
        return list;
    }

    private Object listSigners(Map<String, String> p) {
        Activity a = activity(p.get("activityId"), "sign", SIGN_NOT_EXISTED, null);
        Room r = null;
        for (Room each : state.rooms.values()) {
            if (each.activities.contains(a)) {
                r = each;
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : a.replyTimes.entrySet()) {
            User u = state.users.get(e.getKey());
            Member member = r == null ? null : r.members.get(e.getKey());
            list.add(m("activityId", a.id, "userId", e.getKey(), "nickName", u == null ? "" : u.nickName,
                    "index", member == null ? 0 : member.index, "signTime", e.getValue(),
                    "status", ClassroomState.YES));
        }
        return list;
    }

    private Object answer(Map<String, String> p) {
        Activity a = activity(p.get("activityId"), "answer", ANSWER_CARD_NOT_EXISTED, ANSWER_CARD_FINISHED);
        User u = user(p.get("userId"));
        a.replies.put(u.id, p.get("answer") == null ? "" : p.get("answer"));
        a.replyTimes.put(u.id, System.currentTimeMillis());
        return m("answerList", new ArrayList<>(a.correctAnswer));
    }

    private Object finish(Map<String, String> p) {
        Activity a = p.get("id") == null ? null : state.findActivity(p.get("id"));
        if (a == null) {
            throw new Refused(INVALID_PARAMETER, "no such activity: " + p.get("id"));
        }
        a.finished = true;
        return "1";
    }

    private Object lottery(Map<String, String> p) {
        String activityId = p.get("activityId");
        if (activityId != null && !activityId.isEmpty()) {
            Activity a = activity(activityId, "lottery", INVALID_PARAMETER, null);
            a.lottery = p.get("lottery");
            a.finished = true;
            return "1";
        }
        String id = (String) publish(p, "lottery");
        Activity a = state.findActivity(id);
        a.name = p.get("name");
        a.count = num(p.get("count"), 1);
        return m("activityId", a.id, "id", a.id, "name", a.name, "count", a.count, "startTime", a.startTime);
    }

    private Object savePoint(Map<String, String> p) {
        Room r = room(p, "roomId");
        User u = user(p.get("userId"));
        String classId = p.get("classId") == null || p.get("classId").isEmpty() ? r.classId : p.get("classId");
        int mine = 0;
        for (Point each : r.points) {
            if (each.userId.equals(u.id) && each.classId.equals(classId)) {
                mine++;
            }
        }
        if (mine >= MAX_POINTS) {
            return "1"; // the SDK reads "1" (LiveBooleanEnum.True) as PointReachedMax, anything else as the new id
        }
        Point pt = new Point();
        pt.id = state.newId("point");
        pt.userId = u.id;
        pt.roleType = u.roleType;
        pt.classId = classId;
        pt.pointType = num(p.get("pointType"), 1);
        pt.tagType = num(p.get("tagType"), 1);
        pt.imageUrl = p.get("imageUrl");
        pt.actionTime = time(p.get("actionTime"));
        r.points.add(pt);
        return pt.id;
    }

    private Object removePoint(Map<String, String> p) {
        for (Room r : state.rooms.values()) {
            if (r.points.removeIf(pt -> pt.id.equals(p.get("id")))) {
                return "1";
            }
        }
        throw new Refused(INVALID_PARAMETER, "no such point: " + p.get("id"));
    }

    private Object listPoints(Map<String, String> p) {
        Room r = room(p, "classId");
        List<Object> list = new ArrayList<>();
        for (Point pt : r.points) {
            if (pt.userId.equals(p.get("userId"))) {
                list.add(m("id", pt.id, "userId", pt.userId, "roleType", pt.roleType, "pointType", pt.pointType,
                        "tagType", pt.tagType, "tagLabel", "", "imageUrl", pt.imageUrl, "actionTime", pt.actionTime));
            }
        }
        return list;
    }

    private void living(Map<String, String> p, boolean on) {
        Member target = member(p, "index");
        target.living = on;
        if (!on) {
            target.desk = false;
        }
    }

    private Object mainStreamer(Map<String, String> p) {
        Room r = room(p, "classId");
        Member target = member(p, "index");
        r.mainStreamerIndex = target.index;
        return "1";
    }

    private void desk(Map<String, String> p, boolean on) {
        Member target = member(p, "index");
        target.desk = on;
    }

    private Object permitLiving(Map<String, String> p) {
        Room r = room(p, "classId");
        r.streamType = num(p.get("type"), r.streamType); // 1 no link-up, 2 video, 3 audio
        return "1";
    }

    private Object changeLivingType(Map<String, String> p) {
        Room r = room(p, "classId");
        int type = num(p.get("livingType"), num(p.get("type"), r.livingType));
        if (type < 1 || type > 4) {
            throw new Refused(INVALID_PARAMETER, "living type must be 1 to 4");
        }
        r.livingType = type;
        return "1";
    }

    /** "1" when the stream ({@code classNo_userId}, or the desk stream {@code classNo}) belongs to a room in this server, else "2". */
    private Object isActive(Map<String, String> p) {
        String stream = p.get("stream") == null ? "" : p.get("stream");
        for (Room r : state.rooms.values()) {
            if (!r.removed && (stream.equals(r.classNo) || stream.startsWith(r.classNo + "_"))) {
                return "1";
            }
        }
        return "2";
    }

    private Recording record(Map<String, String> p) {
        String id = p.get("recordId") != null ? p.get("recordId") : p.get("liveRecordId");
        Recording rec = id == null ? null : state.recordings.get(id);
        if (rec == null) {
            throw new Refused(RECORD_DATA_ERROR, "no such recording: " + id);
        }
        return rec;
    }

    Map<String, Object> recordData(Recording rec) {
        return m("id", rec.id, "roomId", rec.roomId, "roomClassId", rec.classId,
                "url", server.getBaseUrl() + "record/" + rec.id + ".m3u8", "duration", rec.duration,
                "size", rec.size, "width", rec.width, "height", rec.height,
                "startTime", rec.startTime, "endTime", rec.endTime);
    }

    private Object recordInfo(Map<String, String> p) {
        Recording rec = record(p);
        Room r = state.rooms.get(rec.roomId);
        Map<String, Object> video = recordData(rec);
        video.put("position", 0);
        video.put("periodList", new ArrayList<>(Arrays.asList(m("startSecond", 0, "endSecond", rec.duration,
                "startTime", rec.startTime, "endTime", rec.endTime))));
        return m("classId", rec.classId, "roomId", rec.roomId, "assessToken", state.newId("assess"),
                "groupId", r == null ? "" : "group_" + r.number,
                "whiteboardUrl", server.getBaseUrl() + "whiteboard/index.html",
                "whiteboardJsUrl", dataFile(rec, "board"), "imJsUrl", dataFile(rec, "im"),
                "pptActionJsUrl", dataFile(rec, "pptaction"), "type", rec.type,
                "roleList", roleList(), "video", video);
    }

    /** The URL of a recording's data file ("" when the recording hands out none): see {@link #dataFileContent}. */
    private String dataFile(Recording rec, String kind) {
        return rec.dataFiles ? server.getBaseUrl() + "replaydata/" + rec.id + "/" + kind + ".js" : "";
    }

    /** A recording's data file: a script whose data is the JSON array from the first '[' to its end, as the SDK reads it. */
    String dataFileContent(String recordId, String kind) {
        Recording rec = state.recordings.get(recordId);
        Room r = rec == null ? null : state.rooms.get(rec.roomId);
        if (r == null || !rec.dataFiles) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        if ("board".equals(kind)) {
            list.addAll(r.boardActions);
        } else if ("im".equals(kind)) {
            for (ChatMessage c : r.chat) {
                if (!c.removed) {
                    list.add(chatData(r, c));
                }
            }
        } else if ("pptaction".equals(kind)) {
            list.addAll(r.pptActions);
        } else {
            return null;
        }
        return "var " + kind + "Data = " + ClassroomServer.GSON.toJson(list);
    }

    /** Board actions after {@code sequence}, {@code count} at a time; complete 2 while more remain. */
    private Object listBoard(Map<String, String> p) {
        Room r = room(p, "classId");
        int after = num(p.get("sequence"), 0);
        int count = num(p.get("count"), 100);
        List<Object> list = new ArrayList<>();
        int max = after;
        boolean more = false;
        for (Map<String, Object> action : r.boardActions) {
            int seq = ((Number) action.get("msgSeq")).intValue();
            if (seq > after) {
                if (list.size() < count) {
                    list.add(action);
                    max = Math.max(max, seq);
                } else {
                    more = true;
                }
            }
        }
        return m("actionList", list, "maxSequence", max, "complete", more ? ClassroomState.NO : ClassroomState.YES);
    }

    private Object recordTicket(Map<String, String> p) {
        Room r = room(p, "roomId");
        User u = user(p.get("userId"));
        String ticket = state.issueTicket(u.id, r.id);
        return m("liveRoomId", r.id, "app", m("token", state.newId("token"), "assessToken", ticket),
                "user", userData(u, r.members.get(u.id)));
    }

    private Object viewRecord(Map<String, String> p) {
        Recording rec = record(p);
        User u = user(p.get("userId"));
        for (RecordView v : state.recordViews.values()) {
            if (v.recordId.equals(rec.id) && v.userId.equals(u.id)) {
                return m("id", v.id, "periodId", v.periodId, "userRoomId", v.userRoomId, "position", v.position);
            }
        }
        RecordView v = new RecordView();
        v.id = state.newId("view");
        v.recordId = rec.id;
        v.userId = u.id;
        v.periodId = state.newId("period");
        v.userRoomId = state.newId("userroom");
        state.recordViews.put(v.id, v);
        return m("id", v.id, "periodId", v.periodId, "userRoomId", v.userRoomId, "position", v.position);
    }

    private Object updateLength(Map<String, String> p) {
        RecordView v = state.recordViews.get(p.get("id"));
        if (v == null) {
            throw new Refused(INVALID_PARAMETER, "no such record view: " + p.get("id"));
        }
        v.position = time(p.get("position"));
        v.period = time(p.get("period"));
        return m("id", v.id, "position", v.position);
    }
}
