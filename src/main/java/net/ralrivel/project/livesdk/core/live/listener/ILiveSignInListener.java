package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveSignInResultEntity;

/**
 * 签到相关
 */
public interface ILiveSignInListener extends ILiveBaseInterface {

    /**
     * 接收到发布签到
     *
     * @param classSignInObj
     */
    void onRecvPublishSignIn(LiveSignInResultEntity classSignInObj);

    /**
     * 接收到关闭签到
     */
    void onRecvCloseSignIn();
}
