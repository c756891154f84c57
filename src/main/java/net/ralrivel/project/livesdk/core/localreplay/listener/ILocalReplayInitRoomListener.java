package net.ralrivel.project.livesdk.core.localreplay.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * @brief 直播房间初始化监听器
 */
public interface ILocalReplayInitRoomListener extends ILiveBaseInterface {
  /**
   * 初始化房间成功
   */
  void onInitRoomSuccess();
  /**
   * 初始化房间失败
   *
   * @param code    错误码
   * @param message 错误信息
   */
  void onInitRoomFail(int code, String message);

  /**
   * 初始化房间取消
   */
  void onInitCanceled();
}
