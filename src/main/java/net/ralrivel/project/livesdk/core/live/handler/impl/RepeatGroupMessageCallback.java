/*
 * Passes the result of one send made by a RepeatGroupMessageTask, unchanged, to the caller's
 * callback held by that task. The caller therefore hears once per send, not once in total.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public class RepeatGroupMessageCallback implements ILiveCallback {
    public final RepeatGroupMessageTask val$repeatTask;

    public RepeatGroupMessageCallback(RepeatGroupMessageTask repeatTask) {
        val$repeatTask = repeatTask;
    }

    @Override
    public void onSuccess() {
        ILiveCallback callback = val$repeatTask.val$callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ILiveCallback callback = val$repeatTask.val$callback;
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }
}
