/*
 * Reports the outcome of the deletion broadcast, the last step of a chat delete, to the callback
 * held by the ChatDeleteMessageCallback that created it.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;

public class ChatDeleteBroadcastCallback implements ILiveCallback {

    public void onSuccess() {
        if(parent.callback != null) {
            parent.callback.onSuccess();
        }
    }

    public void onError(int i, String s) {
        // Whatever code the broadcast failed with, the caller sees ChatDeleteMessageError.
        // parent.callback is read fresh on each call.
        if(parent.callback != null) {
            parent.callback.onError(
                    LiveSdkErrorCodeEnum.ChatDeleteMessageError.getValue(),
                    LiveSdkErrorCodeEnum.ChatDeleteMessageError.getLabel());
        }
    }

    public final ChatDeleteMessageCallback parent;

    public ChatDeleteBroadcastCallback(ChatDeleteMessageCallback parent) {
        super();
        this.parent = parent;
    }
}
