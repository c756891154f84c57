// Stand-in for the ijk media player interface (net.ralrivel.ijk.media.player.IMediaPlayer):
// the info codes and the nine listener interfaces the project implements, and the playback calls
// of the stand-in player IjkMediaPlayer (for the SDK's own video view).
package net.ralrivel.ijk.media.player;

import android.view.SurfaceHolder;

import java.util.Map;

public interface IMediaPlayer {

    /** onInfo: the first video frame has been rendered. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** onInfo: playback paused to buffer. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** onInfo: buffering finished, playback goes on. */
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path);

    /** The path with the request headers (for example cookies) to fetch it with. */
    void setDataSource(String path, Map<String, String> headers);

    /** The holder whose surface the video is drawn on; null when the surface is gone. */
    void setDisplay(SurfaceHolder sh);

    /** Prepares the data source; onPrepared follows. */
    void prepareAsync();

    void start();

    void pause();

    void stop();

    /** Moves the position (ms); onSeekComplete follows. */
    void seekTo(long msec);

    /** Position in ms. */
    long getCurrentPosition();

    /** Duration in ms, 0 when unknown. */
    long getDuration();

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    /** Playback rate, 1 = normal. */
    void setSpeed(float speed);

    void reset();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** Asked whether playback is to be intercepted (held back) by the view. */
    interface OnInterceptListener {
        boolean onIntercept();
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
