/*
 * Ends the replay login once room data initialization finishes. Success hands the saved login
 * result to the outer callback, and failure passes on the init code and message. Cancellation
 * becomes an error with code -1 and a fixed cancel message. Each path does nothing when the outer
 * callback is null.
 */
package net.ralrivel.project.livesdk.core.replay;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayInitRoomListener;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;

public class ReplayLoginInitRoomListener implements IReplayInitRoomListener {

    public final ReplayLoginCallback outer;
    public final LiveLoginResultEntity loginResult;

    public ReplayLoginInitRoomListener(ReplayLoginCallback outer, LiveLoginResultEntity result) {

        this.outer = outer;
        this.loginResult = result;
    }

    @Override
    public void onInitRoomSuccess() {

        if (outer.callback != null) {
            outer.callback.onSuccess(loginResult);
        }
    }

    @Override
    public void onInitRoomFail(int code, String msg) {

        if (outer.callback != null) {
            outer.callback.onError(code, msg);
        }
    }

    @Override
    public void onInitCanceled() {

        if (outer.callback != null) {
            outer.callback.onError(-1, "初始化已取消");
        }
    }
}
