/*
 * Holds the shared state for local replay playback: the current board and video views, the video
 * progress listener and the play listener. Its bindVideoView ties video and whiteboard together:
 * it installs a progress listener that, in video-and-whiteboard watch mode, turns each playback
 * position into a recording timestamp using the video's time periods and pushes it to the board
 * controller. The impl class reads and writes these public fields directly, so every path sees the
 * same singleton state.
 */
package net.ralrivel.project.livesdk.core.localreplay;

import app.live.replay.api.ReplayHandlerBase;
import common.util.log.report.ErrorReporter;

import java.util.Collections;
import java.util.List;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayProgressListener;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 本地录制回放数据类
 */
public class CEduLocalReplay {

    /**
     * 单例持有内部类
     */
    public static class LocalReplayHolder {

        /**
         * Single shared instance, created when LocalReplayHolder is first initialised; every
         * caller reaches the state through this field.
         */
        public static CEduLocalReplay instance = new CEduLocalReplay();

    }

    private CEduLocalReplay() {

    }

    /**
     * 当前回放白板View
     */
    public LiveReplayBoardView boardView;

    /**
     * 当前回放播放View
     */
    public LiveReplayVideoView videoView;

    /**
     * 视频进度监听对象
     */
    public LiveReplayProgressListener progressListener;

    /**
     * 播放状态改变监听对象
     */
    public IReplayPlayListener playListener;

    /**
     * 绑定视频View
     *
     * @param liveReplayVideoView 视频View
     */
    public void bindVideoView(LiveReplayVideoView liveReplayVideoView) {
        // Exceptions while binding are reported rather than thrown back to setVideoView's caller.
        try {
            //设置VideoView
            videoView = liveReplayVideoView;

            // A null view only clears the field, and no listener is created; for a real view, each
            // bind adds a fresh progress listener to that view.
            if (videoView != null) {
                //不更新视频长度
                videoView.setUpdateVideoLength(false);

                //创建视频进度监听
                progressListener = new LiveReplayProgressListener() {
                    @Override
                    public void onProgress(final long millSeconds, final boolean isPlaying) {
                        // Runs on every progress report; in any watch mode other than
                        // video-and-whiteboard it does nothing.
                        if (LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder().getWatchMode() == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()) {
                            //视频加白板观看模式下同步白板数据
                            LiveReplayBoardController replayBoard = LiveLocalReplayBoardManager.getInstance().getBoard();
                            // With no board controller yet, this progress tick is not synced.
                            if (replayBoard != null) {
                                //将毫秒转为秒
                                int currentTime = (int) Math.floor(millSeconds / 1000.0);

                                //计算实际时间戳
                                long finalSeekTimeStamp = 0;

                                //获取回放视频信息
                                LiveRecordVideoMetaEntity videoMetaInfo = ReplayHandlerBase.Holder.instance.getVideoHandler().getReplayVideoInfo();
                                // Without video info the board is still synced, with the timestamp
                                // left at 0.
                                if (videoMetaInfo != null) {
                                    // These track the largest start timestamp, start second and
                                    // end second seen among the periods, used when the position
                                    // lies past every period.
                                    long maxCurrentSeekTimeStamp = 0;
                                    long maxPeriodEndTime = 0;
                                    long maxPeriodStartSecond = 0;
                                    long maxPeriodEndSecond = 0;

                                    //获取时间段信息
                                    List<LiveTimePeriodEntity> timePeriodEntityList = videoMetaInfo.getPeriodList();
                                    // A missing or empty period list also leaves the timestamp at
                                    // 0; otherwise the periods are sorted by start second before
                                    // matching.
                                    if (timePeriodEntityList != null && !timePeriodEntityList.isEmpty()) {
                                        //先按照开始时间排序
                                        Collections.sort(timePeriodEntityList, (o1, o2) -> (int) (o1.getStartSecond() - o2.getStartSecond()));

                                        //然后匹配
                                        for (LiveTimePeriodEntity timePeriodEntity : timePeriodEntityList) {
                                            //开始时间(秒)
                                            long startSecond = timePeriodEntity.getStartSecond();

                                            //结束时间(秒)
                                            long endSecond = timePeriodEntity.getEndSecond();

                                            //当前时间段初始开始时钟戳
                                            long periodStartPositionTimeStamp = timePeriodEntity.getStartTime();
                                            // The maxima are updated before the match test, so
                                            // after a break they cover only periods up to the
                                            // match; they are used only when no period matched.
                                            if (periodStartPositionTimeStamp > maxCurrentSeekTimeStamp) {
                                                maxCurrentSeekTimeStamp = periodStartPositionTimeStamp;
                                            }
                                            if (startSecond > maxPeriodStartSecond) {
                                                maxPeriodStartSecond = startSecond;
                                            }
                                            if (endSecond > maxPeriodEndSecond) {
                                                maxPeriodEndSecond = endSecond;
                                            }

                                            // Both ends are inclusive, so a position equal to one
                                            // period's end and the next one's start matches the
                                            // earlier period in start order.
                                            if (currentTime >= startSecond && currentTime <= endSecond) {
                                                //进度在当前时间段内的偏移时间(毫秒)
                                                long mapTimeStamp = currentTime - startSecond;
                                                // Example: a period with startSecond 60 and
                                                // startTime T at position 65 s gives offset 5, plus
                                                // 1 because the start is non-zero, times 1000, so
                                                // T+6000. A period starting at 0 gets no extra
                                                // second: position 5 gives T+5000.
                                                if (startSecond != 0) {
                                                    mapTimeStamp = mapTimeStamp + 1;
                                                }
                                                mapTimeStamp = (mapTimeStamp * 1000);

                                                //实际当前时间戳
                                                finalSeekTimeStamp = periodStartPositionTimeStamp + mapTimeStamp;
                                                // The first matching period in start order wins.
                                                break;
                                            }
                                        }
                                        //进度时间大于最大时间段里的结束时间
                                        if (finalSeekTimeStamp == 0 && currentTime > maxPeriodEndSecond) {
                                            //取最大时间段开始时间戳
                                            long mapTimeStamp = currentTime - maxPeriodStartSecond;
                                            // Past the last end, the offset counts from the
                                            // largest start second and is added to the largest
                                            // start timestamp: last start 90, last end 120,
                                            // position 130 gives (130-90+1)*1000 = 41000 after
                                            // that timestamp. A position in a gap between periods
                                            // hits neither branch and keeps 0.
                                            if (maxPeriodStartSecond != 0) {
                                                mapTimeStamp = mapTimeStamp + 1;
                                            }
                                            mapTimeStamp = (mapTimeStamp * 1000);
                                            finalSeekTimeStamp = maxCurrentSeekTimeStamp + mapTimeStamp;
                                        }
                                    }
                                }

                                //执行白板数据的刷新
                                replayBoard.synchronizeBoardData(
                                        currentTime,
                                        finalSeekTimeStamp,
                                        isPlaying ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());
                            }
                        }
                    }
                };

                //添加视频进度监听
                videoView.addLiveReplayProgressListener(progressListener);

                //重置播放状态监听对象
                if (playListener != null) {
                    // A play listener added before any view existed is attached here, which is why
                    // addReplayPlayListener keeps it on this object.
                    videoView.setReplayPlayListener(playListener);
                }
            }
        } catch (Exception e) {
            // Reported and swallowed, so a failure part-way can leave the new view stored without
            // all of its listeners.
            ErrorReporter.report(e, Logger.get());
        }
    }

}
