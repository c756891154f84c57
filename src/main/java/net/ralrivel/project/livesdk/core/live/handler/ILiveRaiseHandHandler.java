/*
 * Declares the raise-hand contract. Students raise or cancel a raised hand, and the class-wide
 * raise-hand status is set with an integer. All three actions report through a callback carrying
 * no value.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;

public interface ILiveRaiseHandHandler extends ILiveBaseHandler {

    /** 添加举手监听 */
    void addLiveRaiseHandListener(ILiveRaiseHandListener listener);

    /** 移除举手监听 */
    void removeLiveRaiseHandListener(ILiveRaiseHandListener listener);

    /** (学生)举手 */
    void raiseHand(ILiveCallback callback);

    /** (学生)取消举手 */
    void cancelRaiseHand(ILiveCallback callback);

    /** 设置举手状态 */
    void updateClassRaiseHandStatus(int status, ILiveCallback callback);

}
