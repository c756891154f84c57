/*
 * Singleton that owns one board controller and passes its init and uninit events to a list of
 * weakly held listeners. init must run first, because it stores the Context and creates the
 * controller. initBoard then attaches an inner callback, builds auth and init parameters from
 * global room and app info and the current session, and starts the board. The callback forwards
 * events to dispatchInit or dispatchUnInit. Exceptions are reported through ErrorReporter rather
 * than thrown, except in unInitBoard.
 */
package net.ralrivel.project.livesdk.core.live.manager.impl;

import android.content.Context;

import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveBoardController;
import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardAuthParam;
import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardInitParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.live.manager.LiveBoardManager;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;

/**
 * 白板manager的实现类
 */
public class LiveBoardManagerImpl extends LiveBoardManager {
  public Context context;
  public ILiveBoardListener boardListener;
  /**
   * The manager holds only weak references, so it does not keep a listener alive. The caller must
   * keep its own reference or the listener stops getting events. Entries whose listener was
   * collected stay in the list.
   */
  public LinkedList<WeakReference<ILiveBoardListener>> listeners = new LinkedList<WeakReference<ILiveBoardListener>>();
  public LiveBoardController boardController;

  private LiveBoardManagerImpl() {
  }

  public static class InstanceHolder {
    public static LiveBoardManagerImpl instance = new LiveBoardManagerImpl();
  }

  /**
   * Compares the callback by equals with each live entry. A new weak reference is appended only
   * when none matches, so adding the same listener twice leaves a single entry.
   */
  @Override
  public void addBoardListener(ILiveBoardListener callback) {
    try {
      boolean hasExisted = false;
      if (null != listeners && !listeners.isEmpty()) {
        // 判断当前监听列表中，是否已存在该监听
        for (WeakReference<ILiveBoardListener> listener : listeners) {
          ILiveBoardListener _listener = listener.get();
          if (null != _listener) {
            if (_listener.equals(callback)) {
              hasExisted = true;
              break;
            }
          }
        }
      }
      if (!hasExisted) {
        // 当前监听列表中，不存在，则添加
        WeakReference<ILiveBoardListener> mWeakRefStaticsListener = new WeakReference<ILiveBoardListener>(callback);
        if (null != listeners) {
          listeners.add(mWeakRefStaticsListener);
        }
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  /**
   * Removes only the first live entry equal to the callback. Entries whose referent was collected
   * are skipped and left in place.
   */
  @Override
  public void removeBoardListener(ILiveBoardListener callback) {
    try {
      // 遍历当前监听列表，将该监听移除
      if (null != listeners && !listeners.isEmpty()) {
        ILiveBoardListener listener = null;
        for (Iterator<WeakReference<ILiveBoardListener>> it = listeners.iterator(); it.hasNext();) {
          WeakReference<ILiveBoardListener> mWeakRefStaticsListener = it.next();
          listener = mWeakRefStaticsListener.get();
          if (null != listener && listener.equals(callback)) {
            it.remove();
            break;
          }
        }
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  /**
   * The controller is built only on the first call. Later calls replace the stored Context but
   * keep the controller that was built with the first one.
   */
  @Override
  public void init(Context context) {
    try {
      this.context = context;
      if(boardController == null){
        boardController = new LiveBoardController(this.context);
      }

    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  @Override
  public LiveBoardController getBoard() {
    return boardController;
  }

  /**
   * Requires init to have run. Otherwise boardController is null, the exception is reported, and
   * no board starts. Each call registers a new callback and overwrites boardListener, so pair
   * every call with unInitBoard.
   */
  @Override
  public void initBoard(){
    try {
      boardListener = new LiveBoardCallbackImpl();
      boardController.addCallback(boardListener);
      LiveBoardAuthParam boardAuthParam = new LiveBoardAuthParam();
      boardAuthParam.setSdkAppId(LiveGlobalManager.getInstance().getRoomInfoHolder().getSdkAppID());
      boardAuthParam.setToken(LiveGlobalManager.getInstance().getAppInfoHolder().getToken());
      boardAuthParam.setTenant(SessionInfo.SessionInfoHolder.instance.getUserSig());
      boardAuthParam.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
      LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
      boardAuthParam.setUserSig(user != null ? user.getUserSign() : "");

      LiveBoardInitParam boardInitParam = new LiveBoardInitParam();
      boardInitParam.setGroupId(LiveGlobalManager.getInstance().getRoomInfoHolder().getBoardGroupId());
      boardInitParam.setClassId(LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
      boardInitParam.setRoomId(LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());
      boardInitParam.setBoardUrl(LiveGlobalManager.getInstance().getRoomInfoHolder().getWhiteboardUrl());
      boardInitParam.setIsDataSyncEnable(2);
      boardInitParam.setIsDrawEnable(2);
      boardInitParam.setIsSaveFileAction(2);
      // The controller is started only after the callback is attached, so an init event it raises
      // can reach dispatchInit.
      boardController.initBoard(boardAuthParam, boardInitParam);

    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  /**
   * Does nothing if init never ran. The callback is detached only after the controller's
   * unInitBoard returns, so it stays attached during teardown. Exceptions thrown here reach the
   * caller.
   */
  @Override
  public void unInitBoard(boolean quit){
    if(boardController != null){
      boardController.unInitBoard(quit);
      boardController.removeCallback(boardListener);
    }
  }

  /**
   * Iterates over a copy, so a listener may add or remove listeners inside onInit without
   * disturbing the loop. An exception from one listener ends the loop, and later listeners are not
   * notified.
   */
  public final void dispatchInit() {
    try {
      LinkedList<WeakReference<ILiveBoardListener>> bakListeners = new LinkedList<WeakReference<ILiveBoardListener>>(listeners);
      for (WeakReference<ILiveBoardListener> weakRefListener : bakListeners) {
        ILiveBoardListener listener = weakRefListener.get();
        if (listener != null)
          listener.onInit();
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  /**
   * Uses the same snapshot and failure handling as dispatchInit, but calls onUnInit.
   */
  public final void dispatchUnInit() {
    try {
      LinkedList<WeakReference<ILiveBoardListener>> bakListeners = new LinkedList<WeakReference<ILiveBoardListener>>(listeners);
      for (WeakReference<ILiveBoardListener> weakRefListener : bakListeners) {
        ILiveBoardListener listener = weakRefListener.get();
        if (listener != null)
          listener.onUnInit();
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }
 
  /**
   * Inner class bound to the enclosing manager. The instance attached to the controller turns
   * controller events into notifications for every registered listener.
   */
  public class LiveBoardCallbackImpl implements ILiveBoardListener {
    @Override
    public void onInit() {
      dispatchInit();
    }

    @Override
    public void onUnInit() {
      dispatchUnInit();
    }
  }
}
