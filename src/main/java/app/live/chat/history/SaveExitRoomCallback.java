/*
 * Reports the outcome of the request that saves the reason for leaving a room to an ILiveCallback.
 * Success calls onSuccess with no data, and failure passes the server code and message to onError.
 */
package app.live.chat.history;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRoomHandler;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;

public class SaveExitRoomCallback extends HttpCallback<CommonJsonStringEntity> {
    public final ILiveCallback leaveCallback;

    public SaveExitRoomCallback(LiveRoomHandler roomHandler, ILiveCallback callback) {
        this.leaveCallback = callback;
    }

    @Override
    public void onRequestError(String errCode, String errMessage) {
        Logger.get().i("保存退出直播间原因失败:errCode=" + errCode + ",errMsg=" + errMessage);
        // errCode must parse as an int: a value such as "E01" throws NumberFormatException, which
        // is logged here, so the caller gets no onError at all; exceptions thrown by onError
        // itself are caught as well.
        try {
            if (leaveCallback != null) {
                leaveCallback.onError(Integer.parseInt(errCode), errMessage);
            }
        } catch (Exception e) {
            Logger.get().e(e);
        }
    }

    @Override
    public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
        CommonJsonStringEntity entity = baseResponseEntity;
        Logger.get().i("保存退出直播间原因成功");
        if (leaveCallback != null) {
            leaveCallback.onSuccess();
        }
    }
}
