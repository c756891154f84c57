/*
 * Handles live point records for the session: it receives TeacherLivePoint group messages, turns
 * them into LivePointDataEntity objects and passes them to weakly held listeners, and it saves,
 * deletes and lists points over HTTP. Saving chains three asynchronous steps: fetchSystemTime gets
 * a server timestamp, uploadImage posts the image file and yields its URL, and savePoint submits
 * the record, each starting only in the previous step's onSuccess. Request failures in the first
 * two steps reach the caller's callback through onError and end the chain. The listeners list is
 * shared state that release() empties and sets to null, after which adding, removing and notifying
 * do nothing. Methods generally catch exceptions and report them through ErrorReporter instead of
 * throwing to the caller.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import livesdk.core.replay.init.PointListCallback;
import app.live.chat.history.PointResultType;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.LiveConfigImpl;
import app.live.chat.session.store.UserInfoProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILivePointHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILivePointListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LivePointTagTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LivePointTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 直播打点handler实现
 */
public class LivePointHandler extends LiveBaseHandler implements ILivePointHandler
{
    /**
     * 直播打点listener
     */
    public LinkedList<WeakReference<ILivePointListener>> listeners = new LinkedList<WeakReference<ILivePointListener>>();

    /**
     * Registers a listener held only through a WeakReference, so a listener nothing else
     * references can be collected and is then skipped by notifyListeners. Duplicates are found
     * with equals against the still-live referents, and a second add of an equal listener returns
     * early. Cleared references are not pruned here, so the list can hold dead entries.
     */
    @Override
    public void addLivePointListener(ILivePointListener pointListener)
    {
        try
        {
            if (listeners != null && !listeners.isEmpty())
            {
                for (WeakReference<ILivePointListener> listener : listeners)
                {
                    ILivePointListener tempListener = listener.get();
                    if (tempListener != null && tempListener.equals(pointListener))
                    {
                        //集合中已存在,跳过即可
                        return;
                    }
                }
            }
            // After release() the list is null, so a listener added then is silently dropped.
            if (listeners != null)
            {
                WeakReference<ILivePointListener> listener = new WeakReference<ILivePointListener>(pointListener);
                listeners.add(listener);
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * Removes only the first live entry equal to the given listener and stops. Iterator.remove is
     * used because removing through the list inside a for-each would throw
     * ConcurrentModificationException. Cleared references are left in place.
     */
    @Override
    public void removeLivePointListener(ILivePointListener pointListener)
    {
        try
        {
            if (listeners != null && !listeners.isEmpty())
            {
                for (Iterator<WeakReference<ILivePointListener>> it = listeners.iterator(); it.hasNext();)
                {
                    ILivePointListener listener = it.next().get();
                    if (listener != null && listener.equals(pointListener))
                    {
                        it.remove();
                        return;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * Only the TeacherLivePoint command is processed; any other cmd is ignored. The JSON payload
     * is parsed through PointResultType, repeats are filtered by message id in the shared message
     * handler, and the business data is then copied field by field into a new LivePointDataEntity
     * for notifyListeners.
     */
    @Override
    public void handleGroupCustomMessage(String srcIdentifier, int cmd, String opMemberId, int tipsType, String data)
    {
        if (cmd == LiveMessageEnum.TeacherLivePoint.getValue())
        {
            try
            {
                Logger.get().i("收到主持人笔记打点消息");
                LiveBaseBusinessDataEntity parseEntity = LiveGsonUtils.fromJson(data, new PointResultType(this));
                if (parseEntity != null)
                {
                    // 防止对同一消息进行重复回调
                    String messageId = parseEntity.getMessageId();
                    if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId))
                    {
                        // 已处理过的消息，直接过滤
                        return;
                    }
                    // The cast expects the parsed business data to be a LivePointResultEntity; any
                    // other type throws ClassCastException, which the catch below reports, and no
                    // listener is notified.
                    LivePointResultEntity jsonData = (LivePointResultEntity)parseEntity.getBusinessData();
                    if (jsonData != null)
                    {
                        // 收到主持人打点数据
                        LivePointDataEntity pointData = new LivePointDataEntity();
                        pointData.setId(jsonData.getId());
                        pointData.setUserId(jsonData.getUserId());
                        pointData.setRoleType(jsonData.getRoleType());
                        pointData.setPointType(jsonData.getPointType());
                        pointData.setTagType(jsonData.getTagType());
                        // 为tagType对应文本赋值
                        LivePointTagTypeEnum tagTypeTmp = LivePointTagTypeEnum.parse(jsonData.getTagType());
                        // LivePointTagTypeEnum.parse returns null for an unknown tag type, so the
                        // label falls back to the empty string rather than null.
                        String tagLabel = tagTypeTmp == null ? "" : tagTypeTmp.getLabel();
                        pointData.setTagLabel(tagLabel);
                        pointData.setImageUrl(jsonData.getImageUrl());
                        pointData.setActionTime(jsonData.getActionTime());

                        // 进行打点数据回调
                        notifyListeners(pointData);
                    }
                }
            }
            catch (Exception e)
            {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    @Override
    public List<Integer> getGroupCustomMessageTypes()
    {
        // This list declares which group custom message types are routed to
        // handleGroupCustomMessage; a command missing from it never arrives there.
        ArrayList<Integer> result = new ArrayList<Integer>();
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherLivePoint, result);
        return result;
    }

    /**
     * The steps must run in this order because savePoint needs both the server timestamp and the
     * uploaded image URL. The caller's callback ends up with either the saved LivePointDataEntity
     * or an error code from whichever step failed.
     */
    @Override
    public void saveLivePoint(final int tagType, final String filePath, final ILiveValueCallback<LivePointDataEntity> callback)
    {
        try
        {
            // 1.先请求系统时间，获取时间戳
            fetchSystemTime(new ILiveValueCallback<Long>()
            {
                @Override
                public void onError(int errCode, String errMsg)
                {
                    if (callback != null)
                    {
                        callback.onError(errCode, errMsg);
                    }
                }

                // actionTime is final so the nested upload callback can capture it and hand it to
                // savePoint.
                @Override
                public void onSuccess(final Long actionTime)
                {
                    // 2.上传图片
                    uploadImage(filePath, new ILiveValueCallback<String>()
                    {
                        @Override
                        public void onError(int errCode, String errMsg)
                        {
                            if (callback != null)
                            {
                                callback.onError(errCode, errMsg);
                            }
                        }

                        // result is the image URL string from the upload response, passed on
                        // unchanged as the imageUrl form field.
                        @Override
                        public void onSuccess(String result)
                        {
                            // 3.保存数据
                            savePoint(tagType, result, actionTime, callback);
                        }
                    });
                }
            });
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * Delegates straight to removePointRecord with no checks on id.
     */
    @Override
    public void deleteLivePoint(String id, ILiveCallback callback)
    {
        removePointRecord(id, callback);
    }

    /**
     * Sends the session user signature as tenant, together with the live class id and user id, to
     * the listByUser service; PointListCallback parses the response and calls the caller's
     * callback. If the room info holder is null, the exception is caught and logged, and the
     * callback is not called.
     */
    @Override
    public void getLivePointList(ILiveValueCallback<List<LivePointDataEntity>> callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());

            LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
            String classId = roomInfo.getLiveClassId();
            params.put("classId", classId);

            String userId = SessionInfo.SessionInfoHolder.instance.getUserId();
            params.put("userId", userId);

            // 请求网络
            HttpUtil.commonRequest(handlerId, "provider.useractivity.livepoint.listByUser", "1.0", params,
                    new PointListCallback(LivePointHandler.this, callback));
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * Runs the base release first, then empties and nulls the listener list. Every listener method
     * checks for null, so later add, remove or notify calls are ignored rather than failing.
     */
    @Override
    public void release()
    {
        try
        {
            super.release();
            if (listeners != null)
            {
                listeners.clear();
                listeners = null;
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 获取打点系统时间
     * @param callback 请求回调
     */
    public final void fetchSystemTime(final ILiveValueCallback<Long> callback)
    {
        // 接口地址
        String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl();
        String url = baseUrl + "/resource/getSystemTime.do";

        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>(1);

        // An empty raw list is passed as the files argument, so this request uploads nothing, and
        // the params map is empty.
        ArrayList files = new ArrayList();

        // 获取服务器时间
        HttpUtil.requestByUrl(url, handlerId, "", "1.0", params, files,
                new HttpCallback<CommonJsonStringEntity>()
                {
                    @Override
                    public void onRequestError(String errCode, String errMsg)
                    {
                        ErrorReporter.logError("获取打点系统时间请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        if (callback != null)
                        {
                            // The server's errCode and errMsg are only logged; the caller always
                            // receives the fixed PointGetSystemTimeFail code and label.
                            callback.onError(LiveSdkErrorCodeEnum.PointGetSystemTimeFail.getValue(),
                                    LiveSdkErrorCodeEnum.PointGetSystemTimeFail.getLabel());
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity resultEntity)
                    {
                        // 获取系统时间
                        CommonJsonStringEntity jsonEntity = resultEntity;
                        Logger.get().i("获取打点系统时间请求成功");
                        // actionTime stays 0 when the entity is null or its string is empty, so
                        // the save chain goes on with timestamp 0 instead of failing. A response
                        // of "12345" becomes 12345L. A non-numeric string makes Long.parseLong
                        // throw NumberFormatException before the callback is reached.
                        long actionTime = 0;
                        if (jsonEntity != null)
                        {
                            String actionTimeStr = jsonEntity.getJsonString();
                            if (LiveStringUtil.isNotEmpty(actionTimeStr))
                            {
                                actionTime = Long.parseLong(actionTimeStr);
                            }
                        }
                        if (callback != null)
                        {
                            callback.onSuccess(actionTime);
                        }
                    }
                });
    }

    /**
     * 上传图片
     * @param filePath 图片文件路径
     * @param callback 请求回调
     */
    public final void uploadImage(String filePath, final ILiveValueCallback<String> callback)
    {
        // A null filePath makes the File constructor throw NullPointerException, which the catch
        // below logs without calling the callback.
        try
        {
            // 先检查图片文件是否存在
            final File file = new File(filePath);
            // A path with no existing file fails at once with PointUploadImageFail, and no request
            // is sent.
            if (file.exists())
            {
                // 接口地址
                String baseUrl = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl();
                String url = baseUrl + "/resource/uploadImage.do";

                // post 参数
                HashMap<String, String> formParams = new HashMap<String, String>();
                formParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());

                // 文件上传器参数
                HashMap<String, File> files = new HashMap<String, File>();
                files.put("file", file);

                // 上传图片
                HttpUtil.upload(handlerId, url, null, formParams, files, new HttpCallback<CommonJsonStringEntity>()
                {

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity resultEntity)
                    {
                        // 上传图片成功
                        CommonJsonStringEntity jsonEntity = resultEntity;
                        Logger.get().i("上传图片请求成功");
                        // With a null entity no callback is invoked at all, so saveLivePoint's
                        // caller hears neither success nor error. An empty URL string is passed on
                        // unchecked.
                        if (jsonEntity != null)
                        {
                            String imageUrlStr = jsonEntity.getJsonString();
                            if (callback != null)
                            {
                                callback.onSuccess(imageUrlStr);
                            }
                        }
                    }

                    @Override
                    public void onRequestError(String errCode, String errMsg)
                    {
                        // 上传图片失败
                        Logger.get().e("上传图片请求失败：errCode=" + errCode + ",errMsg=" + errMsg);
                        if (callback != null)
                        {
                            // Server error details are only logged; the caller gets the fixed
                            // PointUploadImageFail code.
                            callback.onError(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(),
                                    LiveSdkErrorCodeEnum.PointUploadImageFail.getLabel());
                        }
                    }

                });
            }
            else
            {
                // 图片文件不存在，提前结束
                if (callback != null)
                {
                    callback.onError(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(),
                            LiveSdkErrorCodeEnum.PointUploadImageFail.getLabel());
                }
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 保存打点数据到服务器
     * @param tagType 打点类型
     * @param imageUrl 图片地址
     * @param actionTime 时间戳
     * @param callback 回调
     */
    public final synchronized void savePoint(final int tagType, final String imageUrl, final long actionTime,
            final ILiveValueCallback<LivePointDataEntity> callback)
    {
        try
        {
            // The method is synchronized on this handler, as removePointRecord is, so the two
            // never build requests at the same time. The session singleton is cast to
            // UserInfoProvider to read its user. If the user or the room info is missing, the
            // method returns without calling the callback.
            final LiveSdkUserEntity user = ((UserInfoProvider)SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (user == null || roomInfoHolder == null)
            {
                // 异常情况，提前结束
                return;
            }

            // 参数
            HashMap<String, String> formParams = new HashMap<String, String>();
            formParams.put("tenant", user.getTenant());
            formParams.put("userId", user.getId());
            formParams.put("roleType", String.valueOf(user.getRoleType()));
            formParams.put("roomId", roomInfoHolder.getLiveId());
            formParams.put("classId", roomInfoHolder.getLiveClassId());
            // 打点类型为直播
            formParams.put("pointType", LivePointTypeEnum.Live.getCode());
            formParams.put("tagType", String.valueOf(tagType));
            formParams.put("imageUrl", imageUrl);
            formParams.put("actionTime", String.valueOf(actionTime));

            HttpUtil.commonRequest(handlerId, "provider.useractivity.livepoint.save", "1.0", formParams, null,
                    new HttpCallback<CommonJsonStringEntity>()
                    {

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity resultEntity)
                        {
                            // 保存打点数据成功
                            CommonJsonStringEntity jsonEntity = resultEntity;
                            Logger.get().i("保存打点数据请求成功");
                            String jsonStr = null;
                            if (jsonEntity != null)
                            {
                                jsonStr = jsonEntity.getJsonString();
                                // A response equal to LiveBooleanEnum.True's code means the point
                                // limit was reached and ends with PointReachedMax. Any other
                                // non-empty string is taken as the new record's id below.
                                if (LiveStringUtil.isNotEmpty(jsonStr) && jsonStr.equals(LiveBooleanEnum.True.getCode()))
                                {
                                    Logger.get().i("保存打点数据失败，打点数已达最大值");
                                    if (callback != null)
                                    {
                                        callback.onError(LiveSdkErrorCodeEnum.PointReachedMax.getValue(),
                                                LiveSdkErrorCodeEnum.PointReachedMax.getLabel());
                                    }
                                    return;
                                }
                            }
                            // A null entity or an empty response string ends here with no
                            // callback, so the caller gets no result.
                            if (LiveStringUtil.isNotEmpty(jsonStr))
                            {
                                // 封装打点数据
                                if (callback != null)
                                {

                                    LivePointDataEntity pointData = new LivePointDataEntity();
                                    // The id comes from the server response.
                                    pointData.setId(jsonStr);
                                    if (user != null)
                                    {
                                        pointData.setUserId(user.getId());
                                        pointData.setRoleType(user.getRoleType());
                                    }
                                    pointData.setPointType(LivePointTypeEnum.Live.getValue());
                                    pointData.setTagType(tagType);
                                    // 为tagType对应文本赋值
                                    LivePointTagTypeEnum tagTypeTmp = LivePointTagTypeEnum.parse(tagType);
                                    // Same fallback as for incoming messages: an unknown tagType
                                    // gets an empty label.
                                    pointData.setTagLabel(tagTypeTmp == null ? "" : tagTypeTmp.getLabel());
                                    pointData.setImageUrl(imageUrl);
                                    pointData.setActionTime(actionTime);

                                    callback.onSuccess(pointData);
                                }
                            }
                        }

                        @Override
                        public void onRequestError(String errCode, String errMsg)
                        {
                            // 保存打点数据失败
                            ErrorReporter.logError("保存打点数据请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            if (callback != null)
                            {
                                // The caller always gets PointSavePointFail; the server's own code
                                // and message are only logged.
                                callback.onError(LiveSdkErrorCodeEnum.PointSavePointFail.getValue(),
                                        LiveSdkErrorCodeEnum.PointSavePointFail.getLabel());
                            }
                        }

                    });

        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * 移除打点记录
     * @param id 打点记录id
     * @param callback 请求回调
     */
    public final synchronized void removePointRecord(final String id, final ILiveCallback callback)
    {
        try
        {
            // 参数
            HashMap<String, String> formParams = new HashMap<String, String>(1);
            // Tenant here is the session user signature, whereas savePoint sends user.getTenant().
            formParams.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            formParams.put("id", id);

            HttpUtil.commonRequest(handlerId, "provider.useractivity.livepoint.remove", "1.0", formParams, null,
                    new HttpCallback<CommonJsonStringEntity>()
                    {

                        @Override
                        public void onRequestSuccess(CommonJsonStringEntity resultEntity)
                        {
                            // 删除打点数据成功
                            CommonJsonStringEntity jsonEntity = resultEntity;
                            Logger.get().i("删除打点数据请求成功");
                            String jsonStr = null;
                            if (jsonEntity != null)
                            {
                                jsonStr = jsonEntity.getJsonString();
                                // The response content only affects logging. onSuccess below is
                                // called for any successful response, including a null entity, an
                                // empty string or a value other than the True code.
                                if (LiveStringUtil.isNotEmpty(jsonStr) && jsonStr.equals(LiveBooleanEnum.True.getCode()))
                                {
                                    Logger.get().i("删除打点数据成功");
                                }
                            }
                            if (callback != null)
                            {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onRequestError(String errCode, String errMsg)
                        {
                            // 删除打点数据失败
                            ErrorReporter.logError("删除打点数据请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            if (callback != null)
                            {
                                // Server details are only logged; the caller receives the fixed
                                // PointDeletePointFail code.
                                callback.onError(LiveSdkErrorCodeEnum.PointDeletePointFail.getValue(),
                                        LiveSdkErrorCodeEnum.PointDeletePointFail.getLabel());
                            }
                        }

                    });

        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }

    }

    /**
     * 回调listener
     * @param pointData 打点实体
     */
    public final void notifyListeners(LivePointDataEntity pointData)
    {
        try
        {
            // The loop runs over a copy of the list, so a listener that adds or removes listeners
            // inside onRecvTeacherLivePoint does not cause ConcurrentModificationException.
            // Cleared references are skipped. The try surrounds the whole loop, so an exception
            // from one listener stops delivery to the listeners after it.
            if (listeners != null && !listeners.isEmpty())
            {
                // 创建临时的list，循环listener
                LinkedList<WeakReference<ILivePointListener>> tempListeners = new LinkedList<WeakReference<ILivePointListener>>(listeners);
                for (WeakReference<ILivePointListener> listener : tempListeners)
                {
                    ILivePointListener tempListener = listener.get();
                    if (tempListener != null)
                    {
                        tempListener.onRecvTeacherLivePoint(pointData);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
}
