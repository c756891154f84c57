/*
 * Handles the live SDK's login and exit flows. Each flow builds a parameter map, sends it through
 * HttpUtil to a named server method, and turns the reply into a callback result. Password login
 * and auto login both end in handleLoginResult or handleLoginError, and ticket login first fetches
 * a ticket and then hands it to autoLogin. System login follows a parallel path with its own
 * handlers, which accept only the teacher role. Successful room logins are written into shared
 * singletons (the session user, the room info holder and the global app info), which exitRoom and
 * reportClassExit later read. Every method catches its own exceptions and only logs them, so when
 * one is thrown the callback is not called.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.history.LoginTenantListTypeToken;
import app.live.chat.history.LoginTenantSequenceComparator;
import app.live.chat.router.AudioController;
import app.live.chat.router.ClassroomService;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.router.VideoController;
import app.live.chat.session.ConfigBase;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.UserManager;
import app.live.chat.session.store.CurrentUserHolder;
import app.live.chat.session.store.UserInfoProvider;
import app.message.MessageDispatcher;

import common.util.log.report.ErrorReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLoginHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;
import net.ralrivel.project.livesdk.entity.LiveQuitRoomParams;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveTicketLoginInfoEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveUserStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 视频直播登录业务处理类
 */
public class LiveLoginHandler extends LiveBaseHandler implements ILiveLoginHandler {

    /**
     * Password login sends tenant, room id, user name, password and the Android app type to
     * provider.login.loginByRoomId. The reply goes to handleLoginResult or handleLoginError. The
     * callback may be null, and every branch checks it before use.
     */
    @Override
    public void login(LiveLoginInfoEntity liveLoginInfoEntity, final ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            // A null entity is rejected before any request is sent, and the caller gets
            // LoginErrorLoginInfoNotAllowEmpty synchronously.
            if (null == liveLoginInfoEntity) {
                Logger.get().i("登录参数不合法");
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
                }
                return;
            }
            final String tenant = liveLoginInfoEntity.getTenant();
            final String currentRoomId = liveLoginInfoEntity.getRoomId();
            final String loginUserName = liveLoginInfoEntity.getUserName();
            final String password = liveLoginInfoEntity.getPassword();
            // isTeacher returns an int flag, not a boolean, so it is compared against
            // LiveBooleanEnum.True's value below.
            final int teacherPC = liveLoginInfoEntity.isTeacher();

            Map<String, String> params = new HashMap<String, String>();
            params.put("tenant", tenant);
            params.put("roomId", currentRoomId);
            params.put("userName", loginUserName);
            params.put("password", password);
            params.put("appType", LiveAppTypeEnum.Android.getCode());

            // teacherPC is added only when the flag equals True's value. Any other value leaves
            // the key out of the request; no false code is sent.
            if (teacherPC == LiveBooleanEnum.True.getValue())
                params.put("teacherPC", LiveBooleanEnum.True.getCode());

