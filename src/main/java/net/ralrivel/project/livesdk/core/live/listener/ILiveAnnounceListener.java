package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveAnnounceResultEntity;

/**
 * 公告相关
 */
public interface ILiveAnnounceListener extends ILiveBaseInterface {

    /**
     * 接收到公告
     *
     * @param announceResultObj
     */
    void onRecvAnnouncement(LiveAnnounceResultEntity announceResultObj);
}
