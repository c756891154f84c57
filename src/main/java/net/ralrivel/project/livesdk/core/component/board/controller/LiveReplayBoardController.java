/*
 * Wraps a ReplayBoardController to drive a replay whiteboard. initBoard builds or reuses a
 * LiveReplayBoardView, loads the board URL into it and attaches a JS bridge over its web view.
 * Later calls pass history data, playback progress, seek positions, refreshes and clears through
 * to the wrapped controller, and unInitBoard releases it. Every method first checks the public
 * mBoardImpl field and does nothing when it is null.
 */
package net.ralrivel.project.livesdk.core.component.board.controller;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.view.View;

import app.live.board.ReplayBridgeCallback;
import app.live.board.ReplayBoardController;

import net.ralrivel.project.livesdk.core.component.board.param.LiveReplayBoardInitParam;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.jsbridge.JsBridgeImpl;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveReplayBoardController {

    /**
     * 回看白板基础实现类对象
     */
    public ReplayBoardController mBoardImpl;

    public LiveReplayBoardController(Context context) {
        mBoardImpl = new ReplayBoardController(context);
    }

    /**
     * 初始化板书相关数据
     *
     * @param initParam 白板初始化数据模型
     */
    public void initBoard(LiveReplayBoardInitParam initParam) {
        if (null != mBoardImpl) {
            // The param is stored before any view work, so it is kept even if creating the view or
            // loading the URL throws below.
            mBoardImpl.initParam = initParam;
            try {
                // 已有视图时复用，否则新建
                if (null == mBoardImpl.replayView) {
                    mBoardImpl.replayView = new LiveReplayBoardView(mBoardImpl.context);
                } else {
                    // On a repeated initBoard the existing view is cleared rather than replaced,
                    // so getBoardRenderView keeps returning the same View instance.
                    mBoardImpl.replayView.clearWebView();
                }
                // A null initParam leaves the view created but loads nothing; the bridge below is
                // still attached.
                if (null != mBoardImpl.initParam) {
                    mBoardImpl.boardUrl = mBoardImpl.initParam.getBoardUrl() + "?environment=app";
                    mBoardImpl.replayView.loadUrl(mBoardImpl.boardUrl);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            // A separate try block, so a failure in view setup or URL loading is reported but does
            // not stop the bridge from being attached when a view exists.
            try {
                if (null != mBoardImpl.replayView) {
                    // A new bridge is made on each initBoard call, bound to the view's web view
                    // and to a callback that wraps mBoardImpl.
                    mBoardImpl.jsBridge = new JsBridgeImpl(mBoardImpl.replayView.getWebView(), new ReplayBridgeCallback(mBoardImpl));
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
    }

    /**
     * 销毁板书相关数据
     *
     * @param isNormalRelease 是否正常释放资源
     */
    public void unInitBoard(boolean isNormalRelease) {
        if (null != mBoardImpl) {
            // isNormalRelease is passed through unchanged.
            mBoardImpl.release(isNormalRelease);
        }
    }

    /**
     * 加载白板历史消息数据
     *
     * @param oriData 白板历史消息原始字符串
     */
    public void initBoardData(String oriData) {
        if (null != mBoardImpl) {
            mBoardImpl.dispatchBoardData(oriData);
        }
    }

    /**
     * 获取白板渲染视图
     *
     * @return View 白板渲染视图
     */
    public View getBoardRenderView() {
        View result = null;
        if (null != mBoardImpl) {
            // Null until initBoard has created the replay view.
            result = mBoardImpl.replayView;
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
        if (null != mBoardImpl) {
            mBoardImpl.removeListener(listener);
        }
    }

    /**
     * 刷新白板图片
     */
    public void refresh() {
        if (null != mBoardImpl) {
            mBoardImpl.refresh();
        }
    }

    /**
     * 同步回看白板数据
     *
     * @param progress    播放进度
     * @param boardStatus 回看白板状态
     */
    public synchronized void synchronizeBoardData(int progress, int boardStatus) {
        // Synchronized on this controller, like the seek overload and removeCallback, so these
        // calls never run at the same time.
        if (null != mBoardImpl) {
            mBoardImpl.onPlayProgress(progress, boardStatus);
        }
    }

    /**
     * 同步回看白板数据(快进或快退)
     *
     * @param progress     播放进度
     * @param targetTime   目标时间点
     * @param videoPlaying 视频状态
     */
    public synchronized void synchronizeBoardData(int progress, long targetTime, int videoPlaying) {
        // Seek variant: passes the target time as a long alongside the current progress and play
        // state.
        if (null != mBoardImpl) {
            mBoardImpl.onPlayProgressAt(progress, targetTime, videoPlaying);
        }
    }

    /**
     * 清空白板所有数据信息
     */
    public void clearData() {
        if (null != mBoardImpl) {
            mBoardImpl.clearData();
        }

    }
}
