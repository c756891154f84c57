package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 教室初始化
 */
public interface ILiveInitRoomListener extends ILiveBaseInterface {

    /**
     * 初始化成功
     */
    void onInitRoomSuccess();

    /**
     * 初始化失败
     *
     * @param resultCode
     * @param resultMessage
     */
    void onInitRoomFail(int resultCode, String resultMessage);

    /**
     * 初始化取消
     */
    void onInitCanceled();
}
