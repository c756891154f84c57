/*
 * Implements the replay-room API as a single process-wide object that forwards most calls to the
 * handler of matching kind held by the replay handler provider singleton. Shared state is kept
 * outside this class. The bound video, slave and board views and the play listener sit on the
 * CEduReplay singleton. Record id, ticket and offline flags go into the global room-info and
 * room-status holders, and the logged-in user is stored on the session singleton. Login and init
 * results reach the caller through callbacks, and only the full init records its outcome in global
 * flags; playback controls act only once a main video view is bound.
 */
package net.ralrivel.project.livesdk.core.replay;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.LiveConfigImpl;
import app.live.chat.session.store.UserInfoProvider;
import replay.service.ReplayHandlerProvider;
import replay.service.impl.ReplayHandlerProviderImpl;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.manager.LiveConfigManager;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayRoomHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayInitRoomListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;

/**
 * Concrete replay facade whose only instance is reached through InstanceHolder.instance.
 */
public class CEduLiveReplayImpl extends CEduLiveReplay {

    /**
     * Private so that code outside this class cannot create further instances beside the holder's
     * one.
     */
    private CEduLiveReplayImpl() {
    }

    public static class InstanceHolder {

        /**
         * Holder idiom: the JVM builds the instance when InstanceHolder is first initialised, on
         * first access of this field, and class initialisation runs once even when several threads
         * race to it.
         */
        public static CEduLiveReplayImpl instance = new CEduLiveReplayImpl();

    }

    @Override
    public void addReplayVideoListener(IReplayVideoListener listener) {
        // Video listeners are kept by the video handler in the provider singleton, so adding and
        // removing here only forwards to it.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().addReplayVideoListener(listener);
    }

    @Override
    public void removeReplayVideoListener(IReplayVideoListener listener) {
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().removeReplayVideoListener(listener);
    }

    @Override
    public void addReplayPlayListener(IReplayPlayListener listener) {
        // Only one play listener is kept: assigning the field replaces any earlier listener
        // instead of adding to a list.
        CEduReplay replay = CEduReplay.InstanceHolder.instance;
        replay.playListener = listener;
        LiveReplayVideoView videoView = replay.videoView;
        // With no bound view the listener is only stored in the field; pushing it now covers a
        // view that is already bound.
        if (videoView != null) {
            videoView.setReplayPlayListener(replay.playListener);
        }
    }

    @Override
    public void removeReplayPlayListener(IReplayPlayListener listener) {
        CEduReplay replay = CEduReplay.InstanceHolder.instance;
        // The argument is not compared with the stored listener: whatever is stored is cleared,
        // and the bound view is also told to drop its listener.
        replay.playListener = null;
        LiveReplayVideoView videoView = replay.videoView;
        if (videoView != null) {
            videoView.setReplayPlayListener(null);
        }
    }

    @Override
    public void addReplayPointActionListener(IReplayPPTActionListener listener) {
        // Point-action listeners live on the point-action handler; the interface type is
        // IReplayPPTActionListener even though the method names say point action.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointActionHandler().addReplayPPTActionListener(listener);
    }

    @Override
    public void removeReplayPointActionListener(IReplayPPTActionListener listener) {
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointActionHandler().removeReplayPPTActionListener(listener);
    }

    @Override
    public void addReplayChatListener(IReplayChatListener listener) {
        // Chat listeners are registered on and removed from the chat handler only.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().addReplayChatListener(listener);
    }

    @Override
    public void removeReplayChatListener(IReplayChatListener listener) {
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().removeReplayChatListener(listener);
    }

