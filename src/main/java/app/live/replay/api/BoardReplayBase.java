/*
 * Abstract board-replay entry whose shared instance, reached through Holder, is
 * BoardReplayStarter's singleton.
 */
package app.live.replay.api;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

import app.replay.local.BoardReplayStarter;

public abstract class BoardReplayBase {

    public static class Holder {
        public static BoardReplayBase instance = BoardReplayStarter.InstanceHolder.instance;
    }

    public abstract void setCallback(ILiveCallback callback);

}
