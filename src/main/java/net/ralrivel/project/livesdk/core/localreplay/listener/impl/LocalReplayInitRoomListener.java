/*
 * No-op room initialisation listener whose success, failure and cancellation callbacks all do
 * nothing, so a subclass overrides just the events it handles.
 */
package net.ralrivel.project.livesdk.core.localreplay.listener.impl;

import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayInitRoomListener;

/**
 * @brief 直播房间初始化监听器空实现
 */
public class LocalReplayInitRoomListener implements ILocalReplayInitRoomListener {
  @Override
  public void onInitRoomSuccess() { }

  @Override
  public void onInitRoomFail(int code, String message) { }

  @Override
  public void onInitCanceled() { }
}
