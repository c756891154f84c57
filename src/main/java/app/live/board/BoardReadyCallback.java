/*
 * Listens on the live board's JS bridge. When the page reports BoardReadyForNative, it has the
 * controller push the auth and init data to the page; every other message type is ignored.
 */
package app.live.board;

import net.ralrivel.project.livesdk.core.component.board.dictionary.LiveBoardInteractiveTypeEnum;
import net.ralrivel.project.livesdk.jsbridge.JsBridgeImpl;
import net.ralrivel.project.livesdk.jsbridge.entity.BaseJsBridgeReceiveDataEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

public class BoardReadyCallback implements JsBridgeImpl.JsBridgeDataCallBack {
    public final LiveClassBoardController board;

    public BoardReadyCallback(LiveClassBoardController board) {
        this.board = board;
    }

    @Override
    public void onSendBack(String data) {
    }

    @Override
    public void onReceiveBack(String data) {
        // A null parse result skips all handling, so a payload that cannot be parsed does nothing.
        BaseJsBridgeReceiveDataEntity dataEntity = LiveGsonUtils.fromJson(data, BaseJsBridgeReceiveDataEntity.class);

        if (dataEntity != null) {
            int type = dataEntity.getType();
            if (type == LiveBoardInteractiveTypeEnum.BoardReadyForNative.getValue()) {
                board.sendBoardData();
            }
        }
    }
}
