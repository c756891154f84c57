package net.ralrivel.project.livesdk.core.component.rtc.pusher.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 名称：推流监听
 */
public interface ILivePushListener extends ILiveBaseInterface {

    /**
     * 推流开始
     */
    void onPushStarted();

    /**
     * 推流停止
     */
    void onPushStopped();

    /**
     * 推流刷新
     */
    void onPushRefreshed();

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
    void onPushError(int errorCode, String errorMsg);

}
