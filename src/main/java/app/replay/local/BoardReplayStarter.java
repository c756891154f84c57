/*
 * Starts the local replay whiteboard. setCallback initializes the board manager only when the
 * room's watch mode equals the video-and-whiteboard value, then reports success. If that throws,
 * it logs the exception and reports error code -1 with the exception text. The single instance is
 * reached through InstanceHolder.
 */
package app.replay.local;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

import app.live.replay.api.BoardReplayBase;

public class BoardReplayStarter extends BoardReplayBase {
    /**
     * Private, so InstanceHolder.instance is the only instance.
     */
    private BoardReplayStarter(){
    }


    @Override
    public void setCallback(ILiveCallback callback) {
        try {
            if(LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder().getWatchMode() == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()){
                LiveLocalReplayBoardManager.getInstance().initBoard();
            }

            if(callback != null){
                callback.onSuccess();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());

            if(callback != null){
                callback.onError(-1,e.toString());
            }

        }
    }

    public static class InstanceHolder{
        public static BoardReplayStarter instance = new BoardReplayStarter();
    }
}
