/*
 * Holds the local replay handlers and builds each one lazily. A getter creates its handler on the
 * first call, passes it the shared context field, and returns that same object until release.
 * Because context is read only at creation, it must be set before the first getter call, or init
 * receives null. release calls release on every handler created so far and clears all six fields.
 * roomHandler has no getter here, so it stays null unless something outside assigns it.
 */
package app.replay.local;

import android.content.Context;

import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBaseHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBoardHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayChatHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayInitHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayRoomHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayVideoHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayBoardHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayChatHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayInitHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.localreplay.handler.impl.LiveLocalReplayVideoHandler;

import app.live.replay.api.ReplayHandlerBase;

public class LocalReplayHandlers extends ReplayHandlerBase {

    private LocalReplayHandlers(){
    }

    /**
     * Public and set by callers. Each getter reads its current value only when it builds a
     * handler, so changing it later does not reach handlers already made.
     */
    public Context context;
    public ILiveLocalReplayInitHandler initHandler;
    public ILiveLocalReplayVideoHandler videoHandler;
    public ILiveLocalReplayBoardHandler boardHandler;
    public ILiveLocalReplayRoomHandler roomHandler;
    public ILiveLocalReplayChatHandler chatHandler;
    public ILiveLocalReplayPointActionHandler pointActionHandler;

    @Override
    public ILiveLocalReplayInitHandler getInitHandler() {
        // Null means the handler was not yet built or was released; the first call after either
        // case builds and initializes a new one.
        if(initHandler == null){
            initHandler = new LiveLocalReplayInitHandler();
            initHandler.init(context);
        }
        return initHandler;
    }

    @Override
    public ILiveLocalReplayVideoHandler getVideoHandler() {
        if(videoHandler == null){
            videoHandler = new LiveLocalReplayVideoHandler();
            videoHandler.init(context);
        }
        return videoHandler;
    }

    @Override
    public ILiveLocalReplayBoardHandler getBoardHandler() {
        if(boardHandler == null){
            boardHandler = new LiveLocalReplayBoardHandler();
            boardHandler.init(context);
        }
        return boardHandler;
    }

    @Override
    public ILiveLocalReplayChatHandler getChatHandler() {
        if(chatHandler == null){
            chatHandler = new LiveLocalReplayChatHandler();
            chatHandler.init(context);
        }
        return chatHandler;
    }

    @Override
    public ILiveLocalReplayPointActionHandler getPointActionHandler() {
        if(pointActionHandler == null){
            pointActionHandler = new LiveLocalReplayPointActionHandler();
            pointActionHandler.init(context);
        }
        return pointActionHandler;
    }

    /**
     * Releases each created handler and nulls it, so the next getter builds a fresh one.
     */
    @Override
    public void release() {
        // The array is filled from the fields' current values, so handlers that were never built
        // are null here and the check below skips them.
        for (ILiveLocalReplayBaseHandler each : new ILiveLocalReplayBaseHandler[] {initHandler, videoHandler, boardHandler, roomHandler, chatHandler, pointActionHandler}) {
            if (each != null) {
                each.release();
            }
        }
        initHandler = null;
        videoHandler = null;
        boardHandler = null;
        roomHandler = null;
        chatHandler = null;
        pointActionHandler = null;
    }

    public static class InstanceHolder{
        /**
         * Created when InstanceHolder is first loaded; together with the private constructor this
         * keeps one shared instance.
         */
        public static LocalReplayHandlers instance = new LocalReplayHandlers();
    }
}
