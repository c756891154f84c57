/*
 * Replay whiteboard module contract: a getter and setter for the board data, held as one string.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

/**
 * 直播回放白板模块handler接口。
 */
public interface ILiveReplayBoardHandler extends ILiveReplayBaseHandler {
    
    public String getReplayBoardData();

    public void setReplayBoardData(String replayBoardData);

}
