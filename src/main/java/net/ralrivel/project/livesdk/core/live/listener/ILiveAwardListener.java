package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 平台颁奖相关
 */
public interface ILiveAwardListener extends ILiveBaseInterface {

    /**
     * 接收到成员颁奖
     *
     * @param memberId
     */
    void onRecvMemberAward(int memberId);
}
