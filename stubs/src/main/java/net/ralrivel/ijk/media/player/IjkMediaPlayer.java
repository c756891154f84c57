// Stand-in for the ijk media player (net.ralrivel.ijk.media.player.IjkMediaPlayer).
// There is no native library and nothing is decoded. loadLibrariesOnce and native_profileBegin do
// nothing beyond marking the library as loaded. The duration of an .m3u8 playlist (a local file
// or an http(s) URL) is the sum of its #EXTINF entries; any other source has duration 0.
// getFrameBitmapByTime gives a blank bitmap. As a player, once started its position advances with
// the clock (times the speed) up to the duration, where onCompletion follows; onPrepared,
// onInfo(MEDIA_INFO_VIDEO_RENDERING_START) and onSeekComplete are called back on the main looper.
// setDisplay takes the holder's surface, on which nothing is drawn.
package net.ralrivel.ijk.media.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Playback is simulated from a stored base position and the clock time it was taken at, all under
 * the object's lock. Each callback captures the generation current when it was posted and is
 * dropped once setDataSource or reset has advanced it.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    /** Loads a native library by name (no library is loaded by this stand-in). */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    // Size of the blank frame given by getFrameBitmapByTime.
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;
    private static final int HTTP_TIMEOUT_MS = 5000;

    private static volatile boolean libLoaded;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private Map<String, String> headers = Collections.emptyMap();
    private boolean preparing;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean renderingStarted;
    private boolean playing;
    private long duration;
    // Position at the last start/pause/seek/speed change, and the clock time of that moment.
    private long basePosition;
    private long baseTime;
    private float speed = 1f;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    // Counts data source changes, so callbacks of an earlier source are dropped.
    private int generation;
    private Runnable completionTask;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;

    public static void loadLibrariesOnce(LibLoader loader) {
        libLoaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static boolean isLibLoaded() {
        return libLoaded;
    }

    /**
     * Duration in ms of the video at the path: the sum of the #EXTINF entries of an .m3u8
     * playlist, else 0.
     */
    public static long getVideoDuration(String path) {
        if (!isPlaylist(path)) {
            return 0;
        }
        try {
            return playlistDuration(path, Collections.<String, String>emptyMap());
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The frame of the video at the given time; no frame is decoded, so it is blank.
     */
    public static Bitmap getFrameBitmapByTime(String path, int time) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
    }

    public IjkMediaPlayer() {
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    @Override
    public synchronized void setDataSource(String path, Map<String, String> headers) {
        resetState();
        this.dataSource = path;
        this.headers = headers != null ? new HashMap<>(headers) : Collections.<String, String>emptyMap();
    }

    @Override
    public synchronized void setDisplay(SurfaceHolder sh) {
        surface = sh != null ? sh.getSurface() : null;
    }

    /**
     * Reads the duration (a remote playlist off the calling thread) and reports onPrepared, or
     * onError when the source cannot be read.
     */
    @Override
    public synchronized void prepareAsync() {
        if (preparing || prepared) {
            return;
        }
        preparing = true;
        final int gen = generation;
        final String path = dataSource;
        final Map<String, String> requestHeaders = headers;
        if (isRemote(path) && isPlaylist(path)) {
            Thread loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    finishPreparing(gen, path, requestHeaders);
                }
            }, "IjkMediaPlayer-prepare");
            loader.setDaemon(true);
            loader.start();
        } else {
            finishPreparing(gen, path, requestHeaders);
        }
    }

    @Override
    public synchronized void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            final int gen = generation;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnInfoListener l;
                    synchronized (IjkMediaPlayer.this) {
                        if (gen != generation) {
                            return;
                        }
                        l = onInfoListener;
                    }
                    if (l != null) {
                        l.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void pause() {
        startWhenPrepared = false;
        if (!playing) {
            return;
        }
        basePosition = currentPosition();
        playing = false;
        cancelCompletion();
    }

    @Override
    public synchronized void stop() {
        startWhenPrepared = false;
        basePosition = currentPosition();
        playing = false;
        cancelCompletion();
    }

    @Override
    public synchronized void seekTo(long msec) {
        long position = Math.max(0, msec);
        if (duration > 0) {
            position = Math.min(position, duration);
        }
        basePosition = position;
        baseTime = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        final int gen = generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener l;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation) {
                        return;
                    }
                    l = onSeekCompleteListener;
                }
                if (l != null) {
                    l.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        // The volumes are only stored and never read, because no audio is played; a real player
        // scales its output by them.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        basePosition = currentPosition();
        baseTime = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) {
            scheduleCompletion();
        }
    }

    @Override
    public synchronized void reset() {
        resetState();
        dataSource = null;
        headers = Collections.emptyMap();
    }

    @Override
    public synchronized void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * The buffering, video size and timed text listeners are only stored, and this stub never
     * calls them. A real ijkplayer reports the video size once it decodes the stream.
     */
    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    @Override
    public synchronized void setOnTimedTextListener(OnTimedTextListener listener) {
        this.onTimedTextListener = listener;
    }

    private void resetState() {
        generation++;
        cancelCompletion();
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        renderingStarted = false;
        playing = false;
        duration = 0;
        basePosition = 0;
        baseTime = 0;
    }

    private long currentPosition() {
        long position = basePosition;
        if (playing) {
            position += (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        }
        if (duration > 0) {
            position = Math.min(position, duration);
        }
        return position;
    }

    /** Runs on the calling or the loader thread; reports the outcome on the main looper. */
    private void finishPreparing(final int gen, String path, Map<String, String> requestHeaders) {
        long readDuration = 0;
        int errorExtra = 0;
        if (TextUtils.isEmpty(path)) {
            errorExtra = MediaPlayer.MEDIA_ERROR_IO;
        } else if (isPlaylist(path)) {
            try {
                readDuration = playlistDuration(path, requestHeaders);
            } catch (IOException e) {
                errorExtra = MediaPlayer.MEDIA_ERROR_IO;
            }
        } else if (!isRemote(path) && !localFile(path).isFile()) {
            errorExtra = MediaPlayer.MEDIA_ERROR_IO;
        }
        final long resultDuration = readDuration;
        final int extra = errorExtra;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (extra != 0) {
                    OnErrorListener l;
                    synchronized (IjkMediaPlayer.this) {
                        if (gen != generation) {
                            return;
                        }
                        preparing = false;
                        l = onErrorListener;
                    }
                    if (l != null) {
                        l.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
                    }
                    return;
                }
                OnPreparedListener l;
                boolean startNow;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation) {
                        return;
                    }
                    preparing = false;
                    prepared = true;
                    duration = resultDuration;
                    startNow = startWhenPrepared;
                    startWhenPrepared = false;
                    l = onPreparedListener;
                }
                if (l != null) {
                    l.onPrepared(IjkMediaPlayer.this);
                }
                if (startNow) {
                    start();
                }
            }
        });
    }

    /** Calls onCompletion when the position reaches a known duration. */
    private void scheduleCompletion() {
        cancelCompletion();
        if (!playing || duration <= 0) {
            return;
        }
        long remaining = (long) Math.ceil((duration - currentPosition()) / (double) speed);
        final int gen = generation;
        completionTask = new Runnable() {
            @Override
            public void run() {
                OnCompletionListener l;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation || completionTask != this) {
                        return;
                    }
                    completionTask = null;
                    basePosition = duration;
                    playing = false;
                    l = onCompletionListener;
                }
                if (l != null) {
                    l.onCompletion(IjkMediaPlayer.this);
                }
            }
        };
        mainHandler.postDelayed(completionTask, Math.max(0, remaining));
    }

    private void cancelCompletion() {
        if (completionTask != null) {
            mainHandler.removeCallbacks(completionTask);
            completionTask = null;
        }
    }

    private static boolean isRemote(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static boolean isPlaylist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String withoutQuery = path;
        int cut = withoutQuery.indexOf('?');
        if (cut >= 0) {
            withoutQuery = withoutQuery.substring(0, cut);
        }
        cut = withoutQuery.indexOf('#');
        if (cut >= 0) {
            withoutQuery = withoutQuery.substring(0, cut);
        }
        return withoutQuery.toLowerCase(Locale.ROOT).endsWith(".m3u8");
    }

    private static File localFile(String path) {
        if (path.startsWith("file:")) {
            String filePath = Uri.parse(path).getPath();
            return new File(filePath != null ? filePath : "");
        }
        return new File(path);
    }

    /** Sum in ms of the #EXTINF durations of the playlist. */
    private static long playlistDuration(String path, Map<String, String> requestHeaders) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (isRemote(path)) {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(localFile(path));
        }
        double seconds = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("#EXTINF:")) {
                    continue;
                }
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                if (comma >= 0) {
                    value = value.substring(0, comma);
                }
                try {
                    seconds += Double.parseDouble(value.trim());
                } catch (NumberFormatException ignored) {
                    // An entry without a readable duration adds nothing.
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return Math.round(seconds * 1000);
    }
}
