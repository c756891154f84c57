/*
 * Wraps the replay player in a FrameLayout that shows a cover image, the player view and a loading
 * spinner. It registers itself as every listener of the player and passes the player's events to
 * one IReplayPlayListener and to a list of weakly held progress listeners. setPlayUrl fetches a
 * cover frame and the duration ahead of playback, and start hides the cover, plays the video and
 * re-applies the stored speed. While updateVideoLength is on, onTick counts ticks into
 * currentVideoLength, and a one-thread scheduled executor posts a message every 180000 ms to a
 * Handler that uploads the count through CEduLiveReplay. pause, completion and stop each trigger
 * an extra upload, and stop tears the timer down.
 */
package net.ralrivel.project.livesdk.core.component.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.ralrivel.ijk.media.player.IMediaPlayer;
import net.ralrivel.ijk.media.player.media.LiveIjkVideoView;
import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.core.replay.CEduLiveReplay;
import net.ralrivel.project.livesdk.core.replay.CEduReplayCoreHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.log.Logger;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * @desc 回放视频容器
 */
public class LiveReplayVideoView extends FrameLayout implements LiveIjkVideoView.OnVideoSizeChangedListener,
        LiveIjkVideoView.OnPreparedListener, LiveIjkVideoView.OnBufferingUpdateListener,
        LiveIjkVideoView.OnTickListener, LiveIjkVideoView.OnInfoListener, LiveIjkVideoView.OnProgressListener,
        LiveIjkVideoView.OnErrorListener, LiveIjkVideoView.OnPlayerStateListener {
    /**
     * 覆盖图
     */
    public ImageView coverImage;
    /**
     * 视频视图
     */
    public LiveIjkVideoView videoView;
    /**
     * 加载进度条
     */
    public ProgressBar loadingProgress;
    /**
     * 视频容器
     */
    public RelativeLayout videoContainer;

    /**
     * Set by initView and used as the inflater's context when the layout is loaded.
     */
    public Context context;
    /**
     * 播放进度监听器集,弱引用
     */
    public LinkedList<WeakReference<LiveReplayProgressListener>> progressListeners = new LinkedList<>();

    /**
     * The single receiver of prepared, buffering, tick, info, error, state and size events. While
     * it is null those events are dropped. setReplayPlayListener replaces it.
     */
    public IReplayPlayListener playListener;
    /**
     * 是否定位，默认不定位
     */
    public boolean hasSeekPosition = false;
    /**
     * 定位位置，默认为0
     */
    public int seekPosition;
    /**
     * 视频地址
     */
    public String playUrl;

    /**
     * 是否禁用当前播放进度
     */
    public boolean positionDisabled = false;
    /**
     * 播放速度，默认正常速率
     */
    public float speed = 1.0f;

    /**
     * 是否更新播放时长。
     */
    public boolean updateVideoLength = false;
    /**
     * 当前视频回放时长，累计
     */
    public AtomicLong currentVideoLength;
    /**
     * 定时器执行器
     */
    public ScheduledExecutorService updateExecutor;
    /**
     * 定时器线程执行结果
     */
    public ScheduledFuture updateFuture;
    /**
     * 更新播放时间长使用的消息通知Handler
     */
    public Handler updateHandler;
    /**
     * 定时器是否正在运行
     */
    public volatile boolean updateScheduled = false;
    /**
     * 是否停止播放，停止后定时任务不再发送更新消息
     */
    public volatile boolean stopped;

    /**
     * Every constructor calls initView, so the child views and the listener wiring exist whichever
     * constructor the framework or the caller uses.
     */
    public LiveReplayVideoView(Context context) {
        super(context);
        initView(context);
    }

    public LiveReplayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveReplayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LiveReplayVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // The core handler is told of every size change, whether or not a playListener is set.
        CEduReplayCoreHandler.getInstance().videoSizeChanged(width, height);
        if (null != playListener) {
            playListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * 准备完成
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            // The callback is posted to the container's message queue, so playListener.onPrepared
            // runs on that view's thread after its current work. The null check happens only when
            // the runnable runs, so a listener set in the meantime still receives the call.
            videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (null != playListener) {
                        playListener.onPrepared();
                    }
                }
            });
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 缓冲进度回调
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        try {
            if (null != playListener) {
                playListener.onUpdateBufferPercent(percent);
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 视频回放时间回调
     *
     * @param position 当前播放位置，单位：毫秒
     */
    @Override
    public void onTick(long position) {
        try {
            if (null != playListener) {
                playListener.onTick(position);
            }
            //视频播放时长累计
            if (updateVideoLength && position > 0 && currentVideoLength != null) {
                long videoLength = currentVideoLength.incrementAndGet();
                if (!isDataLogOff()) {
                    Logger.get().i("回放时长：时钟获取到当前时长-currentVideoLength=" + videoLength);
                }
            }

        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int msg) {
        try {
            // The spinner is hidden first so that an error does not leave a loading indicator on
            // screen. Only the what code is forwarded, and msg is not passed on.
            hideProgress();
            if (null != playListener) {
                playListener.onError(what, "");
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
        return false;
    }

    /**
     * 播放信息回调：缓冲开始(701)、缓冲结束(702)、开始渲染(3)
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Any what code other than the three handled here is ignored, and the method returns false
        // in every case.
        switch (what) {
            case 701:
                showProgress();
                if (null != playListener) {
                    playListener.onBufferStart();
                }
                break;
            case 702:
                hideProgress();
                if (null != playListener) {
                    playListener.onBufferEnd();
                }
                break;
            case 3:
                hideProgress();
                if (null != playListener) {
                    playListener.onRenderStart();
                }
                break;
        }
        return false;
    }

    /**
     * 显示加载进度条
     */
    public void showProgress() {
        if (null != loadingProgress) {
            loadingProgress.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏加载进度条
     */
    public void hideProgress() {
        if (null != loadingProgress) {
            loadingProgress.setVisibility(GONE);
        }
    }

    /**
     * Passes the seek bar's dragging state to the player. Nothing happens if the player view was
     * not found.
     */
    public void updateSeekBarDragging(boolean dragging) {
        if (null != videoView) {
            videoView.updateSeekBarDragging(dragging);
        }
    }

    /**
     * 设置播放地址，并获取该地址对应视频的第一帧
     */
    public void setPlayUrl(String playUrl) {
        try {
            // The URL is stored before the two fetches, so start and getDuration can use it even
            // if both fetches fail.
            this.playUrl = playUrl;
            //1.获取该地址对应的视频的第一帧（用作封面图）
            try {
                if (!isDataLogOff()) {
                    Logger.get().i("获取视频指定帧图片-开始");
                }
                if (null != coverImage && null != this.playUrl) {
                    // Requests the frame at time 1 and shows it only if a bitmap comes back. A
                    // failure is only logged, and the cover keeps whatever image it already had.
                    videoView.getVideoBitmapByTime(this.playUrl, 1, new ILiveValueCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (null != bitmap) {
                                coverImage.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.get().w("获取视频第一帧失败：errCode=" + errCode + "，errMsg=" + errMsg);
                        }
                    });
                }
            } catch (Exception e2) {
                Logger.get().e(e2.toString());
                e2.printStackTrace();
            }
            //2.获取该地址对应视频的时长
            try {
                if (null != this.playUrl) {
                    // The duration arrives asynchronously. A null duration is reported as 0, and
                    // nothing is reported if no playListener is set when the callback runs.
                    videoView.getVideoDuration(this.playUrl, new ILiveValueCallback<Long>() {
                        @Override
                        public void onSuccess(Long duration) {
                            try {
                                if (null != playListener) {
                                    if (null == duration) {
                                        duration = new Long(0);
                                    }
                                    playListener.onVideoDuration(duration);
                                }
                            } catch (Exception e) {
                                String s = e.toString();
                                Logger.get().w(s, e);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.get().w("获取视频时长失败：errCode=" + errCode + "，errMsg=" + errMsg);
                        }
                    });
                }
            } catch (Exception e2) {
                Logger.get().e(e2.toString());
                e2.printStackTrace();
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * Synchronous query, cast from long to int. The cast keeps only the low 32 bits, so values
     * above Integer.MAX_VALUE do not come back unchanged. Returns -1 when no URL is set or the
     * query throws.
     */
    public int getDuration() {
        try {
            if (null != playUrl) {
                long duration = videoView.getVideoDuration(playUrl);
                return (int) duration;
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
        return -1;
    }

    /**
     * 设置是否更新视频播放时长
     */
    public void setUpdateVideoLength(boolean updateVideoLength) {
        // Checked at the moment of use. A false value makes startUpdateTimer return early, stops
        // onTick from counting, and makes sendUpdateMessage a no-op even if a timer is already
        // running.
        this.updateVideoLength = updateVideoLength;
    }

    /**
     * 设置渲染模式
     */
    public void setRenderMode(int renderMode) {
        if (null != videoView) {
            videoView.setRenderMode(renderMode);
        }
    }

    public void start() {
        try {
            // The cover is hidden and the player shown before play is called. The player starts at
            // seekPosition only if seekToPosition last set hasSeekPosition to true; otherwise play
            // is called without a position.
            coverImage.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            if (hasSeekPosition) {
                videoView.play(playUrl, seekPosition, true);
            } else {
                videoView.play(playUrl, true);
            }
            // The stored speed is sent again on each start, so a rate chosen before playback began
            // also applies to this session.
            setSpeed(speed);

            // The counter is created on first use and zeroed on every start, so ticks from an
            // earlier session are never uploaded. startUpdateTimer then returns at once if
            // tracking is off or a timer is already scheduled.
            if (null == currentVideoLength) {
                currentVideoLength = new AtomicLong();
            }
            currentVideoLength.set(0L);
            startUpdateTimer();

        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * Always plays from progress and ignores both hasSeekPosition and seekPosition. progress is
     * not stored, so a later start() without an argument does not reuse it.
     */
    public void start(int progress) {
        try {
            coverImage.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            videoView.play(playUrl, progress, true);
            setSpeed(speed);

            if (null == currentVideoLength) {
                currentVideoLength = new AtomicLong();
            }
            currentVideoLength.set(0L);
            startUpdateTimer();
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Resuming neither restarts the timer nor resets the watched-length counter. It only
        // continues playback and re-applies the stored speed.
        if (null != videoView) {
            videoView.resume();
        }
        setSpeed(speed);
    }

    /**
     * 恢复播放
     */
    public void resume(int progress) {
        if (null != videoView) {
            videoView.resume(progress);
        }
        setSpeed(speed);
    }

    /**
     * After pausing, an immediate upload message is queued, but only when tracking is on and
     * startUpdateTimer has created the handler. The periodic timer keeps running while paused.
     */
    public void pause() {
        try {
            if (null != videoView) {
                videoView.pause();
            }
            sendUpdateMessage();
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    public void stop() {
        try {
            // The final upload is made after the timer is torn down, so removeMessages in
            // stopUpdateTimer cannot cancel it, and before the player stops, while it still
            // reports the position reached rather than 0.
            stopUpdateTimer();
            // The handler is created only in startUpdateTimer and is never cleared, so this
            // condition means tracking is on and a timer has been started at least once.
            if (updateVideoLength && null != updateHandler && null != videoView) {
                uploadCurrentLength();
            }
            if (null != videoView) {
                videoView.stop();
            }
            // Set after the timer is stopped; UpdateLengthTask checks this flag so a run already
            // in progress sends no further request. startUpdateTimer clears it again.
            stopped = true;
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 静音
     *
     * @param muteAudio 是否静音，true静音，false不静音
     */
    public void muteAudio(boolean muteAudio) {
        if (null != videoView) {
            videoView.muteAudio(muteAudio);
        }
    }

    /**
     * 执行seek 操作
     *
     * @param seekPosition 跳转位置
     */
    public void seekToPosition(int seekPosition) {
        // Defaults to actually seeking, so hasSeekPosition becomes true.
        seekToPosition(seekPosition, true);
    }

    /**
     * 执行seek 操作
     *
     * @param seekPosition 跳转位置
     * @param seekTo       是否执行定位操作。true定位，false不定位
     */
    public void seekToPosition(int seekPosition, boolean seekTo) {
        try {
            // The position and flag are stored before the player is asked to seek, so a later
            // start() without an argument begins here. With seekTo false, start() plays without a
            // position.
            this.seekPosition = seekPosition;
            this.hasSeekPosition = seekTo;
            if (null != videoView) {
                videoView.seekTo(seekPosition, seekTo);
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 设置播放倍速
     */
    public void setSpeed(@Size(min = 0L) float speed) {
        // The speed is stored even when there is no player view, so start and resume apply it
        // later. The @Size annotation is a lint hint only and is not checked at runtime.
        this.speed = speed;
        if (null != videoView) {
            videoView.setSpeed(speed);
        }
    }

    /**
     * 是否正在播放
     *
     * @return true时正在播放中，false时停止播放或未曾播放
     */
    public boolean isPlaying() {
        if (null != videoView) {
            return videoView.isPlaying();
        }
        return false;
    }

    /**
     * 是否停滞暂停
     */
    public boolean isPausing() {
        if (null != videoView) {
            return videoView.isPausing();
        }
        return false;
    }

    /**
     * 是否播放完成
     * 播放完成
     * true播放完成
     * false播放未完成，可能是正在播放或者未开始、或者播放失败
     */
    public boolean isPlayComplete() {
        if (null != videoView) {
            return videoView.isPlayComplete();
        }
        return false;
    }

    public int getCurrentPosition() {
        // When positionDisabled is set, 0 is returned. uploadCurrentLength reads videoView
        // directly and does not go through this check.
        if ((!positionDisabled) && null != videoView) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 设置是否仅全屏
     */
    public void setFullScreenOnly(boolean fullScreenOnly) {
        if (null != videoView) {
            videoView.setFullScreenOnly(fullScreenOnly);
        }
    }

    public void setReplayPlayListener(IReplayPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * 进度监听器增加
     */
    public void addLiveReplayProgressListener(LiveReplayProgressListener liveReplayProgressListener) {
        // The view holds listeners only weakly, so the caller must keep its own strong reference
        // or callbacks stop once the listener is collected. Duplicates are detected with equals on
        // live referents, and cleared entries are skipped but not removed. A null argument never
        // matches, so it is wrapped and appended, and onProgress then skips it as cleared.
        try {
            //1.首先判断传入的监听器是否已经存在队列中
            if (null != progressListeners && (!progressListeners.isEmpty())) {
                for (Iterator<WeakReference<LiveReplayProgressListener>> it = progressListeners.iterator(); it.hasNext(); ) {
                    WeakReference<LiveReplayProgressListener> progressListenerWeakReference = it.next();
                    LiveReplayProgressListener listener = progressListenerWeakReference.get();
                    if (null != listener && listener.equals(liveReplayProgressListener)) {
                        //已经存在
                        return;
                    }
                }
            }

            //2.不存在的话，则加入
            WeakReference<LiveReplayProgressListener> progressListenerWeakReference = new WeakReference<>(liveReplayProgressListener);
            if (null != progressListeners) {
                progressListeners.add(progressListenerWeakReference);
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 进度监听器移除
     */
    public void removeLiveReplayProgressListener(LiveReplayProgressListener liveReplayProgressListener) {
        // Removes only the first live entry equal to the argument. Cleared references stay in the
        // list.
        try {
            //已经存在则删除
            if (null != progressListeners && (!progressListeners.isEmpty())) {
                for (Iterator<WeakReference<LiveReplayProgressListener>> it = progressListeners.iterator(); it.hasNext(); ) {
                    WeakReference<LiveReplayProgressListener> progressListenerWeakReference = it.next();
                    LiveReplayProgressListener listener = progressListenerWeakReference.get();
                    if (null != listener && listener.equals(liveReplayProgressListener)) {
                        //删除
                        it.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 播放进度回调
     *
     * @param currentTime 当前播放进度
     * @param seeking     是否正在滑动
     */
    @Override
    public void onProgress(long currentTime, boolean seeking) {
        try {
            if (null != progressListeners && (!progressListeners.isEmpty())) {
                //1.循环通知进度回调
                LinkedList<WeakReference<LiveReplayProgressListener>> copyList = new LinkedList<>(progressListeners);
                for (Iterator<WeakReference<LiveReplayProgressListener>> it = copyList.iterator(); it.hasNext(); ) {
                    WeakReference<LiveReplayProgressListener> progressListenerWeakReference = it.next();
                    LiveReplayProgressListener listener = progressListenerWeakReference.get();
                    if (null != listener) {
                        listener.onProgress(currentTime, seeking);

                    }
                }
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 缓冲中
     */
    @Override
    public void onLoading() {
        try {
            if (playListener != null) {
                playListener.onLoading();
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    @Override
    public void onPlaying() {
        try {
            if (playListener != null) {
                playListener.onPlaying();
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPaused() {
        try {
            if (playListener != null) {
                playListener.onPaused();
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompleted() {
        try {
            // On completion the spinner is hidden and seekPosition is reset to 0. A later start()
            // with hasSeekPosition still true then plays from 0. An immediate upload is also
            // queued.
            hideProgress();
            if (playListener != null) {
                playListener.onCompleted();
            }
            seekPosition = 0;
            sendUpdateMessage();
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * The no-argument state callback does nothing. Errors reach playListener only through
     * onError(IMediaPlayer, int, int).
     */
    @Override
    public void onError() {

    }

    /**
     * 初始化界面，主要是加载布局，并获取组件
     *
     * @param context 上下文
     */
    public final void initView(Context context) {
        try {
            this.context = context;
            // 加载布局
            LayoutInflater.from(this.context).inflate(R.layout.layout_sdk_replay_video, this);
            coverImage = (ImageView) findViewById(R.id.video_cover);
            videoView = (LiveIjkVideoView) findViewById(R.id.live_video_view);
            // The player's own control area is hidden and disabled, so the view shows only video
            // and this class takes over its listeners.
            videoView.forceHideControlArea(true);
            videoView.enableControl(false);
            loadingProgress = (ProgressBar) findViewById(R.id.pb_video_loading);
            videoContainer = findViewById(R.id.rl_video_container);

            videoView.setOnPreparedListener(this);//准备完成
            videoView.setOnBufferingUpdateListener(this);//缓冲更新
            videoView.setOnTickListener(this);//时间更新
            videoView.setOnInfoListener(this);//资讯监听，采用IjkPlayer的正在缓冲以及恢复buffering start/end
            videoView.setOnProgressListener(this);//进度监听
            videoView.setOnErrorListener(this);//错误监听
            videoView.setOnPlayerStateListener(this);//播放状态监听
            // The size listener is assigned through the player's public field, unlike the others,
            // which use setters. If anything in this method throws, the exception is logged and
            // the fields after the failing step stay null.
            videoView.mOnVideoSizeChangedListener = this;//尺寸变化监听
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 动态重新开启定时任务
     */
    public final void startUpdateTimer() {
        try {
            // The guards return without touching any state. updateScheduled is set before any
            // object is built, so a second start while the timer is running schedules no second
            // task.
            if (!updateVideoLength) {
                return;
            }
            if (updateScheduled) {
                return;
            }
            updateScheduled = true;
            stopped = false;
            //1. 初始化一个Handler
            if (null == updateHandler) {
                // The Handler is built with the no-argument constructor, so it binds to the Looper
                // of the thread that first calls this method, and uploads run on that thread. It
                // is kept across restarts because stopUpdateTimer only removes its messages.
                updateHandler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        if (msg.what == 1) {
                            // Position is read on the handler thread rather than the executor
                            // thread.
                            uploadCurrentLength();
                        }
                    }
                };
            }

            //2. 初始化循环执行器
            if (null == updateExecutor) {
                // A single daemon thread is used, so the timer does not keep the process alive,
                // and uncaught exceptions on it are only logged.
                BasicThreadFactory namedThreadFactory = new BasicThreadFactory.Builder()
                        .daemon(true)
                        .namingPattern("CEduLiveSdkUpdateLength-pool-%d")
                        .uncaughtExceptionHandler(((t, e) -> {
                            Logger.get().e(e.toString());
                        }))
                        .build();
                updateExecutor = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
            }

            // The initial delay is 0, so the first run fires at once. At that point start has just
            // zeroed the counter, so uploadVideoLength skips it. The first real upload comes
            // 180000 ms later, and the next every 180000 ms after that.
            updateFuture = updateExecutor.scheduleAtFixedRate(new UpdateLengthTask(), 0, 180000L,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * 停止定时上报回放时长
     */
    public final void stopUpdateTimer() {
        try {
            // The future is cancelled with interruption, and the executor is shut down and cleared
            // so that the next startUpdateTimer builds a new one. Any pending upload message is
            // removed, and updateScheduled is cleared so a new task can be scheduled.
            if (null != updateFuture) {
                updateFuture.cancel(true);
                updateFuture = null;
            }
            if (null != updateExecutor) {
                updateExecutor.shutdown();
                updateExecutor = null;
            }
            if (null != updateHandler) {
                updateHandler.removeMessages(1);
            }
            updateScheduled = false;
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * Uploads the length watched at the player's current position; uploadVideoLength drops a
     * position below zero.
     */
    private void uploadCurrentLength() {
        // Runs on the handler's thread when triggered by a message, or on the caller's thread from
        // stop.
        int currentPosition = videoView.getCurrentPosition();
        long videoLength = null != currentVideoLength ? currentVideoLength.get() : 0;
        if (!isDataLogOff()) {
            Logger.get().i("回放时长：定时获取时长currentVideoLength=" + videoLength);
        }
        uploadVideoLength(currentPosition, videoLength);
    }

    /**
     * 立即发送更新tick请求
     */
    public final void sendUpdateMessage() {
        try {
            if (!updateVideoLength) {
                return;
            }
            if (null != updateHandler) {
                // Removing before sending keeps at most one upload queued. For example, a pause
                // followed by a timer run before the first message is handled produces one upload,
                // not two.
                updateHandler.removeMessages(1);
                updateHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    public class UpdateLengthTask implements Runnable {
        public final LiveReplayVideoView view;

        public UpdateLengthTask() {
            this.view = LiveReplayVideoView.this;
        }

        @Override
        public void run() {
            // stopped is re-read on each run, so a run that starts after stop sets the flag posts
            // nothing. startUpdateTimer clears it again.
            if (view.stopped) {
                return;
            }
            view.sendUpdateMessage();
        }
    }

    /**
     * 上传观看时长
     *
     * @param currentPosition 当前视频播放器播放进度
     * @param videoLength     累计播放时长
     */
    public final synchronized void uploadVideoLength(long currentPosition, long videoLength) {
        // Synchronized on this view, because the handler thread and stop can both call it. The
        // network request itself is asynchronous, and its callback runs outside this lock.
        try {
            // A negative position or a length of 0 or less sends nothing, and the counter is left
            // as it was.
            if (currentPosition < 0) {
                return;
            }
            if (videoLength <= 0) {
                return;
            }

            if (!isDataLogOff()) {
                Logger.get().i("回放时长：上传到服务端的时长-videoLength=" + videoLength);
            }

            //调用接口上传时长
            long position = (long) Math.ceil(currentPosition * 1.0D / 1000);
            CEduLiveReplay.getInstance().updateVideoLength(position, videoLength, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    // On success, the uploaded amount is subtracted instead of zeroing the
                    // counter, so ticks counted while the request was in flight are kept. For
                    // example, if 180 was uploaded and the counter reached 185 meanwhile, it
                    // becomes 5. If start reset the counter to 0 meanwhile, 0 - 180 is clamped to
                    // 0.
                    try {
                        //减去已经上传的时长
                        if (null != currentVideoLength) {
                            long currentLength = currentVideoLength.get();
                            if (!isDataLogOff()) {
                                Logger.get().i("回放时长：上传成功后获取到的当前时长-currentVideoLength=" + currentLength);
                            }

                            currentLength -= videoLength;
                            if (!isDataLogOff()) {
                                Logger.get().i("回放时长：上传成功后重置当前时长-currentVideoLength=" + currentLength);
                            }
                            if (currentLength < 0) {
                                currentLength = 0;
                            }
                            currentVideoLength.set(currentLength);
                        }
                    } catch (Exception e) {
                        String s = e.toString();
                        Logger.get().w(s, e);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.get().w("回放上传视频时长失败：errCode=" + errCode + "，errMsg=" + errMsg);
                }
            });

        } catch (Exception e) {
            String s = e.toString();
            Logger.get().w(s, e);
        }
    }

    /**
     * Reads the SDK config on every call. The flag gates only the informational logs about watched
     * length; warnings and errors are logged regardless.
     */
    public final boolean isDataLogOff() {
        return LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog();
    }
}
