/*
 * Passes the result of quitClassroom on to the callback held by its parent LiveRoomExitCallback,
 * after logging success or the error code and message. If that callback is null, the result is
 * only logged.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveRoomExitCallbackForwarder implements ILiveCallback {
        public final LiveRoomExitCallback parent;

        public LiveRoomExitCallbackForwarder(LiveRoomExitCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onSuccess() {
            Logger.get().i("退出房间成功！");
            // The parent's callback field is read at call time, so the same callback given to the
            // parent receives the final result.
            if (parent.callback != null) {
                parent.callback.onSuccess();
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            ErrorReporter.logErrorCode("退出房间失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
            //应用失败的状态
            if (parent.callback != null) {
                parent.callback.onError(errCode, errMsg);
            }
        }
}
