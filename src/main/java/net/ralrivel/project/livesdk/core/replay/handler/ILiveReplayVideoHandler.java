/*
 * Replay video module contract. It registers IReplayVideoListener instances. It stores a main and
 * a slave LiveRecordMetaEntity plus a LiveRecordVideoMetaEntity through getter and setter pairs.
 * It also offers pushVideoInfo, and updateVideoLength, which takes a start and an end time and
 * answers through an ILiveCallback.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.entity.LiveRecordMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;

/**
 * 直播回放视频模块handler接口。
 */
public interface ILiveReplayVideoHandler extends ILiveReplayBaseHandler {
    
    public void addReplayVideoListener(IReplayVideoListener listener);

    public void removeReplayVideoListener(IReplayVideoListener listener);

    public LiveRecordMetaEntity getVideoInfo();

    public void setVideoInfo(LiveRecordMetaEntity videoInfo);
    
    public LiveRecordMetaEntity getSlaveVideoInfo();
    
    public void setSlaveVideoInfo(LiveRecordMetaEntity slaveVideoInfo);
    
    public LiveRecordVideoMetaEntity getReplayVideoInfo();

    public void setReplayVideoInfo(LiveRecordVideoMetaEntity replayVideoInfo);
    
    public void pushVideoInfo();
    
    public void updateVideoLength(long startTime, long endTime, ILiveCallback callback);
    
}
