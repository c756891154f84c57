package net.ralrivel.project.livesdk.core.component.board.controller;

import android.content.Context;
import android.view.View;

import app.live.board.LiveClassBoardController;

import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardAuthParam;
import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardInitParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;

/**
 * Thin wrapper over LiveClassBoardController. Every call is skipped when mBoardImpl is null, and
 * because the field is public, outside code can set it to null.
 */
public class LiveBoardController {

    /**
     * 白板基础实现类对象
     */
    public LiveClassBoardController mBoardImpl;

    public LiveBoardController(Context context) {
        // The underlying board is created here, so the wrapper holds one implementation object for
        // its whole life.
        mBoardImpl = new LiveClassBoardController(context);
    }

    /**
     * 初始化板书相关数据
     *
     * @param authParam 入口通行证证数据
     * @param initParam 白板初始化数据模型
     */
    public void initBoard(LiveBoardAuthParam authParam, LiveBoardInitParam initParam) {
        if (null != mBoardImpl) {
            mBoardImpl.init(authParam, initParam);
        }
    }

    /**
     * 销毁板书相关数据
     *
     * @param isNormalRelease 是否正常释放资源
     */
    public void unInitBoard(boolean isNormalRelease) {
        if (null != mBoardImpl) {
            mBoardImpl.release(isNormalRelease);
        }
    }

    /**
     * 获取白板渲染视图
     *
     * @return View 白板渲染视图
     */
    public View getBoardRenderView() {
        // Returns null when there is no implementation or when it has not built its view yet.
        View result = null;
        if (null != mBoardImpl) {
            result = mBoardImpl.boardView;
        }
        return result;
    }

    /**
     * 注册白板相关监听器回调函数
     *
     * @param listener 白板相关监听器回调函数对象
     */
    public void addCallback(ILiveBoardListener listener) {
        if (null != mBoardImpl) {
            mBoardImpl.addListener(listener);
        }
    }

    /**
     * 撤销白板相关监听器回调函数
     *
     * @param listener 白板相关监听器回调函数对象
     */
    public synchronized void removeCallback(ILiveBoardListener listener) {
        // Only this method and not addCallback is synchronized, so adding and removing listeners
        // are not serialized against each other by this class.
        if (null != mBoardImpl) {
            mBoardImpl.removeListener(listener);
        }
    }

    /**
     * 刷新白板图片
     */
    public void refresh() {
        // The view is checked as well, since it can be null before init or after release, and
        // reload would then throw.
        if (null != mBoardImpl && null != mBoardImpl.boardView) {
            mBoardImpl.boardView.reload();
        }
    }

}
