/*
 * Handler contract that stores and returns a single string of replay board data.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

public interface ILiveLocalReplayBoardHandler extends ILiveLocalReplayBaseHandler {

    void setReplayBoardData(String data);

    String getReplayBoardData();

}
