/*
 * Abstract whiteboard manager used as a process-wide singleton. Callers register board listeners,
 * supply a Context, start and stop the board, and read its controller.
 */
package net.ralrivel.project.livesdk.core.live.manager;

import android.content.Context;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveBoardController;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.live.manager.impl.LiveBoardManagerImpl;

/**
 * 白板manager
 */
public abstract class LiveBoardManager {
  public static LiveBoardManager getInstance() {
    return InstanceHolder.instance;
  }

  public static class InstanceHolder {
    /**
     * This value comes from the implementation's own holder, so getInstance returns the same
     * object as LiveBoardManagerImpl.InstanceHolder.instance.
     */
    public static LiveBoardManager instance = LiveBoardManagerImpl.InstanceHolder.instance;
  }

  public abstract void addBoardListener(final ILiveBoardListener callback);

  public abstract void removeBoardListener(final ILiveBoardListener callback);

  public abstract void init(final Context context);

  public abstract LiveBoardController getBoard();

  public abstract void initBoard();

  public abstract void unInitBoard(boolean quit);
}
