package net.ralrivel.project.livesdk.core.localreplay.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * @brief 直播课播放监听器
 */
public interface ILocalReplayPlayListener extends ILiveBaseInterface {
  /**
   * 播放器已准备完毕
   */
  void onPrepared();

  /**
   * 播放器开始播放缓冲
   */
  void onBufferStart();

  /**
   * 播放器结束缓冲
   */
  void onBufferEnd();

  /**
   * 播放器渲染开始
   */
  void onRenderStart();

  /**
   * 播放器加载中
   */
  void onLoading();

  /**
   * 播放器播放中
   */
  void onPlaying();

  /**
   * 播放器暂停中
   */
  void onPaused();

  /**
   * 播放完毕
   */
  void onCompleted();

  /**
   * 播放器出错
   *
   * @param code    错误码
   * @param message 错误信息
   */
  void onError(int code, String message);

  /**
   * 播放进度更新
   *
   * @param position 时间点
   */
  void onTick(long position);

  /**
   * 播放音视频时长
   *
   * @param duration 时长
   */
  void onVideoDuration(long duration);

  /**
   * 播放器视频分辨率更新
   *
   * @param width  宽
   * @param height 高
   */
  void onVideoSizeChanged(int width, int height);

  /**
   * 播放器缓冲百分比更新
   *
   * @param percent 百分比
   */
  void onUpdateBufferPercent(int percent);
}
