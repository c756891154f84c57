/*
 * Keeps one replay whiteboard controller, feeds it room settings, and relays its init and uninit
 * events to registered listeners. init stores the context and creates the controller once.
 * initBoard then registers an inner callback on the controller and starts it with the tenant,
 * start time and board URL read from global holders. When the controller reports onInit or
 * onUnInit, the callback calls dispatchInit or dispatchUnInit, which notify every still-reachable
 * listener. Most methods catch exceptions and send them to the error reporter, but initBoardData
 * and unInitBoard let them propagate.
 */
package net.ralrivel.project.livesdk.core.replay.manager.impl;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.component.board.param.LiveReplayBoardInitParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 直播白板管理器
 */
public class LiveReplayBoardManagerImpl extends LiveReplayBoardManager {

    public static class ImplHolder {
        /**
         * Eager singleton created with a null token, which the constructor ignores.
         * LiveReplayBoardManager.getInstance returns this same object.
         */
        public static LiveReplayBoardManagerImpl instance = new LiveReplayBoardManagerImpl(null);
    }

    /**
     * Listeners are held weakly, so a listener with no other references can be collected. Its
     * reference then reads null, and every loop in this class skips it.
     */
    public LinkedList<WeakReference<ILiveBoardListener>> listenerRefs = new LinkedList<>();

    public Context context;

    /**
     * 白板回调
     */
    public ILiveBoardListener boardCallback;
    /**
     * 白板片段
     */
    public LiveReplayBoardController board;

    public LiveReplayBoardManagerImpl(ConstructorAccessToken token) {
    }

    @Override
    public void addBoardListener(ILiveBoardListener boardListener) {
        try {
            // The duplicate check uses equals against live referents only, so adding the same
            // listener twice leaves a single entry.
            if (listenerRefs != null && !listenerRefs.isEmpty()) {
                for (WeakReference<ILiveBoardListener> wk : listenerRefs) {
                    ILiveBoardListener listener = wk.get();
                    if (listener != null && listener.equals(boardListener)) {
                        return;
                    }
                }
            }
            if (listenerRefs != null) {
                WeakReference<ILiveBoardListener> weakTimingListener = new WeakReference<>(boardListener);
                listenerRefs.add(weakTimingListener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void removeBoardListener(ILiveBoardListener boardListener) {
        try {
            if (listenerRefs != null && !listenerRefs.isEmpty()) {
                Iterator<WeakReference<ILiveBoardListener>> iterator = listenerRefs.iterator();
                while (iterator.hasNext()) {
                    // Stops at the first match, since addBoardListener never adds a second live
                    // entry equal to one already present.
                    ILiveBoardListener listener = iterator.next().get();
                    if (listener != null && listener.equals(boardListener)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void init(Context context) {
        try {
            this.context = context;
            // The controller is created only on the first init; later calls replace the stored
            // context but keep the existing controller.
            if (board == null) {
                board = new LiveReplayBoardController(this.context);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public LiveReplayBoardController getBoard() {
        return board;
    }

    @Override
    public void initBoard() {
        try {
            // A fresh callback is made on each call and stored in a field, so unInitBoard can
            // later remove that same object.
            boardCallback = new LiveBoardCallbackImpl(null);
            if (board != null) {
                board.addCallback(boardCallback);
                LiveReplayBoardInitParam boardInitParam = new LiveReplayBoardInitParam();
                LiveReplayRoomStatusDataHolder roomStatusHolder = LiveReplayGlobalManager.getInstance().getRoomStatusHolder();
                if (roomStatusHolder != null) {
                    boardInitParam.setTenant(roomStatusHolder.getTenant());
                    // Integer division followed by multiplication drops the last three digits, so
                    // 12345678 becomes 12345000.
                    boardInitParam.setStartTimestamp(roomStatusHolder.getStartRecordTime() / 1000L * 1000L);//这里取毫秒，用long类型
                }
                LiveReplayRoomInfoDataHolder roomInfoHolder = LiveReplayGlobalManager.getInstance().getRoomInfoHolder();
                if (roomInfoHolder != null) {
                    boardInitParam.setBoardUrl(roomInfoHolder.getWhiteboardUrl());
                }
                board.initBoard(boardInitParam);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void initBoardData(String data) {
        // Does nothing until init has created the controller. Unlike the listener and setup
        // methods, it lets exceptions from the controller reach the caller.
        if (board != null) {
            board.initBoardData(data);
        }
    }

    @Override
    public void unInitBoard(boolean isReleaseApi) {
        if (board != null) {
            board.unInitBoard(isReleaseApi);
            // The callback is detached only after unInitBoard, so it stays registered while the
            // controller tears down and can still relay an onUnInit to listeners.
            board.removeCallback(boardCallback);
        }
    }

    public final void dispatchInit() {
        try {
            if (listenerRefs != null && !listenerRefs.isEmpty()) {
                // Iterates over a copy, so a listener that adds or removes listeners inside onInit
                // does not cause a ConcurrentModificationException. An exception from one listener
                // ends the loop, and the listeners after it are not notified.
                for (WeakReference<ILiveBoardListener> wk : new LinkedList<>(listenerRefs)) {
                    ILiveBoardListener listener = wk.get();
                    if (listener != null) {
                        listener.onInit();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public final void dispatchUnInit() {
        try {
            if (listenerRefs != null && !listenerRefs.isEmpty()) {
                // Follows the same copy-then-iterate rule as dispatchInit, this time for onUnInit.
                for (WeakReference<ILiveBoardListener> wk : new LinkedList<>(listenerRefs)) {
                    ILiveBoardListener listener = wk.get();
                    if (listener != null) {
                        listener.onUnInit();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 直播的回调监听
     */
    public class LiveBoardCallbackImpl implements ILiveBoardListener {

        public LiveBoardCallbackImpl(ConstructorAccessToken token) {
        }

        @Override
        public void onInit() {
            dispatchInit();
        }

        @Override
        public void onUnInit() {
            dispatchUnInit();
        }
    }

    /**
     * 构造方法的参数类型
     */
    public static class ConstructorAccessToken {
    }

}
