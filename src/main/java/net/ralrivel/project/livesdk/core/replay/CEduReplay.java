/*
 * Keeps the whiteboard in step with replay video playback by turning the video position into a
 * board timestamp. bindVideoView stores the view, registers a new progress listener on it, and
 * passes on any play listener that was set beforehand. On each progress tick, the listener acts
 * only when the room is watched as video plus whiteboard and a board controller exists. It
 * converts milliseconds to whole seconds, finds the recorded time period of the replay video that
 * holds that second, and derives a board time. It then pushes the second, the derived time and the
 * completion flag to the board controller.
 */
package net.ralrivel.project.livesdk.core.replay;

import replay.service.ReplayHandlerProvider;

import common.util.log.report.ErrorReporter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.livesdk.core.component.board.controller.LiveReplayBoardController;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayProgressListener;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * Single shared instance reached through InstanceHolder.instance; the private constructor keeps
 * other code from creating more.
 */
public class CEduReplay {

    public static class InstanceHolder {
        public static CEduReplay instance = new CEduReplay();
    }

    private CEduReplay() {
    }

    /**
     * Main video view, set by bindVideoView; slaveVideoView and boardView are held here but never
     * read in this class.
     */
    public LiveReplayVideoView videoView;
    public LiveReplayVideoView slaveVideoView;
    public LiveReplayBoardView boardView;

    /**
     * Listener created by the most recent bindVideoView call.
     */
    public LiveReplayProgressListener progressListener;

    /**
     * Must be assigned before bindVideoView to reach the view, because it is only handed over
     * during binding.
     */
    public IReplayPlayListener playListener;

    /**
     * Each call builds a new progress listener and registers it on the given view; a null view
     * only clears the field. Any exception is reported through ErrorReporter and not rethrown.
     */
    public void bindVideoView(LiveReplayVideoView videoView) {
        try {
            this.videoView = videoView;
            if(this.videoView != null) {
                this.videoView.setUpdateVideoLength(true);
                progressListener = new LiveReplayProgressListener() {
                    @Override
                    public void onProgress(long progress, boolean complete) {
                        // Board sync runs only in the video-and-whiteboard watch mode, and it is
                        // skipped without notice when no board controller exists.
                        if (LiveReplayGlobalManager.getInstance().getRoomStatusHolder().getWatchMode() == LiveRecordWatchModeEnum.VideoAndWhiteboard.getValue()) {
                            LiveReplayBoardController boardController = LiveReplayBoardManager.getInstance().getBoard();
                            if (boardController != null) {
                                // Whole seconds, rounded down: 65400 ms gives 65. currentTime
                                // stays 0 when no video info or no periods are available, and the
                                // board still receives the second.
                                int currentSecond = (int)Math.floor(progress / 1000.0);
                                long currentTime = 0L;

                                LiveRecordVideoMetaEntity videoMetaEntity = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().getReplayVideoInfo();
                                if (videoMetaEntity != null) {
                                    List<LiveTimePeriodEntity> periodList = videoMetaEntity.getPeriodList();
                                    if (periodList != null && !periodList.isEmpty()) {
                                        // Running maxima over the periods visited: lastEndTime
                                        // tracks the largest startTime, lastStartSecond the
                                        // largest startSecond, and lastEndSecond the largest
                                        // endSecond.
                                        long lastEndSecond = 0L;
                                        long lastEndTime = 0L;
                                        long lastStartSecond = 0L;

                                        // Sorts in place by startSecond ascending, so the loop
                                        // matches the earliest period that contains currentSecond.
                                        Collections.sort(periodList, new Comparator() {
                                            public int compare(Object o1, Object o2) {
                                                LiveTimePeriodEntity period1 = (LiveTimePeriodEntity) o1;
                                                LiveTimePeriodEntity period2 = (LiveTimePeriodEntity) o2;
                                                return (int)(period1.getStartSecond() - period2.getStartSecond());
                                            }
                                        });

                                        Iterator<LiveTimePeriodEntity> iterator = periodList.iterator();

                                        while(iterator.hasNext()) {
                                            LiveTimePeriodEntity period = iterator.next();
                                            long startSecond = period.getStartSecond();
                                            long endSecond = period.getEndSecond();
                                            long startTime = period.getStartTime();
                                            if (startTime > lastEndTime) {
                                                lastEndTime = startTime;
                                            }

                                            if (startSecond > lastStartSecond) {
                                                lastStartSecond = startSecond;
                                            }

                                            if (endSecond > lastEndSecond) {
                                                lastEndSecond = endSecond;
                                            }

                                            // Both bounds are inclusive. Example: a period from 60
                                            // to 120 s with startTime T and currentSecond 65 gives
                                            // (65 - 60 + 1) * 1000 + T = T + 6000. A period
                                            // starting at 0 skips the +1, so second 5 gives T +
                                            // 5000.
                                            if ((long)currentSecond >= startSecond && (long)currentSecond <= endSecond) {
                                                if (startSecond == 0L) {
                                                    currentTime = ((long)currentSecond - startSecond) * 1000L + startTime;
                                                } else {
                                                    currentTime = ((long)currentSecond - startSecond + 1L) * 1000L + startTime;
                                                }
                                                break;
                                            }
                                        }

                                        // Past the last period: extrapolate from the latest period start
                                        if (currentTime == 0L && (long)currentSecond > lastEndSecond) {
                                            // Uses the same formula as inside a period, but with
                                            // the maxima. If currentSecond falls in a gap between
                                            // periods or before the first one, no branch fires and
                                            // currentTime is sent as 0.
                                            if (lastStartSecond == 0L) {
                                                currentTime = ((long)currentSecond - lastStartSecond) * 1000L + lastEndTime;
                                            } else {
                                                currentTime = ((long)currentSecond - lastStartSecond + 1L) * 1000L + lastEndTime;
                                            }
                                        }
                                    }
                                }
                                // The complete flag is converted to the LiveBooleanEnum value the
                                // board controller takes.
                                boardController.synchronizeBoardData(currentSecond, currentTime, complete ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue());
                            }
                        }
                    }
                };
                this.videoView.addLiveReplayProgressListener(progressListener);

                // playListener is applied only here, so one assigned after binding does not reach
                // this view through this class.
                if(playListener != null) {
                    this.videoView.setReplayPlayListener(playListener);
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
