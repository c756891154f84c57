/*
 * Owns the single replay whiteboard controller and relays its lifecycle events to registered
 * listeners. The expected order is init with a context to create the controller, initBoard to
 * attach the internal callback and configure the board for offline replay, initBoardData to load
 * recorded content, and unInitBoard to tear it down. The controller's onInit and onUnInit arrive
 * through LiveBoardCallbackImpl and fan out via notifyInit and notifyUnInit to every listener
 * still reachable through its weak reference.
 */
package net.ralrivel.project.livesdk.core.localreplay.manager.impl;

import android.content.Context;

import common.util.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.component.board.param.LiveReplayBoardInitParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @brief 直播回放画板管理器实现
 */
public class LiveLocalReplayBoardManagerImpl extends LiveLocalReplayBoardManager {
  @Override
  public void addBoardListener(ILiveBoardListener boardListener) {
    try {
      // Listeners are compared by equals on the live referent, so a listener already present is
      // not added twice.
      if (boardListeners != null && !boardListeners.isEmpty()) {
        for (WeakReference<ILiveBoardListener> listener : boardListeners) {
          ILiveBoardListener item = listener.get();
          if (item != null && item.equals(boardListener)) {
            return;
          }
        }
      }

      if (boardListeners != null) {
        // Listeners are stored as weak references, so registering does not keep a listener alive;
        // entries whose referent was collected are skipped when notifying.
        boardListeners.add(new WeakReference<>(boardListener));
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  @Override
  public void removeBoardListener(ILiveBoardListener boardListener) {
    try {
      if (boardListeners != null && !boardListeners.isEmpty()) {
        Iterator<WeakReference<ILiveBoardListener>> iterator = boardListeners.iterator();
        while (iterator.hasNext()) {
          WeakReference<ILiveBoardListener> listener = iterator.next();
          ILiveBoardListener item = listener.get();
          // Only the first matching entry is removed, and cleared references are left in place.
          if (item != null && item.equals(boardListener)) {
            iterator.remove();
            return;
          }
        }
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  @Override
  public void init(Context context) {
    try {
      this.context = context;

      // The controller is created once; a later init replaces the stored context but keeps the
      // existing controller built with the earlier one.
      if (boardController == null) {
        boardController = new LiveReplayBoardController(this.context);
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  @Override
  public LiveReplayBoardController getBoard() {
    return boardController;
  }

  @Override
  public void initBoard() {
    try {
      // A fresh callback is created on each call and kept in boardListener so unInitBoard can
      // detach it; only the most recently created one is removed there.
      boardListener = new LiveBoardCallbackImpl();

      if (boardController != null) {
        boardController.addCallback(boardListener);

        String boardUrl = "file:///android_asset/ceduboard/dist/index.html#";

        LiveReplayBoardInitParam initParam = new LiveReplayBoardInitParam();
        initParam.setBoardUrl(boardUrl);
        // Flags the board as offline replay and, below, points it at the local recording path
        // prefixed with the file scheme.
        initParam.setOfflineReplay(LiveBooleanEnum.True.getValue());
        LiveLocalReplayRoomStatusDataHolder roomStatusDataHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
        if (roomStatusDataHolder != null) {
          initParam.setTenant(roomStatusDataHolder.getTenant());
          // 开始录制时间截断到整千
          initParam.setStartTimestamp(roomStatusDataHolder.getStartRecordTime() / 1000L * 1000L);
          initParam.setOfflineReplayPath("file://" + roomStatusDataHolder.getOfflineReplayPath());
        }
        boardController.initBoard(initParam);
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  @Override
  public void initBoardData(String data) {
    if (boardController != null) {
      boardController.initBoardData(data);
    }
  }

  @Override
  public void unInitBoard(boolean destroy) {
    // Does nothing when init was never called, since no controller exists then.
    if (boardController != null) {
      boardController.unInitBoard(destroy);
      boardController.removeCallback(boardListener);
    }
  }

  public final void notifyInit() {
    try {
      if (boardListeners != null && !boardListeners.isEmpty()) {
        // Iterating over a copy lets a listener add or remove listeners inside onInit without
        // disturbing the loop over the live list.
        List<WeakReference<ILiveBoardListener>> list = new LinkedList<>(boardListeners);
        for (WeakReference<ILiveBoardListener> listener : list) {
          ILiveBoardListener item = listener.get();
          if (item != null) {
            item.onInit();
          }
        }
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  public final void notifyUnInit() {
    try {
      if (boardListeners != null && !boardListeners.isEmpty()) {
        List<WeakReference<ILiveBoardListener>> list = new LinkedList<>(boardListeners);
        for (WeakReference<ILiveBoardListener> listener : list) {
          ILiveBoardListener item = listener.get();
          if (item != null) {
            item.onUnInit();
          }
        }
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex, Logger.get());
    }
  }

  /**************************************** defined ****************************************/

  public static class ImplHolder {
    /**
     * Created eagerly when the class loads; LiveLocalReplayBoardManager.getInstance returns this
     * same object.
     */
    public static LiveLocalReplayBoardManagerImpl instance = new LiveLocalReplayBoardManagerImpl();
  }

  public LinkedList<WeakReference<ILiveBoardListener>> boardListeners = new LinkedList<>();
  public Context context;
  public LiveReplayBoardController boardController;
  public ILiveBoardListener boardListener;

  /**
   * @brief 画板回调实现
   */
  public class LiveBoardCallbackImpl implements ILiveBoardListener {
    /**
     * Bridges the controller callback to the manager's listener list; as an inner class it
     * notifies through the enclosing singleton.
     */
    @Override
    public void onInit() {
      notifyInit();
    }

    @Override
    public void onUnInit() {
      notifyUnInit();
    }
  }
}
