package net.ralrivel.project.livesdk.core.replay.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Player state callbacks for replay playback: buffering, render, progress, size and errors.
 */
public interface IReplayPlayListener extends ILiveBaseInterface {

    /**
     * 准备播放
     */
    void onPrepared();

    /**
     * 缓冲开始事件
     */
    void onBufferStart();

    /**
     * 缓冲结束事件
     */
    void onBufferEnd();

    /**
     * 渲染第一帧时候回调
     */
    void onRenderStart();

    /**
     * 加载事件
     */
    void onLoading();

    /**
     * 播放中事件
     */
    void onPlaying();

    /**
     * 暂停播放事件
     */
    void onPaused();

    /**
     * 播放完毕事件
     */
    void onCompleted();

    /**
     * 播放出错的通知事件
     * @param errorCode 错误码
     * @param errorMessage 错误描述信息
     */
    void onError(int errorCode, String errorMessage);

    /**
     * 更新播放进度事件
     * @param currentTimeMills 当前的播放进度
     */
    void onTick(long currentTimeMills);

    /**
     * 返回总的播放时间长
     * @param duration
     */
    void onVideoDuration(long duration);

    /**
     * 视频的分辨率变化事件
     * @param width 新的宽
     * @param height 新的高
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 缓冲更新进度事件
     * @param percent 缓冲进度
     */
    void onUpdateBufferPercent(int percent);
}
