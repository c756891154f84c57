/*
 * Forwards a live-classroom API to CEduLive: every method other than the constructor and
 * getInstance fetches CEduLive.getInstance() on each call and passes its arguments through in the
 * same order, returning that call's result unchanged. The class has no fields, so it adds no
 * state, checks or threading of its own. Operations that take an ILiveCallback or
 * ILiveValueCallback report back only through that callback, as CEduLive invokes it, while a few
 * getters return their values directly. Callers usually reach the handler through getInstance,
 * which hands out the object held by the nested holder class.
 */
package net.ralrivel.project.livesdk.core.live;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;
import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnnounceParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishSignInParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSaveRoomParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveTicketLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveUpdateRoomParamsEntity;
import net.ralrivel.project.livesdk.network.status.listener.ILiveNetworkStatusListener;

/**
 * Each forwarding method has a CEduLive method of the same name and argument list behind it, so a
 * new operation needs that CEduLive method first and then a one-line forwarder here with the same
 * signature.
 */
public class CEduLiveCoreHandler {

    /**
     * Left public, so new CEduLiveCoreHandler() yields a separate object; having no fields, it
     * behaves exactly like the shared one because both forward to whatever CEduLive.getInstance()
     * returns at call time.
     */
    public CEduLiveCoreHandler() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so constructs the instance, only on
     * its first active use, and class initialization runs once per class loader under the JVM's
     * initialization lock, so concurrent first calls see one object.
     */
    public static class SingletonHolder {
        /**
         * Public and not final, so getInstance returns whatever this field holds at the moment it
         * is read.
         */
        public static CEduLiveCoreHandler instance = new CEduLiveCoreHandler();
    }

    /**
     * Reading SingletonHolder here is what triggers its initialization; loading
     * CEduLiveCoreHandler alone does not create the instance.
     */
    public static CEduLiveCoreHandler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Listener pairs start here: each addX hands the same listener object to CEduLive.addX and
     * each removeX to CEduLive.removeX. No list is kept in this class, so how duplicate adds, null
     * listeners or removing an unregistered listener behave is decided by CEduLive.
     */
    public void addLiveChatListener(ILiveChatListener listener) {
        CEduLive.getInstance().addLiveChatListener(listener);
    }

    public void removeLiveChatListener(ILiveChatListener listener) {
        CEduLive.getInstance().removeLiveChatListener(listener);
    }

    public void addLiveSignInListener(ILiveSignInListener listener) {
        CEduLive.getInstance().addLiveSignInListener(listener);
    }

    public void removeLiveSignInListener(ILiveSignInListener listener) {
        CEduLive.getInstance().removeLiveSignInListener(listener);
    }

