/*
 * Logs the result of saving the off-mic state and passes it on to the caller's callback; the
 * pusher argument is not kept.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 保存下麦状态的回调
 */
public class SaveLivingOffCallback implements ILiveCallback {

	/**
	 * 回调
	 */
	public final ILiveCallback callback;

	/**
	 * 构造函数
	 */
	public SaveLivingOffCallback(LiveSuperPusher pusher, ILiveCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		Logger.get().i("推流器：保存下麦状态成功");

		if(this.callback != null) {
			this.callback.onSuccess();
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Logger.get().e("推流器：保存下麦状态失败，errCode=" + errCode + "，errMsg=" + errMsg);

		// The caller gets the fixed RtcPushSaveLivingOffFail code and label, so the original
		// errCode and errMsg survive only in the log line above.
		if(this.callback != null) {
			this.callback.onError(LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getValue(), LiveSdkErrorCodeEnum.RtcPushSaveLivingOffFail.getLabel());
		}
	}

}
