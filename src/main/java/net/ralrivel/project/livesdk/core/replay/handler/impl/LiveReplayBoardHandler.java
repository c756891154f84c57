/*
 * Replay whiteboard handler that keeps whatever board data string a caller sets. Its release only
 * calls the base release and reports any failure to ErrorReporter instead of throwing it.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayBoardHandler;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 直播回放白板模块handler实现类。
 */
@SuppressWarnings("unused")
public class LiveReplayBoardHandler extends LiveReplayBaseHandler implements ILiveReplayBoardHandler {

    // 回放白板数据
    public String replayBoardData = null;

    @Override
    public String getReplayBoardData() {
        // Stays null until set; release does not clear it.
        return replayBoardData;
    }

    @Override
    public void setReplayBoardData(String replayBoardData) {
        this.replayBoardData = replayBoardData;
    }

    @Override
    public void release() {
        try {
            super.release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
