/*
 * Supplies the five handler interfaces local replay uses for init, video, board, chat and point
 * actions, plus a release step. Holder.instance is LocalReplayHandlers' singleton, fixed when
 * Holder is first loaded, so callers share one handler set.
 */
package app.live.replay.api;

import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBoardHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayChatHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayInitHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayVideoHandler;

import app.replay.local.LocalReplayHandlers;

public abstract class ReplayHandlerBase {

    public static class Holder {
        public static ReplayHandlerBase instance = LocalReplayHandlers.InstanceHolder.instance;
    }

    public abstract ILiveLocalReplayInitHandler getInitHandler();

    public abstract ILiveLocalReplayVideoHandler getVideoHandler();

    public abstract ILiveLocalReplayBoardHandler getBoardHandler();

    public abstract ILiveLocalReplayChatHandler getChatHandler();

    public abstract ILiveLocalReplayPointActionHandler getPointActionHandler();

    /**
     * 释放
     */
    public abstract void release();

}
