package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 屏幕镜像旋转
 */
public interface ILiveScreenRotateListener extends ILiveBaseInterface {

    /**
     * 屏幕旋转
     *
     * @param rotate
     */
    void onScreenRotate(int rotate);
}
