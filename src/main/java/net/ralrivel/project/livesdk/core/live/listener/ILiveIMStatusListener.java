package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * IM状态相关
 */
public interface ILiveIMStatusListener extends ILiveBaseInterface {

    /**
     * 强制下线
     */
    void onForceOffline();

    /**
     * UserSig过期
     */
    void onUserSigExpired();
}
