/*
 * Defines the replay whiteboard manager contract and exposes one shared instance. getInstance
 * reads a nested holder whose field is copied from the implementation's own holder, so both
 * accessors return the same object. init must come before initBoard, because the implementation's
 * board methods do nothing until init has created the controller.
 */
package net.ralrivel.project.livesdk.core.replay.manager;

import android.content.Context;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.replay.manager.impl.LiveReplayBoardManagerImpl;

/**
 * 白板区域的管理器,回放plus直播
 */
public abstract class LiveReplayBoardManager {

    /**
     * The holder is loaded only when getInstance first touches it. Loading it in turn loads the
     * implementation holder, which builds the instance.
     */
    public static class ManagerHolder {
        public static LiveReplayBoardManager instance = LiveReplayBoardManagerImpl.ImplHolder.instance;
    }

    /**
     * 得到唯一实例
     *
     * @return 返回直播实例
     */
    public static LiveReplayBoardManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * 添加白板监听
     *
     * @param boardListener 需要添加的监听
     */
    public abstract void addBoardListener(ILiveBoardListener boardListener);

    /**
     * 删除白板监听
     *
     * @param boardListener 需要被删除的监听
     */
    public abstract void removeBoardListener(ILiveBoardListener boardListener);

    /**
     * 直播白板的初始化
     *
     * @param context 上下文
     */
    public abstract void init(Context context);

    /**
     * 白板片段
     *
     * @return 白板片段
     */
    public abstract LiveReplayBoardController getBoard();

    /**
     * 初始化白板
     */
    public abstract void initBoard();

    /**
     * 初始化白板数据
     *
     * @param data 待初始化的
     */
    public abstract void initBoardData(String data);

    /**
     * 反初始化
     *
     * @param isReleaseApi 是否需要释放api
     */
    public abstract void unInitBoard(boolean isReleaseApi);

}
