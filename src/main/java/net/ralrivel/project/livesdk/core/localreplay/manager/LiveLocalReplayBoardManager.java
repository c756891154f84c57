package net.ralrivel.project.livesdk.core.localreplay.manager;

import android.content.Context;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.core.localreplay.manager.impl.LiveLocalReplayBoardManagerImpl;

/**
 * @brief 直播回放画板管理器
 * 一、画板区：
 * 1）处理初始化、回放地址传输、反初始化功能
 * 2）定义接口文件，以接口方式调用
 * 二、实现处理逻辑：
 * 1）派生LiveLocalReplayBoardManagerImpl
 * 2）接口回调，将接收到的消息，转发给观察者
 * 三、使用管理器：
 * 1）LiveLocalReplayBoardManager.getInstance().
 */
abstract public class LiveLocalReplayBoardManager {
  /**
   * @brief 获取实例
   *
   * @return 实例对象
   */
  public static LiveLocalReplayBoardManager getInstance() {
    // Always returns the single implementation instance created in
    // LiveLocalReplayBoardManagerImpl.ImplHolder.
    return LiveLocalReplayBoardManager.ManagerHolder.instance;
  }

  /**
   * @brief 画板回调
   */
  abstract public void addBoardListener(ILiveBoardListener timFilterListener);
  abstract public void removeBoardListener(ILiveBoardListener timFilterListener);

  /**
   * @brief 初始化
   */
  abstract public void init(Context context);

  abstract public LiveReplayBoardController getBoard();

  /**
   * @brief 初始化画板
   */
  abstract public void initBoard();

  /**
   * @brief 初始化画板数据
   *
   * @param data 数据
   */
  abstract public void initBoardData(String data);

  /**
   * @brief 反初始化画板
   *
   * @param destroy 是否摧毁
   */
  abstract public void unInitBoard(boolean destroy);

  /**************************************** defined ****************************************/

  public static class ManagerHolder {
    /**
     * Bound once at class load to the implementation singleton, so both getInstance paths share
     * one object.
     */
    public static LiveLocalReplayBoardManager instance = LiveLocalReplayBoardManagerImpl.ImplHolder.instance;
  }
}
