/*
 * Handles the result of one sent one-to-one text message. On failure it logs the IM SDK's code and
 * description, then reports SendMessageFail to the caller's callback. On success it can first feed
 * the sent text back through the owning manager to its local listeners, using the returned
 * message's sender and timestamp. Only after that does it pass the message on to the caller.
 */
package net.ralrivel.project.livesdk.core.manager.impl;

import common.util.log.report.ErrorReporter;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveIMErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * C2C文本消息发送回调类
 */
public class C2CTextSendCallback implements TIMValueCallBack<TIMMessage> {
	
	public final LiveIMMessageManagerImpl owner;

	/**
	 * IM回调, 用于发送消息
	 */
	public final ILiveValueCallback callback;
	
	/**
	 * 是否分发本地消息(true:分发本地消息, false:不分发本地消息)
	 */
	public final boolean dispatchLocally;
	
	/**
	 * 文本
	 */
	public final String text;
	
	/**
	 * 构造器
	 * @param callback				IM回调, 用于发送消息
	 * @param dispatchLocally		是否分发本地消息(true:分发本地消息, false:不分发本地消息)
	 * @param text					文本
	 */
	public C2CTextSendCallback(LiveIMMessageManagerImpl owner, ILiveValueCallback callback, boolean dispatchLocally, String text) {
		this.owner = owner;
		this.callback = callback;
		this.dispatchLocally = dispatchLocally;
		this.text = text;
	}
	
	@Override
	public void onError(int code, String desc) {
		ErrorReporter.log("IM发送消息失败: errCode=", code, ",errMsg=", desc, Logger.get());
		
		if(this.callback != null) {
			// The SDK's own code and description only reach the log; the caller always receives
			// the single SendMessageFail value and label.
			this.callback.onError(LiveIMErrorCodeEnum.SendMessageFail.getValue(), LiveIMErrorCodeEnum.SendMessageFail.getLabel());
		}
	}
	@Override
	public void onSuccess(TIMMessage message) {
		// Local dispatch runs before the caller's onSuccess, so listeners already hold the message
		// by the time the caller is told.
		if(this.dispatchLocally) {
			String sender = message.getSender();
			long msgTimestamp = message.timestamp();
			LiveIMMessageManagerImpl.dispatchC2CTextMessage(this.owner, sender, this.text, msgTimestamp);
		}
		
		if(this.callback != null) {
			this.callback.onSuccess(message);
		}
	}
}
