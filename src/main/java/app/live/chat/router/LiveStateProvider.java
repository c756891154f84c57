/*
 * Abstract state-refresh entry whose shared instance comes from RtcBaseManager's holder when the
 * holder class loads.
 */
package app.live.chat.router;

import app.live.agora.RtcBaseManager;

/**
 * Function: 直播状态刷新的抽象入口
 */
public abstract class LiveStateProvider {
    public static class LiveStateProviderHolder {
        public static LiveStateProvider instance = RtcBaseManager.RtcBaseHolder.instance;
    }

    public abstract void refreshState();
}
