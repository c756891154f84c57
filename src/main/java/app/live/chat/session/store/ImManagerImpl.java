/*
 * Connects the live room to the Tencent IM SDK. init validates the config and starts TIMManager;
 * login signs in and then calls fetchGroupInfo, which confirms the room's group exists before
 * attaching the user status and message listeners and completing the caller's callback; logout,
 * quitGroup and unInit undo these steps. Some SDK error codes, such as already-a-member on join,
 * are turned into success. Force-offline and signature-expiry events from the SDK fan out to the
 * weakly held entries in statusListeners. Each method catches Exceptions and sends them to
 * ErrorReporter, so on such a failure the callback may never be called.
 */
package app.live.chat.session.store;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.live.chat.session.ImManager;
import common.util.log.report.ErrorReporter;
import live.tencent.im.LiveImUserStatusListener;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.config.LiveIMInitConfig;
import net.ralrivel.project.livesdk.core.live.listener.ILiveIMStatusListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveIMMessageListener;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveIMErrorCodeEnum;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveGroupErrorEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTIMErrorEnum;
import net.ralrivel.project.livesdk.entity.LiveLoginRoomParams;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class ImManagerImpl extends ImManager {

    /**
     * Weak references let a listener that is otherwise unreachable be collected; the notify
     * methods then skip its cleared entry, which stays in the list. Nothing in this class adds
     * entries.
     */
    public LinkedList<WeakReference<ILiveIMStatusListener>> statusListeners = new LinkedList<>();
    /**
     * Set on every init call before validation, so it holds the last config passed in, even a null
     * or rejected one.
     */
    public LiveIMInitConfig initConfig;
    /**
     * Created only after TIMManager.init succeeds; until then it is null, and fetchGroupInfo would
     * register null with the SDK.
     */
    public LiveImUserStatusListener statusListener;

    public static class ImManagerImplHolder{
        public static ImManagerImpl instance = new ImManagerImpl();
    }

    public ImManagerImpl() {

    }

    /**
     * Order matters: the config is checked before TIMManager.init, and the status listener and
     * message manager are set up only after the SDK reports success. For example, a config with
     * sdkAppId 0 fails with IMSdkInitParamsError and the SDK is never touched, while a rejected
     * SDK init gives IMSdkInitFail. On success this method does not call the callback itself; it
     * hands it to LiveIMMessageManager.init.
     */
    @Override
    public void init(Context context, final LiveIMInitConfig liveIMInitConfig, final ILiveCallback callback) {
        try {
            Logger.get().i("LiveIMManagerImpl:init");
            // 返回值未被使用
            context.getApplicationContext();

            this.initConfig = liveIMInitConfig;

            if (liveIMInitConfig == null || liveIMInitConfig.getSdkAppId() <=0) {
                if (callback != null) {
                    callback.onError(LiveIMErrorCodeEnum.IMSdkInitParamsError.getValue(), LiveIMErrorCodeEnum.IMSdkInitParamsError.getLabel());
                }
                return;
            }

            TIMSdkConfig config = new TIMSdkConfig(liveIMInitConfig.getSdkAppId()).enableLogPrint(true).setLogLevel(6);

            boolean ret = TIMManager.getInstance().init(context, config);
            if (!ret) {
                if (callback != null) {
                    callback.onError(LiveIMErrorCodeEnum.IMSdkInitFail.getValue(), LiveIMErrorCodeEnum.IMSdkInitFail.getLabel());
                }
                return;
            }

            // The listener only forwards SDK events to the notify methods below; it is not
            // registered with the SDK here.
            statusListener = new LiveImUserStatusListener() {
                @Override
                public void onForceOffline() {
                    notifyForceOffline();
                }

                @Override
                public void onUserSigExpired() {
                    notifyUserSigExpired();
                }
            };
            LiveIMMessageManager.getInstance().init(context, callback);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Validates the parameters, then signs in; the callback is completed only by fetchGroupInfo
     * after a successful sign-in, so a valid user with a missing room still ends in onError.
     */
    @Override
    public void login(LiveLoginRoomParams loginRoomParams,final ILiveCallback callback) {
        try {
            if (loginRoomParams == null) {
                if (callback != null) {
                    callback.onError(LiveGroupErrorEnum.GroupSDkLoginFail.getValue(), LiveGroupErrorEnum.GroupSDkLoginFail.getLabel());
                }
                return;
            }
            final String userId = loginRoomParams.getUserId();
            final String userSig = loginRoomParams.getUserSig();
            final String groupId = loginRoomParams.getGroupId();
            // A null params object and an empty user ID or signature give the same
            // GroupSDkLoginFail code; the group ID is not checked here.
            if (LiveStringUtil.isEmpty(userId) || LiveStringUtil.isEmpty(userSig)) {
                if (callback != null) {
                    callback.onError(LiveGroupErrorEnum.GroupSDkLoginFail.getValue(), LiveGroupErrorEnum.GroupSDkLoginFail.getLabel());
                }
                return;
            }
            TIMManager.getInstance().login(userId, userSig,
                    new TIMCallBack() {
                        @Override
                        public void onSuccess() {
                            fetchGroupInfo(groupId, callback);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (callback != null) {
                                // The SDK's own code is passed through, with its description
                                // appended to a fixed prefix.
                                callback.onError(code, "腾讯IM登录失败: " + desc);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

    }

    /**
     * Calls the SDK logout only when getLoginStatus returns 1; any other status succeeds at once.
     * The listener removal below runs right after starting the logout rather than in its callback,
     * so it happens whether the SDK logout later succeeds or fails.
     */
    @Override
    public void logout(final ILiveCallback liveCallback) {
        try {
            if (TIMManager.getInstance().getLoginStatus() == 1) {
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("退出直播间：退出腾讯IM成功");
                        if (liveCallback != null) {
                            liveCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ErrorReporter.reportError("退出直播间：退出腾讯IM失败，errCode=" , code , "，errMsg=" , desc, Logger.get());
                        // The not-logged-in code and both wait-timeout codes are reported as
                        // success; any other code goes to onError with the SDK's code and
                        // description.
                        if (code == LiveTIMErrorEnum.IMSDkNotLogin.getValue() || LiveTIMErrorEnum.IMSDKWaitNetworkTimeout.getValue() == code || LiveTIMErrorEnum.IMSDKWaitResponseTimeout.getValue() == code) {
                            if (liveCallback != null) {
                                liveCallback.onSuccess();
                            }
                        } else {
                            if (liveCallback != null) {
                                liveCallback.onError(code, "腾讯IM登出失败: " + desc);
                            }
                        }
                    }
                });
            } else if (liveCallback != null) {
                liveCallback.onSuccess();
            }
            // Detaches the message listener that fetchGroupInfo added, skipped when the manager
            // has none, then clears the user status and group event listeners on the SDK user
            // config.
            LiveIMMessageListener oldListener = LiveIMMessageManager.getInstance().getLiveIMMessageListener();
            if (oldListener != null) {
                TIMManager.getInstance().removeMessageListener(oldListener);
            }
            TIMManager.getInstance().getUserConfig().setUserStatusListener(null);
            TIMManager.getInstance().getUserConfig().setGroupEventListener(null);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Both the SDK success and the GroupAlreadyMember error end in onSuccess, so joining a group
     * the user is already in looks the same to the caller; other errors pass the SDK code and
     * description through. With a null callback the result is dropped.
     */
    @Override
    public void joinGroup(String groupId,String exitRoomId, final ILiveCallback liveCallback) {
        try {
            TIMGroupManager.getInstance().applyJoinGroup(groupId, exitRoomId,
                    new TIMCallBack() {//回调
                        @Override
                        public void onError(int code, String desc) {//接口返回了错误
                            if (liveCallback != null) {
                                if(code == LiveGroupErrorEnum.GroupAlreadyMember.getValue()){
                                    liveCallback.onSuccess();
                                }else{
                                    liveCallback.onError(code, desc);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (liveCallback != null) {
                                liveCallback.onSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The error is logged first; GroupSDkNotLogin and GroupNotMember then count as success, while
     * any other SDK code is replaced by LogoutErrorLogoutRoomFail, so the original code only
     * reaches the log.
     */
    @Override
    public void quitGroup(String groupId,final ILiveCallback liveCallback) {
        try {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    ErrorReporter.reportError("退出直播间：退出群组失败，errorCode=" , code , "，errInfo=" , desc, Logger.get());
                    if (code == LiveGroupErrorEnum.GroupSDkNotLogin.getValue() || code == LiveGroupErrorEnum.GroupNotMember.getValue()) {
                        if (liveCallback != null) {
                            liveCallback.onSuccess();
                        }
                    } else {
                        if (liveCallback != null) {
                            liveCallback.onError(LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getValue(),
                                    LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getLabel());
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    Logger.get().i("退出直播间：退出群组成功");
                    if (liveCallback != null) {
                        liveCallback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * TIMManager is uninitialized only if it reports being initialized, but the message manager is
     * uninitialized either way, so calling this before init or twice still resets it.
     */
    @Override
    public void unInit() {
        try {
            Logger.get().i("反初始化");
            if (TIMManager.getInstance().isInited()) {
                TIMManager.getInstance().unInit();
            }
            LiveIMMessageManager.getInstance().unInit();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }


    /**
     * Iterates over a copy so a listener that adds or removes entries during its callback cannot
     * cause a ConcurrentModificationException in the loop. An exception from one listener stops
     * delivery to the rest and is reported. The null check guards against the public field being
     * set to null.
     */
    public final void notifyForceOffline() {
        try {
            if (statusListeners == null || statusListeners.isEmpty()) {
                return;
            }

            LinkedList<WeakReference<ILiveIMStatusListener>> list = new LinkedList<>(statusListeners);
            for (WeakReference<ILiveIMStatusListener> ref : list) {
                ILiveIMStatusListener listener = ref.get();
                if (listener != null) {
                    listener.onForceOffline();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Same copy-then-iterate delivery as notifyForceOffline, calling onUserSigExpired instead.
     */
    public final void notifyUserSigExpired() {
        try {
            if (statusListeners == null || statusListeners.isEmpty()) {
                return;
            }

            LinkedList<WeakReference<ILiveIMStatusListener>> list = new LinkedList<>(statusListeners);
            for (WeakReference<ILiveIMStatusListener> ref : list) {
                ILiveIMStatusListener listener = ref.get();
                if (listener != null) {
                    listener.onUserSigExpired();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

    }


    /**
     * Requests details for the one group and completes the login callback from the result. Worked
     * cases: an SDK error gives GroupIdIllegal; a null or empty list gives GroupIdIllegal; a first
     * entry whose code is GroupIdIllegal or GroupNotExist gives that code; a code of 0 attaches
     * the listeners and then calls onSuccess.
     */
    public final void fetchGroupInfo(final String groupId, final ILiveCallback callback) {
        try {

            TIMGroupManager.getInstance().getGroupInfo(Arrays.asList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int i, String s) {
                    // The SDK's code and message only reach the log; the callback gets
                    // GroupIdIllegal whatever the SDK code was.
                    Logger.get().e(ErrorReporter.newBuilder("获取群组失败:").append(groupId).append(" err:").append(i).append(" msg:").append(s).toString());
                    if (null != callback) {
                        callback.onError(LiveGroupErrorEnum.GroupIdIllegal.getValue(), "房间不存在！");
                    }
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                    try {
                        Logger.get().i("获取群组成功:" + LiveGsonUtils.toJson(timGroupDetailInfoResults));
                        if (timGroupDetailInfoResults != null && !timGroupDetailInfoResults.isEmpty()) {
                            // Only the first entry is read because exactly one group ID was
                            // requested.
                            TIMGroupDetailInfoResult info = timGroupDetailInfoResults.get(0);
                            int resultCode = info.getResultCode();
                            if (resultCode != 0) {
                                if (info.getResultCode() == LiveGroupErrorEnum.GroupIdIllegal.getValue() ||
                                        info.getResultCode() == LiveGroupErrorEnum.GroupNotExist.getValue()) {
                                    if (null != callback) {
                                        callback.onError(info.getResultCode(), "房间不存在！");
                                    }
                                    return;
                                }
                            }

                            // Listeners are attached only once the room is confirmed. logout
                            // removes both of them.
                            TIMManager.getInstance().getUserConfig().setUserStatusListener(statusListener);
                            TIMManager.getInstance().addMessageListener(LiveIMMessageManager.getInstance().getLiveIMMessageListener());

                            if (null != callback) {
                                callback.onSuccess();
                            }
                        } else {
                            if (null != callback) {
                                callback.onError(LiveGroupErrorEnum.GroupIdIllegal.getValue(), "房间不存在！");
                            }
                        }
                    } catch (Exception ex) {
                        // An exception inside the success handler is reported and leaves the
                        // callback uncalled.
                        ErrorReporter.report(ex, Logger.get());
                    }

                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

    }
}
