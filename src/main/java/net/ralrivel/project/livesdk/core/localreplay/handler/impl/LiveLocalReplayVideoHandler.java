/*
 * Holds the replay video metadata so other handlers can read it, for instance the room handler
 * copying it into the room entity. The value is set from outside, read back as is, and cleared on
 * release.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayVideoHandler;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @brief 视频接口实现
 */
public class LiveLocalReplayVideoHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayVideoHandler {
  @Override
  public LiveRecordVideoMetaEntity getReplayVideoInfo() {
    return replayVideoInfo;
  }

  @Override
  public void setReplayVideoInfo(LiveRecordVideoMetaEntity videoInfo) {
    replayVideoInfo = videoInfo;
  }

  @Override
  public void release() {
    try {
      // Base release runs first, and the video info is dropped afterwards.
      super.release();

      if (replayVideoInfo != null) {
        replayVideoInfo = null;
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  /**************************************** defined ****************************************/

  /**
   * @brief 回放视频信息
   */
  public LiveRecordVideoMetaEntity replayVideoInfo;
}
