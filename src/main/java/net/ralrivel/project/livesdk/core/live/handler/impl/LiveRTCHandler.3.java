package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.support.log.helper.ErrorReporter;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.session.SessionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.exception.LiveException;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveNetWorkUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * RTC连线逻辑处理类，实现ILiveRTCHandler接口
 */
public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {

    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();

    public Disposable disposable;

    /**
     * 用户挂断RTC连线
     *
     * @param callback 执行回调
     */
    @Override
    public void hungUpRTC(ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断连线");

            LiveRTCConnectStateEnum rtcState = RtcConnectionController.Holder.INSTANCE.getConnectState();
            // 若当前用户尚未连线并且不是在连线中时，则不处理
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.Holder.INSTANCE.getUserId()) == false
                    && rtcState != LiveRTCConnectStateEnum.ConnectingVideo && rtcState != LiveRTCConnectStateEnum.ConnectingAudio) {
                Logger.get().i("连线：未连线并且不是正在连线中，则不处理");
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcUnConnected.getValue(), LiveSdkErrorCodeEnum.RtcUnConnected.getLabel());
                }
                return;
            }

            int iSendMessageId = -1;
            // 老师端不发送挂断连线通知，老师不在线时也不发送
            if (SessionInfo.Holder.INSTANCE.getRoleType() != LiveRoleTypeEnum.Teacher.getValue()
                    && LiveGlobalManager.getInstance().getRoomDataHolder().isOffline(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId()) == false) {
                if (rtcState == LiveRTCConnectStateEnum.ConnectVideo) {
                    iSendMessageId = LiveMessageEnum.StudentCloseRTCVideo.getValue();
                    Logger.get().i("连线：当前登录用户关闭视频连线");
                }
                if (rtcState == LiveRTCConnectStateEnum.ConnectAudio) {
                    iSendMessageId = LiveMessageEnum.StudentCloseRTCAudio.getValue();
                    Logger.get().i("连线：当前登录用户关闭音频连线");
                }
                if (iSendMessageId > 0) {
                    // 用户发送挂断连接通知
                    LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(iSendMessageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 接受RTC邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void acceptInviteRTC(ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户接受连线邀请");

            int iStreamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if (iStreamType == LiveStreamTypeEnum.NoLiving.getValue()) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getLabel());
                }
                return;
            }

            LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);
            int iSendMessageId;
            iSendMessageId = (iStreamType == LiveStreamTypeEnum.Video.getValue() ? LiveMessageEnum.StudentAcceptInviteRTCVideo : LiveMessageEnum.StudentAcceptInviteRTCAudio).getValue();
            LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(iSendMessageId, LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());

            RtcConnectionController.Holder.INSTANCE.pause();

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 拒绝RTC邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void refuseInviteRTC(ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户拒绝连线邀请");

            int iStreamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            if (iStreamType == LiveStreamTypeEnum.Video.getValue()) {
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentRefuseInviteRTCVideo.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (iStreamType == LiveStreamTypeEnum.Audio.getValue()) {
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 接受主画面邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void acceptMainStreamer(ILiveCallback callback) {
        try {

            Logger.get().i("主画面：当前登录用户接受主画面邀请");

            // 发送接受邀请通知
            LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.AcceptMainStreamerInvite.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());

            // 修改主画面标识
            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("tenant", SessionInfo.Holder.INSTANCE.getTenant());
            mapParams.put("userId", SessionInfo.Holder.INSTANCE.getUserId());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getUserIndex()));
            mapParams.put("operator", String.valueOf(SessionInfo.Holder.INSTANCE.getUserIndex()));

            HttpUtil.request(this.handlerId, "provider.live.changeMainStreamer", "1.0", mapParams, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logJoined("主画面：当前登录用户设置为主画面状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity data) {
                    Logger.get().i("主画面：当前登录用户设置为主画面状态保存成功");

                    LiveRTCHandler.changeMainStreamer(LiveRTCHandler.this, SessionInfo.Holder.INSTANCE.getUserIndex());
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(SessionInfo.Holder.INSTANCE.getUserIndex());
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(SessionInfo.Holder.INSTANCE.getUserIndex());
                    LiveRTCHandler.refreshMainStreamer(LiveRTCHandler.this);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 拒绝主画面邀请
     *
     * @param callback 执行回调
     */
    @Override
    public void refuseMainStreamer(ILiveCallback callback) {
        LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.RefuseMainStreamerInvite.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
    }

    /**
     * 当前登录用户推流上麦：先通知服务端保存连线已连接状态，再执行推流上麦处理
     *
     * @param callback 执行回调
     */
    @Override
    public void userStartLiving(ILiveCallback callback) {
        try {
            Observable<Object> generateUrlObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                Logger.get().i("连线：推流：当前登录用户保存连线已连接状态");

                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("tenant", SessionInfo.Holder.INSTANCE.getTenant());
                mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                mapParams.put("userId", SessionInfo.Holder.INSTANCE.getUserId());
                mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
                mapParams.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getUserIndex()));
                mapParams.put("main", String.valueOf(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream()));

                HttpUtil.request(this.handlerId, "provider.live.doOnLiving", "1.0", mapParams, new HttpCallback() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        Logger.get().i("连线：推流：当前登录用户连线已连接状态保存失败:errCode=" + errCode + ",errMsg=" + errMsg);
                        // 保存失败时取消连线中状态
                        LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                        if (!disposable.isDisposed()) {
                            emitter.onError(new LiveException(Integer.parseInt(errCode), errMsg));
                        }
                    }

                    @Override
                    public void onRequestSuccess(BaseResponseEntity data) {
                        Logger.get().i("连线：推流：当前登录用户连线已连接状态保存成功");

                        if (!disposable.isDisposed()) {
                            emitter.onNext(new Object());
                            emitter.onComplete();
                        }
                    }
                });
            });
            Observable<Object> loginObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                Logger.get().i("连线：推流：执行当前登录用户开始推流上麦逻辑处理");
                startPushStream(new ILiveCallback() {
                    @Override
                    public void onSuccess() {
                        if (!disposable.isDisposed()) {
                            emitter.onNext(new Object());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // 推流失败时取消连线中状态
                        LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                        if (!disposable.isDisposed()) {
                            emitter.onError(new LiveException(errCode, errMsg));
                        }
                    }
                });
            });

            disposable = generateUrlObservable.flatMap(generateReturn -> loginObservable).subscribe(loginReturn -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            }, (throwable) -> {
                if (throwable instanceof LiveException) {
                    LiveException liveFlowException = (LiveException) throwable;
                    if (callback != null && liveFlowException != null) {
                        callback.onError(liveFlowException.getCode(), liveFlowException.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 当前登录用户断开推流下麦时通知服务端保存连线已断开状态
     *
     * @param callback 执行回调
     */
    @Override
    public void userStopLiving(ILiveCallback callback) {
        try {
            Logger.get().i("连线：推流：当前登录用户保存连线已断开状态");

            // 当前用户未在推流时不通知服务端，若正在连线中则断开推流
            if (LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(SessionInfo.Holder.INSTANCE.getUserIndex()) == false) {
                if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
                    Logger.get().i("连线：推流：当前登录用户保存连线已断开状态，正在连线中被挂断后，执行断开连麦处理");
                    stopPushStream((ILiveCallback) null);
                    LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            // 无网络时只处理断开推流，不保存推流状态
            if (!LiveNetWorkUtils.checkNetworkStatus(this.context)) {
                LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                stopPushStream(callback);
                return;
            }

            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("tenant", SessionInfo.Holder.INSTANCE.getTenant());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("userId", SessionInfo.Holder.INSTANCE.getUserId());
            mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            mapParams.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getUserIndex()));
            mapParams.put("main", String.valueOf(LiveGlobalManager.getInstance().getUserStatusHolder().getMainStream()));

            HttpUtil.request(this.handlerId, "provider.live.doOffliving", "1.0", mapParams, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().i("连线：推流：当前登录用户连线已断开状态保存失败:errCode=" + errCode + ",errMsg=" + errMsg);
                    // 保存失败时取消连线中状态
                    LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(false);
                    LiveRTCHandler.this.stopPushStream(callback);
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity data) {
                    Logger.get().i("连线：推流：当前登录用户连线已断开状态保存成功");

                    LiveRTCHandler.finishStopLiving(LiveRTCHandler.this, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 当前登录用户开始屏幕共享
     *
     * @param callback 执行回调
     */
    @Override
    public void userStartScreenCapture(ILiveCallback callback) {
        try {
            Logger.get().i("连线：推流：当前登录用户保存屏幕共享已连接状态");
            String messageId = LiveStringUtil.getUUID();

            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("tenant", SessionInfo.Holder.INSTANCE.getTenant());
            mapParams.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            mapParams.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            mapParams.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getUserIndex()));
            mapParams.put("messageId", messageId);


            HttpUtil.request(this.handlerId, "provider.live.startDesk", "1.0", mapParams, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logJoined("连线：推流：当前登录用户屏幕共享已连接状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity data) {
                    Logger.get().i("连线：推流：当前登录用户屏幕共享已连接状态保存成功");
                }
            });

            // 执行当前登录用户开始屏幕共享推流逻辑处理
            startScreenCapturePush(messageId, callback);

        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
}
