/*
 * Keeps the replay board data string in memory behind a plain setter and getter. Release runs the
 * base release and then drops the string, reporting any exception instead of throwing it.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBoardHandler;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveLocalReplayBoardHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayBoardHandler {

    public String boardData;

    @Override
    public String getReplayBoardData() {
        return boardData;
    }

    @Override
    public void setReplayBoardData(String data) {
        boardData = data;
    }

    @Override
    public void release() {
        try {
            super.release();
            // After release, getReplayBoardData returns null until a new value is set.
            boardData = null;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
