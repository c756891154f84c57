/*
 * Singleton handler provider that creates each handler lazily on its first getter call,
 * initializes it with appContext, and caches it in a public field so later calls return the same
 * object. release walks every field, releases each non-null handler and clears it, so the next
 * getter call builds and initializes a fresh one. The fields are public, so outside code can also
 * read or replace a handler directly.
 */
package replay.service.impl;

import android.content.Context;

import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayBoardHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayChatHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayInitHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayLoginHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayRoomHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayVideoHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayBoardHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayChatHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayInitHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayLoginHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayPointHandler;
import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayVideoHandler;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;
import replay.service.ReplayHandlerProvider;

public class ReplayHandlerProviderImpl extends ReplayHandlerProvider {


    /**
     * Passed to init of each handler when it is created; a handler already built keeps the context
     * it got, so changing this later only affects handlers created afterwards.
     */
    public Context appContext;
    public ILiveReplayLoginHandler loginHandler;
    public ILiveReplayInitHandler initHandler;
    /**
     * Has no getter here, but release still releases and clears it if something assigned it.
     */
    public ILiveReplayRoomHandler roomHandler;
    public ILiveReplayVideoHandler videoHandler;
    public ILiveReplayBoardHandler boardHandler;
    public ILiveReplayChatHandler chatHandler;
    public ILiveReplayPointActionHandler pointActionHandler;
    public ILiveReplayPointHandler pointHandler;

    /**
     * Private so the holder's instance is the only one.
     */
    private ReplayHandlerProviderImpl() {
    }

    @Override
    public ILiveReplayLoginHandler getLoginHandler() {
        // Null means never created or cleared by release; either way a new handler is built and
        // initialized.
        if(loginHandler == null){
            loginHandler = new LiveReplayLoginHandler();
            // If appContext is still null at this point, that null is what the handler receives.
            loginHandler.init(appContext);
        }
        return loginHandler;
    }

    @Override
    public ILiveReplayInitHandler getInitHandler() {
        if(initHandler == null){
            initHandler = new LiveReplayInitHandler();
            initHandler.init(appContext);
        }
        return initHandler;
    }

    @Override
    public ILiveReplayVideoHandler getVideoHandler() {
        if(videoHandler == null){
            videoHandler = new LiveReplayVideoHandler();
            videoHandler.init(appContext);
        }
        return videoHandler;
    }

    @Override
    public ILiveReplayBoardHandler getBoardHandler() {
        if(boardHandler == null){
            boardHandler = new LiveReplayBoardHandler();
            boardHandler.init(appContext);
        }
        return boardHandler;
    }

    @Override
    public ILiveReplayChatHandler getChatHandler() {
        if(chatHandler == null){
            chatHandler = new LiveReplayChatHandler();
            chatHandler.init(appContext);
        }
        return chatHandler;
    }

    @Override
    public ILiveReplayPointActionHandler getPointActionHandler() {
        if(pointActionHandler == null){
            pointActionHandler = new LiveReplayPointActionHandler();
            pointActionHandler.init(appContext);
        }
        return pointActionHandler;
    }

    @Override
    public ILiveReplayPointHandler getPointHandler() {
        if(pointHandler == null){
            pointHandler = new LiveReplayPointHandler();
            pointHandler.init(appContext);
        }
        return pointHandler;
    }

    @Override
    public void release() {
        // The handlers are released one after another in field order; an exception from any of
        // them is reported and skips the rest, leaving those fields set and unreleased.
        try {
            if(loginHandler != null){
                loginHandler.release();
                // Clearing the field makes the next getLoginHandler call create a new handler
                // rather than return a released one.
                loginHandler = null;
            }
            if(initHandler != null){
                initHandler.release();
                initHandler = null;
            }
            if(roomHandler != null){
                roomHandler.release();
                roomHandler = null;
            }
            if(videoHandler != null){
                videoHandler.release();
                videoHandler = null;
            }
            if(boardHandler != null){
                boardHandler.release();
                boardHandler = null;
            }
            if(chatHandler != null){
                chatHandler.release();
                chatHandler = null;
            }
            if(pointActionHandler != null){
                pointActionHandler.release();
                pointActionHandler = null;
            }
            if(pointHandler != null){
                pointHandler.release();
                pointHandler = null;
            }
        } catch (Exception e) {
            // Failures are reported rather than rethrown to the caller.
            ErrorReporter.report(e, Logger.get());
        }
    }


    /**
     * 持有类
     */
    public static class ReplayHandlerProviderImplHolder {
        /**
         * Created when the holder class is initialized; the abstract class's holder points at this
         * same object.
         */
        public static ReplayHandlerProviderImpl instance = new ReplayHandlerProviderImpl();
    }
}
