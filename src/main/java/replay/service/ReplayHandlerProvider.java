/*
 * Abstract supplier of the replay SDK's per-feature handlers, such as video, board and chat, with
 * release to tear them down. Callers reach the shared implementation through the nested holder
 * rather than constructing one. Whether getters cache handlers, and what release does to them, is
 * decided by the subclass.
 */
package replay.service;

import replay.service.impl.ReplayHandlerProviderImpl;

import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayBoardHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayChatHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayInitHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayLoginHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointHandler;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayVideoHandler;

/**
 * 标题：回放Handler提供者
 * <p>
 * 描述：提供获取回放各种Handler服务
 */
public abstract class ReplayHandlerProvider {

    /**
     * 获取SDK登录Handler
     */
    public abstract ILiveReplayLoginHandler getLoginHandler();
    /**
     * 获取SDK初始化Handler
     */
    public abstract ILiveReplayInitHandler getInitHandler();
    /**
     * 获取视频Handler
     */
    public abstract ILiveReplayVideoHandler getVideoHandler();
    /**
     * 获取板书Handler
     */
    public abstract ILiveReplayBoardHandler getBoardHandler();
    /**
     * 获取聊天Handler
     */
    public abstract ILiveReplayChatHandler getChatHandler();
    /**
     * 获取PointAction Handler
     */
    public abstract ILiveReplayPointActionHandler getPointActionHandler();
    /**
     * 获取Point Handler
     */
    public abstract ILiveReplayPointHandler getPointHandler();

    /**
     * 释放
     */
    public abstract void release();

    /**
     * 持有类
     */
    public static class ReplayHandlerProviderHolder {

        /**
         * Bound to the implementation's singleton when this holder class is initialized, so both
         * holders hand out the same object.
         */
        public static ReplayHandlerProvider instance = ReplayHandlerProviderImpl.ReplayHandlerProviderImplHolder.instance;
    }
}
