/*
 * Exposes the live-classroom API by forwarding each call to a shared handler. Most calls go to a
 * handler taken from the LiveHandlerProvider holder instance, picked by feature: chat, sign-in,
 * answer sheet, announcement, member, RTC, room, raise hand, lottery, award, commodity, login,
 * init or point. Network-status listeners go to NetworkStatusManager instead. init drives a small
 * state change: the init handler's result picks finishInit or abortInit, which write the inited
 * and canceled flags in LiveGlobalManager and release the init handler before the caller's
 * callback runs. notifyScreenRotate reads rotate listeners straight from the screen-rotate
 * singleton, and the single instance lives in SingletonHolder.
 */
package net.ralrivel.project.livesdk.core.live;

import android.content.res.Configuration;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.ScreenRotateManager;
import app.live.chat.session.store.LiveConfigImpl;
import app.live.chat.session.store.ScreenRotateManagerImpl;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveInitRoomListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveScreenRotateListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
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
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.status.NetworkStatusManager;
import net.ralrivel.project.livesdk.network.status.listener.ILiveNetworkStatusListener;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import common.util.log.report.ErrorReporter;

/**
 * Declares no fields, so it keeps no state of its own; every call acts on process-wide singletons,
 * and calls made through this object and calls made directly on those singletons reach the same
 * handlers.
 */
public class CEduLiveImpl extends CEduLive {

    /**
     * Registers on the chat handler of the provider's holder instance; the matching remove method
     * goes to that same handler, so a listener added here is removed through
     * removeLiveChatListener rather than any other remove method.
     */
    @Override
    public void addLiveChatListener(ILiveChatListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().addLiveChatListener(listener);
    }

    @Override
    public void removeLiveChatListener(ILiveChatListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().removeLiveChatListener(listener);
    }

    /**
     * Sign-in listeners live on the sign-in handler, the same object that publishSign, finishSign
     * and the other sign-in calls below use.
     */
    @Override
    public void addLiveSignInListener(ILiveSignInListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().addLiveSignInListener(listener);
    }

    @Override
    public void removeLiveSignInListener(ILiveSignInListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().removeLiveSignInListener(listener);
    }

