/*
 * Turns replay page messages into controller state: BoardReadyForNative sets ready,
 * BoardLoadSuccess sets loaded and BoardLoadFailed is only logged. Any other type, or a payload
 * that does not parse, is ignored.
 */
package app.live.board;

import net.ralrivel.project.livesdk.core.component.board.dictionary.LiveBoardInteractiveTypeEnum;
import net.ralrivel.project.livesdk.jsbridge.JsBridgeImpl;
import net.ralrivel.project.livesdk.jsbridge.entity.BaseJsBridgeReceiveDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

public class ReplayBridgeCallback implements JsBridgeImpl.JsBridgeDataCallBack {
    public final ReplayBoardController replayBoard;

    public ReplayBridgeCallback(ReplayBoardController replayBoard) {
        this.replayBoard = replayBoard;
    }

    /**
     * Left empty; only messages arriving from the page change controller state.
     */
    @Override
    public void onSendBack(String data) {

    }

    @Override
    public void onReceiveBack(String data) {
        BaseJsBridgeReceiveDataEntity dataEntity = LiveGsonUtils.fromJson(data, BaseJsBridgeReceiveDataEntity.class);
        if (dataEntity != null) {
            int type = dataEntity.getType();
            if (type == LiveBoardInteractiveTypeEnum.BoardReadyForNative.getValue()) {
                Logger.get().i("回放白板:通知原生白板准备好");
                // Once ready is set, pending dispatchBoardData retries deliver the board data on
                // their next run; progress sync still waits for loaded.
                ReplayBoardController.setReady(replayBoard, true);
            } else if (type == LiveBoardInteractiveTypeEnum.BoardLoadSuccess.getValue()) {
                ReplayBoardController.setLoaded(replayBoard, true);
                Logger.get().i("回放白板:回放白板数据加载成功！");
            } else if (type == LiveBoardInteractiveTypeEnum.BoardLoadFailed.getValue()) {
                // A load failure leaves loaded false, so progress callbacks keep dropping updates
                // until BoardLoadSuccess arrives.
                Logger.get().e("回放白板:白板数据加载失败！");
            }
        }
    }
}
