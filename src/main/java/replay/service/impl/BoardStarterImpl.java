/*
 * Singleton implementation of the board starter. It initializes the replay board manager only when
 * the room's watch mode is video plus whiteboard, then reports to the optional callback.
 */
package replay.service.impl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import replay.service.BoardStarter;

public class BoardStarterImpl extends BoardStarter {

    private BoardStarterImpl() {
    }

    @Override
    public void startBoard(int mode, ILiveCallback callback) {
        try {
            // 视频加白板观看模式时才启动板书
            if (LiveReplayGlobalManager.getInstance().getRoomStatusHolder().getWatchMode() == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()) {
                LiveReplayBoardManager.getInstance().initBoard();
            }
            // Success is reported even when the watch mode skipped board setup.
            if (null != callback) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            // Any exception from the mode lookup, board setup or onSuccess itself ends here and is
            // reported with code -1.
            if (null != callback) {
                callback.onError(-1, e.toString());
            }
        }
    }


    /**
     * 持有类
     */
    public static class BoardStarterImplHolder {
        public static BoardStarterImpl instance = new BoardStarterImpl();
    }
}
