/*
 * No-op player listener in which every playback callback has an empty body, from preparation and
 * buffering through ticks, errors and size changes. Subclassing it lets a caller react to a few
 * player events, such as onTick positions or onError codes, without writing the rest.
 */
package net.ralrivel.project.livesdk.core.localreplay.listener.impl;

import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayPlayListener;

/**
 * @brief 直播课播放监听器空实现
 */
public class LocalReplayPlayListener implements ILocalReplayPlayListener {
  @Override
  public void onPrepared() { }

  @Override
  public void onBufferStart() { }

  @Override
  public void onBufferEnd() { }

  @Override
  public void onRenderStart() { }

  @Override
  public void onLoading() { }

  @Override
  public void onPlaying() { }

  @Override
  public void onPaused() { }

  @Override
  public void onCompleted() { }

  @Override
  public void onError(int code, String message) { }

  @Override
  public void onTick(long position) { }

  @Override
  public void onVideoDuration(long duration) { }

  @Override
  public void onVideoSizeChanged(int width, int height) { }

  @Override
  public void onUpdateBufferPercent(int percent) { }
}
