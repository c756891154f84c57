/*
 * Adapts the SDK message listener to a LiveMessageDispatcher. Each of the four received-message
 * overrides covers one-to-one or group messages, as text or custom bytes, and passes sender id,
 * payload and time unchanged to the matching dispatcher method. Nothing is filtered or converted
 * here.
 */
package net.ralrivel.project.livesdk.core.live.manager.impl;

import app.live.agora.LiveMessageDispatcher;

import net.ralrivel.project.livesdk.core.live.listener.impl.LiveMessageListener;

public class DispatcherMessageListener extends LiveMessageListener {
    /**
     * Set once in the constructor; every override calls it without a null check.
     */
    public final LiveMessageDispatcher handler; 

    public DispatcherMessageListener(LiveMessageDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void onReceiveC2CTextMessage(String senderId, String content, long time) {
        this.handler.onC2CTextMessage(senderId, content, time);
    }

    @Override
    public void onReceiveC2CCustomMessage(String senderId, byte[] data, long time) {
        this.handler.onC2CCustomMessage(senderId, data, time);
    }

    @Override
    public void onReceiveGroupTextMessage(String senderId, String content, long time) {
        this.handler.onGroupTextMessage(senderId, content, time);
    }

    @Override
    public void onReceiveGroupCustomMessage(String senderId, byte[] data, long time) {
        this.handler.onGroupCustomMessage(senderId, data, time);
    }

}