            // The anonymous callback reads the final locals declared above (room id, user name and
            // password) when the reply arrives.
            HttpUtil.commonRequest(handlerId, "provider.login.loginByRoomId", "1.0", params, new HttpCallback<LiveLoginEntity>() {

                @Override
                public void onRequestSuccess(LiveLoginEntity responseEntity) {
                    LiveLoginEntity liveLoginEntity = responseEntity;
                    Logger.get().i("登录请求成功");
                    if (liveLoginEntity == null) {
                        Logger.get().i("登录请求成功，但数据获取失败");
                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.LoginErrorServerException.getValue(), LiveSdkErrorCodeEnum.LoginErrorServerException.getLabel());
                        }
                    } else {
                        //区分用于获取用户的loginName和password
                        LiveSdkUserEntity user = liveLoginEntity.getUser();
                        // The returned user gets the login name and password the caller supplied,
                        // so they travel with the user object into the login result. If the user
                        // is null this step is skipped and processing still continues.
                        if (null != user) {
                            user.setLoginUserName(loginUserName);
                            user.setPassword(password);
                        }

                        // The room id is taken from the request, not from the reply, and is set on
                        // the entity before it is handled.
                        liveLoginEntity.setCurrentRoomId(currentRoomId);
                        handleLoginResult(liveLoginEntity, callback);
                    }
                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logRequestError("登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    // handleLoginError maps the server error code to an SDK code and falls back to
                    // LoginErrorServerException when no SDK code is found.
                    handleLoginError(errCode, callback);
                }

                @Override
                public void onNoNetwork(Throwable throwable) {
                    // With no network, the server-exception code string is passed through the same
                    // mapping as a real server code.
                    handleLoginError(LiveSdkErrorCodeEnum.LoginErrorServerException.getCode(), callback);
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or sending the request is only logged, and the
            // callback hears nothing.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Ticket login has two steps. It first asks the live server for a ticket for this user and
     * room, then logs in with that ticket through autoLogin, which reuses the common result path.
     */
    @Override
    public void loginByTicket(LiveTicketLoginInfoEntity liveTicketLoginInfoEntity, final ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            if (null == liveTicketLoginInfoEntity) {
                Logger.get().i("免密登录参数不合法");
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
                }
                return;
            }
            final String userId = liveTicketLoginInfoEntity.getUserId();
            final String liveRoomId = liveTicketLoginInfoEntity.getRoomId();
            final String tenant = liveTicketLoginInfoEntity.getTenant();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("roomId", liveRoomId);
            // The ticket parameter is filled from the access token held by the system app info
            // holder, not from the entity.
            params.put("ticket", LiveGlobalManager.getInstance().getSystemAppInfoHolder().getAssessToken());
            params.put("tenant", tenant);
            HttpUtil.liveServerRequest(handlerId, "live.userroom.getTicketByLive", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                    // extractResponse turns the reply into text. A null or empty result counts as
                    // failure and reports LoginErrorGetTicketFail.
                    String ticket = ErrorReporter.extractResponse("获取ticket请求成功", responseEntity);
                    if (LiveStringUtil.isNotEmpty(ticket)) {
                        LiveAutoLoginInfoEntity liveAutoLoginInfoEntity = new LiveAutoLoginInfoEntity();
                        liveAutoLoginInfoEntity.setTenant(tenant);
                        liveAutoLoginInfoEntity.setTicket(ticket);
                        // autoLogin reuses the tenant from the ticket request and receives the
                        // same callback, so the caller sees only the final login outcome.
                        autoLogin(liveAutoLoginInfoEntity, callback);
                    } else if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.LoginErrorGetTicketFail.getValue(), LiveSdkErrorCodeEnum.LoginErrorGetTicketFail.getLabel());
                    }
                }

