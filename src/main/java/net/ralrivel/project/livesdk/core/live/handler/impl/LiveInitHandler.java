/*
 * Drives the room initialisation as a chain of asynchronous steps, each started from the previous
 * step's success callback. An HTTP init request fills the global room and user state, and then a
 * websocket is opened. A StudentListBack message on that socket starts paging the member list,
 * then the optional commodity list, IM SDK init and login, live SDK config and X5 kernel init,
 * which is handed this handler through X5InitListener. joinGroup then enters the classroom, stops
 * the timer, broadcasts an online message and reports success. Most steps first check
 * isInitCanceled, and a single 180-second timer started by initRoomData reports a timeout if
 * success has not arrived.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.history.SessionUserListType;
import app.live.chat.history.X5InitListener;
import app.live.chat.router.ClassroomService;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.ConfigBase;
import app.live.chat.session.ImManager;
import app.live.chat.session.SdkInitializer;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import app.live.chat.session.store.WebSocketUrlProvider;
import app.tbs.TbsInitializer;
import app.live.websocket.WebSocketImpl;
import app.live.websocket.WebSocketSession;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.config.LiveIMInitConfig;
import net.ralrivel.project.livesdk.config.LiveInitConfig;
import net.ralrivel.project.livesdk.core.live.handler.ILiveInitHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveInitRoomListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSocketConnectionTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginClassRoomEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginRoomParams;
import net.ralrivel.project.livesdk.entity.LiveOnlineBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomStatusEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.dictionary.LiveResultCodeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBackImpl;
import net.ralrivel.project.livesdk.network.websocket.dictionary.WebSocketConnectStateEnum;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.java_websocket.handshake.Handshakedata;

/**
 * 初始化直播间数据处理类
 */
public class LiveInitHandler extends LiveBaseHandler implements ILiveInitHandler {

    /**
     * Shared by every asynchronous callback below; each one null-checks it because release()
     * clears it, so callbacks that arrive late notify nobody.
     */
    public ILiveInitRoomListener roomListener;
    /**
     * Kept so release() can unregister exactly this callback from the shared WebSocketManager; it
     * is replaced each time initSocket actually opens a connection.
     */
    public WebSocketManagerCallBackImpl socketCallback;

    /**
     * 超时定时器任务执行器
     * */
    public ScheduledExecutorService timeoutExecutor;
    /**
     * 超时定时器任务
     * */
    public ScheduledFuture timeoutFuture;

    /**
     * Entry point of the chain: stores the listener, posts the "provider.live.init" request and
     * arms the timeout timer; a successful response continues in handleLoginResult.
     */
    @Override
    public void initRoomData(ILiveInitRoomListener listener) {
        try {
            // Stored before the cancel check, so isInitCanceled can already report onInitCanceled
            // to this listener.
            this.roomListener = listener;

            //初始化直播间已取消
            if(isInitCanceled()){
                return;
            }

            // The room id is read from the global room holder, so it must be set before this call;
            // the tenant value comes from the session's getUserSig().
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            paramsMap.put("roomId", String.valueOf(LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId()));
            paramsMap.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            paramsMap.put("appType", LiveAppTypeEnum.Android.getCode());
            // The request is only posted here; the timeout timer is started right after, so the
            // 180 s window covers the request and every later step.
            HttpUtil.commonRequest(this.handlerId, "provider.live.init", "1.0", paramsMap, new HttpCallback<LiveLoginClassRoomEntity>() {
                @Override
                public void onRequestSuccess(LiveLoginClassRoomEntity result) {
                    LiveLoginClassRoomEntity response = result;
                    Logger.get().i("初始化直播间，获取直播间信息请求成功!");
                    handleLoginResult(response);
                }
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().e("初始化直播间，获取直播间信息请求失败:errCode=" + errCode+",errMsg="+errMsg);

                    // Maps the three known server codes (kicked out, room timeout, room finished)
                    // to their own SDK error codes; any other code, including null, falls back to
                    // InitErrorInitRoomDataFail.
                    LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail;
                    if(LiveResultCodeEnum.LiveRoomUserKickOff.getCode().equals(errCode)){
                        errorCodeEnum = LiveSdkErrorCodeEnum.InitErrorUserKickOutRoom;
                    }else if(LiveResultCodeEnum.LiveRoomTimeoutError.getCode().equals(errCode)){
                        errorCodeEnum = LiveSdkErrorCodeEnum.InitErrorLiveRoomTimeoutError;
                    }else if(LiveResultCodeEnum.LiveRoomFinishedError.getCode().equals(errCode)){
                        errorCodeEnum = LiveSdkErrorCodeEnum.InitErrorLiveRoomFinishedError;
                    }

                    if (LiveInitHandler.this.roomListener != null) {
                        LiveInitHandler.this.roomListener.onInitRoomFail(errorCodeEnum.getValue(),errorCodeEnum.getLabel());
                    }
                }

                // With no network there is no server code to map, so the generic room-data failure
                // is reported.
                @Override
                public void onNoNetwork(Throwable error) {
                    if (LiveInitHandler.this.roomListener != null) {
                        LiveInitHandler.this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getValue(),LiveSdkErrorCodeEnum.InitErrorInitRoomDataFail.getLabel());
                    }
                }
            });

