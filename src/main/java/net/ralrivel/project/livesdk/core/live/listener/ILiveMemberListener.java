package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

/**
 * 人员相关
 */
public interface ILiveMemberListener extends ILiveBaseInterface {

    /**
     * 成员上线通知
     *
     * @param userObj
     */
    void onRecvMemberOnline(LiveSessionUserEntity userObj);

    /**
     * 成员下线通知
     *
     * @param memberId
     */
    void onRecvMemberOffline(int memberId);


    /**
     * 踢出
     *
     * @param memberId
     */
    void onRecvMemberKickOut(int memberId);

    /**
     * 成员数量通知
     *
     * @param memberCount
     */
    void onRecvMemberOnlineCount(int memberCount);
}
