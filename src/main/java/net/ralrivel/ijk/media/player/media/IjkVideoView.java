package net.ralrivel.ijk.media.player.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Map;

import net.ralrivel.ijk.media.player.IMediaPlayer;
import net.ralrivel.ijk.media.player.IjkMediaPlayer;

/**
 * The video view inside LiveIjkVideoView (the video_view of layout_sdk_live_ijk_player): plays a
 * path through an IjkMediaPlayer, hands the player's events to the listeners set here, and shows
 * the picture on a SurfaceView child sized by the aspect ratio: the child's surface holder goes to
 * the player while the surface exists.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * Aspect ratios for setAspectRatio, in the order LiveIjkVideoView.setRenderMode passes them.
     */
    public static final int ASPECT_FIT = 0;       // keeps the video's ratio, inside the view
    public static final int ASPECT_FILL = 1;      // keeps the video's ratio, covers the view
    public static final int ASPECT_WRAP = 2;      // the video's own size, at most the view's
    public static final int ASPECT_STRETCH = 3;   // the whole view
    public static final int ASPECT_16_9 = 4;      // 16:9, inside the view
    public static final int ASPECT_4_3 = 5;       // 4:3, inside the view

    private final SurfaceView mRenderView;

    private IMediaPlayer mMediaPlayer;
    // The render view's holder while its surface exists, else null.
    private SurfaceHolder mSurfaceHolder;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mAspectRatio = ASPECT_FIT;
    private int mBufferPercentage;
    // Kept across players, so a speed or volume set before setVideoPath still applies.
    private float mSpeed = 1f;
    private float mVolume = 1f;

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnInterceptListener mOnInterceptListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderView = new SurfaceView(context);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is stored even when no player exists yet, so a later setVideoPath
                // attaches it.
                setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the holder means a player created before the surface returns starts
                // without a display; surfaceCreated attaches it later.
                setDisplay(null);
            }
        });
    }

    private void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    /**
     * Opens the path in a new player (the previous one is released) and prepares it. With
     * useCookie the cookies go with the requests as one Cookie header.
     */
    public void setVideoPath(String path, boolean useCookie, Map<String, String> cookies) {
        // Releasing first resets the size and buffer fields, so the next layout does not use the
        // previous video's dimensions.
        release();
        Map<String, String> headers = null;
        if (useCookie && cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            // Entries are joined in the map's iteration order, with no encoding. For example,
            // {a=1, b=2} gives "a=1; b=2".
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(entry.getKey()).append('=').append(entry.getValue());
            }
            headers = Collections.singletonMap("Cookie", cookie.toString());
        }

        IMediaPlayer player = new IjkMediaPlayer();
        // Each wrapper reads the view's field when the event fires, so a listener set after
        // setVideoPath still receives this player's events.
        player.setOnPreparedListener(mp -> {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            mVideoSarNum = sarNum;
            mVideoSarDen = sarDen;
            requestLayout();
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            mBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        });
        // Without a listener, info and error events report false, meaning not handled.
        player.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra));
        player.setOnErrorListener((mp, what, extra) -> mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra));
        player.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        });
        player.setSpeed(mSpeed);
        player.setVolume(mVolume, mVolume);
        player.setDataSource(path, headers);
        // This may be null if the surface does not exist yet; surfaceCreated supplies it later.
        player.setDisplay(mSurfaceHolder);
        // Assigned before prepareAsync, so start, seekTo and surface callbacks made during
        // preparation reach this player.
        mMediaPlayer = player;
        player.prepareAsync();
    }

    /**
     * Starts or resumes playback (once prepared), unless the intercept listener holds it back.
     */
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        // When the intercept listener returns true, start is skipped and the player stays as it
        // was.
        if (mOnInterceptListener != null && mOnInterceptListener.onIntercept()) {
            return;
        }
        mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Moves to the position in ms; the seek-complete listener follows.
     */
    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Position in ms, 0 without a player.
     */
    public int getCurrentPosition() {
        // The long position is narrowed to int; values above Integer.MAX_VALUE ms, about 24.8
        // days, do not fit.
        return mMediaPlayer != null ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Duration in ms, 0 without a player or while unknown.
     */
    public int getDuration() {
        return mMediaPlayer != null ? (int) mMediaPlayer.getDuration() : 0;
    }

    /**
     * The last percentage the player reported buffered, 0 to 100.
     */
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * Volume as an index of the music stream (0 to its maximum), as LiveIjkVideoView passes it;
     * the player gets it as a fraction of that maximum.
     */
    public void setVolume(int index) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        // For example, max 15 and index 5 give about 0.33. An index above max is capped at 1. No
        // AudioManager, or a max of 0, gives 0.
        mVolume = max > 0 ? Math.min(1f, index / (float) max) : 0f;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    /**
     * Playback rate, 1 = normal.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    /**
     * One of the ASPECT_ constants.
     */
    public void setAspectRatio(int aspectRatio) {
        // Any value other than the constants measures like ASPECT_FIT, because only ASPECT_FILL
        // takes the other branch below.
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Stops and releases the player; a new setVideoPath is needed to play again.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release();
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnInterceptListener(IMediaPlayer.OnInterceptListener listener) {
        mOnInterceptListener = listener;
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // With the size at 0, onMeasure lets the render view fill the view until the new video
        // reports its size.
        mBufferPercentage = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
    }

    /**
     * Measures as a FrameLayout, then gives the render view the size the aspect ratio asks for
     * (centred by its gravity).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For ASPECT_STRETCH, or before the view has a size, the render view keeps FrameLayout's
        // MATCH_PARENT measurement.
        if (width <= 0 || height <= 0 || mAspectRatio == ASPECT_STRETCH) {
            return;
        }
        float ratio;
        if (mAspectRatio == ASPECT_16_9) {
            ratio = 16f / 9f;
        } else if (mAspectRatio == ASPECT_4_3) {
            ratio = 4f / 3f;
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Sample aspect ratio widens or narrows each pixel, and a missing value counts as
            // square. For example, 1440x1080 with a SAR of 4:3 shows as 1920x1080, a 16:9 ratio.
            float sar = mVideoSarNum > 0 && mVideoSarDen > 0 ? mVideoSarNum / (float) mVideoSarDen : 1f;
            if (mAspectRatio == ASPECT_WRAP) {
                // Width and height are capped separately, so a video larger than the view in one
                // dimension loses its ratio. For example, 1920x1080 in a 1000x800 view gives
                // 1000x800.
                measureRenderView(Math.min(width, Math.round(mVideoWidth * sar)), Math.min(height, mVideoHeight));
                return;
            }
            ratio = mVideoWidth * sar / mVideoHeight;
        } else {
            // The video's size is not known yet: the render view fills the view.
            return;
        }
        // Fitting a video wider than the view, or filling with a narrower one, takes the full width.
        boolean wider = ratio > width / (float) height;
        // For example, 16:9 video (about 1.78) in a 1080x1920 view (0.5625) is wider. ASPECT_FIT
        // gives 1080x608; ASPECT_FILL gives 3413x1920, centred and extending past both sides.
        if (wider != (mAspectRatio == ASPECT_FILL)) {
            measureRenderView(width, Math.round(width / ratio));
        } else {
            measureRenderView(Math.round(height * ratio), height);
        }
    }

    /**
     * EXACTLY specs override the child's MATCH_PARENT params; FrameLayout then centres the child
     * by its gravity.
     */
    private void measureRenderView(int width, int height) {
        mRenderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
