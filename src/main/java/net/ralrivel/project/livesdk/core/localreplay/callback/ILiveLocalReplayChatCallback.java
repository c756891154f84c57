/*
 * Callback that receives a result of type T, split by seek direction: forward progress goes to
 * onForwardPushData and a backward seek goes to onBackPullData.
 */
package net.ralrivel.project.livesdk.core.localreplay.callback;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveLocalReplayChatCallback<T> extends ILiveBaseInterface{

    /**
     * 进度向前时推送的数据
     */
    void onForwardPushData(T t);

    /**
     * 进度回退时拉取的数据
     */
    void onBackPullData(T t);

}
