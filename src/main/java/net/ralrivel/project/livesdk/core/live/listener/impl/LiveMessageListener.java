/*
 * Implements ILiveMessageListener with empty bodies for one-to-one and group text and raw-byte
 * custom messages, which take the same arguments as the abstract callbacks of
 * LiveIMMessageListener. It also adds onReceiveMessage, which takes a whole TIMMessage.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import com.tencent.imsdk.TIMMessage;

import net.ralrivel.project.livesdk.core.live.listener.ILiveMessageListener;

public class LiveMessageListener implements ILiveMessageListener {
    @Override
    public void onReceiveC2CTextMessage(String sender, String message, long timestamp) {

    }

    @Override
    public void onReceiveC2CCustomMessage(String sender, byte[] message, long timestamp) {

    }

    @Override
    public void onReceiveGroupTextMessage(String sender, String message, long timestamp) {

    }

    @Override
    public void onReceiveGroupCustomMessage(String sender, byte[] message, long timestamp) {

    }

    /**
     * Receives the unsplit TIMMessage; nothing is read from it here.
     */
    @Override
    public void onReceiveMessage(TIMMessage message) {

    }
}
