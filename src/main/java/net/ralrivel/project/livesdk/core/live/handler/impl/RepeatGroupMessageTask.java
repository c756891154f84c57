/*
 * Sends the same group message repeatedly through the handler's main handler: each run sends once,
 * counts the send and posts itself again. For example, with repeatCount 2 the task sends twice and
 * stops on the third run, when 2 >= 2. A repeatCount of 0 or less sends nothing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;

public class RepeatGroupMessageTask implements Runnable {
    public int sentCount;
    public final LiveMessageHandler this$0;
    public final int val$repeatCount;
    public final String val$groupId;
    public final int val$messageType;
    public final LiveBusinessDataEntity val$businessData;
    public final ILiveCallback val$callback;

    public RepeatGroupMessageTask(LiveMessageHandler handler, int repeatCount, String groupId, int messageType, LiveBusinessDataEntity businessData, ILiveCallback callback) {
        this$0 = handler;
        val$repeatCount = repeatCount;
        val$groupId = groupId;
        val$messageType = messageType;
        val$businessData = businessData;
        val$callback = callback;
        sentCount = 0;
    }

    @Override
    public void run() {
        if (sentCount >= val$repeatCount) {
            // This drops any queued run of this task; because nothing posts it again, the chain
            // ends here.
            this$0.getMainHandler().removeCallbacks(this);
        } else {
            this$0.sendGroupMessage(val$groupId, val$messageType, val$businessData, new RepeatGroupMessageCallback(this));
            ++sentCount;
            this$0.getMainHandler().post(this);
        }
    }
}
