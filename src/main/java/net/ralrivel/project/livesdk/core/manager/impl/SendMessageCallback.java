/*
 * Adapts an IM send result to the SDK's own callback. On failure it reports the raw error code and
 * message, then gives the caller a fixed send-failure code. On success it can first pass the sent
 * payload, sender and timestamp to the manager's group custom message dispatch, then hands the
 * message to the caller.
 */
package net.ralrivel.project.livesdk.core.manager.impl;

import common.util.log.report.ErrorReporter;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveIMErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

public class SendMessageCallback implements TIMValueCallBack<TIMMessage> {
    public final LiveIMMessageManagerImpl manager;
    public final ILiveValueCallback callback;
    public final boolean dispatch;
    public final byte[] data;

    public SendMessageCallback(LiveIMMessageManagerImpl manager, ILiveValueCallback callback, boolean dispatch, byte[] data) {
        this.manager = manager;
        this.callback = callback;
        this.dispatch = dispatch;
        this.data = data;
    }

    @Override
    public void onError(int i, String s) {
        ErrorReporter.report("IM发送消息失败: errCode=", i, ",errMsg=", s, Logger.get());
        if(callback != null) {
            // The caller never receives i or s, only the fixed SendMessageFail value and label.
            callback.onError(LiveIMErrorCodeEnum.SendMessageFail.getValue(), LiveIMErrorCodeEnum.SendMessageFail.getLabel());
        }
    }

    @Override
    public void onSuccess(TIMMessage timMessage) {
        if(dispatch) {
            // Runs before callback.onSuccess, so the dispatch happens before the caller is
            // notified.
            LiveIMMessageManagerImpl.dispatchGroupCustomMessage(manager, timMessage.getSender(), data, timMessage.timestamp());
        }
        if(callback != null) {
            callback.onSuccess(timMessage);
        }
    }
}
