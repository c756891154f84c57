package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 举手相关
 */
public interface ILiveRaiseHandListener extends ILiveBaseInterface {

    /**
     * 接收到举手状态
     *
     * @param status
     */
    void onRecvRaiseHandStatus(int status);

    /**
     * 接收到成员举手状态
     *
     * @param fromUserId
     * @param status
     */
    void onRecvMemberRaiseHandStatus(int fromUserId, int status);
}