                // This callback does not override onNoNetwork, so what happens offline is decided
                // by HttpCallback.
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logRequestError("获取ticket请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.LoginErrorGetTicketFail.getValue(), LiveSdkErrorCodeEnum.LoginErrorGetTicketFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Logs in with a tenant and a ticket through provider.login.loginByTicket. loginByTicket uses
     * it as its second step, and it can also be called directly with a ticket.
     */
    @Override
    public void autoLogin(LiveAutoLoginInfoEntity liveAutoLoginInfoEntity, final ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            if (null == liveAutoLoginInfoEntity) {
                Logger.get().i("自动登录参数不合法");
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
                }
                return;
            }
            String tenant = liveAutoLoginInfoEntity.getTenant();
            String ticket = liveAutoLoginInfoEntity.getTicket();

            Map<String, String> params = new HashMap<String, String>();
            params.put("tenant", tenant);
            params.put("ticket", ticket);
            params.put("appType", LiveAppTypeEnum.Android.getCode());
            HttpUtil.commonRequest(handlerId, "provider.login.loginByTicket", "1.0", params, new HttpCallback<LiveLoginEntity>() {

                @Override
                public void onRequestSuccess(LiveLoginEntity responseEntity) {
                    // A null reply is passed straight to handleLoginResult, which does nothing for
                    // null, so in that case no callback fires.
                    LiveLoginEntity liveLoginEntity = responseEntity;
                    Logger.get().i("自动登录请求成功");
                    handleLoginResult(liveLoginEntity, callback);
                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    // The error is mapped through handleLoginError exactly as in password login.
                    // This callback has no onNoNetwork override either.
                    ErrorReporter.logRequestError("登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    handleLoginError(errCode, callback);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


    /**
     * Logout first checks whether the SDK app is living. If it is, the RTC handler stops the
     * user's stream, and exitRoom runs only after that succeeds. If it is not living, exitRoom
     * runs at once. An error while stopping the stream is forwarded to the caller and the room is
     * not exited.
     */
    @Override
    public void logout(final ILiveCallback callback) {
        try {
            //退出远端流
            //先判断下是否有流，如果没有流，则直接退出
            final ILiveCallback exitCallback = new ILiveCallback() {
                @Override
                public void onSuccess() {
                    exitRoom(callback);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (null != callback) {
                        callback.onError(errCode, errMsg);
                    }
                }
            };
            try {
                // isLiving is checked with the SDK app id from the session. When it is false there
                // is no stream to stop, so the exit path starts immediately.
                if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.SessionInfoHolder.instance.getSdkAppId())) {
                    exitCallback.onSuccess();
                    return;
                }
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getRtcHandler().userStopLiving(exitCallback);
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


    /**
     * Fetches tenants from live.login.listTenant with an empty parameter map, parses them with
     * LoginTenantListTypeToken, sorts them and passes them back.
     */
    @Override
    public void getTenantList(final ILiveValueCallback<List<LiveLoginTenantDataEntity>> callback) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            HttpUtil.liveServerRequest(handlerId, "live.login.listTenant", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logRequestError("获取租户列表数据请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.LoginErrorGetTenantFail.getValue(), LiveSdkErrorCodeEnum.LoginErrorGetTenantFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                    String tenantListStr = ErrorReporter.extractResponse("获取租户列表数据请求成功", responseEntity);
                    // tenantList stays null when the reply text is empty, and the caller then
                    // receives null through onSuccess rather than an error.
                    List<LiveLoginTenantDataEntity> tenantList = null;
                    if (LiveStringUtil.isNotEmpty(tenantListStr)) {
                        tenantList = LiveGsonUtils.fromJson(tenantListStr, new LoginTenantListTypeToken());
                        // The list is sorted in place with LoginTenantSequenceComparator, and only
                        // when it is non-null and has at least one entry.
                        if (tenantList != null && tenantList.size() > 0) {
                            Collections.sort(tenantList, new LoginTenantSequenceComparator());
                        }
                    }
                    if (null != callback) {
                        callback.onSuccess(tenantList);
                    }
                }

                @Override
                public void onNoNetwork(Throwable throwable) {
                    if (null != callback) {
                        // A missing network reports NetworkErrorNoNetwork directly. It is not
                        // routed through the server-code mapping used by the login methods.
                        callback.onError(LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getValue(), LiveSdkErrorCodeEnum.NetworkErrorNoNetwork.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * System login sends tenant, user name and password to live.login.loginByUserName. The reply
     * goes to handleSystemLoginResult, which accepts only teachers.
     */
    @Override
    public void systemLogin(final LiveSystemLoginInfoEntity liveLoginInfoEntity, final ILiveValueCallback<LiveSystemLoginResultEntity> callback) {
        try {
            if (null == liveLoginInfoEntity) {
                Logger.get().i("系统登录参数不合法");
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
                }
                return;
            }
            final String tenant = liveLoginInfoEntity.getTenant();
            final String loginUserName = liveLoginInfoEntity.getUserName();
            final String password = liveLoginInfoEntity.getPassword();
            Map<String, String> params = new HashMap<String, String>();
            params.put("tenant", tenant);
            params.put("userName", loginUserName);
            params.put("password", password);
            // Unlike login, this uses liveServerRequest and sends no app type or room id.
            HttpUtil.liveServerRequest(handlerId, "live.login.loginByUserName", "1.0", params, new HttpCallback<LiveLoginEntity>() {

                @Override
                public void onRequestSuccess(LiveLoginEntity responseEntity) {
                    LiveLoginEntity liveLoginEntity = responseEntity;
                    Logger.get().i("系统登录请求成功");
                    if (liveLoginEntity == null) {
                        Logger.get().i("系统登录请求成功，但数据获取失败");
                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.LoginErrorServerException.getValue(), LiveSdkErrorCodeEnum.LoginErrorServerException.getLabel());
                        }
                    } else {
                        //区分用于获取用户的loginName和password
                        LiveSdkUserEntity user = liveLoginEntity.getUser();
                        // As in password login, the typed credentials are copied onto the returned
                        // user before it is handled.
                        if (null != user) {
                            user.setLoginUserName(loginUserName);
                            user.setPassword(password);
                        }
                        handleSystemLoginResult(liveLoginEntity, callback);
                    }
                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logRequestError("系统登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    // handleSystemLoginError maps the code the same way as handleLoginError, but
                    // for the system result type.
                    handleSystemLoginError(errCode, callback);
                }

                @Override
                public void onNoNetwork(Throwable throwable) {
                    // A missing network is reported as the server-exception code through the same
                    // mapping.
                    handleSystemLoginError(LiveSdkErrorCodeEnum.LoginErrorServerException.getCode(), callback);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * System logout sets the user field of the UserManager singleton, cast to UserInfoProvider, to
     * null and reports success. It makes no request and does not touch room state.
     */
    @Override
    public void systemLogout(ILiveCallback callback) {
        try {
            ((UserInfoProvider) UserManager.UserManagerHolder.instance).user = null;
            if (null != callback) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理登录结果
     */
    public final void handleLoginResult(LiveLoginEntity loginEntity, final ILiveValueCallback<LiveLoginResultEntity> callback) {
        // A null entity does nothing, so no callback fires. When a user is present, its role must
        // be Teacher or Student. Any other role reports LoginErrorRoleTypeUnsupported and returns
        // before shared state changes. When the user is missing, the role check is skipped and the
        // entity is still applied.
        try {
            if (null != loginEntity) {
                LiveSdkUserEntity user = loginEntity.getUser();
                if (null != user) {
                    int roleTypeValue = user.getRoleType();
                    // The empty branch marks the accepted roles. A role value equal to neither
                    // Teacher's nor Student's value falls to the else branch and returns.
                    if ((roleTypeValue == LiveRoleTypeEnum.Teacher.getValue())
                            || (roleTypeValue == LiveRoleTypeEnum.Student.getValue())) {
                    } else {
                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getLabel());
                        }
                        return;
                    }
                }
                // Shared state is applied before onSuccess, so the caller's success code can
                // already read the session user, the live room id and the app info.
                applyLoginEntity(loginEntity);
                if (null != callback) {
                    // ErrorCodeResolver.toLoginResult builds the public result from the server
                    // entity. It is built only when there is a callback to receive it.
                    LiveLoginResultEntity liveLoginResultEntity = ErrorCodeResolver.toLoginResult(loginEntity);
                    callback.onSuccess(liveLoginResultEntity);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理登录错误
     */
    public final void handleLoginError(String errCode, final ILiveValueCallback<LiveLoginResultEntity> callback) {
        try {
            // When fromServerCode finds no SDK code, LoginErrorServerException is used, so the
            // caller always receives some enum's value and label.
            LiveSdkErrorCodeEnum liveSdkErrorCodeEnum = ErrorCodeResolver.fromServerCode(errCode);
            if (null == liveSdkErrorCodeEnum) {
                liveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.LoginErrorServerException;
            }
            if (null != callback) {
                callback.onError(liveSdkErrorCodeEnum.getValue(), liveSdkErrorCodeEnum.getLabel());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Copies the login reply into shared state. The user goes into the session holder through a
     * cast to CurrentUserHolder, the live room id goes into the room info holder, and the app
     * entity goes to LiveGlobalManager.initAppInfo. Each part is skipped when its source or target
     * is null, so an earlier value stays in place. reportClassExit later reads the session user
     * and room info set here.
     */
    public final void applyLoginEntity(LiveLoginEntity loginEntity) {
        try {
            if (null != loginEntity) {
                LiveSdkUserEntity user = loginEntity.getUser();
                if (null != user) {
                    ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user = user;
                }
                LiveRoomInfoDataHolder liveRoomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
                if (null != liveRoomInfoDataHolder) {
                    // The live room id comes from the server entity, not from the room id the
                    // caller passed to login.
                    liveRoomInfoDataHolder.setLiveRoomId(loginEntity.getLiveRoomId());
                }
                LiveAppEntity liveAppEntity = loginEntity.getApp();
                if (null != liveAppEntity)
                    LiveGlobalManager.getInstance().initAppInfo(liveAppEntity);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /////////////////////////////////////////////////////////////////系统登录
    public final void handleSystemLoginResult(LiveLoginEntity loginEntity, final ILiveValueCallback<LiveSystemLoginResultEntity> callback) {
        // Counterpart of handleLoginResult for system login. A present user must have exactly the
        // Teacher role; a Student is refused with LoginErrorRoleTypeUnsupported. Otherwise it
        // stores the user through UserManager.updateUser rather than the session holder, and calls
        // initSystemAppInfo instead of initAppInfo. It then returns the user inside a
        // LiveSystemLoginResultEntity. A null entity does nothing.
        try {
            if (null != loginEntity) {
                LiveSdkUserEntity user = loginEntity.getUser();
                if (null != user) {
                    int roleTypeValue = user.getRoleType();
                    if ((roleTypeValue == LiveRoleTypeEnum.Teacher.getValue())) {
                    } else {
                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getLabel());
                        }
                        return;
                    }
                }
                // A failure while storing the user or the system app info is printed, but the
                // success callback still runs afterwards.
                try {
                    LiveSdkUserEntity loginUser = loginEntity.getUser();
                    if (null != loginUser) {
                        UserManager.UserManagerHolder.instance.updateUser(loginUser);
                    }
                    LiveAppEntity liveAppEntity = loginEntity.getApp();
                    if (null != liveAppEntity)
                        LiveGlobalManager.getInstance().initSystemAppInfo(liveAppEntity);
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }
                if (null != callback) {
                    LiveSystemLoginResultEntity liveLoginResultEntity = new LiveSystemLoginResultEntity();
                    // The result carries the server's user object, which includes the login name
                    // and password set in systemLogin.
                    liveLoginResultEntity.setUser(loginEntity.getUser());
                    callback.onSuccess(liveLoginResultEntity);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 处理登录错误
     */
    public final void handleSystemLoginError(String errCode, final ILiveValueCallback<LiveSystemLoginResultEntity> callback) {
        try {
            // Same mapping as handleLoginError: an unknown server code becomes
            // LoginErrorServerException before the caller is told.
            LiveSdkErrorCodeEnum liveSdkErrorCodeEnum = ErrorCodeResolver.fromServerCode(errCode);
            if (null == liveSdkErrorCodeEnum) {
                liveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.LoginErrorServerException;
            }
            if (null != callback) {
                callback.onError(liveSdkErrorCodeEnum.getValue(), liveSdkErrorCodeEnum.getLabel());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Tears down a room session in a fixed order. It mutes audio and video, reports the class
     * exit, and stops the websocket heartbeat and connections. It then stops message dispatch,
     * releases global state and the handlers, and finally asks ClassroomService to quit.
     * reportClassExit runs before LiveGlobalManager.release, so it reads the user and room holders
     * as they stood during the session.
     */
    public final void exitRoom(final ILiveCallback callback) {
        try {
            // CLOUD and Mutil are the defaults when there is no room info holder. Otherwise both
            // values are read from it before release runs.
            int liveType = LiveTypeEnum.CLOUD.getValue();
            int singleStreamType = LiveSingleStreamTypeEnum.Mutil.getValue();
            LiveRoomInfoDataHolder liveRoomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (null != liveRoomInfoDataHolder) {
                liveType = liveRoomInfoDataHolder.getLivingType();
                singleStreamType = liveRoomInfoDataHolder.getSingleStream();
            }
            boolean kickOut = false;
            LiveUserStatusDataHolder liveUserStatusDataHolder = LiveGlobalManager.getInstance().getUserStatusHolder();
            if (null != liveUserStatusDataHolder)
                kickOut = liveUserStatusDataHolder.isKickOut();
            AudioController.AudioControllerHolder.instance.setAudioEnabled(false);
            VideoController.VideoControllerHolder.instance.setVideoEnabled(false);
            //添加上报接口流水
            reportClassExit();

            // Websocket and config teardown have their own try, so a failure there still lets
            // dispatch stop, release and the classroom quit go ahead.
            try {
                WebSocketManager.InstanceHolder.instance.stopHeartbeat();//停用心跳线程
                WebSocketManager.InstanceHolder.instance.closeAll();//关闭连接
                WebSocketManager.InstanceHolder.instance.reset();
                ConfigBase.ConfigBaseHolder.instance.reset();
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            try {
                MessageDispatcher.DispatcherHolder.instance.stopHandling();//停用消息分派线程
                LiveGlobalManager.getInstance().release();
                RtcConnectionController.RtcConnectionControllerHolder.instance.start();
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().stopUpdateCommodityData();
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.release();

                LiveQuitRoomParams quitRoomParams = new LiveQuitRoomParams();
                quitRoomParams.setLivingType(liveType);
                quitRoomParams.setSingleStream(singleStreamType);
                // quitTIM is the inverse of kickOut. For example, a kicked-out user gives kickOut
                // true, so the quit runs with quitTIM false.
                quitRoomParams.setQuitTIM(!kickOut);
                quitRoomParams.setClearBoard(false);
                //开始退出房间
                ClassroomService.ClassroomServiceHolder.instance.quitClassroom(quitRoomParams, new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("退出房间成功！");
                        // LiveGlobalManager.destroy runs only after the quit succeeds. If the quit
                        // fails, release has already run but destroy has not.
                        LiveGlobalManager.getInstance().destroy();
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The quit error code and message are passed to the caller unchanged,
                        // without any SDK code mapping.
                        ErrorReporter.logCallbackError("退出房间失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        if (null != callback) {
                            callback.onError(errCode, errMsg);
                        }
                    }
                });
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Reports leaving the class period to provider.user.exitNow. The reply is only logged and
     * nothing is passed back to a caller.
     */
    public final void reportClassExit() {
        try {

            // A kicked-out user sends no report. A null user status holder throws here and the
            // catch below logs it, which also skips the report.
            if (LiveGlobalManager.getInstance().getUserStatusHolder().isKickOut())
                return;
            LiveSdkUserEntity user = ((CurrentUserHolder) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder liveRoomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            LiveRoomStatusDataHolder roomStatusDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
            // The report needs the session user and both room holders, and is silently skipped
            // when any of them is missing.
            if (user == null || liveRoomInfoDataHolder == null || roomStatusDataHolder == null) {
                return;
            }
            String periodId = liveRoomInfoDataHolder.getLivePeriodId();
            String studentId = liveRoomInfoDataHolder.getLiveUserId();
            String classId = liveRoomInfoDataHolder.getLiveClassId();
            String userRoomId = liveRoomInfoDataHolder.getUserRoomId();
            // All four ids must be non-empty. If, say, the class id is empty, no request is sent.
            if (LiveStringUtil.isEmpty(periodId) || LiveStringUtil.isEmpty(studentId)
                    || LiveStringUtil.isEmpty(classId) || LiveStringUtil.isEmpty(userRoomId)) {
                return;
            }
            Map<String, String> params = new HashMap();
            params.put("tenant", user.getTenant());
            params.put("userId", user.getId());
            params.put("index", String.valueOf(user.getIndex()));
            params.put("role", String.valueOf(user.getRoleType()));
            params.put("periodId", periodId);
            params.put("liveUserId", studentId);
            params.put("classId", classId);
            params.put("userRoomId", userRoomId);
            // index and role are put a second time, and the later put replaces the earlier one.
            // The role sent is therefore always Student's code, whatever the user's role type.
            params.put("index", String.valueOf(user.getIndex()));
            params.put("role", LiveRoleTypeEnum.Student.getCode());
            // classState is read from the room status holder at the moment of exit.
            params.put("classState", String.valueOf(roomStatusDataHolder.getClassState()));
            // This report goes through HttpUtil.request, not the commonRequest or
            // liveServerRequest calls used by the login methods.
            HttpUtil.request(handlerId, "provider.user.exitNow", "1.0",
                    params, new HttpCallback<CommonJsonStringEntity>() {
                        @Override
                        public void onRequestError(String errCode, String errMsg) {
                            ErrorReporter.logRequestError("退出课堂时段失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        }

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity responseEntity) {
                            CommonJsonStringEntity commonJsonStringEntity = responseEntity;
                            Logger.get().i("退出课堂时段成功");
                        }

                    });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
