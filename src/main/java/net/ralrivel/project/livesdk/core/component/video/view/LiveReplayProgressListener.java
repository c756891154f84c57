package net.ralrivel.project.livesdk.core.component.video.view;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 名称：Replay播放器回放视频进度监听器
 */
public interface LiveReplayProgressListener extends ILiveBaseInterface {

    /**
     * 视频进度
     *
     * @param progress 当前进度
     * @param isPlay   播放或者暂停
     */
    void onProgress(long progress, boolean isPlay);
}
