/*
 * Logs whether saving the stopped screen-share state worked and passes the outcome to the wrapped
 * callback, with the original error code and message unchanged.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 保存停止屏幕共享状态的回调
 */
public class SaveStopScreenShareCallback implements ILiveCallback {

	/**
	 * 回调
	 */
	public final ILiveCallback callback;

	/**
	 * 构造函数
	 */
	public SaveStopScreenShareCallback(LiveScreenPusher pusher, ILiveCallback callback) {
		// The screen pusher argument is not stored; only the callback is kept, and when it is null
		// results are only logged.
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		Logger.get().i("推流器-屏幕共享：保存停止屏幕共享状态成功");

		if(this.callback != null) {
			this.callback.onSuccess();
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Logger.get().e("推流器-屏幕共享：保存停止屏幕共享状态失败，" + "errCode=" + errCode + "，" + "errMsg=" + errMsg);

		if(this.callback != null) {
			this.callback.onError(errCode, errMsg);
		}
	}

}
