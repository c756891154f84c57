package net.ralrivel.project.livesdk.core.replay.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Receives the main and slave stream info; a missing stream arrives as a null url with duration 0.
 */
public interface IReplayVideoListener extends ILiveBaseInterface {

    /**
     * 收到当前回放的主副视频信息
     * @param streamUrl
     * @param duration
     * @param slaveStreamUrl
     * @param slaveDuration
     */
    void onRecvVideoInfo(String streamUrl, long duration, String slaveStreamUrl, long slaveDuration);
}
