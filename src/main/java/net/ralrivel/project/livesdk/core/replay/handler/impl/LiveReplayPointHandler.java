/*
 * Saves, deletes and lists replay points for the current user and class through the SDK's HTTP
 * layer. Saving chains three asynchronous requests: fetchSystemTime gets the server time,
 * uploadPointImage uploads the image file and yields the returned string, and savePoint posts both
 * with the tag type. A failure at any step ends the chain with that step's error code. Every
 * request carries the inherited uniqueTag, and results arrive only through the given callbacks; an
 * exception thrown while a request is being set up is logged and no callback is made.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.LiveConfigImpl;
import app.live.chat.session.store.UserInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import livesdk.core.replay.init.PointListCallback;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LivePointTagTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LivePointTypeEnum;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class LiveReplayPointHandler extends LiveReplayBaseHandler implements ILiveReplayPointHandler {

    @Override
    public void saveReplayPoint(final int tagType, final String filePath, final ILiveValueCallback<LivePointDataEntity> callback) {
        try {
            // The server time is fetched before the upload, so actionTime marks when saving began,
            // not when the upload finished.
            fetchSystemTime(new ILiveValueCallback<Long>() {
                @Override
                public void onSuccess(final Long time) {
                    uploadPointImage(filePath, new ILiveValueCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // data is the string from the upload response, passed on unchanged as
                            // imageUrl.
                            savePoint(tagType, data, time, callback);
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (null != callback) {
                                callback.onError(code, message);
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    if (null != callback) {
                        callback.onError(code, message);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }

    @Override
    public void deleteReplayPoint(String id, ILiveCallback callback) {
        // Goes straight to deletePoint; see there for how the reply maps to the callback.
        deletePoint(id, callback);
    }

    @Override
    public void getReplayPointList(final ILiveValueCallback<List<LivePointDataEntity>> callback) {
        try {
            Map<String, String> postParams = new HashMap<>();
            // Unlike savePoint, which takes the tenant from the user entity, this request sends
            // the session's user sig as the tenant.
            postParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            postParams.put("classId", LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            postParams.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            // Parsing the reply and calling back are left to PointListCallback, which receives
            // this handler and the caller's callback.
            HttpUtil.commonRequest(uniqueTag, "provider.useractivity.livepoint.listByUser", "1.0", (HashMap) postParams, new PointListCallback(LiveReplayPointHandler.this, callback));
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }

    public final void fetchSystemTime(final ILiveValueCallback<Long> callback) {
        // Built on the common upload base URL from the live config, the same base the image upload
        // uses.
        String url = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl() + "/resource/getSystemTime.do";
        HttpUtil.requestByUrl(url, uniqueTag, "", "1.0", new HashMap<>(1), new ArrayList<>(), new HttpCallback<CommonJsonStringEntity>() {
            @Override
            public void onRequestError(String errCode, String errMsg) {
                ErrorReporter.logError("获取打点系统时间请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.PointGetSystemTimeFail.getValue(), LiveSdkErrorCodeEnum.PointGetSystemTimeFail.getLabel());
                }
            }

            @Override
            public void onRequestSuccess(CommonJsonStringEntity response) {
                CommonJsonStringEntity entity = response;
                Logger.get().i("获取打点系统时间请求成功");
                // time stays 0 when the response is null or its string is empty, and 0 is still
                // delivered through onSuccess. For a reply string "12345", the callback gets
                // 12345.
                long time = 0L;
                if (null != entity) {
                    String data = entity.getJsonString();
                    if (LiveStringUtil.isNotEmpty(data)) {
                        time = Long.parseLong(data);
                    }
                }
                if (null != callback) {
                    callback.onSuccess(time);
                }
            }
        });
    }

    public final void uploadPointImage(String filePath, final ILiveValueCallback<String> callback) {
        try {
            File f = new File(filePath);
            // A missing file fails at once with the upload error code, and no request is sent.
            if (f.exists()) {
                String url = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl() + "/resource/uploadImage.do";
                HashMap<String, String> params = new HashMap<>();
                params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                HashMap<String, File> files = new HashMap<>();
                files.put("file", f);
                HttpUtil.upload(uniqueTag, url, null, params, files, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        Logger.get().e("打点上传图片请求失败：errCode=" + errCode + ",errMsg=" + errMsg);
                        if (null != callback) {
                            callback.onError(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(), LiveSdkErrorCodeEnum.PointUploadImageFail.getLabel());
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity response) {
                        CommonJsonStringEntity entity = response;
                        Logger.get().i("打点上传图片请求成功");
                        // With a null response neither callback method is called. Otherwise the
                        // response string goes to onSuccess even when it is empty.
                        if (null != entity) {
                            String data = entity.getJsonString();
                            if (null != callback) {
                                callback.onSuccess(data);
                            }
                        }
                    }
                });
            } else {
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(), LiveSdkErrorCodeEnum.PointUploadImageFail.getLabel());
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * synchronized covers only building and sending the request; the reply callbacks run later,
     * outside the lock.
     */
    public final synchronized void savePoint(int tagType, String imageUrl, long actionTime, final ILiveValueCallback<LivePointDataEntity> callback) {
        try {
            SessionInfo manager = SessionInfo.SessionInfoHolder.instance;
            // The session singleton is cast to UserInfoProvider to read its user field, so this
            // relies on that singleton implementing that type.
            final LiveSdkUserEntity user = ((UserInfoProvider) manager).user;

            LiveReplayRoomInfoDataHolder roomInfo = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();

            // With no user or no room info, the method returns without calling either callback
            // method.
            if (null == user || null == roomInfo) {
                return;
            }

            Map<String, String> postParams = new HashMap<>();
            postParams.put("tenant", user.getTenant());
            postParams.put("userId", user.getId());
            postParams.put("roleType", String.valueOf(user.getRoleType()));
            postParams.put("roomId", roomInfo.getLiveRoomId());
            postParams.put("classId", roomInfo.getLiveClassId());
            // Sent as a Replay point; the entity built from the reply below has the same type.
            postParams.put("pointType", LivePointTypeEnum.Replay.getCode());
            postParams.put("tagType", String.valueOf(tagType));
            postParams.put("imageUrl", imageUrl);
            postParams.put("actionTime", String.valueOf(actionTime));

            HttpUtil.commonRequest(uniqueTag, "provider.useractivity.livepoint.save", "1.0", (HashMap) postParams, null, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("保存打点数据请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.PointSavePointFail.getValue(), LiveSdkErrorCodeEnum.PointSavePointFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity response) {
                    CommonJsonStringEntity entity = response;
                    Logger.get().i("保存打点数据请求成功");
                    String data = null;
                    if (null != entity) {
                        data = entity.getJsonString();
                        // The reply string has two meanings. A value equal to
                        // LiveBooleanEnum.True's code means the point limit is reached, and any
                        // other non-empty value is taken as the new point's id. An empty or null
                        // string calls neither callback method.
                        if (LiveStringUtil.isNotEmpty(data) && data.equals(LiveBooleanEnum.True.getCode())) {
                            Logger.get().i("保存打点数据失败，打点数已达最大值");
                            if (null != callback) {
                                callback.onError(LiveSdkErrorCodeEnum.PointReachedMax.getValue(), LiveSdkErrorCodeEnum.PointReachedMax.getLabel());
                            }
                        } else if (LiveStringUtil.isNotEmpty(data)) {
                            if (null != callback) {
                                // The entity is built locally from the request's inputs and the
                                // returned id, not read from the reply. Its tag label is empty
                                // when tagType matches no LivePointTagTypeEnum value.
                                LivePointDataEntity info = new LivePointDataEntity();
                                if (null != user) {
                                    info.setUserId(user.getId());
                                    info.setRoleType(user.getRoleType());
                                }
                                info.setId(data);
                                info.setPointType(LivePointTypeEnum.Replay.getValue());
                                info.setTagType(tagType);
                                LivePointTagTypeEnum tagTypeEnum = LivePointTagTypeEnum.parse(tagType);
                                String tagLabel = (null == tagTypeEnum ? "" : tagTypeEnum.getLabel());
                                info.setTagLabel(tagLabel);
                                info.setImageUrl(imageUrl);

                                info.setActionTime(actionTime);

                                callback.onSuccess(info);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * As in savePoint, the lock covers only sending the request. Only the tenant and the point id
     * are sent.
     */
    public final synchronized void deletePoint(String id, final ILiveCallback callback) {
        try {
            Map<String, String> postParams = new HashMap<>(1);
            postParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            postParams.put("id", id);

            HttpUtil.commonRequest(uniqueTag, "provider.useractivity.livepoint.remove", "1.0", (HashMap) postParams, null, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("删除打点数据请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (null != callback) {
                        callback.onError(LiveSdkErrorCodeEnum.PointDeletePointFail.getValue(), LiveSdkErrorCodeEnum.PointDeletePointFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity response) {
                    CommonJsonStringEntity entity = response;
                    Logger.get().i("删除打点数据请求成功");
                    if (null != entity) {
                        String data = entity.getJsonString();
                        // This check affects only logging. onSuccess is called for any successful
                        // reply, whatever its string, and also for a null response.
                        if (LiveStringUtil.isNotEmpty(data) && data.equals(LiveBooleanEnum.True.getCode())) {
                            Logger.get().i("删除打点数据成功");
                        }
                    }
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }
}
