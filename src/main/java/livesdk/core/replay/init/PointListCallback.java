/*
 * Handles the HTTP reply for a class's point list and forwards the outcome to an optional
 * ILiveValueCallback. On success the JSON string is parsed into LivePointDataEntity items via
 * PointListTypeToken and sorted by action time with PointTimeComparator. On error the raw code and
 * message are logged, then replaced by the point-list failure code and label. Both constructors
 * ignore the handler they receive.
 */
package livesdk.core.replay.init;

import java.util.Collections;
import java.util.List;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.impl.LivePointHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayPointHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 
 * 回放打点 获取打点列表回调
 * 
 */
public class PointListCallback extends HttpCallback<CommonJsonStringEntity> {

	/**
	 * 数据回调
	 */
	public final ILiveValueCallback callback;

	/**
	 * For replay point lists; only the callback is kept, and it may be null.
	 */
	public PointListCallback(LiveReplayPointHandler handler, ILiveValueCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * For the live class's point list. Only the value callback is kept, and it may be null.
	 */
	public PointListCallback(LivePointHandler handler, ILiveValueCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onRequestError(String errorCode, String errorMsg) {
		ErrorReporter.log("获取打点数据列表失败:errCode=", errorCode, ",errMsg=", errorMsg, Logger.get());
		if (null != this.callback) {
			this.callback.onError(LiveSdkErrorCodeEnum.PointGetPointListFail.getValue(),
					LiveSdkErrorCodeEnum.PointGetPointListFail.getLabel());
		}
	}

	@Override
	public void onRequestSuccess(CommonJsonStringEntity info) {
		String responseString = ErrorReporter.responseData("获取打点数据列表成功", info);
		List<LivePointDataEntity> list = null;
		// An empty response leaves list null, and the callback still gets onSuccess with null.
		if (LiveStringUtil.isNotEmpty(responseString)) {
			list = LiveGsonUtils.fromJson(responseString, new PointListTypeToken(this));
			if (null != list && !list.isEmpty()) {
				// Sorting in place orders the points from earliest to latest action time before
				// delivery.
				Collections.sort(list, new PointTimeComparator(this));
			}
		}
		if (null != callback) {
			callback.onSuccess(list);
		}
	}
}