    public void addLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
        CEduLive.getInstance().addLiveAnswerSheetListener(listener);
    }

    public void removeLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
        CEduLive.getInstance().removeLiveAnswerSheetListener(listener);
    }

    public void addLiveAnnounceListener(ILiveAnnounceListener listener) {
        CEduLive.getInstance().addLiveAnnounceListener(listener);
    }

    public void removeLiveAnnounceListener(ILiveAnnounceListener listener) {
        CEduLive.getInstance().removeLiveAnnounceListener(listener);
    }

    public void addLiveMemberListener(ILiveMemberListener listener) {
        CEduLive.getInstance().addLiveMemberListener(listener);
    }

    public void removeLiveMemberListener(ILiveMemberListener listener) {
        CEduLive.getInstance().removeLiveMemberListener(listener);
    }

    public void addLiveRTCListener(ILiveRTCListener listener) {
        CEduLive.getInstance().addLiveRTCListener(listener);
    }

    public void removeLiveRTCListener(ILiveRTCListener listener) {
        CEduLive.getInstance().removeLiveRTCListener(listener);
    }

    public void addLiveRoomListener(ILiveRoomListener listener) {
        CEduLive.getInstance().addLiveRoomListener(listener);
    }

    public void removeLiveRoomListener(ILiveRoomListener listener) {
        CEduLive.getInstance().removeLiveRoomListener(listener);
    }

    public void addLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        CEduLive.getInstance().addLiveRaiseHandListener(listener);
    }

    public void removeLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        CEduLive.getInstance().removeLiveRaiseHandListener(listener);
    }

    public void addLiveLotteryListener(ILiveLotteryListener listener) {
        CEduLive.getInstance().addLiveLotteryListener(listener);
    }

    public void removeLiveLotteryListener(ILiveLotteryListener listener) {
        CEduLive.getInstance().removeLiveLotteryListener(listener);
    }

    public void addLiveAwardListener(ILiveAwardListener listener) {
        CEduLive.getInstance().addLiveAwardListener(listener);
    }

    public void removeLiveAwardListener(ILiveAwardListener listener) {
        CEduLive.getInstance().removeLiveAwardListener(listener);
    }

    /**
     * The network status listener type lives in a different package from the other listener types
     * but is forwarded the same way.
     */
    public void addLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        CEduLive.getInstance().addLiveNetworkStatusListener(listener);
    }

    public void removeLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        CEduLive.getInstance().removeLiveNetworkStatusListener(listener);
    }

    public void addLiveCommodityListener(ILiveCommodityListener listener) {
        CEduLive.getInstance().addLiveCommodityListener(listener);
    }

    public void removeLiveCommodityListener(ILiveCommodityListener listener) {
        CEduLive.getInstance().removeLiveCommodityListener(listener);
    }

    /**
     * Account calls: the three login variants all deliver a LiveLoginResultEntity and differ only
     * in the info entity they accept, while systemLogin has its own result type; entities go
     * through as the same references.
     */
    public void getTenantList(ILiveValueCallback<List<LiveLoginTenantDataEntity>> callback) {
        CEduLive.getInstance().getTenantList(callback);
    }

    public void systemLogin(LiveSystemLoginInfoEntity infoEntity, ILiveValueCallback<LiveSystemLoginResultEntity> callback) {
        CEduLive.getInstance().systemLogin(infoEntity, callback);
    }

    public void systemLogout(ILiveCallback callback) {
        CEduLive.getInstance().systemLogout(callback);
    }

    public void login(LiveLoginInfoEntity infoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        CEduLive.getInstance().login(infoEntity, callback);
    }

    public void loginByTicket(LiveTicketLoginInfoEntity infoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        CEduLive.getInstance().loginByTicket(infoEntity, callback);
    }

    public void autoLogin(LiveAutoLoginInfoEntity infoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        CEduLive.getInstance().autoLogin(infoEntity, callback);
    }

    public void logout(ILiveCallback callback) {
        CEduLive.getInstance().logout(callback);
    }

    /**
     * Forwarded like the rest; any required order between init, the login calls and the room calls
     * is not enforced in this class.
     */
    public void init(ILiveCallback callback) {
        CEduLive.getInstance().init(callback);
    }

    /**
     * The search string passes through untouched, including null or empty values; any filtering
     * happens in CEduLive.
     */
    public void getRoomList(String search, ILiveValueCallback<List<LiveRoomDataEntity>> callback) {
        CEduLive.getInstance().getRoomList(search, callback);
    }

    public void removeRoom(String id, ILiveCallback callback) {
        CEduLive.getInstance().removeRoom(id, callback);
    }

    public void saveRoom(LiveSaveRoomParamsEntity paramsEntity, ILiveCallback callback) {
        CEduLive.getInstance().saveRoom(paramsEntity, callback);
    }

    public void updateRoom(LiveUpdateRoomParamsEntity paramsEntity, ILiveCallback callback) {
        CEduLive.getInstance().updateRoom(paramsEntity, callback);
    }

    public void getRoom(String id, ILiveValueCallback<LiveRoomDataEntity> callback) {
        CEduLive.getInstance().getRoom(id, callback);
    }

    /**
     * Unlike getRoom, initRoom takes no id, so which room it refers to rests on state held outside
     * this class.
     */
    public void initRoom(ILiveValueCallback<LiveRoomInfoEntity> callback) {
        CEduLive.getInstance().initRoom(callback);
    }

    public void classOver(ILiveCallback callback) {
        CEduLive.getInstance().classOver(callback);
    }

    /**
     * startClass and endClass accept the same LiveClassStatusParamsEntity type, so a params object
     * built for one compiles when passed to the other; classOver takes no params at all.
     */
    public void startClass(LiveClassStatusParamsEntity paramsEntity, ILiveCallback callback) {
        CEduLive.getInstance().startClass(paramsEntity, callback);
    }

    public void endClass(LiveClassStatusParamsEntity paramsEntity, ILiveCallback callback) {
        CEduLive.getInstance().endClass(paramsEntity, callback);
    }

    /**
     * pageSize and sequence are both int and passed positionally, so a swapped call site compiles:
     * getHistoryMessageList(0, 20, true, cb) forwards pageSize 0 and sequence 20.
     */
    public void getHistoryMessageList(int pageSize, int sequence, boolean isTeacher, ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
        CEduLive.getInstance().getHistoryMessageList(pageSize, sequence, isTeacher, callback);
    }

    /**
     * replyId and replyInfo are adjacent String parameters, so swapping them at a call site
     * compiles and reaches CEduLive swapped; reply is an int, not a boolean.
     */
    public void sendMessage(int messageTypeCode, String message, int reply, String replyId, String replyInfo, ILiveValueCallback<LiveChatMessageDataEntity> callback) {
        CEduLive.getInstance().sendMessage(messageTypeCode, message, reply, replyId, replyInfo, callback);
    }

    /**
     * The member id comes before status here, while the group variant below takes status alone;
     * status is a raw int whose allowed values are not checked in this class.
     */
    public void updatePersonalForbidWordsStatus(int id, int status, ILiveCallback callback) {
        CEduLive.getInstance().updatePersonalForbidWordsStatus(id, status, callback);
    }

    public void updateGroupForbidWordsStatus(int status, ILiveCallback callback) {
        CEduLive.getInstance().updateGroupForbidWordsStatus(status, callback);
    }

    /**
     * Sign-in calls: publishSign delivers a String through its callback, and finishSign and
     * getMemberSignList each take a String id.
     */
    public void signIn(LiveSignInInfoEntity signInInfoEntity, ILiveCallback callback) {
        CEduLive.getInstance().signIn(signInInfoEntity, callback);
    }

    public void getSignList(ILiveValueCallback<List<LiveAttendingSignDataEntity>> callback) {
        CEduLive.getInstance().getSignList(callback);
    }

    public void publishSign(LivePublishSignInParamsEntity params, ILiveValueCallback<String> callback) {
        CEduLive.getInstance().publishSign(params, callback);
    }

    public void finishSign(String id, ILiveCallback callback) {
        CEduLive.getInstance().finishSign(id, callback);
    }

    public void getMemberSignList(String id, ILiveValueCallback<List<LiveMemberSignInDataEntity>> callback) {
        CEduLive.getInstance().getMemberSignList(id, callback);
    }

    /**
     * submitAnswerSheet delivers a List of String through its callback, whereas publishAnswerSheet
     * delivers a single String.
     */
    public void submitAnswerSheet(LiveAnswerSheetAnswerEntity params, ILiveValueCallback<List<String>> callback) {
        CEduLive.getInstance().submitAnswerSheet(params, callback);
    }

    public void publishAnswerSheet(LivePublishAnswerSheetParamsEntity params, ILiveValueCallback<String> callback) {
        CEduLive.getInstance().publishAnswerSheet(params, callback);
    }

    /**
     * correctAnswers is forwarded as the same list reference, not copied here, so later changes by
     * the caller are visible to whatever CEduLive keeps.
     */
    public void finishAnswerSheet(String id, List<String> correctAnswers, ILiveCallback callback) {
        CEduLive.getInstance().finishAnswerSheet(id, correctAnswers, callback);
    }

    public void closeAnswerSheet(ILiveCallback callback) {
        CEduLive.getInstance().closeAnswerSheet(callback);
    }

    public void getAnnouncement(ILiveValueCallback<String> callback) {
        CEduLive.getInstance().getAnnouncement(callback);
    }

    /**
     * The announcement result arrives boxed as Integer through the callback rather than as a
     * return value.
     */
    public void publishAnnouncement(LivePublishAnnounceParamsEntity params, ILiveValueCallback<Integer> callback) {
        CEduLive.getInstance().publishAnnouncement(params, callback);
    }

    /**
     * Overload picked at compile time by argument type: getMemberInfo(5) goes here, an Integer
     * unboxes to this one as well, and a bare null literal resolves to the String overload because
     * int cannot hold null.
     */
    public LiveSessionUserEntity getMemberInfo(int id) {
        return CEduLive.getInstance().getMemberInfo(id);
    }

    public LiveSessionUserEntity getMemberInfo(String serial) {
        return CEduLive.getInstance().getMemberInfo(serial);
    }

    /**
     * Returns the list CEduLive hands back directly, without copying it here, so changes the
     * caller makes to it act on that same list object.
     */
    public List<LiveSessionUserEntity> getMemberList() {
        return CEduLive.getInstance().getMemberList();
    }

    /**
     * The online list comes back through a callback, while getMemberOnlineCount below returns its
     * int immediately.
     */
    public void getMemberOnlineList(ILiveValueCallback<List<LiveSessionUserEntity>> callback) {
        CEduLive.getInstance().getMemberOnlineList(callback);
    }

    public int getMemberOnlineCount() {
        return CEduLive.getInstance().getMemberOnlineCount();
    }

    public void getTeacherRemark(String nickname, ILiveValueCallback<String> callback) {
        CEduLive.getInstance().getTeacherRemark(nickname, callback);
    }

    /**
     * Both member actions take only the member's int id; no range or existence check happens here.
     */
    public void kickOutMember(int id, ILiveCallback callback) {
        CEduLive.getInstance().kickOutMember(id, callback);
    }

    public void forbidMemberEnterRoom(int id, ILiveCallback callback) {
        CEduLive.getInstance().forbidMemberEnterRoom(id, callback);
    }

    /**
     * RTC calls are forwarded one to one; cancelApplyRTC below is the only one here without a
     * callback.
     */
    public void applyRTC(ILiveCallback callback) {
        CEduLive.getInstance().applyRTC(callback);
    }

    /**
     * No callback and a void return, so callers get no completion or failure signal from this
     * method.
     */
    public void cancelApplyRTC() {
        CEduLive.getInstance().cancelApplyRTC();
    }

    public void hungUpRTC(ILiveCallback callback) {
        CEduLive.getInstance().hungUpRTC(callback);
    }

    public void acceptInviteRTC(ILiveCallback callback) {
        CEduLive.getInstance().acceptInviteRTC(callback);
    }

    public void refuseInviteRTC(ILiveCallback callback) {
        CEduLive.getInstance().refuseInviteRTC(callback);
    }

    public void acceptMainStreamer(ILiveCallback callback) {
        CEduLive.getInstance().acceptMainStreamer(callback);
    }

    public void refuseMainStreamer(ILiveCallback callback) {
        CEduLive.getInstance().refuseMainStreamer(callback);
    }

    /**
     * refreshType is a raw int passed straight through; its allowed values are not checked here.
     */
    public void notifyRemoteRefreshStream(int refreshType, ILiveCallback callback) {
        CEduLive.getInstance().notifyRemoteRefreshStream(refreshType, callback);
    }

    /**
     * status comes first and id second, the reverse of most id-taking methods here; both are int,
     * so updateClassRTCStatus(3, 7) forwards status 3 for id 7, and a swapped call compiles
     * silently.
     */
    public void updateClassRTCStatus(int status, int id, ILiveCallback callback) {
        CEduLive.getInstance().updateClassRTCStatus(status, id, callback);
    }

    public void acceptApplyRTC(int id, ILiveCallback callback) {
        CEduLive.getInstance().acceptApplyRTC(id, callback);
    }

    public void refuseApplyRTC(int id, ILiveCallback callback) {
        CEduLive.getInstance().refuseApplyRTC(id, callback);
    }

    /**
     * Both arguments are int and passed positionally; cancelInviteRTC takes a tenantSessionId in
     * the same slot.
     */
    public void inviteRTC(int id, int sessionId, ILiveCallback callback) {
        CEduLive.getInstance().inviteRTC(id, sessionId, callback);
    }

    public void cancelInviteRTC(int id, int tenantSessionId, ILiveCallback callback) {
        CEduLive.getInstance().cancelInviteRTC(id, tenantSessionId, callback);
    }

    public void hungUpMemberRTC(int id, ILiveCallback callback) {
        CEduLive.getInstance().hungUpMemberRTC(id, callback);
    }

    public void settingMainStreamer(ILiveCallback callback) {
        CEduLive.getInstance().settingMainStreamer(callback);
    }

    public void inviteMainStreamer(int id, ILiveCallback callback) {
        CEduLive.getInstance().inviteMainStreamer(id, callback);
    }

    /**
     * The id list is forwarded as the same reference; empty or null lists are not checked here.
     */
    public void hungUpMembersRTC(List<Integer> ids, ILiveCallback callback) {
        CEduLive.getInstance().hungUpMembersRTC(ids, callback);
    }

    public void updateClassForbidVoiceStatus(int status, ILiveCallback callback) {
        CEduLive.getInstance().updateClassForbidVoiceStatus(status, callback);
    }

    /**
     * mute is a boolean here, while the class-wide voice and raise-hand switches take an int
     * status.
     */
    public void muteMemberAudio(int id, boolean mute, ILiveCallback callback) {
        CEduLive.getInstance().muteMemberAudio(id, mute, callback);
    }

    public void raiseHand(ILiveCallback callback) {
        CEduLive.getInstance().raiseHand(callback);
    }

    public void cancelRaiseHand(ILiveCallback callback) {
        CEduLive.getInstance().cancelRaiseHand(callback);
    }

    public void updateClassRaiseHandStatus(int status, ILiveCallback callback) {
        CEduLive.getInstance().updateClassRaiseHandStatus(status, callback);
    }

    /**
     * No callback and a void return; the type value goes through unchecked.
     */
    public void notifyScreenRotate(int type) {
        CEduLive.getInstance().notifyScreenRotate(type);
    }

    /**
     * nickname and reason are adjacent String parameters, so swapping them at a call site compiles
     * and reaches CEduLive swapped.
     */
    public void saveExitReason(int id, String nickname, String reason, ILiveCallback callback) {
        CEduLive.getInstance().saveExitReason(id, nickname, reason, callback);
    }

    /**
     * saveLivePoint takes an int nodeId and returns the saved point entity, while deleteLivePoint
     * below identifies a point by a String pointId.
     */
    public void saveLivePoint(int nodeId, String fetchLogName, ILiveValueCallback<LivePointDataEntity> callback) {
        CEduLive.getInstance().saveLivePoint(nodeId, fetchLogName, callback);
    }

    public void deleteLivePoint(String pointId, ILiveCallback callback) {
        CEduLive.getInstance().deleteLivePoint(pointId, callback);
    }

    public void getLivePointList(ILiveValueCallback<List<LivePointDataEntity>> callback) {
        CEduLive.getInstance().getLivePointList(callback);
    }

}
