/*
 * Defines the IM messaging API and returns one shared instance, taken from the
 * LiveIMMessageManagerImpl holder on first getInstance call. Callers set up the manager with init,
 * register listeners for incoming messages, and send one-to-one (C2C) or group messages, each as
 * text or as custom byte data. Results come back asynchronously as a TIMMessage through
 * ILiveValueCallback, and unInit ends the lifecycle.
 */
package net.ralrivel.project.livesdk.core.manager;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMessageListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveIMMessageListener;
import net.ralrivel.project.livesdk.core.manager.impl.LiveIMMessageManagerImpl;

/**
 * IM消息管理器
 **/
public abstract class LiveIMMessageManager {
    public static LiveIMMessageManager getInstance(){
        return LiveIMMessageManagerHolder.instance;
    }

    /**
     * The nested holder is loaded only when instance is first read, so the implementation holder
     * is not touched until getInstance is called.
     */
    public static class LiveIMMessageManagerHolder {
        public static LiveIMMessageManager instance = LiveIMMessageManagerImpl.InstanceHolder.instance;
    }

    /**
     * Completion is reported through the callback rather than a return value.
     */
    abstract public void init(Context context, ILiveCallback callback);

    abstract public void unInit();
    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    abstract public void addIMMessageListener(ILiveMessageListener listener);

    /**
     * 移除监听器
     *
     * @param listener 已经添加的监听器
     */
    abstract public void removeIMMessageListener(ILiveMessageListener listener);

    /**
     * 获取当前LiveIMMessageListener
     *
     * @return LiveIMMessageListener
     */
    abstract public LiveIMMessageListener getLiveIMMessageListener();

    /**
     * Each send method has two forms: the longer one adds an offlinePush flag, and the shorter one
     * leaves that choice to the implementation.
     */
    abstract public void sendC2CTextMessage(String message, String receiver, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendC2CTextMessage(String message, String receiver, boolean offlinePush, ILiveValueCallback<TIMMessage> callback);

    /**
     * The custom-message forms take a raw byte payload in place of text, and put the receiver
     * first.
     */
    abstract public void sendC2CCustomMessage(String receiver, byte[] data, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendC2CCustomMessage(String receiver, byte[] data, boolean offlinePush, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendGroupTextMessage(String message, String groupId, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendGroupTextMessage(String message, String groupId, boolean offlinePush, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendGroupCustomMessage(String groupId, byte[] data, ILiveValueCallback<TIMMessage> callback);

    abstract public void sendGroupCustomMessage(String groupId, byte[] data, boolean offlinePush, ILiveValueCallback<TIMMessage> callback);
}