    @Override
    public void init(LiveReplayInitParamsEntity initParams, final ILiveCallback initCallback) {
        // Full init: the init handler loads room data, and the anonymous listener turns its three
        // outcomes into global flag updates followed by the caller's callback.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getInitHandler().initRoomData(initParams, new IReplayInitRoomListener() {
            @Override
            public void onInitRoomSuccess() {

                // Global flags are set and the init handler released before the caller hears of
                // success, so code in onSuccess already sees the replay as inited.
                onInitSucceeded();

                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onInitRoomFail(int code, String msg) {

                // Failure clears the inited flag first, then forwards the handler's own code and
                // message unchanged.
                onInitFailed();

                if (initCallback != null) {
                    initCallback.onError(code, msg);
                }
            }

            @Override
            public void onInitCanceled() {

                // A cancel is handled like a failure: the inited flag is cleared and the caller
                // gets code -1 with a fixed message instead of a separate cancel callback.
                onInitFailed();

                if (initCallback != null) {
                    initCallback.onError(-1, "初始化已取消");
                }
            }
        });
    }

    @Override
    public void liteInit(final ILiveCallback initCallback) {
        // Unlike init, the lite path leaves the global inited and canceled flags alone and does
        // not release the init handler; it only relays each outcome to the caller.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getInitHandler().liteInitRoomData(new IReplayInitRoomListener() {
            @Override
            public void onInitRoomSuccess() {

                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onInitRoomFail(int code, String msg) {

                if (initCallback != null) {
                    initCallback.onError(code, msg);
                }
            }

            @Override
            public void onInitCanceled() {

                if (initCallback != null) {
                    initCallback.onError(-1, "初始化已取消");
                }
            }
        });
    }

    @Override
    public void login(LiveLoginInfoEntity loginInfo, final ILiveValueCallback<LiveLoginResultEntity> callback) {

        LiveReplayRoomInfoDataHolder roomInfoDataHolder = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
        // As in autoLogin, the record id is stored before login so that the init after it reads it.
        if (loginInfo != null && roomInfoDataHolder != null) {
            roomInfoDataHolder.setRecordId(loginInfo.getRecordId());
        }
        // Login runs in two steps: ReplayLoginCallback starts room-data init after a successful
        // login, so the caller's callback fires only after both steps finish.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getLoginHandler().login(loginInfo, new ReplayLoginCallback(this, callback));
    }

    @Override
    public void autoLogin(final LiveReplayAutoLoginInfoEntity autoLoginInfo, final ILiveCallback loginCallback) {
        // Anything thrown while preparing or starting the login is reported and not rethrown, and
        // no error callback is sent for it.
        try {
            // Null input fails fast with the generic replay-login error before any global state is
            // touched.
            if (autoLoginInfo == null) {
                Logger.get().e("回放自动登录参数错误");
                if (loginCallback != null) {
                    loginCallback.onError(LiveSdkErrorCodeEnum.ReplayLoginFail.getValue(), LiveSdkErrorCodeEnum.ReplayLoginFail.getLabel());
                }
                return;
            }
            LiveSdkInitConfig initConfig = LiveSdkInitManager.getInstance().getLiveSdkConfig();
            // Base URLs are copied from the SDK init config into the shared live config before the
            // login call; with no init config the URLs already there are kept.
            if (initConfig != null) {
                String providerServerBaseUrl = initConfig.getProviderServerUrl();
                String liveServerBaseUrl = initConfig.getLiveServerUrl();

                LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.updateProviderServerBaseUrl(providerServerBaseUrl);
                LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.updateLiveServerBaseUrl(liveServerBaseUrl);
            }
            LiveReplayRoomInfoDataHolder roomInfoDataHolder = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            // Record id and ticket go into the global room-info holder before logging in, so later
            // steps of the flow can read them from there; if the holder is null they are not
            // stored anywhere.
            if (roomInfoDataHolder != null) {
                roomInfoDataHolder.setRecordId(autoLoginInfo.getRecordId());
                roomInfoDataHolder.setTicket(autoLoginInfo.getTicket());
            }
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getLoginHandler().autoLogin(autoLoginInfo, new ILiveValueCallback<LiveLoginResultEntity>() {
                @Override
                public void onSuccess(LiveLoginResultEntity result) {
                    // A null result or user still reports success to the caller, but the session
                    // user is then left as it was.
                    if (result != null) {
                        LiveSdkUserEntity user = result.getUser();
                        if (user != null) {
                            // The tenant comes from the request, not the server result, and is set
                            // on the user before the user becomes the session user.
                            user.setTenant(autoLoginInfo.getTenant());
                            ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user = user;
                        }
                    }
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // The handler's code and message are dropped: the log gets a fixed text and
                    // the caller always gets ReplayLoginFail.
                    Logger.get().e("回放自动登录参数错误");
                    if (loginCallback != null) {
                        loginCallback.onError(LiveSdkErrorCodeEnum.ReplayLoginFail.getValue(), LiveSdkErrorCodeEnum.ReplayLoginFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void liteAutoLogin(final LiveReplaySimpleAutoLoginInfoEntity autoLoginInfo, final ILiveCallback loginCallback) {
        try {
            // Same null check as autoLogin, but nothing is logged.
            if (autoLoginInfo == null) {
                if (loginCallback != null) {
                    loginCallback.onError(LiveSdkErrorCodeEnum.ReplayLoginFail.getValue(), LiveSdkErrorCodeEnum.ReplayLoginFail.getLabel());
                }
                return;
            }
            LiveSdkInitConfig initConfig = LiveSdkInitManager.getInstance().getLiveSdkConfig();
            if (initConfig != null) {
                String providerServerBaseUrl = initConfig.getProviderServerUrl();
                String liveServerBaseUrl = initConfig.getLiveServerUrl();

                // Here the base URLs are set through LiveConfigManager rather than through the
                // LiveConfigImpl holder used by autoLogin.
                LiveConfigManager.getInstance().getLiveBaseUrl().updateProviderServerBaseUrl(providerServerBaseUrl);
                LiveConfigManager.getInstance().getLiveBaseUrl().updateLiveServerBaseUrl(liveServerBaseUrl);
            }
            LiveReplayRoomInfoDataHolder roomInfoDataHolder = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
            if (roomInfoDataHolder != null) {
                roomInfoDataHolder.setRecordId(autoLoginInfo.getRecordId());
                roomInfoDataHolder.setTicket(autoLoginInfo.getTicket());
            }
            // Lite login also records, in the room-status holder, whether the replay is offline
            // and its local path, before the login call.
            LiveReplayRoomStatusDataHolder roomStatusDataHolder = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
            if (roomStatusDataHolder != null) {
                roomStatusDataHolder.setOfflineReplay(autoLoginInfo.isOfflineReplay());
                roomStatusDataHolder.setOfflineReplayLocalPath(autoLoginInfo.getOfflineReplayLocalPath());
            }
            // Success handling matches autoLogin: tenant from the request is set on the returned
            // user, which then becomes the session user.
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getLoginHandler().liteAutoLogin(autoLoginInfo, new ILiveValueCallback<LiveLoginResultEntity>() {
                @Override
                public void onSuccess(LiveLoginResultEntity result) {
                    if (result != null) {
                        LiveSdkUserEntity user = result.getUser();
                        if (user != null) {
                            user.setTenant(autoLoginInfo.getTenant());
                            ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user = user;
                        }
                    }
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Unlike autoLogin, errors reach the caller with the handler's own code and
                    // message.
                    if (loginCallback != null) {
                        loginCallback.onError(code, msg);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void logout(final ILiveCallback callback) {

        // Logout is left wholly to the login handler, which receives the caller's callback
        // unchanged.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getLoginHandler().logout(callback);
    }

    @Override
    public void liteLogout(final ILiveCallback callback) {

        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getLoginHandler().liteLogout(callback);
    }

    @Override
    public void initRoom(ILiveValueCallback<LiveReplayRoomInfoEntity> callback) {
        // The cast requires the provider singleton to be a ReplayHandlerProviderImpl, since
        // roomHandler and appContext are read from that class; any other type throws
        // ClassCastException.
        ReplayHandlerProviderImpl provider = (ReplayHandlerProviderImpl) ReplayHandlerProvider.ReplayHandlerProviderHolder.instance;
        // 房间处理器延迟创建
        if (provider.roomHandler == null) {
            // init runs once, right after creation and before the first initRoom call; later calls
            // reuse this handler and skip init.
            provider.roomHandler = new LiveReplayRoomHandler();
            provider.roomHandler.init(provider.appContext);
        }
        provider.roomHandler.initRoom(callback);
    }

    @Override
    public LiveReplayVideoView getVideoView() {
        // Returns null until a main view has been bound.
        return CEduReplay.InstanceHolder.instance.videoView;
    }

    @Override
    public void setVideoView(LiveReplayVideoView videoView) {

        // The main view is bound through bindVideoView, while the slave and board views below are
        // plain field assignments.
        CEduReplay.InstanceHolder.instance.bindVideoView(videoView);
    }

    @Override
    public LiveReplayVideoView getSlaveVideoView() {
        return CEduReplay.InstanceHolder.instance.slaveVideoView;
    }

    @Override
    public void setSlaveVideoView(LiveReplayVideoView videoView) {

        // Stored only; no playback control in this class drives the slave view.
        CEduReplay.InstanceHolder.instance.slaveVideoView = videoView;
    }

    @Override
    public LiveReplayBoardView getBoardView() {
        return CEduReplay.InstanceHolder.instance.boardView;
    }

    @Override
    public void setBoardView(LiveReplayBoardView boardView) {

        CEduReplay.InstanceHolder.instance.boardView = boardView;
    }

    @Override
    public void start() {

        // Each playback control reads the main view afresh on every call and does nothing, without
        // error or callback, while none is bound.
        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void start(int lastPlayPosition) {

        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            // lastPlayPosition is passed through untouched to the view.
            videoView.start(lastPlayPosition);
        }
    }

    @Override
    public void resume() {

        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void resume(int lastPlayPosition) {

        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.resume(lastPlayPosition);
        }
    }

    @Override
    public void pause() {

        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {

        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    public void seekToPosition(int position) {

        // The seek target is handed to the view as given, with no range check here.
        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.seekToPosition(position);
        }
    }

    @Override
    public void muteAudio(boolean mute) {

        // Muting is applied to the main view only.
        LiveReplayVideoView videoView = CEduReplay.InstanceHolder.instance.videoView;
        if (videoView != null) {
            videoView.muteAudio(mute);
        }
    }

    @Override
    public void updateVideoLength(long videoLength, long firstFragmentLength, ILiveCallback callback) {

        // Both lengths and the callback go straight to the video handler.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().updateVideoLength(videoLength, firstFragmentLength, callback);
    }

    @Override
    public List<LiveChatMessageDataEntity> getChatMessageList() {
        // Synchronous variant: returns whatever list the chat handler returns, with no callback
        // involved.
        return ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().getReplayChatMessageList();
    }

    @Override
    public void getChatMessageList(final long startTime, final boolean isNeedSeek, final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {

        // This overload passes no period list, unlike getReplayChatMessageList below.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().getReplayChatMessageList(startTime, isNeedSeek, callback);
    }

    @Override
    public void getReplayChatMessageList(final long startTime, final boolean isNeedSeek,
                                         final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // periodList stays null while the video handler has no replay video info, and null is
            // then passed to the chat handler.
            List periodList = null;
            LiveRecordVideoMetaEntity videoMeta = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().getReplayVideoInfo();
            if (videoMeta != null) {
                periodList = videoMeta.getPeriodList();
            }
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().getReplayChatMessageList(startTime, isNeedSeek, periodList, callback);
        } catch (Exception e) {
            // A thrown exception is reported and swallowed, and the callback is not told of it.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void getReplayDanMuMessageList(final long startTime, final boolean isNeedSeek,
                                          final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            List periodList = null;
            // Same period-list lookup as getReplayChatMessageList, but the request goes to the
            // chat handler's getReplayDanMuMessageList.
            LiveRecordVideoMetaEntity videoMeta = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().getReplayVideoInfo();
            if (videoMeta != null) {
                periodList = videoMeta.getPeriodList();
            }
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getChatHandler().getReplayDanMuMessageList(startTime, isNeedSeek, periodList, callback);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
        // The PPT action list is fetched by the point-action handler, which also holds the
        // point-action listeners.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointActionHandler().getReplayPPTActionList(callback);
    }

    @Override
    public void saveReplayPoint(int status, String fileId, ILiveValueCallback<LivePointDataEntity> callback) {
        // status and fileId are passed to the point handler as given, and its result arrives
        // through the callback.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointHandler().saveReplayPoint(status, fileId, callback);
    }

    @Override
    public void deleteReplayPoint(String fileId, ILiveCallback callback) {
        // Deletion is keyed by fileId alone.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointHandler().deleteReplayPoint(fileId, callback);
    }

    @Override
    public void getReplayPointList(ILiveValueCallback<List<LivePointDataEntity>> callback) {
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointHandler().getReplayPointList(callback);
    }

    @Override
    public void releaseReplayData() {
        // Delegates to the provider's release; the views and play listener on CEduReplay and the
        // global holders set above are not cleared by this method.
        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.release();
    }

    /**
     * 初始化成功
     */
    public final void onInitSucceeded() {

        try {
            // Both outcomes set the canceled flag to false; only the inited flag differs between
            // success and failure.
            LiveReplayGlobalManager.getInstance().setInited(true);
            LiveReplayGlobalManager.getInstance().setCanceledInit(false);

            // The init handler is released once init has finished, whichever way it ended.
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 初始化失败
     */
    public final void onInitFailed() {

        try {
            // Reached on both failure and cancel from init, so a cancel also leaves the inited
            // flag false.
            LiveReplayGlobalManager.getInstance().setInited(false);
            LiveReplayGlobalManager.getInstance().setCanceledInit(false);

            // Any exception from the flag updates or the release is reported and swallowed, and
            // the caller's callback still runs afterwards.
            ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getInitHandler().release();
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }


}
