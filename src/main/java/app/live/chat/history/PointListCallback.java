/*
 * Handles the HTTP reply for the point data list and forwards it to an ILiveValueCallback. On
 * success the JSON string is parsed with PointListType and sorted with PointTimeComparator before
 * delivery. On failure the server code and message are only logged, and the caller receives a
 * fixed SDK error instead.
 */
package app.live.chat.history;

import java.util.Collections;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.impl.LivePointHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class PointListCallback extends HttpCallback<CommonJsonStringEntity> {
    public final ILiveValueCallback pointCallback;

    public PointListCallback(
            LivePointHandler livePointHandler,
            ILiveValueCallback<List<LivePointDataEntity>> pointCallback) {
        this.pointCallback = pointCallback;
    }

    @Override
    public void onRequestError(String errCode, String errMessage) {
        Logger.get().i("获取打点数据列表失败:errCode=" + errCode + ",errMsg=" + errMessage);
        // The caller gets the value and label of PointGetPointListFail, not errCode or errMessage;
        // with a null callback the failure is only logged.
        if (pointCallback != null) {
            pointCallback.onError(LiveSdkErrorCodeEnum.PointGetPointListFail.getValue(), LiveSdkErrorCodeEnum.PointGetPointListFail.getLabel());
        }
    }

    @Override
    public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
        CommonJsonStringEntity entity = (CommonJsonStringEntity) baseResponseEntity;
        Logger.get().i("获取打点数据列表成功" + entity);
        String jsonString = entity.getJsonString();
        // Stays null when the JSON string is empty, and that null still goes to onSuccess rather
        // than onError.
        List<LivePointDataEntity> result = null;
        if (LiveStringUtil.isNotEmpty(jsonString)) {
            result = LiveGsonUtils.fromJson(jsonString, new PointListType(this));
            // Sorting is skipped for a null or empty parse result; otherwise the list is reordered
            // in place by ascending action time.
            if (null != result && !result.isEmpty()) {
                Collections.sort(result, new PointTimeComparator(this));
            }
        }
        if (pointCallback != null) {
            pointCallback.onSuccess(result);
        }
    }
}
