/*
 * Implements ILiveHandlerMessageListener with empty bodies for one-to-one and group text and
 * custom messages. Custom messages here arrive already split into a stream id, text, an isVideo
 * int and a description, not as raw bytes.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveHandlerMessageListener;

public class LiveHandlerMessageListener implements ILiveHandlerMessageListener {
    @Override
    public void onReceiveC2CTextMessage(String fromUserId, String content, long timestamp) {

    }

    @Override
    public void onReceiveC2CCustomMessage(String fromUserId, int streamId, String text, int isVideo, String des) {

    }

    @Override
    public void onReceiveGroupTextMessage(String fromUserId, String content, long timestamp) {

    }

    @Override
    public void onReceiveGroupCustomMessage(String fromUserId, int streamId, String text, int isVideo, String des) {

    }
}