            //开启初始化超时定时器
            this.startTimeoutTimer();

        } catch (Exception e) {
            // Exceptions are only logged; the caller receives no failure callback here, and only
            // the timeout task can report one later.
            Logger.get().e(e);
        }
    }

    /**
     * 初始化直播间socket
     * */
    public void initSocket() {
        // Opens the room websocket with the user and room fields that handleLoginResult has just
        // stored, and registers a callback that drives the next step.
        try {
            //初始化直播间已取消
            if(isInitCanceled()){
                return;
            }

            //socket连接中，直接返回
            if (WebSocketManager.InstanceHolder.instance.hasCurrentSocket() &&
                    ((WebSocketImpl) WebSocketManager.InstanceHolder.instance.currentSocket).state == WebSocketConnectStateEnum.Connecting.getValue()){
                // A socket that is still connecting is left alone, so a repeated call never opens
                // a second connection over it; the cast to WebSocketImpl is needed to read its
                // state field.
                return;
            }

            //socket已连接，直接返回
            if (WebSocketManager.InstanceHolder.instance.hasCurrentSocket() &&
                    WebSocketManager.InstanceHolder.instance.currentSocket.isConnected()){
                // An already connected socket is reused as is, and no new callback is registered
                // for it.
                return;
            }

            //设置socket回调
            this.socketCallback = new WebSocketManagerCallBackImpl()
            {
                // Success here is only logged; the chain moves on when the server sends a message,
                // not when the handshake ends.
                @Override
                public void onConnected(WebSocketSession wsSession, Handshakedata handshakeData) {
                    super.onConnected(wsSession, handshakeData);
                    Logger.get().i("初始化直播间，webSocket连接成功，webSocketId="+wsSession.socketId);
                }

                // The base implementation runs first, and only the StudentListBack signal moves
                // init forward; every other message is ignored here.
                @Override
                public void onMessage(WebSocketSession wsSession, String messageText, WebSocketBaseMessageData message) {
                    super.onMessage(wsSession, messageText, message);
                    // Messages that could not be parsed into WebSocketBaseMessageData arrive as
                    // null and are skipped.
                    if (message == null) {
                        return;
                    }
                    // The heartbeat starts only once the server answers with StudentListBack, and
                    // the member list fetch is started from the same place.
                    if (message.getSignalEnum() == LiveMessageEnum.StudentListBack.getValue()) {
                        Logger.get().i("初始化直播间，webSocket开启心跳，webSocketId="+wsSession.socketId);

                        //启动心跳
                        WebSocketManager.InstanceHolder.instance.startHeartbeat(true, 0);

                        //获取房间用户列表
                        fetchUserList();
                    }
                }

                // A connection error ends init: pending HTTP requests are cancelled first, so no
                // later step can run, and then the socket failure is reported.
                @Override
                public void onError(WebSocketSession wsSession, Throwable error) {
                    super.onError(wsSession, error);
                    Logger.get().i("初始化直播间，webSocket连接失败："+error.toString());

                    HttpUtil.cancelAllRequests();
                    if (LiveInitHandler.this.roomListener != null) {
                        LiveInitHandler.this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorSocketConnectError.getValue(),LiveSdkErrorCodeEnum.InitErrorSocketConnectError.getLabel());
                    }
                }

                // Only forwards to the base class; init is not failed on closing, only in onClose.
                @Override
                public void onClosing(WebSocketSession wsSession, int code, String reason, boolean remote) {
                    super.onClosing(wsSession, code, reason, remote);
                }

                // Only a close of the socket currently held by the manager fails init; closing an
                // older socket, for example one replaced by a newer connect, is logged and
                // ignored.
                @Override
                public void onClose(WebSocketSession wsSession, int code, String reason, boolean remote) {
                    super.onClose(wsSession, code, reason, remote);
                    Logger.get().i("初始化直播间，webSocket关闭：code="+code+",reason="+reason+",remote="+remote);

                    if (wsSession != null) {
                        String socketId = wsSession.socketId;
                        // An empty string stands in for a missing current socket, so the equals
                        // check below fails and nothing is reported.
                        WebSocketSession currentSocket = WebSocketManager.InstanceHolder.instance.currentSocket;
                        String currentSocketId = currentSocket != null ? currentSocket.socketId : "";
                        Logger.get().i("webSocket：获取当前webSocket的标识:currentWebSocketId="+currentSocketId);

                        // Example: the closed session is "a1" and the current socket is "a1", so
                        // requests are cancelled and failure is reported; if the current socket is
                        // "b2", nothing happens.
                        if (LiveStringUtil.isNotEmpty(socketId) && socketId.equals(currentSocketId) ) {
                            HttpUtil.cancelAllRequests();
                            if (LiveInitHandler.this.roomListener != null) {
                                LiveInitHandler.this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorSocketConnectError.getValue(),LiveSdkErrorCodeEnum.InitErrorSocketConnectError.getLabel());
                            }
                        }
                    }
                }

                // Only forwards to the base class; the end of a connect attempt is not acted on
                // here.
                @Override
                public void onConnectEnd(WebSocketSession wsSession, int code, String reason) {
                    super.onConnectEnd(wsSession, code, reason);
                }
            };

            //初始化webSocket参数,并连接
            LiveSdkUserEntity userEntity =  ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            // The callback object is already built at this point, but it is registered only after
            // these null checks pass.
            LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // Returns silently without a failure callback; the timeout task is then the only thing
            // that ends init.
            if(userEntity == null || roomInfo == null){
                return;
            }

            // The sequence value is the room index that handleLoginResult copied into the user
            // entity.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId",userEntity.getId());
            paramsMap.put("tenant",userEntity.getTenant());
            paramsMap.put("roleType",String.valueOf(userEntity.getRoleType()));
            paramsMap.put("sequence",String.valueOf(userEntity.getIndex()));
            paramsMap.put("liveId",roomInfo.getLiveId());
            paramsMap.put("classId",roomInfo.getLiveClassId());
            paramsMap.put("liveUserId",roomInfo.getLiveUserId());
            paramsMap.put("periodId",roomInfo.getLivePeriodId());
            paramsMap.put("connectionType",LiveSocketConnectionTypeEnum.Enter.getCode());
            paramsMap.put("appType", LiveAppTypeEnum.Android.getCode());

            // Each connect gets a fresh UUID as socket id, which is what onClose compares against
            // the manager's current socket.
            WebSocketManager.InstanceHolder.instance.connect(LiveStringUtil.getUUID(),ConfigBase.ConfigBaseHolder.instance.getSessionValue(), paramsMap);
            // Registered before openConnection so that early events from the new socket are not
            // missed.
            WebSocketManager.InstanceHolder.instance.addCallBack(this.socketCallback);
            WebSocketManager.InstanceHolder.instance.openConnection();
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * Detaches this handler from shared state; the socket is closed only if the room never
     * finished initialising, so a room that did finish keeps its connection.
     */
    @Override
    public void release() {
        try {
            // Base cleanup runs first, and a failure anywhere in this method is caught and logged.
            super.release();

            // Unregisters this handler's callback so later socket events cannot reach a released
            // handler.
            if (this.socketCallback != null) {
                WebSocketManager.InstanceHolder.instance.removeCallBack(this.socketCallback);
                this.socketCallback = null;
            }
            // Clearing the listener mutes every pending callback, since each one null-checks it.
            this.roomListener = null;

            //停止定时器
            this.stopTimeoutTimer();

            // An init that failed or was abandoned leaves no heartbeat or open socket behind.
            if (!LiveGlobalManager.getInstance().isInited()) {
                WebSocketManager.InstanceHolder.instance.stopHeartbeat();
                WebSocketManager.InstanceHolder.instance.closeAll();
            }
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 处理登录返回结果
     */
    public final void handleLoginResult(LiveLoginClassRoomEntity loginClassRoomEntity) {
        // Copies the init response into global state in a fixed order and then opens the socket;
        // initSocket and loginIm depend on the values written here.
        try {

            //初始化直播间已取消
            if(this.isInitCanceled()){
                return;
            }

            // A null response stops the chain without any callback; only the timeout ends init in
            // that case.
            if(loginClassRoomEntity == null){
                return;
            }

            //更新课堂用户信息
            LiveRoomInfoResultEntity liveRoom = loginClassRoomEntity.getLiveRoom();
            // The room index is stored on the user first because initSocket sends it as
            // "sequence".
            if (liveRoom != null) {
                LiveSdkUserEntity userEntity =  ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
                if(userEntity != null){
                    userEntity.setIndex(liveRoom.getIndex());
                }
            }

            //更新课堂状态
            LiveRoomStatusEntity roomStatus= loginClassRoomEntity.getRoomStatus();
            // Room status is applied only when the server sent it; a missing status keeps whatever
            // state was there before.
            if (roomStatus != null) {
                LiveGlobalManager.getInstance().initRoomStatus(roomStatus);
            }

            //更新课堂信息
            LiveRoomInfoResultEntity result = loginClassRoomEntity.getLiveRoom();
            // Also stores the IM user signature needed by loginIm, and sets sessionValue and
            // sessionKey on the same ConfigBase instance that initSocket reads getSessionValue()
            // from.
            if (result != null) {
                LiveGlobalManager.getInstance().initRoomInfo(result);

                LiveSdkUserEntity userEntity =  ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
                if(userEntity != null){
                    userEntity.setUserSign(result.getUserSign());
                }
                ((WebSocketUrlProvider) ConfigBase.ConfigBaseHolder.instance).sessionValue = result.getSocketProtocol();
                ((WebSocketUrlProvider) ConfigBase.ConfigBaseHolder.instance).sessionKey = result.getOnlineServerUrl();
            }

            //初始化直播间敏感词
            List<String> sensitives = loginClassRoomEntity.getSensitiveWords();
            // Null and empty lists both leave the current sensitive word list unchanged.
            if (sensitives != null && !sensitives.isEmpty()) {
                LiveGlobalManager.getInstance().initRoomSensitiveWords(sensitives);
            }

            //更新用户角色
            List roleList = loginClassRoomEntity.getRoleList();
            // Roles are applied only when present, and initSocket is called after every update so
            // the socket parameters see the new values.
            if(roleList != null && !roleList.isEmpty()){
                LiveGlobalManager.getInstance().initRoomRole(roleList);
            }

            //初始化socket
            this.initSocket();
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 获取房间用户列表
     */
    public final void fetchUserList() {
        // Starts paging the member list at sequence 0; each page is handed to initUserList by the
        // callback below.
        try {
            //初始化直播间已取消
            if(isInitCanceled()){
                return;
            }

            // The class id must already have been set by handleLoginResult through initRoomInfo.
            String classId = LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId();
            // Sequence 0 asks for the first page; later pages use the index of the last user
            // received.
            int sequence = 0;
            // The callback's onSuccess runs once for each non-empty page, so initUserList can be
            // called several times for one fetch.
            requestUserList(classId, sequence, new ILiveValueCallback<List<LiveSessionUserEntity>>() {
                @Override
                public void onSuccess(List<LiveSessionUserEntity> data) {
                    Logger.get().i("初始化直播间，初始化成员列表数据成功");

                    // An empty page gives no update, but the chain still moves on inside
                    // requestUserList.
                    if (data != null && !data.isEmpty()) {
                        //初始化用户列表
                        LiveGlobalManager.getInstance().getRoomDataHolder().initUserList(data);
                    }
                }
                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("初始化直播间，初始化成员列表数据失败：errCode="+errCode+",errMsg="+errMsg);

                    // A failure on any page ends init with InitErrorGetUserListFail, and no later
                    // step runs.
                    if (LiveInitHandler.this.roomListener != null) {
                        LiveInitHandler.this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getValue(),LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 请求用户列表数据
     */
    public final void requestUserList(final String classId, final int sequence, final ILiveValueCallback<List<LiveSessionUserEntity>> callback) {

        // Fetches one page and recurses for the next, and it moves the chain on once the last page
        // arrives; it does not check for cancellation itself.
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            paramsMap.put("classId", classId);
            // The sequence acts as a cursor: the server is asked for users after this index.
            paramsMap.put("sequence", String.valueOf(sequence));
            paramsMap.put("appType", LiveAppTypeEnum.Android.getCode());

            // Uses the handler's id, so these requests are among those HttpUtil.cancelAllRequests
            // stops when the socket fails.
            HttpUtil.commonRequest(this.handlerId, "provider.live.listUser", "1.0", paramsMap, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity result) {
                    CommonJsonStringEntity responseEntity = result;
                    String jsonString = responseEntity.getJsonString();
                    Logger.get().i("初始化直播间，初始化成员列表成功");

                    // The raw JSON string is parsed into a typed list with the SessionUserListType
                    // token; the parse result can be null.
                    List<LiveSessionUserEntity> users = LiveGsonUtils.fromJson(jsonString,new SessionUserListType());
                    // Only non-empty pages reach the caller, so a final empty page produces no
                    // onSuccess.
                    if (users != null && !users.isEmpty() && callback != null) {
                        callback.onSuccess(users);
                    }

                    // A full page of 100 or more users is taken to mean more may follow. Example:
                    // 100 users whose last index is 250 lead to a request with sequence 250, and a
                    // page of 37 ends the paging.
                    if (users != null && users.size() >= 100) {

                        //继续查询用户列表
                        LiveSessionUserEntity userEntity = users.get(users.size() - 1);
                        // Recursion reuses the same callback and class id, so every page flows
                        // into the same initUserList handler.
                        LiveInitHandler.this.requestUserList(classId, userEntity.getIndex(),  callback);
                    }else {

                        LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
                        // When the room's sale state is False, the commodity step is skipped and
                        // the IM SDK is initialised straight away.
                        if(roomInfoHolder.getSaleState() == LiveBooleanEnum.False.getValue()){
                            //非招商直播，不需要初始化商品数据
                            initImSdk();
                        }else {
                            // Any other sale state loads commodities first, and that step then
                            // continues to initImSdk.
                            fetchCommodityList();
                        }
                    }
                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().e("初始化直播间，初始化成员列表失败:errCode="+errCode+",errMsg="+errMsg);
                    // The server error code is dropped; the caller only sees
                    // InitErrorGetUserListFail.
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getValue(),LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getLabel());
                    }
                }
                @Override
                public void onNoNetwork(Throwable error) {
                    // Lack of network is reported with the same error code as a server failure.
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getValue(),LiveSdkErrorCodeEnum.InitErrorGetUserListFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 初始化直播间商品列表数据
     */
    public final void fetchCommodityList() {
        // Delegates to the commodity handler, stores the list on success and then goes on to
        // initImSdk; this method has no cancel check or exception guard of its own.
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().initCommodityData(new ILiveValueCallback<List<LiveCommodityResultEntity>>() {
            @Override
            public void onSuccess(List<LiveCommodityResultEntity> data) {
                Logger.get().i("初始化直播间，初始化商品列表成功");
                //初始化商品列表
                LiveGlobalManager.getInstance().getRoomDataHolder().initCommodityList(data);

                //初始化IMSDK
                initImSdk();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.get().e("初始化直播间，初始化商品列表失败:errCode="+errCode+",errMsg="+errMsg);

                // A commodity failure ends init with CommodityGetListFail instead of an
                // init-specific code.
                if (roomListener != null) {
                    roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.CommodityGetListFail.getValue(),LiveSdkErrorCodeEnum.CommodityGetListFail.getLabel());
                }
            }
        });
    }

    /**
     * 初始化腾讯IMSDK
     */
    public final void initImSdk() {
        // Sets up the IM SDK with the room's SDK app id, and on success moves on to loginIm.
        try {
            //初始化直播间已取消
            if(isInitCanceled()){
                return;
            }

            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // With no room holder, nothing is initialised and no callback fires, so init ends only
            // by timeout.
            if (roomInfoDataHolder != null) {
                LiveIMInitConfig imConfig = new LiveIMInitConfig();
                // The room holder stores the app id as a wider number, and the IM config takes an
                // int, so the value is cast down.
                imConfig.setSdkAppId((int) roomInfoDataHolder.getSdkAppID());

                //初始化腾讯IMSDK
                ImManager.ImManagerHolder.instance.init(this.context, imConfig, new ILiveCallback() {
                    // Login is started only after the SDK reports that it is initialised.
                    @Override
                    public void onSuccess() {
                        Logger.get().i("初始化直播间，腾讯IMSdk初始化成功");

                        //腾讯IM登录
                        LiveInitHandler.this.loginIm();
                    }
                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.get().e("初始化直播间，腾讯IMSdk初始化失败:errCode=" + errCode + ",errMsg=" + errMsg);

                        // An IM init failure ends the chain with InitErrorIMSdkInitFail.
                        if (roomListener != null) {
                            roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorIMSdkInitFail.getValue(),LiveSdkErrorCodeEnum.InitErrorIMSdkInitFail.getLabel());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 腾讯IM登录
     */
    public final void loginIm() {
        // Logs into IM with the user id, the signature saved by handleLoginResult and the room
        // group id, then moves on to initLiveConfig.
        try {
            Logger.get().i("初始化直播间，执行腾讯IM登录");

            //初始化直播间已取消
            if(this.isInitCanceled()){
                return;
            }

            LiveSdkUserEntity userEntity =  ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // Missing user or room state is reported as an IM login failure, not as a crash.
            if (userEntity == null || roomInfoHolder == null) {
                Logger.get().e("初始化直播间，腾讯IM登录失败:参数错误");
                if (this.roomListener != null) {
                    this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getValue(),LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getLabel());
                }
                return;
            }

            String userId = userEntity.getId();
            String userSig = userEntity.getUserSign();
            String groupId = roomInfoHolder.getGroupId();

            // Empty or null values for any of the three login fields fail the step before a login
            // is attempted; the signature is masked in the log whenever it has content.
            if (LiveStringUtil.isEmpty(userId) || LiveStringUtil.isEmpty(userSig) || LiveStringUtil.isEmpty(groupId)) {
                //userSig为登录凭证，日志中不输出其内容
                Logger.get().e("初始化直播间，腾讯IM登录失败:参数错误，userId="+userId+"，userSig="+(LiveStringUtil.isEmpty(userSig) ? userSig : "***")+"，groupId="+groupId);
                if (this.roomListener != null) {
                    this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getValue(),LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getLabel());
                }
                return;
            }

            //腾讯IM登录
            LiveLoginRoomParams loginNimRoomParams = new LiveLoginRoomParams();
            loginNimRoomParams.setUserId(userId);
            loginNimRoomParams.setUserSig(userSig);
            loginNimRoomParams.setGroupId(groupId);

            // The callbacks run asynchronously; the step continues only through onSuccess.
            ImManager.ImManagerHolder.instance.login(loginNimRoomParams, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("初始化直播间，腾讯IM登录成功");

                    //初始化直播间配置信息
                    LiveInitHandler.this.initLiveConfig();
                }

                // Besides telling the listener, a global flag records the IM login failure so
                // other code can read it.
                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("初始化直播间，腾讯IM登录失败:errCode=" + errCode + ",errMsg=" + errMsg);

                    // The listener is notified before the global flag is set.
                    if (roomListener != null) {
                        roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getValue(),LiveSdkErrorCodeEnum.InitErrorIMLoginFail.getLabel());
                    }

                    //设置IM登录失败
                    LiveGlobalManager.getInstance().setTIMLoginFail(true);
                }
            });
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 初始化直播配置信息
     */
    public final void initLiveConfig() {
        // Builds the live SDK config from the room holder and initialises the SDK; only a result
        // of 0 lets the X5 kernel init start.
        try {
            //初始化直播间已取消
            if(this.isInitCanceled()){
                return;
            }

            // Starts at -1 so that a missing room holder counts as a failure in the check below.
            int errCode = -1;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (roomInfoHolder != null) {

                // Stream type, licence and the media app id, certificate and token all come from
                // the room data loaded by handleLoginResult.
                LiveInitConfig config = new LiveInitConfig();
                config.setLivingType(roomInfoHolder.getLivingType());
                config.setSingleStream(roomInfoHolder.getSingleStream());
                config.setLicenceUrl(roomInfoHolder.getLicenceUrl());
                config.setLicenseKey(roomInfoHolder.getLicenseKey());
                config.setAgoraAppId(roomInfoHolder.getAgoraAppId());
                config.setAgoraAppCertificate(roomInfoHolder.getAgoraAppCertificate());
                // The token comes from the holder's getAssessToken(), as named there.
                config.setAgoraToken(roomInfoHolder.getAssessToken());

                //初始化直播sdk
                errCode = SdkInitializer.SdkInitializerHolder.instance.init(this.context, config);
            }
            // Any non-zero code, including the -1 default, reports InitErrorFail and stops the
            // chain.
            if (errCode != 0){
                if (this.roomListener != null) {
                    this.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorFail.getValue(),LiveSdkErrorCodeEnum.InitErrorFail.getLabel());
                }
                return;
            }
        } catch (Exception e) {
            Logger.get().e(e);
            // An exception in the SDK step also stops the chain here, so X5 init never runs after
            // it; no failure callback is sent.
            return;
        }

        // Kept in a separate try so that an X5 init error is logged on its own and does not affect
        // the SDK result above.
        try {
            //初始化X5内核
            if (!this.isInitCanceled()){
                // Uses the application context rather than the handler's context, and passes this
                // handler to X5InitListener for the next step.
                TbsInitializer.init(LiveSdkAppContext.getInstance().getApp(), new X5InitListener(this));
            }

        } catch (Exception e) {
            // Logging is wrapped in its own try, so a failure while logging does not escape this
            // method.
            try{
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception exception) {
                Logger.get().e(exception);
            }
        }
    }

    /**
     * 加入群组
     */
    public final void joinGroup() {
        // Enters the classroom group using the room id, group id and class number as channel name;
        // on success it stops the timeout and goes on to enterClassroom.
        try {
            //初始化直播间已取消
            if(this.isInitCanceled()){
                return;
            }

			// These defaults are used when the room holder is missing, so the request is still
			// sent with room id 0 and null group and channel.
			int roomId = 0;
            String groupId = null;
            String period = null;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (roomInfoHolder != null) {
                roomId = roomInfoHolder.getRoomId();
                groupId = roomInfoHolder.getGroupId();
                period = roomInfoHolder.getClassNo();
            }

            // -1 is sent as the uid when no user entity is loaded.
            int uid = -1;
            LiveSdkUserEntity userEntity =  ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            if (userEntity != null) {
                uid = userEntity.getUid();
            }
            LiveClassRoomParams joinGroupParams = new LiveClassRoomParams();
            joinGroupParams.setRoomId(roomId);
            joinGroupParams.setGroupId(groupId);
            // The class scene is the fixed value 1 for every join made here.
            joinGroupParams.setClassScene(1);
            joinGroupParams.setChannelName(period);
            joinGroupParams.setUid(uid);

            // This is the last step the timeout timer can still interrupt.
            ClassroomService.ClassroomServiceHolder.instance.enterClassroom(joinGroupParams, new ILiveCallback() {
                // The timer is stopped before entering the classroom, so a slow status update
                // later cannot trigger a timeout failure.
                @Override
                public void onSuccess() {
                    Logger.get().i("初始化直播间，加入群组成功");

                    //停止超时定时器
                    LiveInitHandler.this.stopTimeoutTimer();

                    //进入课堂
                    LiveInitHandler.this.enterClassroom();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("初始化直播间，加入群组失败，errCode:" + errCode + "，errMsg:" + errMsg);

                    // A join failure reports InitErrorJoinGroupFail, and the timer has not been
                    // stopped at this point.
                    if (roomListener != null) {
                        roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorJoinGroupFail.getValue(),LiveSdkErrorCodeEnum.InitErrorJoinGroupFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 进入课堂
     */
    public final void enterClassroom() {
        // Updates the room status with the stream settings and, on success, broadcasts the online
        // message and reports init success; it has no cancel check.
        try {
            Logger.get().i("初始化直播间，进入直播间");

            // Defaults to CLOUD with multiple streams when the room holder is missing.
            int livingType = LiveTypeEnum.CLOUD.getValue();
            int singleStreamType = LiveSingleStreamTypeEnum.Mutil.getValue();
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (roomInfoHolder != null) {
                livingType = roomInfoHolder.getLivingType();
                singleStreamType = roomInfoHolder.getSingleStream();
            }

            // The room's stream type and single/multi stream setting decide the status that is
            // sent.
            ClassroomService.ClassroomServiceHolder.instance.updateRoomStatus(livingType, singleStreamType, new ILiveCallback() {
                // The online message is only started before success is reported; whether it is
                // delivered does not affect the result.
                @Override
                public void onSuccess() {
                    Logger.get().i("初始化直播间，初始化课堂成功");

                    //发送上线消息
                    LiveInitHandler.this.sendOnlineMessage();

                    //通知调用方初始化成功
                    if (roomListener != null) {
                        // The only place in this class that reports success; release() keeps the
                        // socket open once the global manager counts the room as initialised.
                        roomListener.onInitRoomSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().e("初始化直播间，初始化课堂失败:errCode=" + errCode + ", errMsg=" + errMsg);

                    if (roomListener != null) {
                        roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorFail.getValue(),LiveSdkErrorCodeEnum.InitErrorFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 发送上线消息
     */
    public final void sendOnlineMessage() {
        // Looks up the current user in the member list loaded earlier and broadcasts a copy of
        // that entry to the group.
        try {
            Logger.get().i("发送上线消息");

            // The user is found by session user id, so this depends on fetchUserList having stored
            // the current user.
            LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(SessionInfo.SessionInfoHolder.instance.getUserId());
            // If the user is not in the member list, no message is sent and nothing is logged.
            if (sessionUser != null) {
                LiveOnlineBroadcastResultEntity online = new LiveOnlineBroadcastResultEntity();
                online.setId(sessionUser.getId());
                online.setLiveUserId(sessionUser.getLiveUserId());
                online.setNickName(sessionUser.getNickName());
                online.setHelpCode(sessionUser.getHelpCode());
                online.setGender(sessionUser.getGender());
                online.setImageUrl(sessionUser.getImageUrl());
                online.setUserName(sessionUser.getUserName());
                online.setRealName(sessionUser.getRealName());
                online.setRoleType(sessionUser.getRoleType());
                online.setIndex(sessionUser.getIndex());
                online.setForbidWords(sessionUser.getForbidWords());
                online.setForbidVoice(sessionUser.getForbidVoice());
                online.setForbidVideo(sessionUser.getForbidVideo());
                online.setStatus(sessionUser.getStatus());
                online.setStatusTime(sessionUser.getStatusTime());
                online.setAppType(sessionUser.getAppType());
                online.setStreamer(sessionUser.getStreamer());
                online.setAward(sessionUser.getAward());
                online.setLoginTime(sessionUser.getLoginTime());
                online.setTag(sessionUser.getTag());
                online.setTagLabel(sessionUser.getTagLabel());
                online.setUid(sessionUser.getUid());
                online.setSubUid(sessionUser.getSubUid());
                online.setAuxId(sessionUser.getAuxId());

                // Each message gets a fresh UUID; the result is only logged, and a failure does
                // not undo the success already reported.
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupMessage(LiveStringUtil.getUUID(), LiveMessageEnum.OnlineAppend.getValue(), online, new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.get().i("初始化直播间，发送上线消息成功");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.get().e("初始化直播间，发送上线消息失败：errCode=" + errCode + ",errMsg=" + errMsg);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions here go to printStackTrace rather than Logger, unlike the other steps.
            e.printStackTrace();
        }
    }

    /**
     * Checks the global cancel flag and, when it is set, stops the timer and calls onInitCanceled;
     * the callback fires on every call that finds the flag set, so one cancel can be reported more
     * than once.
     */
    public final boolean isInitCanceled() {
        if(LiveGlobalManager.getInstance().isCanceledInit()){
            Logger.get().i("初始化直播间，初始化直播间已取消");

            //停止超时定时器
            this.stopTimeoutTimer();

            //初始化直播间已取消
            if (this.roomListener != null) {
                this.roomListener.onInitCanceled();
            }
            return true;
        }
        return false;
    }

    /**
     * 开启直播间超时定时器
     * */
    public final void startTimeoutTimer(){
        // Any earlier timer is stopped first, which also shuts down its executor, so a new
        // single-thread executor is created for each start.
        try {
            //停止超时定时器
            this.stopTimeoutTimer();

            //创建超时定时器执行器
            if(this.timeoutExecutor == null){
                // Daemon threads keep the timer from holding the process open; uncaught errors in
                // the task thread are only logged.
                BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().daemon(true).namingPattern("CEduLiveSdkInit-pool-%d").uncaughtExceptionHandler((t, e) -> {

                    Logger.get().e(e.toString());

                }).build();
                // One thread is enough because at most one timeout task is scheduled at a time.
                this.timeoutExecutor = new ScheduledThreadPoolExecutor(1, threadFactory);
            }

            // 180000 ms is a 3-minute limit for the whole chain, counted from the initRoomData
            // request.
            this.timeoutFuture = this.timeoutExecutor.schedule(new InitTimeoutTask(),180000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 停止直播间超时定时器
     * */
    public final void stopTimeoutTimer(){
        // Safe to call repeatedly; null fields are skipped and both references are cleared, so the
        // next start builds a new executor.
        try {
            if(this.timeoutFuture != null){
                // Passing true also interrupts a timeout task that is already running.
                this.timeoutFuture.cancel(true);
                this.timeoutFuture = null;
            }

            if(this.timeoutExecutor != null){
                // Shut down rather than reused; startTimeoutTimer relies on the null field to
                // build a fresh one.
                this.timeoutExecutor.shutdown();
                this.timeoutExecutor = null;
            }

        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    /**
     * 直播间初始化超时定时器任务
     * */
    public class InitTimeoutTask implements Runnable {

        /**
         * Holds the outer handler so that run() reads its listener and cancel state at the moment
         * it fires, not when it was scheduled.
         */
        public final LiveInitHandler handler;

        /**
         * Built only from inside the handler, so it is bound to the instance that started the
         * timer.
         */
        public InitTimeoutTask(){
            this.handler = LiveInitHandler.this;
        }

        /**
         * Fires once after the delay and reports a timeout only if init was neither cancelled nor
         * completed.
         */
        @Override
        public void run() {
            try {
                // A cancel that happened in the meantime is reported as cancelled, not as a
                // timeout.
                if(this.handler.isInitCanceled()){
                    return;
                }

                //如果已经初始化成功，则直接返回
                if(LiveGlobalManager.getInstance().isInited()){
                    // The global inited flag is the success check, so an init that finished does
                    // not also get a timeout failure.
                    return;
                }

                // After release() the listener is null and an expired timer reports nothing.
                if(this.handler.roomListener != null){
                    //超时取消初始化
                    this.handler.roomListener.onInitRoomFail(LiveSdkErrorCodeEnum.InitErrorTimeout.getValue(),LiveSdkErrorCodeEnum.InitErrorTimeout.getLabel());
                }

            } catch (Exception e) {
                Logger.get().e(e);
            }
        }
    }
}
