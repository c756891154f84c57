/*
 * Callback contract for the result of initializing a replay room: success, failure with a code and
 * message, or a cancelled request.
 */
package net.ralrivel.project.livesdk.core.replay.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface IReplayInitRoomListener extends ILiveBaseInterface {

    /**
     * 初始化回放房间成功事件
     */
    void onInitRoomSuccess();

    /**
     * 初始化回放房间失败事件
     * @param errorCode
     * @param errorMessage
     */
    void onInitRoomFail(int errorCode, String errorMessage);

    /**
     * 初始化回放房间请求取消的事件
     */
    void onInitCanceled();
}
