package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 教室状态相关
 */
public interface ILiveRoomListener extends ILiveBaseInterface {

   /**
     * 接收到上课
     */
    void onRecvClassBegin();

    /**
     * 接收到下课
     */
    void onRecvClassOver();

    /**
     * 接收到退出教室
     *
     * @param resultCode
     * @param resultMessage
     */
    void onRecvExitRoom(int resultCode, String resultMessage);
    

    /**
     * 接收到教室状态重置
     *
     */
    void onRecvResetState();
}