    /**
     * Answer-sheet listeners are stored on the answer-sheet handler, the same one that
     * submitAnswerSheet, publishAnswerSheet, finishAnswerSheet and closeAnswerSheet reach.
     */
    @Override
    public void addLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().addLiveAnswerSheetListener(listener);
    }

    @Override
    public void removeLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().removeLiveAnswerSheetListener(listener);
    }

    @Override
    public void addLiveAnnounceListener(ILiveAnnounceListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnnounceHandler().addLiveAnnounceListener(listener);
    }

    @Override
    public void removeLiveAnnounceListener(ILiveAnnounceListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnnounceHandler().removeLiveAnnounceListener(listener);
    }

    /**
     * Member listeners go to the member handler, the same one that backs getMemberList,
     * getMemberInfo and the kick and forbid calls.
     */
    @Override
    public void addLiveMemberListener(ILiveMemberListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().addLiveMemberListener(listener);
    }

    @Override
    public void removeLiveMemberListener(ILiveMemberListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().removeLiveMemberListener(listener);
    }

    /**
     * RTC listeners are kept on the RTC handler, which also serves every apply, invite, hang-up
     * and mute call further down.
     */
    @Override
    public void addLiveRTCListener(ILiveRTCListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().addLiveRTCListener(listener);
    }

    @Override
    public void removeLiveRTCListener(ILiveRTCListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().removeLiveRTCListener(listener);
    }

    /**
     * Room listeners are added to the room handler, which also receives getRoomList, initRoom,
     * startClass, endClass and saveExitReason.
     */
    @Override
    public void addLiveRoomListener(ILiveRoomListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().addLiveRoomListener(listener);
    }

    @Override
    public void removeLiveRoomListener(ILiveRoomListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().removeLiveRoomListener(listener);
    }

    @Override
    public void addLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRaiseHandHandler().addLiveRaiseHandListener(listener);
    }

    @Override
    public void removeLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRaiseHandHandler().removeLiveRaiseHandListener(listener);
    }

    @Override
    public void addLiveLotteryListener(ILiveLotteryListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLotteryHandler().addLiveLotteryListener(listener);
    }

    @Override
    public void removeLiveLotteryListener(ILiveLotteryListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLotteryHandler().removeLiveLotteryListener(listener);
    }

    @Override
    public void addLiveAwardListener(ILiveAwardListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAwardHandler().addLiveAwardListener(listener);
    }

    @Override
    public void removeLiveAwardListener(ILiveAwardListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAwardHandler().removeLiveAwardListener(listener);
    }

    /**
     * Unlike the other listener types, network-status listeners are not stored on a provider
     * handler; they go to the NetworkStatusManager singleton, so they are removed through
     * removeLiveNetworkStatusListener and not through any provider handler.
     */
    @Override
    public void addLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        NetworkStatusManager.getInstance().addLiveNetworkStatusListener(listener);
    }

    @Override
    public void removeLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        NetworkStatusManager.getInstance().removeLiveNetworkStatusListener(listener);
    }

    /**
     * Commodity listeners share the commodity handler with getCommodityList.
     */
    @Override
    public void addLiveCommodityListener(ILiveCommodityListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().addLiveCommodityListener(listener);
    }

    @Override
    public void removeLiveCommodityListener(ILiveCommodityListener listener) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().removeLiveCommodityListener(listener);
    }

    /**
     * Forwards with no try/catch, so any exception the login handler throws synchronously reaches
     * the caller, unlike systemLogin, login, loginByTicket and autoLogin, which catch and report.
     */
    @Override
    public void getTenantList(ILiveValueCallback<List<LiveLoginTenantDataEntity>> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().getTenantList(callback);
    }

    /**
     * Wraps the caller's callback in an adapter that checks it for null on each result, so a null
     * liveCallback is accepted and results are dropped. An exception thrown while dispatching is
     * reported through ErrorReporter with Logger.get() and then swallowed, and this method then
     * invokes neither onSuccess nor onError.
     */
    @Override
    public void systemLogin(LiveSystemLoginInfoEntity liveSystemLoginInfoEntity, final ILiveValueCallback<LiveSystemLoginResultEntity> liveCallback) {
        try {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().systemLogin(liveSystemLoginInfoEntity, new ILiveValueCallback<LiveSystemLoginResultEntity>() {
                @Override
                public void onSuccess(LiveSystemLoginResultEntity liveSystemLoginResultEntity) {
                    // Checked at result time, not on entry, so the call to the login handler still
                    // runs even when the caller passes no callback.
                    if (liveCallback != null) {
                        liveCallback.onSuccess(liveSystemLoginResultEntity);
                    }
                }

                // Passes the handler's code and message through unchanged; this layer adds no
                // error codes of its own.
                @Override
                public void onError(int code, String message) {
                    if (liveCallback != null) {
                        liveCallback.onError(code, message);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void systemLogout(ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().systemLogout(callback);
    }

    /**
     * Unlike systemLogin, the caller's callback is handed to the login handler as is, so the login
     * handler decides what a null callback does. An exception thrown while dispatching is reported
     * and swallowed, and this method does not call the callback.
     */
    @Override
    public void login(LiveLoginInfoEntity liveLoginInfoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().login(liveLoginInfoEntity, callback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Same dispatch and catch-and-report pattern as login, but it forwards a ticket-based info
     * entity to the handler's loginByTicket.
     */
    @Override
    public void loginByTicket(LiveTicketLoginInfoEntity liveTicketLoginInfoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().loginByTicket(liveTicketLoginInfoEntity, callback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Runs only when the SDK init config exists and has auto-login turned on. Otherwise it returns
     * at once and never calls the callback, so a caller waiting on that callback gets no reply.
     * For example, a null config from LiveSdkInitManager ends the call at the guard.
     */
    @Override
    public void autoLogin(LiveAutoLoginInfoEntity liveAutoLoginInfoEntity, ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            LiveSdkInitConfig liveSdkInitConfig = LiveSdkInitManager.getInstance().getLiveSdkConfig();
            if (liveSdkInitConfig == null || !liveSdkInitConfig.isAutoLogin()) {
                return;
            }
            // Both URLs come from the same init config that passed the auto-login check, so they
            // match the settings the guard accepted.
            String providerServerUrl = liveSdkInitConfig.getProviderServerUrl();
            String uploadFileUrl = liveSdkInitConfig.getUploadFileUrl();
            // Both base URLs are written into the shared LiveConfigImpl holder before the login
            // handler is called, so anything that handler reads from mLiveBaseUrl during autoLogin
            // already holds the values from the init config.
            LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.updateProviderServerBaseUrl(providerServerUrl);
            LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.updateCommonUploadUrl(uploadFileUrl);
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().autoLogin(liveAutoLoginInfoEntity, callback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void logout(ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getLoginHandler().logout(callback);
    }

    /**
     * Delegates room-data setup to the init handler and maps its three outcomes onto the caller's
     * callback, which may be null. Success runs finishInit. Failure and cancellation both run
     * abortInit, and cancellation is reported as onError with code -1 and a fixed message.
     * Exceptions thrown by initRoomData itself are not caught here.
     */
    @Override
    public void init(final ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getInitHandler().initRoomData(new ILiveInitRoomListener() {
            @Override
            public void onInitRoomSuccess() {
                // Called before the caller's onSuccess, so the global inited flag is already true
                // and the init handler already released when the caller is told.
                finishInit();
                if (liveCallback != null) {
                    liveCallback.onSuccess();
                }
            }

            @Override
            public void onInitRoomFail(int code, String message) {
                // Teardown happens before onError is delivered, so the caller sees the flags reset
                // and the websocket stopped by the time it handles the failure.
                abortInit();
                if (liveCallback != null) {
                    liveCallback.onError(code, message);
                }
            }

            @Override
            public void onInitCanceled() {
                // Cancellation shares the failure teardown; the only differences are the fixed
                // code -1 and message passed to onError.
                abortInit();
                if (liveCallback != null) {
                    liveCallback.onError(-1, "初始化已取消");
                }
            }
        });
    }

    /**
     * Marks init as done in LiveGlobalManager, clears the canceled flag and releases the init
     * handler, in that order. Exceptions are reported and swallowed, so a throw from a setter
     * skips the later steps without telling the caller.
     */
    public final void finishInit() {
        try {
            LiveGlobalManager.getInstance().setInited(true);
            LiveGlobalManager.getInstance().setCanceledInit(false);

            // Release comes last, after both flags are written.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Reverses init: clears both the inited and canceled flags, tears down the websocket manager
     * when the global manager reports not inited, and then releases the init handler. Any
     * exception is reported and swallowed, and steps after the throw are skipped.
     */
    public final void abortInit() {
        try {
            LiveGlobalManager.getInstance().setInited(false);
            LiveGlobalManager.getInstance().setCanceledInit(false);

            // The websocket teardown runs as three steps in a fixed order: stop the heartbeat,
            // close every connection, then reset the manager held in WebSocketManager's holder.
            if (!LiveGlobalManager.getInstance().isInited()) {
                WebSocketManager.InstanceHolder.instance.stopHeartbeat();
                WebSocketManager.InstanceHolder.instance.closeAll();
                WebSocketManager.InstanceHolder.instance.reset();
            }

            // Release runs on both the success and failure paths of init, so the init handler is
            // released whichever way init ends, unless an earlier step throws.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The room methods that follow forward their arguments and callback unchanged to the room
     * handler; this layer does no validation, so any rules on ids or params apply in that handler.
     */
    @Override
    public void getRoomList(String courseId, ILiveValueCallback<List<LiveRoomDataEntity>> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().getRoomList(courseId, liveCallback);
    }

    @Override
    public void removeRoom(String roomId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().removeRoom(roomId, liveCallback);
    }

    @Override
    public void saveRoom(LiveSaveRoomParamsEntity liveSaveRoomParamsEntity, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().saveRoom(liveSaveRoomParamsEntity, liveCallback);
    }

    @Override
    public void updateRoom(LiveUpdateRoomParamsEntity liveUpdateRoomParamsEntity, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().updateRoom(liveUpdateRoomParamsEntity, liveCallback);
    }

    @Override
    public void getRoom(String roomId, ILiveValueCallback<LiveRoomDataEntity> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().getRoom(roomId, liveCallback);
    }

    /**
     * Separate from init above: this asks the room handler for a LiveRoomInfoEntity and touches
     * none of the LiveGlobalManager flags or the websocket.
     */
    @Override
    public void initRoom(ILiveValueCallback<LiveRoomInfoEntity> liveRoomInfoEntityLiveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().initRoom(liveRoomInfoEntityLiveCallback);
    }

    /**
     * Takes no parameters, while startClass and endClass below pass a LiveClassStatusParamsEntity;
     * all three go to the room handler.
     */
    @Override
    public void classOver(ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().classOver(callback);
    }

    @Override
    public void startClass(LiveClassStatusParamsEntity classStatusParams, ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().startClass(classStatusParams, callback);
    }

    @Override
    public void endClass(LiveClassStatusParamsEntity classStatusParams, ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().endClass(classStatusParams, callback);
    }

    /**
     * pageSize, sequence and isTeacher are forwarded unchanged, so paging bounds and the meaning
     * of sequence are set by the chat handler, not here.
     */
    @Override
    public void getHistoryMessageList(int pageSize, int sequence, boolean isTeacher, ILiveValueCallback<List<LiveChatMessageDataEntity>> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().getHistoryMessageList(pageSize, sequence, isTeacher, liveCallback);
    }

    /**
     * All six arguments are passed in the same order they are received; receiveUserAccountId and
     * receiveUserType are both ints, so swapping them would still compile.
     */
    @Override
    public void sendMessage(int receiveUserAccountId, String msgBody, int receiveUserType, String receiveUserName, String memberRId, ILiveValueCallback<LiveChatMessageDataEntity> liveValueCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().sendMessage(receiveUserAccountId, msgBody, receiveUserType, receiveUserName, memberRId, liveValueCallback);
    }

    /**
     * isAllowWords is an int passed through untouched. Its accepted values are defined by the chat
     * handler, and the per-student and whole-group variants share that convention.
     */
    @Override
    public void updatePersonalForbidWordsStatus(int studentId, int isAllowWords, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().updatePersonalForbidWordsStatus(studentId, isAllowWords, liveCallback);
    }

    @Override
    public void updateGroupForbidWordsStatus(int isAllowWords, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getChatHandler().updateGroupForbidWordsStatus(isAllowWords, liveCallback);
    }

    /**
     * The sign-in calls below all go to the same sign-in handler. publishSign returns a String
     * through its callback, and finishSign and getMemberSignList each take a String signId.
     */
    @Override
    public void signIn(LiveSignInInfoEntity liveSignInInfoEntity, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().signIn(liveSignInInfoEntity, liveCallback);
    }

    @Override
    public void getSignList(ILiveValueCallback<List<LiveAttendingSignDataEntity>> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().getSignList(liveCallback);
    }

    @Override
    public void publishSign(LivePublishSignInParamsEntity liveStartSignInParamsEntity, ILiveValueCallback<String> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().publishSign(liveStartSignInParamsEntity, liveCallback);
    }

    @Override
    public void finishSign(String signId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().finishSign(signId, liveCallback);
    }

    @Override
    public void getMemberSignList(String signId, ILiveValueCallback<List<LiveMemberSignInDataEntity>> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getSignInHandler().getMemberSignList(signId, liveCallback);
    }

    /**
     * The answer-sheet calls share one handler. Submitting yields a List<String> through the
     * callback, publishing yields a String id, and finishing takes that id plus the answer key
     * list.
     */
    @Override
    public void submitAnswerSheet(LiveAnswerSheetAnswerEntity liveAnswerSheetAnswerEntity, ILiveValueCallback<List<String>> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().submitAnswerSheet(liveAnswerSheetAnswerEntity, liveCallback);
    }

    @Override
    public void publishAnswerSheet(LivePublishAnswerSheetParamsEntity liveStartAnswerSheetParamsEntity, ILiveValueCallback<String> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().publishAnswerSheet(liveStartAnswerSheetParamsEntity, liveCallback);
    }

    @Override
    public void finishAnswerSheet(String answerSheetId, List<String> answerKeyStr, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().finishAnswerSheet(answerSheetId, answerKeyStr, liveCallback);
    }

    @Override
    public void closeAnswerSheet(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnswerSheetHandler().closeAnswerSheet(liveCallback);
    }

    /**
     * The public name says Announcement but the handler method is getAnnounce; publishAnnouncement
     * likewise maps to publishAnnounce, and its callback carries an Integer.
     */
    @Override
    public void getAnnouncement(ILiveValueCallback<String> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnnounceHandler().getAnnounce(liveCallback);
    }

    @Override
    public void publishAnnouncement(LivePublishAnnounceParamsEntity liveStartAnnounceParamsEntity, ILiveValueCallback<Integer> liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getAnnounceHandler().publishAnnounce(liveStartAnnounceParamsEntity, liveCallback);
    }

    /**
     * Two overloads, one keyed by int userId and one by String memberId. Java picks the overload
     * from the argument's static type, so an int argument always reaches this one. Both return
     * synchronously from the member handler with no callback.
     */
    @Override
    public LiveSessionUserEntity getMemberInfo(int userId) {
        return LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userId);
    }

    @Override
    public LiveSessionUserEntity getMemberInfo(String memberId) {
        return LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(memberId);
    }

    /**
     * Synchronous, returning whatever list the member handler holds; compare getMemberOnlineList
     * just below, which answers through a callback.
     */
    @Override
    public List<LiveSessionUserEntity> getMemberList() {
        return LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberList();
    }

    @Override
    public void getMemberOnlineList(ILiveValueCallback<List<LiveSessionUserEntity>> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberOnlineList(callback);
    }

    /**
     * The online count is synchronous, while the online list above is delivered asynchronously
     * through a callback.
     */
    @Override
    public int getMemberOnlineCount() {
        return LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberOnlineCount();
    }

    @Override
    public void getTeacherRemark(String account, ILiveValueCallback<String> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getTeacherRemark(account, callback);

    }

    /**
     * Both kickOutMember and forbidMemberEnterRoom take the same int memberId and go to the member
     * handler; they differ only in the handler method called.
     */
    @Override
    public void kickOutMember(int memberId, ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().kickOutMember(memberId, callback);
    }

    @Override
    public void forbidMemberEnterRoom(int memberId, ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().forbidMemberEnterRoom(memberId, callback);
    }

    @Override
    public void applyRTC(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().applyRTC(liveCallback);
    }

    /**
     * Takes no callback, so the outcome of cancelling is not reported back through this call;
     * registered RTC listeners are the only channel this class offers for it.
     */
    @Override
    public void cancelApplyRTC() {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().cancelApplyRTC();
    }

    @Override
    public void hungUpRTC(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().hungUpRTC(liveCallback);
    }

    @Override
    public void acceptInviteRTC(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().acceptInviteRTC(liveCallback);
    }

    @Override
    public void refuseInviteRTC(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().refuseInviteRTC(liveCallback);
    }

    @Override
    public void acceptMainStreamer(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().acceptMainStreamer(liveCallback);
    }

    @Override
    public void refuseMainStreamer(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().refuseMainStreamer(liveCallback);
    }

    /**
     * refreshType is forwarded as is; its meaning is defined by the RTC handler.
     */
    @Override
    public void notifyRemoteRefreshStream(int refreshType, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().notifyRemoteRefreshStream(refreshType, liveCallback);
    }

    /**
     * openStatus comes before roomClassId, and both are ints, so the compiler will not catch a
     * swapped pair.
     */
    @Override
    public void updateClassRTCStatus(int openStatus, int roomClassId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateClassRTCStatus(openStatus, roomClassId, liveCallback);
    }

    @Override
    public void acceptApplyRTC(int roomClassId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().acceptApplyRTC(roomClassId, liveCallback);
    }

    @Override
    public void refuseApplyRTC(int roomClassId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().refuseApplyRTC(roomClassId, liveCallback);
    }

    /**
     * The argument order is target learner classroom id first, then room class id, matching the
     * handler's parameters; cancelInviteRTC uses the same order.
     */
    @Override
    public void inviteRTC(int toLearnerClassroomId, int roomClassId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().inviteRTC(toLearnerClassroomId, roomClassId, liveCallback);
    }

    @Override
    public void cancelInviteRTC(int toLearnerClassroomId, int roomClassId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().cancelInviteRTC(toLearnerClassroomId, roomClassId, liveCallback);
    }

    @Override
    public void hungUpMemberRTC(int learnerClassroomId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().hungUpMemberRTC(learnerClassroomId, liveCallback);
    }

    @Override
    public void settingMainStreamer(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().settingMainStreamer(liveCallback);
    }

    @Override
    public void inviteMainStreamer(int toLearnerClassroomId, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().inviteMainStreamer(toLearnerClassroomId, liveCallback);
    }

    /**
     * Hangs up a batch of learners in one call, passing the list through unchanged;
     * hungUpMemberRTC above handles a single id.
     */
    @Override
    public void hungUpMembersRTC(List<Integer> toLearnerClassroomIdList, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().hungUpMembersRTC(toLearnerClassroomIdList, liveCallback);
    }

    /**
     * The class-wide voice switch is an int flag, while muteMemberAudio below takes a boolean for
     * one learner; both go to the RTC handler.
     */
    @Override
    public void updateClassForbidVoiceStatus(int isVoice, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().updateClassForbidVoiceStatus(isVoice, liveCallback);
    }

    @Override
    public void muteMemberAudio(int learnerClassroomId, boolean isVoice, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().muteMemberAudio(learnerClassroomId, isVoice, liveCallback);
    }

    /**
     * Synchronous read from the room handler, unlike initRoom, which delivers room info through a
     * callback.
     */
    @Override
    public LiveRoomInfoEntity getRoomInfo() {
        return LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().getRoomInfo();
    }

    @Override
    public void raiseHand(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRaiseHandHandler().raiseHand(liveCallback);
    }

    @Override
    public void cancelRaiseHand(ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRaiseHandHandler().cancelRaiseHand(liveCallback);
    }

    /**
     * openStatus is an int forwarded to the raise-hand handler, the same handler that receives
     * raiseHand and cancelRaiseHand.
     */
    @Override
    public void updateClassRaiseHandStatus(int openStatus, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRaiseHandHandler().updateClassRaiseHandStatus(openStatus, liveCallback);
    }

    /**
     * Notifies rotate listeners directly rather than through a handler method, then records the
     * orientation in the global user status holder. The Android Configuration constant decides
     * portrait, so the stored flag is true only for ORIENTATION_PORTRAIT.
     */
    @Override
    public void notifyScreenRotate(int screenStatus) {
        // Casts the holder's instance to the concrete ScreenRotateManagerImpl to reach its
        // screenRotateListeners field; if the holder ever held a different implementation, this
        // cast would throw ClassCastException.
        ScreenRotateManagerImpl mScreenRotateListener = (ScreenRotateManagerImpl) ScreenRotateManager.ScreenRotateManagerHolder.instance;

        // Forward the new orientation to every registered listener, then remember whether it is portrait
        if (mScreenRotateListener.screenRotateListeners != null && !mScreenRotateListener.screenRotateListeners.isEmpty()) {
            // Listeners are called synchronously in the list's iteration order on the calling
            // thread, before the portrait flag below is written.
            for (ILiveScreenRotateListener screenRotateListener : mScreenRotateListener.screenRotateListeners) {
                screenRotateListener.onScreenRotate(screenStatus);
            }
        }
        // Runs even when no listeners exist. For example, ORIENTATION_PORTRAIT (1) stores true,
        // while ORIENTATION_LANDSCAPE (2) or ORIENTATION_UNDEFINED (0) store false.
        LiveGlobalManager.getInstance().getUserStatusHolder().setPortrait(screenStatus == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * All three exit-reason values go to the room handler unchanged.
     */
    @Override
    public void saveExitReason(int exitReasonId, String exitReason, String exitReasonTag, ILiveCallback liveCallback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRoomHandler().saveExitReason(exitReasonId, exitReason, exitReasonTag, liveCallback);
    }

    /**
     * Point calls go to the point handler. Saving returns the created LivePointDataEntity through
     * the callback, and deleteLivePoint takes a String id, presumably one taken from those
     * returned entities.
     */
    @Override
    public void saveLivePoint(int pointType, String createRefId, ILiveValueCallback<LivePointDataEntity> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getPointHandler().saveLivePoint(pointType, createRefId, callback);
    }

    @Override
    public void deleteLivePoint(String id, ILiveCallback callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getPointHandler().deleteLivePoint(id, callback);
    }

    @Override
    public void getLivePointList(ILiveValueCallback<List<LivePointDataEntity>> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getPointHandler().getLivePointList(callback);
    }

    @Override
    public void getCommodityList(ILiveValueCallback<List<LiveCommodityResultEntity>> callback) {
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().getCommodityList(callback);
    }

    /**
     * Private, so the only instance is the one built in SingletonHolder.
     */
    private CEduLiveImpl() {

    }

    public static class SingletonHolder {
        /**
         * The JVM initializes SingletonHolder on first access to INSTANCE and runs that
         * initialization once, so the instance is created lazily without explicit locking.
         */
        public static CEduLiveImpl INSTANCE = new CEduLiveImpl();
    }
}
