package net.ralrivel.project.livesdk.core.component.rtc.pusher.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 名称：屏幕分享推流监听器
 */
public interface ILiveScreenPushListener extends ILiveBaseInterface {

    /**
     * 推流开始
     */
    void onScreenPushStarted();

    /**
     * 推流停止
     */
    void onScreenPushStopped();

    /**
     * 推流视频宽高改变
     *
     * @param width  宽
     * @param height 高
     */
    void onVideoSizeChange(int width, int height);

    /**
     * 推流异常
     *
     * @param errorCode 异常编号
     * @param errorMsg  异常msg
     */
    void onScreenPushError(int errorCode, String errorMsg);

}
