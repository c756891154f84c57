/*
 * Passes the result of a stream stop on to the view it holds: a failure goes on as a play error
 * with its code and message, and a success as play stopped.
 */
package player.view.callback;

import app.webrtc.callback.StopStreamCallback;

import net.ralrivel.project.livesdk.core.component.rtc.player.view.CEduLivePlayerView;

/**
 * CEduLivePlayerView 静态代理
 */
public class PlayerViewDelegate extends StopStreamCallback {
    public final CEduLivePlayerView view;

    /**
     * 需要参考外界的状态,持有view的引用
     */
    public PlayerViewDelegate(CEduLivePlayerView view) {
        this.view = view;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        CEduLivePlayerView.forwardPlayError(view, errorCode, msg);
    }

    @Override
    public void onSuccess() {
        CEduLivePlayerView.forwardPlayStopped(view);
    }
}
