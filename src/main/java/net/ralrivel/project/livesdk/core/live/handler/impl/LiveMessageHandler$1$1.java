package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public class LiveMessageHandler$1$1 implements ILiveCallback {
    public final LiveMessageHandler$1 val$repeatTask;

    public LiveMessageHandler$1$1(LiveMessageHandler$1 repeatTask) {
        val$repeatTask = repeatTask;
    }

    @Override
    public void onSuccess() {
        // Completion of each individual send is forwarded to the caller's callback. With repeated
        // sends, the callback can fire once per attempt.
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
