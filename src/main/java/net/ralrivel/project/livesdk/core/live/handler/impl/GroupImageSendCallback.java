/*
 * Runs the second step of sending an image to a group. Once the image URL arrives, it is sent as
 * an Image-type text message to targetId within sessionId. The caller's valueCallback is passed
 * along, so the final result comes from that group send.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.dictionary.LiveIMMessageTypeEnum;

public class GroupImageSendCallback implements ILiveValueCallback<String> {

    @Override
    public void onSuccess(String imageUrl) {
        handler.sendGroupText(
                LiveIMMessageTypeEnum.Image.getValue(),
                imageUrl,
                targetId,
                sessionId,
                valueCallback);
    }

    @Override
    public void onError(int code, String errorMsg) {
        // A failure before the send is passed on with its own code and message; a null
        // valueCallback drops it.
        if(valueCallback != null) {
            valueCallback.onError(code, errorMsg);
        }
    }

    public final String targetId;
    public final String sessionId;
    public final ILiveValueCallback valueCallback;
    public final LiveChatHandler handler;

    public GroupImageSendCallback(LiveChatHandler handler, String targetId, String sessionId, ILiveValueCallback valueCallback) {
        super();
        this.handler = handler;
        this.targetId = targetId;
        this.sessionId = sessionId;
        this.valueCallback = valueCallback;
    }
}
