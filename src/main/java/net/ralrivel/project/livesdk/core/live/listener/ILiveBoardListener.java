package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 电子白板相关
 */
public interface ILiveBoardListener extends ILiveBaseInterface {
    /**
     * 初始化
     */
    void onInit();

    /**
     * 反初始化
     */
    void onUnInit();
}
