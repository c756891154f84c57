/*
 * Contract for storing and returning the recorded video's metadata entity used during local
 * replay.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;

public interface ILiveLocalReplayVideoHandler extends ILiveLocalReplayBaseHandler {

    void setReplayVideoInfo(LiveRecordVideoMetaEntity entity);

    LiveRecordVideoMetaEntity getReplayVideoInfo();

}
