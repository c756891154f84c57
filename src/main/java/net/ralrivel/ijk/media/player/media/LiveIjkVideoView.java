package net.ralrivel.ijk.media.player.media;

import common.util.log.report.ErrorReporter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.ijk.media.player.IMediaPlayer;
import net.ralrivel.ijk.media.player.IjkMediaPlayer;
import net.ralrivel.ijk.media.player.IjkTimedText;
import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveBitmapUtil;

public class LiveIjkVideoView extends FrameLayout implements IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInterceptListener,
        IMediaPlayer.OnTimedTextListener,
        View.OnClickListener {

    public static final String TAG = LiveIjkVideoView.class.getSimpleName();

    /**
     * Milliseconds the top and bottom bars stay up after showControlArea before a CONTROL_FADE_OUT
     * message hides them; play, seekTo, taps and the play button all use this value.
     */
    public static final int DEFAULT_MESSAGE_TIMEOUT = 3 * 1000;

    /**
     * Delay in milliseconds before a live stream that hit PLAY_STATUS_ERROR is restarted by a
     * RESTART_PLAY message.
     */
    public static final int DEFAULT_RETRY_TIME = 5 * 1000;

    public Context mContext;

    /**
     * The inner rendering view; every start, pause, seek, volume and position query in this class
     * is delegated to it, and this class registers itself as all its player listeners in initView.
     */
    public IjkVideoView mVideoView;

    public ImageView mIvVideoReplay;

    public LinearLayout mLlVideoReplayContainer;

    public ImageView mIvVideoVolume;

    public TextView mTvVideoVolume;

    public LinearLayout mLlVideoVolumeContainer;

    public ImageView mIvVideoBrightness;

    public TextView mTvVideoBrightness;

    public LinearLayout mLlVideoBrightnessContainer;

    public TextView mTvVideoFastForward;

    public TextView mTvVideoFastForwardTarget;

    public TextView mTvVideoFastForwardAll;

    public LinearLayout mLlVideoFastForwardContainer;

    public FrameLayout mFlVideoCenterContainer;

    public TextView mTvVideoStatusTxt;

    public LinearLayout mLlVideoStatusContainer;

    public ProgressBar mPbVideoLoading;

    public ImageView mIvVideoPlay;

    public TextView mTvVideoCurrentTime;

    public SeekBar mSbVideoProgress;

    public TextView mTvVideoEndTime;

    public ImageView mIvVolumeStatus;

    public ImageView mIvVideoFullscreen;

    public LinearLayout mLlRightContainer;

    public RelativeLayout mRlVideoBottomContainer;

    public ImageView mIvVideoBack;

    public TextView mTvVideoTitle;

    public ImageView mIvVideoRight;

    public RelativeLayout mRlVideoTopContainer;

    public RelativeLayout mRlVideoContainer;

    /**
     * Enabled again after each configuration change and disabled by itself once the physical
     * device angle matches the orientation currently flagged in mIsPortrait.
     */
    public OrientationEventListener mOrientationEventListener;

    /**
     * Outside listeners that simply receive the same player events this view gets from mVideoView;
     * each is called only when non-null.
     */
    public OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    public OnPreparedListener mOnPreparedListener;
    public OnBufferingUpdateListener mOnBufferingUpdateListener;
    public OnCompletionListener mOnCompletionListener;
    public OnInfoListener mOnInfoListener;
    public OnErrorListener mOnErrorListener;
    public OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * Callbacks owned by this widget rather than the player; they are fed from updatePlayStatus,
     * updateProgress, onCompletion and onClick.
     */
    public OnPauseListener mOnPauseListener;
    public OnPlayerStateListener mOnPlayerStateListener;
    public OnBufferLengthListener mOnBufferLengthListener;
    public OnRightIconClickListener mOnRightIconClickListener;
    public OnTimingListener mOnTimingListener;
    public OnTimeInterceptListener mOnTimeInterceptListener;
    public OnTickListener mOnTickListener;
    public OnProgressListener mOnProgressListener;

    public GestureDetector mGestureDetector;

    public AudioManager mAudioManager;

    /**
     * Height of the video container read from its layout params at init; doOnConfigurationChanged
     * writes it back when the screen returns to portrait.
     */
    public int mInitVideoHeight;

    /**
     * Screen width captured once at init; onScroll treats gestures that start on the right half of
     * it as volume control and the left half as brightness.
     */
    public int mScreenWidth;

    /**
     * Set to true only when the native player libraries load without throwing; when false,
     * initPlayer shows the not_support status text.
     */
    public boolean mPlayerSupport;

    /**
     * 是否是直播
     */
    public boolean mIsLive = false;

    /**
     * 顶部和底部的状态条是否显示
     */
    public boolean mIsControlAreaShow;

    /**
     * 用于检测是否是纵向
     */
    public boolean mIsPortrait;

    /**
     * 是否正在拖动滚动条
     */
    public boolean mSeekBarDragging;

    /**
     * 是否只提供全屏播放
     */
    public boolean mFullScreenOnly;

    /**
     * 允许向后拖动
     */
    public boolean mAllowBackwardDrag = true;

    /**
     * Set when the user drags the seek bar or swipes horizontally; the next updateProgress clears
     * it and, with backward drag disabled, routes that tick through the watched-time intercept
     * path.
     */
    public boolean mChangedByUser;

    /**
     * 是否显示底部控制条
     */
    public boolean mShowBottomControl = true;

    /**
     * 是否强制隐藏播放面板中隐藏所有控制按钮
     */
    public boolean mForceHideControlArea = false;

    /**
     * 启用控制
     */
    public boolean mEnableControl;

    /**
     * Returned by onIntercept; set true when the time interceptor resets playback to position 0,
     * false when it pauses at a non-zero position.
     */
    public boolean mNeedIntercept = false;

    /**
     * Mute toggle state flipped by the volume icon in onClick before being handed to muteAudio.
     */
    public boolean mMuteAudio = false;

    /**
     * Handed once to OnProgressListener on the next playing tick and then cleared, so only the
     * first progress report after a seek carries true.
     */
    public boolean mSeekByUser = false;

    /**
     * -1 error
     * 0 idle
     * 1 preparing
     * 2 playing
     * 3 pausing
     * 4 complete
     */
    public int mPlayStatus = PlayStatus.PLAY_STATUS_IDLE;

    /**
     * Brightness at the start of the current brightness gesture, 0.01 to 1.0; -1 means not
     * captured yet, and endGesture resets it so each gesture re-reads the window value.
     */
    public float mScreenBrightness = -1;

    /**
     * Stream volume index at the start of the current volume gesture; -1 means not captured, and
     * endGesture resets it.
     */
    public int mCurrentAudioVolume = -1;
    public int mMaxAudioVolume;

    /**
     * Pending seek target in milliseconds filled by swipe or forward; -1 means none.
     * SEEK_NEW_POSITION consumes it and pause stores the paused position here for resume().
     */
    public long mCurrentPosition = -1;

    /**
     * Duration in milliseconds cached by the last updateProgress; the seek bar listener converts
     * per-mille progress with it, so it stays 0 until the first tick.
     */
    public long mDuration;

    /**
     * Furthest position in milliseconds reached by normal playback; with backward drag disabled,
     * positions beyond it are refused. mLastMaxPosition is the value at the last getActualLength
     * report, used to compute newly watched time.
     */
    public long mCurrentMaxPosition;
    public long mLastMaxPosition;

    /**
     * Wall-clock times set when status turns LOADING and PLAYING; calculateBufferLength turns them
     * into a one-shot buffering duration.
     */
    public long mLoadingStartTime;
    public long mLoadingEndTime;
    public boolean mUseCookie;
    /**
     * Stored URL, cookie flag and cookie map so restarts and replays can call play again without
     * the caller supplying them.
     */
    public String mPlayUrl;
    public Map<String, String> mCookieMap;

    /**
     * Every constructor runs init after super, so the layout is inflated and the player set up
     * before the view is used.
     */
    public LiveIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public LiveIjkVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveIjkVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveIjkVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS:
                        // The progress case reschedules itself on every run, even when
                        // updateProgress returns 0, so the loop continues until removeMessages in
                        // pause, onCompletion, onStopTrackingTouch, onDetachedFromWindow or
                        // destroy.
                        long position = updateProgress();
                        Message message = obtainMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
                        // Aims the next tick at the next whole second of playback. Position 12,400
                        // gives remainder 600 and a 600 ms delay; position 12,850 gives remainder
                        // 150, which is under 300, so the delay becomes 1000 - 150 = 850. A
                        // returned 0 gives 1000.
                        long remainder = DateUtils.SECOND_IN_MILLIS - position % DateUtils.SECOND_IN_MILLIS;
                        long delayMillis = remainder;
                        if (delayMillis < 300) {
                            delayMillis = DateUtils.SECOND_IN_MILLIS - delayMillis % DateUtils.SECOND_IN_MILLIS;
                        }
                        sendMessageDelayed(message, delayMillis);
                        updatePausePlayStatus();
                        break;
                    case HandlerMessageType.MESSAGE_TYPE_CONTROL_FADE_OUT:
                        hideControlArea(false);
                        break;
                    case HandlerMessageType.MESSAGE_TYPE_SEEK_NEW_POSITION:
                        // Applies the seek target left by a gesture or forward, then clears it to
                        // -1 so the same target is not applied twice; live streams ignore it.
                        if (!mIsLive && mCurrentPosition >= 0) {
                            mVideoView.seekTo((int) mCurrentPosition);
                            mCurrentPosition = -1;
                        }
                        break;
                    case HandlerMessageType.MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA:
                        showVideoVolumeControl(false);
                        showVideoBrightnessControl(false);
                        showVideoFastForwardControl(false);
                        break;
                    case HandlerMessageType.MESSAGE_TYPE_RESTART_PLAY:
                        // Replays the stored URL, with the stored cookie map when cookies were in
                        // use, after the live-error retry delay.
                        if (mUseCookie) {
                            play(mPlayUrl, true, mCookieMap, false);
                        } else {
                            play(mPlayUrl);
                        }
                        break;
                    case HandlerMessageType.MESSAGE_TYPE_PAUSE_PLAY:
                        Bundle data;
                        // The reset position travels in the message Bundle under "resetPosition".
                        long resetPosition = (data = msg.getData()).getLong("resetPosition");
                        // Pausing needs playback to have really started; once it has, the video is
                        // paused and moved to the reset point and any other queued pause messages
                        // are dropped.
                        if (isPlaying()) {
                            doPauseResume();
                            if (resetPosition > 0) {
                                seekTo((int) resetPosition, false, true);
                                Log.e("seekTo", "MESSAGE_PAUSE_VIDEO-seekTo-position" + resetPosition);
                                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_PAUSE_PLAY);
                            }
                        } else {
                            // Not playing yet, so the same request is re-posted every 100 ms until
                            // isPlaying turns true.
                            Message msg2 = new Message();
                            (data = new Bundle()).putLong("resetPosition", resetPosition);
                            msg2.what = HandlerMessageType.MESSAGE_TYPE_PAUSE_PLAY;
                            msg2.setData(data);
                            sendMessageDelayed(msg2, 100);
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
    };

    /**
     * Message codes for the handler above; each code is removed and re-sent by the methods that
     * own that behaviour.
     */
    public class HandlerMessageType {
        /**
         * 更新播放进度
         */
        public static final int MESSAGE_TYPE_UPDATE_PLAY_PROGRESS = 1;

        /**
         * 隐藏控制区域
         */
        public static final int MESSAGE_TYPE_CONTROL_FADE_OUT = 2;

        /**
         * 调整到指定位置
         */
        public static final int MESSAGE_TYPE_SEEK_NEW_POSITION = 3;

        /**
         * 隐藏滑动时中间的展示区域
         */
        public static final int MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA = 4;

        /**
         * 重新开始播放
         */
        public static final int MESSAGE_TYPE_RESTART_PLAY = 5;

        /**
         * 设置时长过长，自动暂停视频
         */
        public static final int MESSAGE_TYPE_PAUSE_PLAY = 6;
    }

    /**
     * Values stored in mPlayStatus; only updatePlayStatus and doPauseResume write it.
     */
    public class PlayStatus {
        /**
         * 播放状态 error
         */
        public static final int PLAY_STATUS_ERROR = -1;

        /**
         * 播放状态 未开始
         */
        public static final int PLAY_STATUS_IDLE = 0;

        /**
         * 播放状态 准备中
         */
        public static final int PLAY_STATUS_LOADING = 1;

        /**
         * 播放状态 播放
         */
        public static final int PLAY_STATUS_PLAYING = 2;

        /**
         * 播放状态 暂停
         */
        public static final int PLAY_STATUS_PAUSED = 3;

        /**
         * 播放状态 完成
         */
        public static final int PLAY_STATUS_COMPLETED = 4;
    }

    /**
     * Public display modes accepted by setRenderMode, which maps each onto an aspect index one
     * lower (FIT_PARENT 1 to index 0, through 4_3 6 to index 5).
     */
    public class RenderMode {
        /**
         * 视频尺寸与显示视口尺寸自适应的方法
         */
        public static final int SCALE_TYPE_FIT_PARENT = 1;

        /**
         * 保持视频的宽高比并完全覆盖视口
         */
        public static final int SCALE_TYPE_FILL_PARENT = 2;

        /**
         * 保持视频的原始大小
         */
        public static final int SCALE_TYPE_WRAP_CONTENT = 3;

        /**
         * Stretches to the view bounds; setRenderMode maps it to aspect index 3.
         */
        public static final int SCALE_TYPE_FITXY = 4;

        /**
         * 保持16:9的比例显示视频
         */
        public static final int SCALE_TYPE_16_9 = 5;

        /**
         * 保持4:3的比例显示视频
         */
        public static final int SCALE_TYPE_4_3 = 6;
    }

    /**
     * The view must be inflated first because initPlayer reads the container's layout params and
     * hides control areas that initView looked up.
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
        initPlayer();
    }

    private void initView() {
        try {
            // Inflates straight into this FrameLayout, so every findViewById below searches this
            // widget's own children.
            LayoutInflater.from(mContext).inflate(R.layout.layout_sdk_live_ijk_player, this);
            mVideoView = findViewById(R.id.video_view);
            mIvVideoReplay = findViewById(R.id.iv_video_replay);
            mLlVideoReplayContainer = findViewById(R.id.ll_video_replay_container);
            mIvVideoVolume = findViewById(R.id.iv_video_volume);
            mTvVideoVolume = findViewById(R.id.tv_video_volume);
            mLlVideoVolumeContainer = findViewById(R.id.ll_video_volume_container);
            mIvVideoBrightness = findViewById(R.id.iv_video_brightness);
            mTvVideoBrightness = findViewById(R.id.tv_video_brightness);
            mLlVideoBrightnessContainer = findViewById(R.id.ll_video_brightness_container);
            mTvVideoFastForward = findViewById(R.id.tv_video_fastForward);
            mTvVideoFastForwardTarget = findViewById(R.id.tv_video_fastForward_target);
            mTvVideoFastForwardAll = findViewById(R.id.tv_video_fastForward_all);
            mLlVideoFastForwardContainer = findViewById(R.id.ll_video_fastForward_container);
            mFlVideoCenterContainer = findViewById(R.id.fl_video_center_container);
            mTvVideoStatusTxt = findViewById(R.id.tv_video_status_txt);
            mLlVideoStatusContainer = findViewById(R.id.ll_video_status_container);
            mPbVideoLoading = findViewById(R.id.pb_video_loading);
            mIvVideoPlay = findViewById(R.id.iv_video_play);
            mTvVideoCurrentTime = findViewById(R.id.tv_video_current_time);
            mSbVideoProgress = findViewById(R.id.sb_video_progress);
            // The seek bar works in per-mille: progress 0 to 1000 maps linearly onto 0 to
            // mDuration milliseconds.
            mSbVideoProgress.setMax(1000);
            mTvVideoEndTime = findViewById(R.id.tv_video_end_time);
            mIvVolumeStatus = findViewById(R.id.iv_volume_status);
            mIvVideoFullscreen = findViewById(R.id.iv_video_fullscreen);
            mLlRightContainer = findViewById(R.id.ll_right_container);
            mRlVideoBottomContainer = findViewById(R.id.rl_video_bottom_container);
            mIvVideoBack = findViewById(R.id.iv_video_back);
            mTvVideoTitle = findViewById(R.id.tv_video_title);
            mIvVideoRight = findViewById(R.id.iv_video_right);
            mRlVideoTopContainer = findViewById(R.id.rl_video_top_container);
            mRlVideoContainer = findViewById(R.id.rl_video_container);

            // This view becomes the only listener on the inner player and forwards to the outside
            // listeners itself.
            mVideoView.setOnVideoSizeChangedListener(this);
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnBufferingUpdateListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setOnSeekCompleteListener(this);
            mVideoView.setOnInterceptListener(this);

            mIvVideoPlay.setOnClickListener(this);
            mIvVideoFullscreen.setOnClickListener(this);
            mIvVideoBack.setOnClickListener(this);
            mIvVideoReplay.setOnClickListener(this);
            mIvVideoRight.setOnClickListener(this);
            mIvVolumeStatus.setOnClickListener(this);
            // Being clickable makes the container take ACTION_DOWN, so it keeps receiving the MOVE
            // and UP events the touch listener below feeds to the gesture detector.
            mRlVideoContainer.setClickable(true);

            mSbVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic setProgress calls from updateProgress land here too; only user
                    // drags go on.
                    if (!fromUser) {
                        return;
                    }
                    mChangedByUser = true;

                    showVideoStatusControlArea(false);
                    // Converts per-mille to milliseconds: progress 250 with mDuration 300,000
                    // gives 75,000 ms, shown as 01:15 while dragging.
                    long newPosition = (int) (mDuration * progress * 1.0 / 1000);
                    boolean allow = checkAllowBackwardDrag(newPosition);
                    if (!allow) {
                        return;
                    }
                    String time = generateTime(newPosition);
                    mTvVideoCurrentTime.setText(time);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mSeekBarDragging = true;

                    // 拖动期间保持控制区显示
                    showControlArea(60 * 60 * 1000);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Reads the final per-mille value again and seeks only if
                    // checkAllowBackwardDrag accepts it; a refused drag leaves playback where it
                    // was.
                    int newPosition = (int) (mDuration * seekBar.getProgress() * 1.0 / 1000);
                    boolean allow = checkAllowBackwardDrag(newPosition);
                    if (allow) {
                        mVideoView.seekTo(newPosition);
                        Log.e("seekTo", "mSeekListener-onStopTrackingTouch-seekTo-position=" + newPosition);
                    }

                    showControlArea(DEFAULT_MESSAGE_TIMEOUT);
                    // Clears any mute on the music stream once the drag ends.
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mSeekBarDragging = false;

                    // updateProgress returns early while mSeekBarDragging is set; the flag is
                    // cleared above, and the tick restarts one second later so it reads the
                    // post-seek position.
                    handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
                    handler.sendEmptyMessageDelayed(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS, DateUtils.SECOND_IN_MILLIS);
                }
            });

            mRlVideoContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With control disabled the touch listener declines everything, so no swipes,
                    // taps or double taps reach the gesture detector.
                    if (!mEnableControl) {
                        return false;
                    }
                    // Taps and double taps are consumed by the detector; scrolls return false
                    // there, so the ACTION_UP that ends a swipe still reaches endGesture below.
                    if (mGestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                    // 处理手势结束
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            endGesture();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initPlayer() {
        try {
            // Errors such as UnsatisfiedLinkError are not Exceptions, hence the Throwable catch;
            // mPlayerSupport stays false if anything here fails.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libceduliveijkplayer.so");
            mPlayerSupport = true;
        } catch (Throwable e) {
            Log.e(TAG, "ijkPlayer loadLibraries error, " + e.toString());
            e.printStackTrace();
        }
        try {
            mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mMaxAudioVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            mGestureDetector = new GestureDetector(mContext, new PlayerGestureListener());

            mOrientationEventListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // Angles within 30 degrees of upright (330 to 30) or of upside down (150 to
                    // 210) count as portrait; 90 to 120 and 240 to 300 count as landscape. Angles
                    // in between, and -1 for an unknown angle, match neither and are ignored.
                    if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)
                            || ((rotation >= 150) && (rotation <= 210))) {
                        // 竖屏
                        if (mIsPortrait) {
                            // Once the device is physically held in the orientation already
                            // flagged, orientation control goes back to the sensor and this
                            // listener switches itself off until the next configuration change.
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                            mOrientationEventListener.disable();
                        }

                    } else if (((rotation >= 90) && (rotation <= 120)) || ((rotation >= 240) && (rotation <= 300))) {
                        // 横屏
                        if (!mIsPortrait) {
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                            mOrientationEventListener.disable();
                        }

                    }
                }
            };

            if (mFullScreenOnly && (mContext instanceof Activity)) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            /*
             * 获取当前屏幕的方向
             */
            mIsPortrait = (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            /*
             * 记录竖屏播放的高度
             */
            mInitVideoHeight = mRlVideoContainer.getLayoutParams().height;

            hideAllControlArea();
            if (!mPlayerSupport) {
                showStatus(mContext.getResources().getString(R.string.not_support));
            }
            // FILL_PARENT is the starting display mode, mapped to aspect index 1.
            setRenderMode(RenderMode.SCALE_TYPE_FILL_PARENT);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 播放 + 暂停
     */
    private void doPauseResume() {
        try {
            if (mPlayStatus == PlayStatus.PLAY_STATUS_COMPLETED) {
                mPlayStatus = PlayStatus.PLAY_STATUS_IDLE;

                showRePlayControlArea(false);

                mSeekByUser = true;
                if (mUseCookie) {
                    // The cookie path returns early, so updatePausePlayStatus at the end is
                    // skipped for it; play refreshes the icon through showControlArea instead.
                    play(mPlayUrl, 0, true, mCookieMap, false);
                    return;
                } else {
                    play(mPlayUrl);
                }
            } else if (mVideoView.isPlaying()) {
                updatePlayStatus(PlayStatus.PLAY_STATUS_PAUSED);
                mVideoView.pause();
                if (mOnPauseListener != null) {
                    mOnPauseListener.onPause();
                }
            } else {
                mVideoView.start();
            }

            // Refreshes the play/pause icon from the inner view's real playing state rather than
            // from mPlayStatus.
            updatePausePlayStatus();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 更新 暂停 + 播放 的图标状态
     */
    private void updatePausePlayStatus() {
        try {
            mIvVideoPlay.setImageResource(mVideoView.isPlaying() ? R.mipmap.sdk_live_res_player_pause : R.mipmap.sdk_live_res_player_play);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 处理手势结束事件
     */
    private void endGesture() {
        try {
            mCurrentAudioVolume = -1;
            mScreenBrightness = -1f;

            // A refused target returns before the seek message and the delayed hide are sent;
            // checkAllowBackwardDrag itself still schedules the hide.
            boolean allow = checkAllowBackwardDrag(mCurrentPosition);
            if (!allow) {
                return;
            }
            if (handler == null) {
                return;
            }
            if (mCurrentPosition >= 0) {
                // The old seek message is removed first so only the latest gesture target is
                // applied.
                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_SEEK_NEW_POSITION);
                handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_SEEK_NEW_POSITION);
            }
            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA);
            handler.sendEmptyMessageDelayed(HandlerMessageType.MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA, 500);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Central state switch: stores the new status, then adjusts overlays and calls listeners for
     * it. For live streams PAUSED and COMPLETED only store the value, with no overlay change or
     * callbacks.
     */
    private void updatePlayStatus(int playStatus) {
        try {
            mPlayStatus = playStatus;
            if (playStatus == PlayStatus.PLAY_STATUS_LOADING) {
                // Loading start time pairs with the end time set on PLAYING; calculateBufferLength
                // uses both once.
                mLoadingStartTime = System.currentTimeMillis();
                hideAllControlArea();
                showVideoLoadingControlArea(true);
                if (mOnPlayerStateListener != null) {
                    mOnPlayerStateListener.onLoading();
                }
            } else if (playStatus == PlayStatus.PLAY_STATUS_PLAYING) {
                mLoadingEndTime = System.currentTimeMillis();
                hideAllControlArea();
                // onPlaying is deferred until isPlaying confirms real progress, so it may fire
                // some hundred milliseconds after this call.
                notifyPlaying();
                if (mOnBufferLengthListener != null) {
                    mOnBufferLengthListener.onBufferLength(calculateBufferLength());
                }
            } else if (!mIsLive && playStatus == PlayStatus.PLAY_STATUS_PAUSED) {
                hideAllControlArea();
                // isPausing also requires position and duration above 0, so onPaused fires only
                // for a video that had actually started.
                if (mOnPlayerStateListener != null && isPausing()) {
                    mOnPlayerStateListener.onPaused();
                }
            } else if (!mIsLive && playStatus == PlayStatus.PLAY_STATUS_COMPLETED) {
                hideAllControlArea();
                showRePlayControlArea(true);
                if (mOnPlayerStateListener != null && isPlayComplete()) {
                    mOnPlayerStateListener.onCompleted();
                }
            } else if (playStatus == PlayStatus.PLAY_STATUS_ERROR) {
                hideAllControlArea();
                // Live streams show the status text and schedule an automatic restart after
                // DEFAULT_RETRY_TIME; on-demand videos only show the text.
                if (mIsLive) {
                    showStatus(mContext.getResources().getString(R.string.small_problem));
                    handler.sendEmptyMessageDelayed(HandlerMessageType.MESSAGE_TYPE_RESTART_PLAY, DEFAULT_RETRY_TIME);
                } else {
                    showStatus(mContext.getResources().getString(R.string.small_problem));
                }
                if (mOnPlayerStateListener != null) {
                    mOnPlayerStateListener.onError();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Polls every 100 ms until isPlaying is true and then calls onPlaying once; the posted
     * Runnables are cleared by destroy's removeCallbacksAndMessages.
     */
    private void notifyPlaying() {
        try {
            if (isPlaying()) {
                if (mOnPlayerStateListener != null) {
                    mOnPlayerStateListener.onPlaying();
                }
            } else {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyPlaying();
                        }
                    }, 100);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 计算视频缓冲时长，如果当前不在缓冲状态，则缓冲时长是 0
     */
    private synchronized long calculateBufferLength() {
        long bufferLength = 0;
        try {
            if (mLoadingStartTime > 0) {
                bufferLength = mLoadingEndTime - mLoadingStartTime;
                mLoadingStartTime = 0;

                return bufferLength > 0 ? bufferLength : 0;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return 0;
    }

    /**
     * Shows the bars only if hidden, refreshes the play icon, restarts the progress tick at once
     * and re-arms the fade-out. A delay of 0 leaves the bars up until hideControlArea is called.
     */
    private void showControlArea(int delayed) {
        try {
            if (!mIsControlAreaShow) {
                mIsControlAreaShow = true;
                showTopControlArea(true);
                showBottomControlArea(true);
                if (!mFullScreenOnly) {
                    showFullScreenControl(true);
                }
            }

            updatePausePlayStatus();

            if (handler != null) {
                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
                handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);

                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_CONTROL_FADE_OUT);
                if (delayed != 0) {
                    Message message = handler.obtainMessage(HandlerMessageType.MESSAGE_TYPE_CONTROL_FADE_OUT);
                    handler.sendMessageDelayed(message, delayed);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Hides the replay, status, loading and both bar areas, but leaves mIsControlAreaShow and the
     * centre volume, brightness and seek overlays unchanged.
     */
    private void hideAllControlArea() {
        try {
            showRePlayControlArea(false);
            showVideoStatusControlArea(false);
            showVideoLoadingControlArea(false);
            showTopControlArea(false);
            showBottomControlArea(false);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * This and the show helpers below turn any show request into hide while mForceHideControlArea
     * is set.
     */
    private void showRePlayControlArea(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mLlVideoReplayContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showVideoStatusControlArea(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mLlVideoStatusContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showVideoLoadingControlArea(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mPbVideoLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showTopControlArea(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mRlVideoTopContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showBottomControlArea(boolean show) {
        try {
            // The bottom bar also obeys mShowBottomControl, checked before the force-hide flag;
            // either one keeps it hidden.
            if (!mShowBottomControl) {
                show = false;
            }
            if (mForceHideControlArea) {
                show = false;
            }
            mRlVideoBottomContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The full-screen button ignores mForceHideControlArea and is toggled directly.
     */
    private void showFullScreenControl(boolean show) {
        try {
            mIvVideoFullscreen.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showVideoVolumeControl(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mLlVideoVolumeContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showVideoBrightnessControl(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mLlVideoBrightnessContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    private void showVideoFastForwardControl(boolean show) {
        try {
            if (mForceHideControlArea) {
                show = false;
            }
            mLlVideoFastForwardContainer.setVisibility(show ? VISIBLE : GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Reacts to a new orientation: the layout work is posted to the main handler, and the
     * orientation listener is re-armed so it can hand control back to the sensor. Nothing happens
     * in full-screen-only mode.
     */
    private void doOnConfigurationChanged(final boolean portrait) {
        try {
            if (mVideoView != null) {
                if (!mFullScreenOnly) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                tryFullScreen(!portrait);
                                if (portrait) {
                                    // Returning to portrait restores the container height recorded
                                    // at init and shows the full-screen button again; landscape
                                    // hides that button.
                                    ViewGroup.LayoutParams params = mRlVideoContainer.getLayoutParams();
                                    params.height = mInitVideoHeight;
                                    mRlVideoContainer.setLayoutParams(params);
                                    showFullScreenControl(true);
                                } else {
                                    showFullScreenControl(false);
                                }
                            } catch (Exception e) {
                                ErrorReporter.report(e, Logger.get());
                            }
                        }
                    });
                    mOrientationEventListener.enable();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 全屏播放
     */
    private void tryFullScreen(boolean fullScreen) {
        try {
            if (mContext instanceof AppCompatActivity) {
                ActionBar supportActionBar = ((AppCompatActivity) mContext).getSupportActionBar();
                if (supportActionBar != null) {
                    if (fullScreen) {
                        supportActionBar.hide();
                    } else {
                        supportActionBar.show();
                    }
                }
            }
            setFullScreen(fullScreen);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 设置半屏/全屏
     */
    private void setFullScreen(boolean fullscreen) {
        try {
            if (mContext == null || !(mContext instanceof Activity)) {
                return;
            }
            Window window = ((Activity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                // Sets or clears only FLAG_FULLSCREEN, keeping the other window flags, and
                // re-applies the attributes so the change takes effect.
                if (fullscreen) {
                    attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    window.setAttributes(attr);
                } else {
                    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.setAttributes(attr);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Shows the status panel with the given text; force-hide still keeps the panel hidden while
     * the text is updated.
     */
    private void showStatus(String status) {
        try {
            showVideoStatusControlArea(true);
            mTvVideoStatusTxt.setText(status);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Switches to the error state, which may schedule a live restart, before the outside
        // listener is called; returning true reports the error as handled.
        updatePlayStatus(PlayStatus.PLAY_STATUS_ERROR);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mp, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Rendering start and buffering end both mean playing; buffering start means loading.
        // Other codes only go to the outside listener, and this method returns false regardless of
        // that listener's result.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                updatePlayStatus(PlayStatus.PLAY_STATUS_PLAYING);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                updatePlayStatus(PlayStatus.PLAY_STATUS_LOADING);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                updatePlayStatus(PlayStatus.PLAY_STATUS_PLAYING);
                break;
            default:
                break;
        }

        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mp, what, extra);
        }

        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        try {
            // Status is set first so the replay panel shows and onCompleted fires before the
            // outside completion listener.
            updatePlayStatus(PlayStatus.PLAY_STATUS_COMPLETED);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }

            int duration = getDuration();
            if (mOnTickListener != null) {
                // The final tick rounds the duration up to whole seconds: 90,500 ms reports 91,
                // whereas ticks during playback round down.
                int newDuration = (int) Math.ceil(duration * 1.0 / DateUtils.SECOND_IN_MILLIS);
                mOnTickListener.onTick(newDuration);
            }
            if (mOnProgressListener != null) {
                Log.i(TAG, "当前进度-播放完成：position=" + duration);
                mOnProgressListener.onProgress(duration, false);
            }
            if (handler != null) {
                // Stops the progress loop so no further ticks overwrite the final progress report.
                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
    }

    @Override
    public boolean onIntercept() {
        return mNeedIntercept ? true : false;
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }

    /**
     * Gesture handling for the container: double tap toggles play and pause, single tap toggles
     * the bars, and a scroll is locked on its first event to seek, volume or brightness.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean firstTouch;
        public boolean volumeControl;
        public boolean toSeek;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseResume();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks a new gesture so the first onScroll decides its kind.
            firstTouch = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // e1 is the gesture's down event, so deltaX and deltaY are cumulative from where
                // the finger started, not from the previous scroll event.
                float mOldX = e1.getX(), mOldY = e1.getY();
                float newY = e2.getY(), newX = e2.getX();
                float deltaY = mOldY - newY;
                float deltaX = mOldX - newX;
                if (firstTouch) {
                    // Direction and side are fixed on the first scroll: a mostly horizontal start
                    // seeks, otherwise the start x picks volume (right half) or brightness (left
                    // half) for the rest of the gesture.
                    toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                    volumeControl = mOldX > mScreenWidth * 0.5f;
                    firstTouch = false;
                }

                if (toSeek) {
                    if (!mIsLive) {
                        mChangedByUser = true;
                        // Rightward motion gives a positive fraction of the view width: a 270 px
                        // swipe right on a 1080 px view passes 0.25.
                        updateProgress(-deltaX / mVideoView.getWidth());
                    }
                } else {
                    // Upward motion makes deltaY positive, so swiping up raises volume or
                    // brightness by that fraction of the view height.
                    float percent = deltaY / mVideoView.getHeight();
                    if (volumeControl) {
                        updateVolume(percent);
                    } else {
                        updateBrightness(percent);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Each single tap flips the bars; showing them starts the usual 3 second fade-out.
            if (mIsControlAreaShow) {
                hideControlArea(false);
            } else {
                showControlArea(DEFAULT_MESSAGE_TIMEOUT);
            }
            return true;
        }
    }

    /**
     * 强制隐藏控制UI
     */
    public void forceHideControlArea(boolean hide) {
        mForceHideControlArea = hide;
    }

    /**
     * 启动或禁用控制
     */
    public void enableControl(boolean enable) {
        mEnableControl = enable;
    }

    /**
     * 隐藏控制区
     */
    public void hideControlArea(boolean now) {
        if (!now) {
            try {
                if (!mIsControlAreaShow) {
                    return;
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
                return;
            }
        }
        try {
            showTopControlArea(false);
            showBottomControlArea(false);
            mIsControlAreaShow = false;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void setShowBottomControl(boolean showBottomControl) {
        this.mShowBottomControl = showBottomControl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            mIsPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            doOnConfigurationChanged(mIsPortrait);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 设置视频地址
     */
    public void setPlayUrl(String playUrl) {
        try {
            setPlayUrl(playUrl, false, null);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 设置视频地址
     */
    public void setPlayUrl(String playUrl, boolean useCookie, Map<String, String> cookieMap) {
        // Stores URL and cookie settings for later restarts, hands the encoded URL to the inner
        // view and shows the bars, without starting playback.
        try {
            this.mPlayUrl = playUrl;
            this.mUseCookie = useCookie;
            this.mCookieMap = cookieMap;
            mVideoView.setVideoPath(encode(mPlayUrl), mUseCookie, mCookieMap);
            showControlArea(DEFAULT_MESSAGE_TIMEOUT);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        // These overloads all end in the four-argument play, which replays the already stored
        // mPlayUrl.
        play(0);
    }

    /**
     * 从指定位置开始播放
     */
    public void play(int position) {
        play(position, false);
    }

    public void play(int position, boolean isSeekByUser) {
        play(position, isSeekByUser, mUseCookie, mCookieMap);
    }

    /**
     * 开始播放
     */
    public void play(boolean useCookie, Map<String, String> cookieMap) {
        play(0, useCookie, cookieMap);
    }

    /**
     * 开始播放
     */
    public void play(int position, boolean useCookie, Map<String, String> cookieMap) {
        play(position, false, useCookie, cookieMap);
    }

    /**
     * 开始播放
     */
    public void play(int position, boolean isSeekByUser, boolean useCookie, Map<String, String> cookieMap) {
        try {
            mUseCookie = useCookie;
            mCookieMap = cookieMap;

            showVideoLoadingControlArea(true);
            // A null mPlayUrl makes encode throw; the catch below reports it and nothing plays.
            mVideoView.setVideoPath(encode(mPlayUrl), mUseCookie, mCookieMap);
            if (position > 0) {
                seekTo(position, isSeekByUser, true);
            }
            mVideoView.start();
            showControlArea(DEFAULT_MESSAGE_TIMEOUT);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 开始播放
     */
    public void play(String playUrl) {
        play(playUrl, 0);
    }

    /**
     * 从指定位置开始播放
     */
    public void play(String playUrl, int position) {
        play(playUrl, position, false);
    }

    /**
     * 开始播放
     */
    public void play(String playUrl, boolean useCookie) {
        play(playUrl, 0, useCookie);
    }

    /**
     * 从指定位置开始播放
     */
    public void play(String playUrl, int position, boolean useCookie) {
        play(playUrl, position, useCookie, mCookieMap, false);
    }

    /**
     * 从指定位置开始播放
     */
    public void play(String playUrl, boolean useCookie, Map<String, String> cookieMap, boolean isSeekByUser) {
        play(playUrl, 0, useCookie, cookieMap, isSeekByUser);
    }

    /**
     * 从指定位置开始播放
     */
    public void play(String playUrl, int position, boolean useCookie, Map<String, String> cookieMap, boolean isSeekByUser) {
        try {
            mPlayUrl = playUrl;
            mUseCookie = useCookie;
            mCookieMap = cookieMap;
            mSeekByUser = isSeekByUser;

            showVideoLoadingControlArea(true);
            mVideoView.setVideoPath(encode(mPlayUrl), mUseCookie, mCookieMap);
            if (position > 0) {
                seekTo(position, isSeekByUser, true);
            }
            mVideoView.start();
            showControlArea(DEFAULT_MESSAGE_TIMEOUT);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 静音开关
     */
    public void muteAudio(boolean mute) {
        // Muting sets the inner view's volume to 0; unmuting restores the current music stream
        // index, floored at 0. The icon changes only if the volume step did not throw.
        if (mute) {
            try {
                mVideoView.setVolume(0);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
                return;
            }
        } else {
            try {
                mCurrentAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mCurrentAudioVolume < 0) {
                    mCurrentAudioVolume = 0;
                }
                mVideoView.setVolume(mCurrentAudioVolume);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
                return;
            }
        }
        try {
            mIvVolumeStatus.setImageResource(mute ? R.mipmap.sdk_live_res_player_volume_disable : R.mipmap.sdk_live_res_player_volume_enable);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 更新滚动条拖动状态
     */
    public void updateSeekBarDragging(boolean seekBarDragging) {
        this.mSeekBarDragging = seekBarDragging;
    }

    /**
     * 只提供全屏播放
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setFullScreenOnly(boolean fullScreenOnly) {
        // Only an Activity context can change orientation, so the flag is stored only in that
        // case; true forces landscape and full screen, false hands rotation to the sensor.
        try {
            if (mContext instanceof Activity) {
                this.mFullScreenOnly = fullScreenOnly;
                tryFullScreen(fullScreenOnly);
                if (fullScreenOnly) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 设置播放器显示模式
     *
     * @param renderMode {@link RenderMode}
     */
    public void setRenderMode(int renderMode) {
        if (RenderMode.SCALE_TYPE_FIT_PARENT == renderMode) {
            try {
                mVideoView.setAspectRatio(0);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else if (RenderMode.SCALE_TYPE_FILL_PARENT == renderMode) {
            try {
                mVideoView.setAspectRatio(1);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else if (RenderMode.SCALE_TYPE_WRAP_CONTENT == renderMode) {
            try {
                mVideoView.setAspectRatio(2);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else if (RenderMode.SCALE_TYPE_FITXY == renderMode) {
            try {
                mVideoView.setAspectRatio(3);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else if (RenderMode.SCALE_TYPE_16_9 == renderMode) {
            try {
                mVideoView.setAspectRatio(4);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else if (RenderMode.SCALE_TYPE_4_3 == renderMode) {
            try {
                mVideoView.setAspectRatio(5);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        } else {
            try {
                mVideoView.setAspectRatio(1);
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }
    }

    /**
     * 是否显示左侧导航条图标
     */
    public void setShowNavIcon(boolean show) {
        try {
            mIvVideoBack.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 是否显示右侧导航条图标
     */
    public void setShowRightTopIcon(boolean show) {
        try {
            // INVISIBLE, unlike GONE, keeps the icon's space so the top bar layout does not shift.
            mIvVideoRight.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 设置右侧导航条图标
     */
    public void setRightTopIcon(int id) {
        try {
            mIvVideoRight.setImageResource(id);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        try {
            mVideoView.start();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 播放器从暂停状态中恢复
     */
    public void resume() {
        // Acts only from the paused state: status goes to PLAYING first, then live streams jump to
        // 0, on-demand ones to the position saved by pause, and the progress loop restarts.
        try {
            if (mPlayStatus == PlayStatus.PLAY_STATUS_PAUSED) {
                updatePlayStatus(PlayStatus.PLAY_STATUS_PLAYING);

                // A live stream always restarts at 0, and the saved position is cleared either
                // way.
                if (mIsLive) {
                    mVideoView.seekTo(0);
                } else if (mCurrentPosition > 0) {
                    mVideoView.seekTo((int) mCurrentPosition);
                }
                mCurrentPosition = -1;
                mVideoView.start();

                handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 播放器从暂停状态中恢复
     */
    public void resume(int position) {
        // Same as resume(), but the caller supplies the target; 0 or below keeps the current
        // position.
        try {
            if (mPlayStatus == PlayStatus.PLAY_STATUS_PAUSED) {
                updatePlayStatus(PlayStatus.PLAY_STATUS_PLAYING);

                if (mIsLive) {
                    mVideoView.seekTo(0);
                } else if (position > 0) {
                    mVideoView.seekTo(position);
                }
                mCurrentPosition = -1;
                mVideoView.start();

                handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        try {
            // A fade-out delay of 0 keeps the bars visible for as long as playback stays paused.
            showControlArea(0);

            // Only a playing video is paused; any other state leaves everything unchanged apart
            // from the bars shown above.
            if (mPlayStatus == PlayStatus.PLAY_STATUS_PLAYING) {
                updatePlayStatus(PlayStatus.PLAY_STATUS_PAUSED);
                mVideoView.pause();
                if (!mIsLive) {
                    // The paused position is kept for resume(); live streams keep no position.
                    mCurrentPosition = mVideoView.getCurrentPosition();
                }

                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 停止播放，不可恢复
     */
    public void stop() {
        // Stops the inner player but leaves the handler loop and orientation listener running.
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 销毁操作 回收资源
     */
    public void destroy() {
        // Disables orientation tracking, drops every queued message and posted Runnable, including
        // PAUSE_PLAY retries and notifyPlaying polls, then stops playback.
        try {
            mOrientationEventListener.disable();

            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_RESTART_PLAY);
            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_CONTROL_FADE_OUT);
            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_SEEK_NEW_POSITION);
            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
            handler.removeCallbacksAndMessages(null);

            mVideoView.stopPlayback();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }


    /**
     * 返回键事件
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Returns true only when it consumed the back press by switching from landscape to
        // portrait; full-screen-only mode and non-Activity contexts leave back handling to the
        // caller.
        try {
            if (!(mContext instanceof Activity)) {
                return false;
            }
            if (mFullScreenOnly) {
                return false;
            }
            if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return false;
            }
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return false;
    }

    /**
     * Stricter than the inner view's isPlaying: position and duration must both be above 0 and
     * mPlayStatus must be PLAYING.
     */
    public boolean isPlaying() {
        return mVideoView != null
                && mVideoView.getCurrentPosition() > 0
                && mVideoView.getDuration() > 0
                && mVideoView.isPlaying()
                && mPlayStatus == PlayStatus.PLAY_STATUS_PLAYING;
    }

    public boolean isPausing() {
        return mVideoView != null
                && mVideoView.getCurrentPosition() > 0
                && mVideoView.getDuration() > 0
                && mPlayStatus == PlayStatus.PLAY_STATUS_PAUSED;
    }

    /**
     * Complete when the position has reached the duration or the status says COMPLETED, in both
     * cases only with position and duration above 0.
     */
    public boolean isPlayComplete() {
        return mVideoView != null
                && mVideoView.getCurrentPosition() > 0
                && mVideoView.getDuration() > 0
                && (mVideoView.getCurrentPosition() >= mVideoView.getDuration() || mPlayStatus == PlayStatus.PLAY_STATUS_COMPLETED);
    }

    /**
     * 跳转指定位置
     */
    public LiveIjkVideoView seekTo(int position) {
        seekTo(position, false);
        return this;
    }

    /**
     * 跳转指定位置
     */
    public LiveIjkVideoView seekTo(int position, boolean fromUser) {
        seekTo(position, fromUser, false);
        return this;
    }

    /**
     * 跳转指定位置
     */
    public LiveIjkVideoView seekTo(int position, boolean fromUser, boolean showControlArea) {
        // Records whether the seek came from the user for the next progress report, optionally
        // shows the bars, then seeks the inner view in milliseconds.
        try {
            mSeekByUser = fromUser;
            if (showControlArea) {
                showControlArea(DEFAULT_MESSAGE_TIMEOUT);
            }
            mVideoView.seekTo(position);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return this;
    }

    /**
     * 快进或后退
     *
     * @param percent 百分比，-1 到 1
     */
    public LiveIjkVideoView forward(float percent) {
        // Moves by a fraction of up to 100 seconds, as a swipe does; live streams and fractions
        // outside -1 to 1 are ignored.
        try {
            if (mIsLive) {
                return this;
            }
            if (percent > 1 || percent < -1) {
                return this;
            }

            updateProgress(percent);
            showBottomControlArea(true);
            handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);

            // endGesture commits the computed mCurrentPosition through the SEEK_NEW_POSITION
            // message and schedules the centre overlay to hide.
            endGesture();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return this;
    }

    /**
     * 设置播放方式 - 全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public LiveIjkVideoView playInFullScreen(boolean fullScreen) {
        // Only requests landscape; false does not rotate back, it just shows the full-screen
        // button again.
        try {
            if (fullScreen && mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            showFullScreenControl(!fullScreen);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return this;
    }

    /**
     * 切换半屏/全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void toggleFullScreen() {
        try {
            // Flips between portrait and landscape based on the current display rotation, and
            // shows the full-screen button only in portrait.
            if (mContext instanceof Activity) {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showFullScreenControl(true);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    showFullScreenControl(false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获得当前播放的位置
     */
    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    /**
     * 获取视频的总时长
     */
    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    /**
     * 获取自上次回传后新增的观看时长（秒）
     */
    public long getActualLength() {
        // Rounds newly watched time up to whole seconds and advances the last-report mark only
        // when the result is positive. Max 65,300 and last 60,000 give 5,300 ms, reported as 6; an
        // exact 5,000 gives 5; no change gives 0.
        long actualLength = 0;
        try {
            long watchedLength = mCurrentMaxPosition - mLastMaxPosition;
            if (watchedLength % DateUtils.SECOND_IN_MILLIS == 0) {
                actualLength = watchedLength / DateUtils.SECOND_IN_MILLIS;
            } else {
                actualLength = watchedLength / DateUtils.SECOND_IN_MILLIS + 1;
            }
            if (actualLength > 0) {
                mLastMaxPosition = mCurrentMaxPosition;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return actualLength;
    }

    /**
     * 设置当前MaxPosition
     */
    public void setCurrentMaxPosition(int seconds) {
        // Seconds become milliseconds in long arithmetic, and both marks are set equal, so
        // getActualLength reports 0 until playback passes this point.
        long maxPosition = seconds * DateUtils.SECOND_IN_MILLIS;
        mCurrentMaxPosition = maxPosition;
        mLastMaxPosition = maxPosition;
    }

    /**
     * 重新获取下次最后最长播放位置
     */
    public void resetLastMaxPosition(int totalLength) {
        // Adds totalLength straight to the last-report mark while it is below the duration, then
        // caps it at the duration. Last 30,000, totalLength 10,000 and duration 120,000 give
        // 40,000; while the duration is still 0 the mark drops to 0.
        try {
            int duration = getDuration();
            if (totalLength > 0 && mLastMaxPosition < duration) {
                mLastMaxPosition = mLastMaxPosition + totalLength;
            }
            if (mLastMaxPosition >= duration) {
                mLastMaxPosition = duration;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取当前MaxPosition
     */
    public long getCurrentMaxPosition() {
        return mCurrentMaxPosition;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        try {
            // Dispatch by view id for the buttons registered in initView.
            if (v.getId() == R.id.iv_video_fullscreen) {
                toggleFullScreen();
            } else if (v.getId() == R.id.iv_video_play) {
                doPauseResume();
                showControlArea(DEFAULT_MESSAGE_TIMEOUT);
            } else if (v.getId() == R.id.iv_video_replay) {
                doPauseResume();
            } else if (v.getId() == R.id.iv_video_back) {
                // The back icon returns to portrait only when the screen is in landscape and
                // full-screen-only is off.
                if (!mFullScreenOnly && !mIsPortrait) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (v.getId() == R.id.iv_video_right) {
                if (mOnRightIconClickListener != null) {
                    mOnRightIconClickListener.onRightIconClick();
                }
            } else if (v.getId() == R.id.iv_volume_status) {
                mMuteAudio = !mMuteAudio;
                muteAudio(mMuteAudio);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void setSpeed(float speed) {
        try {
            if (mVideoView != null) {
                mVideoView.setSpeed(speed);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取视频指定帧的图片
     */
    public Bitmap getVideoBitmapByTime(String videoPath, int time) {
        // Synchronous frame grab; returns null when the native library is not loaded or extraction
        // throws.
        Bitmap bitmap = null;
        try {
            if (IjkMediaPlayer.isLibLoaded()) {
                bitmap = IjkMediaPlayer.getFrameBitmapByTime(videoPath, time);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            return bitmap;
        }
    }

    /**
     * 获取视频指定帧的图片
     */
    public void getVideoBitmapByTime(String videoPath, int time, ILiveValueCallback<Bitmap> callback) {
        try {
            // Runs the frame grab on the io scheduler and delivers to the callback on the main
            // thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    Bitmap bitmap = null;
                    try {
                        if (IjkMediaPlayer.isLibLoaded()) {
                            bitmap = IjkMediaPlayer.getFrameBitmapByTime(videoPath, time);
                        }
                        if (bitmap != null) {
                            if (!isOffDataLog()) {
                                Logger.get().i("获取视频指定帧图片-压缩前：" + "height=" + bitmap.getHeight() + ",width=" +
                                        bitmap.getWidth() + ",size=" + formatSize(bitmap.getAllocationByteCount()));
                            }
                            // Frames are passed through LiveBitmapUtil with a 640 by 360 target
                            // before delivery; the sizes are logged before and after unless data
                            // logging is switched off.
                            bitmap = LiveBitmapUtil.compressBitmap(bitmap, 640, 360);
                            if (!isOffDataLog()) {
                                Logger.get().i("获取视频指定帧图片-压缩后：" + "height=" + bitmap.getHeight() + ",width=" +
                                        bitmap.getWidth() + ",size=" + formatSize(bitmap.getAllocationByteCount()));
                            }
                        }
                    } catch (Exception e) {
                        Logger.get().e(e.toString());
                        e.printStackTrace();
                    } finally {
                        // onNext runs in the finally block, so a result is emitted even after a
                        // failure; RxJava 2 turns a null value into an error, so a missing frame
                        // reaches callback.onError instead of onSuccess.
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (callback != null) {
                                callback.onSuccess(bitmap);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callback != null) {
                                callback.onError(-1, "获取视频指定帧图片失败");
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取视频时长
     */
    public long getVideoDuration(String videoPath) {
        // Synchronous duration lookup; 0 when the library is not loaded or the lookup throws.
        long duration = 0;
        try {
            if (IjkMediaPlayer.isLibLoaded()) {
                duration = IjkMediaPlayer.getVideoDuration(videoPath);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        } finally {
            return duration;
        }
    }

    /**
     * 获取视频时长
     */
    public void getVideoDuration(String videoPath, ILiveValueCallback<Long> callback) {
        try {
            // Runs the lookup on the io scheduler and delivers on the main thread; failures and an
            // unloaded library both reach onSuccess with 0.
            Observable.create(new ObservableOnSubscribe<Long>() {
                @Override
                public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                    Long duration = null;
                    try {
                        if (IjkMediaPlayer.isLibLoaded()) {
                            duration = IjkMediaPlayer.getVideoDuration(videoPath);
                        }
                    } catch (Exception e) {
                        Logger.get().e(e.toString());
                        e.printStackTrace();
                        emitter.onNext(new Long(0));
                        emitter.onComplete();
                        return;
                    } catch (Throwable t) {
                        // An Error still emits 0 and completes before being rethrown.
                        emitter.onNext(new Long(0));
                        emitter.onComplete();
                        throw t;
                    }
                    if (duration == null) {
                        duration = new Long(0);
                    }
                    emitter.onNext(duration);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long duration) throws Exception {
                            if (callback != null) {
                                callback.onSuccess(duration);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callback != null) {
                                callback.onError(-1, "获取视频时长失败");
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer iMediaPlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer iMediaPlayer);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer iMediaPlayer);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i1, int i2, int i3, int i4);
    }

    public interface OnErrorListener {
        boolean onError(IMediaPlayer iMediaPlayer, int i1, int i2);
    }

    public interface OnInfoListener {
        boolean onInfo(IMediaPlayer iMediaPlayer, int i1, int i2);
    }

    /**
     * 暂停播放
     */
    public interface OnPauseListener {
        void onPause();
    }

    /**
     * 播放器状态变化
     */
    public interface OnPlayerStateListener {
        /**
         * 加载中
         */
        void onLoading();

        /**
         * 播放中
         */
        void onPlaying();

        /**
         * 暂停中
         */
        void onPaused();

        /**
         * 结束播放
         */
        void onCompleted();

        /**
         * 播放出错
         */
        void onError();
    }

    /**
     * 视频缓冲时长监听
     */
    public interface OnBufferLengthListener {
        void onBufferLength(long bufferTime);
    }

    /**
     * 右上角点击回调
     */
    public interface OnRightIconClickListener {
        void onRightIconClick();
    }

    /**
     * 计时
     */
    public interface OnTimingListener {
        void onTiming(boolean isProgressAdd);
    }

    /**
     * 时长拦截
     */
    public interface OnTimeInterceptListener {
        /**
         * Used by updateProgress: onTimeIntercept on normal ticks, onWatchedTimeIntercept after a
         * user seek with backward drag disabled; returning true makes onReset supply where to go,
         * where 0 means seek to the start and anything else means pause there.
         */
        boolean onTimeIntercept(long currentLength, boolean allow);

        boolean onWatchedTimeIntercept(long currentLength, boolean allow);

        long onReset();
    }

    /**
     * 时长回传
     */
    public interface OnTickListener {
        void onTick(long tick);
    }

    /**
     * 播放进度回调
     */
    public interface OnProgressListener {
        /**
         * length is the playback position in milliseconds; seekByUser is true only on the first
         * report after a seek made with fromUser.
         */
        void onProgress(long length, boolean seekByUser);
    }

    public void setOnPreparedListener(OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { mOnBufferingUpdateListener = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfoListener = l; }
    public void setOnErrorListener(OnErrorListener l) { mOnErrorListener = l; }
    public void setOnPlayerStateListener(OnPlayerStateListener l) { mOnPlayerStateListener = l; }
    public void setOnTickListener(OnTickListener l) { mOnTickListener = l; }
    public void setOnProgressListener(OnProgressListener l) { mOnProgressListener = l; }

    /**
     * 允许向后拖动
     */
    public void setAllowBackwardDrag(boolean allowBackwardDrag) {
        this.mAllowBackwardDrag = allowBackwardDrag;
    }

    /**
     * Refuses only positions beyond mCurrentMaxPosition while backward drag is disabled; it also
     * re-arms the 500 ms hide of the centre overlays every time it is called, including on each
     * progress tick.
     */
    private boolean checkAllowBackwardDrag(long position) {
        boolean allow = true;

        try {
            if (!mAllowBackwardDrag && position > mCurrentMaxPosition) {
                allow = false;
            }

            if (handler != null) {
                handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA);
                handler.sendEmptyMessageDelayed(HandlerMessageType.MESSAGE_TYPE_HIDE_CENTER_OPERATION_STATUS_AREA, 500);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return allow;
    }

    /**
     * Pauses and moves to the given point if playback is under way; otherwise it queues PAUSE_PLAY
     * after 200 ms, which then retries every 100 ms until the video plays.
     */
    private void interceptPausePlay(long position) {
        try {
            if (isPlaying()) {
                doPauseResume();
                seekTo((int) position, false, true);
                Log.e("seekTo", "pauseVideo-seekTo-position=" + position);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putLong("resetPosition", position);
                message.what = HandlerMessageType.MESSAGE_TYPE_PAUSE_PLAY;
                message.setData(data);
                if (handler != null) {
                    handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_PAUSE_PLAY);
                    handler.sendMessageDelayed(message, 200);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * One progress tick: reads position and duration, reports tick and progress, updates the
     * furthest-watched mark and runs the time interceptor, then refreshes the seek bar and time
     * labels. Returns the position used, or 0 when it stops early.
     */
    private long updateProgress() {
        try {
            // While the user drags, the seek bar and labels belong to the drag, so the tick does
            // nothing.
            if (mSeekBarDragging) {
                return 0;
            }
            long position = mVideoView.getCurrentPosition();
            long duration = mVideoView.getDuration();

            // Clamped so a position reported past the end never exceeds the duration.
            if (position > duration) {
                position = duration;
            }

            if (position < 0) {
                return 0;
            }

            // 更新播放记录
            if (mOnTickListener != null && mPlayStatus == PlayStatus.PLAY_STATUS_PLAYING) {
                // Ticks round down to whole seconds: 12,999 ms reports 12.
                int newTick = (int) Math.floor(position * 1.0 / DateUtils.SECOND_IN_MILLIS);
                mOnTickListener.onTick(newTick);
            }
            if (mOnProgressListener != null && mPlayStatus == PlayStatus.PLAY_STATUS_PLAYING) {
                mOnProgressListener.onProgress(position, mSeekByUser);
                mSeekByUser = false;
            }

            // True when playback has moved past the furthest point seen so far.
            boolean timeExpansion = position > mCurrentMaxPosition;

            // After a user seek with backward drag disabled, a jump past the furthest point ends
            // the tick without refreshing the bar; otherwise the watched-time interceptor decides
            // whether to reset.
            if (!mAllowBackwardDrag && mChangedByUser) {
                mChangedByUser = false;
                if (timeExpansion) {
                    return 0;
                }
                if (mOnTimeInterceptListener != null) {
                    boolean interceptStatus = mOnTimeInterceptListener.onWatchedTimeIntercept(position, mAllowBackwardDrag);
                    if (interceptStatus) {
                        long resetPosition = mOnTimeInterceptListener.onReset();
                        // Reset 0 sends playback to the start and raises mNeedIntercept; any other
                        // value pauses at that point.
                        if (resetPosition == 0) {
                            mNeedIntercept = true;
                            seekTo(0, false, true);
                        } else {
                            mNeedIntercept = false;
                            interceptPausePlay(resetPosition);
                        }
                    }
                }
            } else {
                if (timeExpansion) {
                    // Normal playback pushes the furthest-watched mark forward to the current
                    // position.
                    mCurrentMaxPosition = position;
                }
                if (mOnTimingListener != null) {
                    // Reports true when backward drag is allowed or the furthest point has passed
                    // the last reported mark.
                    mOnTimingListener.onTiming(mAllowBackwardDrag || mCurrentMaxPosition > mLastMaxPosition);
                }
                if (mOnTimeInterceptListener != null) {
                    boolean interceptStatus = mOnTimeInterceptListener.onTimeIntercept(position, mAllowBackwardDrag);
                    if (interceptStatus) {
                        long resetPosition = mOnTimeInterceptListener.onReset();
                        if (resetPosition == 0) {
                            mNeedIntercept = true;
                            seekTo(0, false, true);
                        } else {
                            mNeedIntercept = false;
                            interceptPausePlay(resetPosition);
                        }
                    }
                }
            }

            boolean allow = checkAllowBackwardDrag(position);
            if (!allow) {
                return 0;
            }

            // 更新进度条
            if (mSbVideoProgress != null) {
                if (duration > 0) {
                    // Position 75,000 of 300,000 ms gives per-mille 250; a duration of 0 leaves
                    // the bar where it was.
                    long pos = 1000 * position / duration;
                    mSbVideoProgress.setProgress((int) pos);
                }

                int percent = mVideoView.getBufferPercentage();
                // Buffer percentage 0 to 100 is scaled to the 0 to 1000 per-mille range: 40
                // becomes 400.
                mSbVideoProgress.setSecondaryProgress(percent * 10);
            }

            mDuration = duration;
            mTvVideoCurrentTime.setText(generateTime(position));
            mTvVideoEndTime.setText(generateTime(mDuration));

            return position;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return 0;
    }

    private String generateTime(long time) {
        // Rounds up to whole seconds, then drops the hour field when it is 0: 75,000 ms gives
        // 01:15, and 3,661,200 ms gives 3,662 s, shown as 01:01:02.
        int totalSeconds = (int) Math.ceil(time * 1.0 / DateUtils.SECOND_IN_MILLIS);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Turns a swipe fraction into a pending seek target and shows the fast-forward overlay. The
     * step is capped at 100 s or the time left: at 60,000 of 120,000 ms the cap is 60,000, so
     * -0.25 gives -15,000, target 45,000 and label -15s.
     */
    private void updateProgress(float percent) {
        try {
            long currentPosition = mVideoView.getCurrentPosition();
            long duration = mVideoView.getDuration();
            long deltaMax = Math.min(100 * 1000, duration - currentPosition);
            long delta = (long) (deltaMax * percent);
            mCurrentPosition = currentPosition + delta;

            // The check runs on the raw target before clamping; a refused target stays in
            // mCurrentPosition, but endGesture will not apply it.
            boolean allow = checkAllowBackwardDrag(mCurrentPosition);
            if (!allow) {
                return;
            }

            // Clamps the target into 0 to duration; clamping at 0 also rewrites delta so the label
            // shows the real jump back to the start.
            if (mCurrentPosition > duration) {
                mCurrentPosition = duration;
            } else if (mCurrentPosition <= 0) {
                mCurrentPosition = 0;
                delta = -currentPosition;
            }
            // Whole seconds only: moves under one second change the target but leave the overlay
            // text as it was.
            int showDelta = (int) delta / 1000;
            if (showDelta != 0) {
                mLlVideoFastForwardContainer.setVisibility(VISIBLE);
                String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
                mTvVideoFastForward.setText(text + "s");
                mTvVideoFastForwardTarget.setText(generateTime(mCurrentPosition) + "/");
                mTvVideoFastForwardAll.setText(generateTime(duration));
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Adjusts the window brightness by the swipe fraction from the value captured at gesture
     * start. A window using the system brightness (negative) starts from 0.5, so +0.2 gives 0.7,
     * shown as 70%; results are held between 0.01 and 1.0.
     */
    private void updateBrightness(float percent) {
        try {
            if (mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                if (window != null) {
                    if (mScreenBrightness < 0) {
                        mScreenBrightness = window.getAttributes().screenBrightness;
                        if (mScreenBrightness <= 0.00f) {
                            mScreenBrightness = 0.50f;
                        } else if (mScreenBrightness < 0.01f) {
                            mScreenBrightness = 0.01f;
                        }
                    }
                    Log.d(this.getClass().getSimpleName(), "brightness:" + mScreenBrightness + ",percent:" + percent);
                    mLlVideoBrightnessContainer.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams lpa = window.getAttributes();
                    lpa.screenBrightness = mScreenBrightness + percent;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    mTvVideoBrightness.setText(((int) (lpa.screenBrightness * 100)) + "%");
                    window.setAttributes(lpa);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 滑动改变声音大小
     */
    private void updateVolume(float percent) {
        try {
            // The starting volume is read once per gesture; later calls add the cumulative swipe
            // fraction to it.
            if (mCurrentAudioVolume == -1) {
                mCurrentAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mCurrentAudioVolume < 0) {
                    mCurrentAudioVolume = 0;
                }
            }
            hideControlArea(true);
            // Fraction of the max index added to the starting index: max 15, start 7 and +0.2 give
            // 7 + 3 = 10, then clamped to 0 through max.
            int index = (int) (percent * mMaxAudioVolume) + mCurrentAudioVolume;
            if (index > mMaxAudioVolume) {
                index = mMaxAudioVolume;
            } else if (index < 0) {
                index = 0;
            }

            // Flag 0 asks the system not to show its own volume panel, since the widget shows its
            // own readout.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            mVideoView.setVolume(index);

            // 10 of 15 gives 66%; 0 is shown as "off" with the muted icon, and the brightness
            // readout is hidden so only one centre overlay shows.
            int i = (int) (index * 1.0 / mMaxAudioVolume * 100);
            String s = i + "%";
            if (i == 0) {
                s = "off";
            }
            mIvVolumeStatus.setImageResource(i == 0 ? R.mipmap.sdk_live_res_player_volume_disable : R.mipmap.sdk_live_res_player_volume_enable);
            mIvVideoVolume.setImageResource(i == 0 ? R.mipmap.sdk_live_res_player_volume_disable : R.mipmap.sdk_live_res_player_volume_enable);
            showVideoBrightnessControl(false);
            showVideoVolumeControl(true);
            mTvVideoVolume.setVisibility(VISIBLE);
            mTvVideoVolume.setText(s);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 获取屏幕方向
     *
     * @return like ActivityInfo.SCREEN_ORIENTATION_*
     */
    private int getScreenOrientation() {
        // The default 0 equals SCREEN_ORIENTATION_LANDSCAPE, so a non-Activity context, or an
        // unknown rotation on a device whose natural orientation is landscape, reads as landscape.
        int orientation = 0;
        try {
            if (!(mContext instanceof Activity)) {
                return orientation;
            }

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
            int mOrientation = rotation;

            // Works out the device's natural orientation from rotation and screen shape: a phone
            // at ROTATION_90 with 2340 by 1080 pixels is wider than tall, so it is
            // natural-portrait and the result is LANDSCAPE.
            if (!(((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
                    ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height))) {
                // 自然方向为横屏的设备
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        break;
                }
            } else {
                // 自然方向为竖屏的设备
                switch (mOrientation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return orientation;
    }

    // 重载View的生命周期
    @Override
    public void onAttachedToWindow() {
        // Restarts the progress loop when the view is re-attached while playing.
        super.onAttachedToWindow();
        if (mPlayStatus == PlayStatus.PLAY_STATUS_PLAYING && handler != null) {
            handler.sendEmptyMessage(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the progress loop while detached so the ticks do not keep touching the seek bar
        // and labels.
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(HandlerMessageType.MESSAGE_TYPE_UPDATE_PLAY_PROGRESS);
        }
    }

    /**
     * Reads the SDK-wide switch that suppresses the frame-size log lines in getVideoBitmapByTime.
     */
    private boolean isOffDataLog() {
        return LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog();
    }

    /**
     * Picks B, KB, MB or GB by powers of 1024 and always prints two decimals: 512 gives 512.00B
     * and 1,572,864 gives 1.50MB. Zero is special-cased to 0B.
     */
    public static String formatSize(long bytes) {
        String size = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if (bytes == 0) {
            return "0B";
        }
        try {
            if (bytes < 1024) {
                size = df.format((double) bytes) + "B";
            } else if (bytes < 1024 * 1024) {
                size = df.format((double) bytes / 1024) + "KB";
            } else if (bytes < 1024 * 1024 * 1024) {
                size = df.format((double) bytes / (1024 * 1024)) + "MB";
            } else {
                size = df.format((double) bytes / (1024 * 1024 * 1024)) + "GB";
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return size;
    }

    /**
     * Percent-encodes, as UTF-8, each character in the U+4E00 to U+9FA5 CJK ideograph range and
     * leaves all else unchanged, so "a视b" becomes "a%E8%A7%86b". replaceAll swaps every copy of a
     * matched character at once, and a null str throws.
     */
    public static String encode(String str) {
        try {
            Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                String chinese = matcher.group();
                str = str.replaceAll(chinese, URLEncoder.encode(chinese, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
