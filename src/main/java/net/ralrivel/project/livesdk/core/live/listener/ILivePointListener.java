package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

/**
 * 点赞相关
 */
public interface ILivePointListener extends ILiveBaseInterface {

    /**
     * 老师点赞
     *
     * @param pointDataObj
     */
    void onRecvTeacherLivePoint(LivePointDataEntity pointDataObj);
}
