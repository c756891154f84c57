/*
 * Starts and stops recording of the current live class through two HTTP requests. Each method
 * builds a parameter map from the session user's tenant and the global room info, then sends it
 * with HttpUtil.request under this handler's handlerId. It turns the response into one call on the
 * ILiveCallback. A request succeeds only when the response's JSON string equals
 * LiveBooleanEnum.True's code; transport errors pass their code on, parsed to an int.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import java.util.HashMap;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRecordHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;

public class LiveRecordHandler extends LiveBaseHandler implements ILiveRecordHandler {

    @Override
    public void startRecord(final ILiveCallback callback) {
        try {
            // The session singleton is cast to UserInfoProvider to reach the user entity. Any
            // other session type throws ClassCastException; the outer catch reports it, and the
            // callback is then never called.
            UserInfoProvider info = (UserInfoProvider) SessionInfo.SessionInfoHolder.instance;
            LiveSdkUserEntity cfg = info.user;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            HashMap<String, String> params = new HashMap<>();
            // roomId and classId come from the global room info, userId from the session, and
            // streamId is the user entity's id.
            params.put("tenant", cfg.getTenant());
            params.put("roomId", roomInfoHolder.getLiveRoomId());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            params.put("classId", roomInfoHolder.getLiveClassId());
            params.put("streamId", cfg.getId());
            // These five keys are always sent as empty strings.
            params.put("deskStreamId", "");
            params.put("recordType", "");
            params.put("livingType", "");
            params.put("mainChangeable", "");
            params.put("recordMode", "");


            // handlerId is inherited from LiveBaseHandler, and the method name with version "1.0"
            // selects the start call.
            HttpUtil.request(handlerId, "provider.record.start", "1.0",
                    params, new HttpCallback<CommonJsonStringEntity>() {
                        @Override
                        public void onRequestError(String errCode, String errMsg) {
                            ErrorReporter.logError("开始录制请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            try {
                                if (callback != null) {
                                    // errCode arrives as a String, so "500" reaches the caller as
                                    // 500. A non-numeric code makes parseInt throw; that exception
                                    // is reported and the caller gets no error call.
                                    callback.onError(Integer.parseInt(errCode), errMsg);
                                }
                            } catch (Exception ex) {
                                ErrorReporter.reportError(ex, Logger.get());
                            }
                        }

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity data) {
                            CommonJsonStringEntity response = data;
                            Logger.get().i("开始录制请求成功");
                            // With a null response, neither onSuccess nor onError is called.
                            if (response != null) {
                                String result = response.getJsonString();
                                // The callback gets onSuccess when the response body equals the
                                // True code, and RoomErrorStartRecordFail otherwise.
                                if (LiveBooleanEnum.True.getCode().equals(result)) {
                                    Logger.get().i("开始录制成功");
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else if (callback != null) {
                                    callback.onError(LiveSdkErrorCodeEnum.RoomErrorStartRecordFail.getValue(),
                                            LiveSdkErrorCodeEnum.RoomErrorStartRecordFail.getLabel());
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void stopRecord(final ILiveCallback callback) {
        try {
            UserInfoProvider info = (UserInfoProvider) SessionInfo.SessionInfoHolder.instance;
            LiveSdkUserEntity cfg = info.user;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            HashMap<String, String> params = new HashMap<>();
            // Stopping sends only tenant and classId, fewer keys than startRecord.
            params.put("tenant", cfg.getTenant());
            params.put("classId", roomInfoHolder.getLiveClassId());
            HttpUtil.request(handlerId, "provider.record.stop", "1.0",
                    params, new HttpCallback<CommonJsonStringEntity>() {
                        @Override
                        public void onRequestError(String errCode, String errMsg) {
                            ErrorReporter.logError("停止录制请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            try {
                                if (callback != null) {
                                    // Same String-to-int conversion as in startRecord: a code that
                                    // does not parse leaves the caller without a callback.
                                    callback.onError(Integer.parseInt(errCode), errMsg);
                                }
                            } catch (Exception ex) {
                                ErrorReporter.reportError(ex, Logger.get());
                            }
                        }

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity data) {
                            CommonJsonStringEntity response = data;
                            Logger.get().i("停止录制请求成功");
                            // As in startRecord, a null response produces no callback, and any
                            // body other than the True code maps to RoomErrorEndRecordFail.
                            if (response != null) {
                                String result = response.getJsonString();
                                if (LiveBooleanEnum.True.getCode().equals(result)) {
                                    Logger.get().i("停止录制成功");
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else if (callback != null) {
                                    callback.onError(LiveSdkErrorCodeEnum.RoomErrorEndRecordFail.getValue(),
                                            LiveSdkErrorCodeEnum.RoomErrorEndRecordFail.getLabel());
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

}
