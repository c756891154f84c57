/*
 * Declares the award contract: a paired listener add and remove, plus publishing an award with an
 * integer count whose outcome arrives through a callback carrying no value.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;

public interface ILiveAwardHandler extends ILiveBaseHandler {

    /** 添加奖励监听 */
    void addLiveAwardListener(ILiveAwardListener listener);

    /** 移除奖励监听 */
    void removeLiveAwardListener(ILiveAwardListener listener);

    /** 发布奖励 */
    void publishAward(int num, ILiveCallback callback);


}
