// Stand-in for the Agora RTC 3.x engine (io.agora.rtc.RtcEngine).
// No camera, microphone or network is used and no media is produced. Each create() gives its own
// engine with its own handler. The engine keeps the state the project sets (channel, role, local
// capture, remote subscriptions, video source) and calls its handler back asynchronously on the
// main looper: joinChannel (0) -> onJoinChannelSuccess; a broadcaster in the channel with local
// video / local audio enabled -> onFirstLocalVideoFramePublished / onFirstLocalAudioFramePublished;
// subscribing to a remote user's video / audio in the channel -> onRemoteVideoStateChanged /
// onRemoteAudioStateChanged with state 2 (decoding); leaveChannel -> onLeaveChannel.
// Calls return 0 (Constants.ERR_OK) unless noted.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RtcEngine {

    // Result codes of joinChannel.
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;

    // Remote stream state: frames are being decoded.
    private static final int REMOTE_STATE_DECODING = 2;

    private static final Random UID_SOURCE = new Random();

    /**
     * Only join, leave, first local frame and remote state events are ever posted here;
     * onUserJoined, onUserOffline, onError, onConnectionStateChanged and the token events never
     * come, unlike the Agora engine.
     */
    private final List<IRtcEngineEventHandler> handlers = new ArrayList<>();

    private boolean joining;
    private boolean joined;
    private String channel;
    private int localUid;
    private long joinedAt;

    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean videoModuleEnabled;
    private boolean audioModuleEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean firstLocalVideoPublished;
    private boolean firstLocalAudioPublished;

    private final Set<Integer> subscribedVideo = new HashSet<>();
    private final Set<Integer> subscribedAudio = new HashSet<>();
    private final Set<Integer> decodingVideo = new HashSet<>();
    private final Set<Integer> decodingAudio = new HashSet<>();

    private IVideoSource videoSource;

    private RtcEngine(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * Creates an engine for the app id; an empty app id is refused.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("app id is empty");
        }
        return new RtcEngine(handler);
    }

    /**
     * The engines of this stand-in hold no native resources; there is nothing to release.
     */
    public static void destroy() {
    }

    /** A plain view to render a stream into (nothing is drawn). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** A plain view to render a stream into (nothing is drawn). */
    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public synchronized void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public synchronized void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public synchronized int enableWebSdkInteroperability(boolean enabled) {
        return Constants.ERR_OK;
    }

    public synchronized int setChannelProfile(int profile) {
        return Constants.ERR_OK;
    }

    public synchronized int setClientRole(int role) {
        this.clientRole = role;
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            publishLocal();
        } else {
            firstLocalVideoPublished = false;
            firstLocalAudioPublished = false;
        }
        return Constants.ERR_OK;
    }

    public synchronized int enableVideo() {
        videoModuleEnabled = true;
        publishLocal();
        subscribeRemote();
        return Constants.ERR_OK;
    }

    public synchronized int enableAudio() {
        audioModuleEnabled = true;
        publishLocal();
        subscribeRemote();
        return Constants.ERR_OK;
    }

    public synchronized int disableAudio() {
        audioModuleEnabled = false;
        firstLocalAudioPublished = false;
        decodingAudio.clear();
        return Constants.ERR_OK;
    }

    public synchronized int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        if (enabled) {
            publishLocal();
        } else {
            firstLocalVideoPublished = false;
        }
        return Constants.ERR_OK;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        if (enabled) {
            publishLocal();
        } else {
            firstLocalAudioPublished = false;
        }
        return Constants.ERR_OK;
    }

    /**
     * The flag is ignored here and local publishing goes on; the Agora engine stops or resumes
     * sending the local video.
     */
    public synchronized int muteLocalVideoStream(boolean muted) {
        return Constants.ERR_OK;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        return Constants.ERR_OK;
    }

    public synchronized int startPreview() {
        return Constants.ERR_OK;
    }

    public synchronized int stopPreview() {
        return Constants.ERR_OK;
    }

    public synchronized int switchCamera() {
        return Constants.ERR_OK;
    }

    /**
     * Ignored here, so remote subscriptions stay as they are; the Agora engine stops or resumes
     * receiving all remote video.
     */
    public synchronized int muteAllRemoteVideoStreams(boolean muted) {
        return Constants.ERR_OK;
    }

    /**
     * Ignored here too; the Agora engine stops or resumes receiving all remote audio.
     */
    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        return Constants.ERR_OK;
    }

    /**
     * Subscribes to (muted = false) or drops a remote user's video. In the channel, a new
     * subscription is reported as the user's video being decoded.
     */
    public synchronized int muteRemoteVideoStream(int uid, boolean muted) {
        if (muted) {
            subscribedVideo.remove(uid);
            decodingVideo.remove(uid);
        } else {
            subscribedVideo.add(uid);
            subscribeRemote();
        }
        return Constants.ERR_OK;
    }

    /**
     * Subscribes to (muted = false) or drops a remote user's audio. In the channel, a new
     * subscription is reported as the user's audio being decoded.
     */
    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            subscribedAudio.remove(uid);
            decodingAudio.remove(uid);
        } else {
            subscribedAudio.add(uid);
            subscribeRemote();
        }
        return Constants.ERR_OK;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return Constants.ERR_OK;
    }

    public synchronized int setLocalVideoMirrorMode(int mode) {
        return Constants.ERR_OK;
    }

    public synchronized int setLocalRenderMode(int renderMode, int mirrorMode) {
        return Constants.ERR_OK;
    }

    public synchronized int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        return Constants.ERR_OK;
    }

    public synchronized int enableInEarMonitoring(boolean enabled) {
        return Constants.ERR_OK;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    /**
     * Binds no view and draws nothing here; the Agora engine renders the canvas uid's video into
     * canvas.view.
     */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    public synchronized int setLogFile(String filePath) {
        return Constants.ERR_OK;
    }

    /** Frames of a custom source are always taken as textures here. */
    public synchronized boolean isTextureEncodeSupported() {
        return true;
    }

    /**
     * Takes video from a custom source instead of the camera: the source is initialized with a
     * consumer (which drops the frames; nothing is encoded) and started. A source set before is
     * stopped and disposed.
     */
    public synchronized boolean setVideoSource(IVideoSource source) {
        IVideoSource previous = this.videoSource;
        this.videoSource = source;
        if (previous != null && previous != source) {
            previous.onStop();
            previous.onDispose();
        }
        if (source == null || source == previous) {
            return true;
        }
        if (!source.onInitialize(new DroppingFrameConsumer())) {
            this.videoSource = null;
            return false;
        }
        return source.onStart();
    }

    /**
     * Joins the channel: returns 0 and reports onJoinChannelSuccess later, -2 for an empty channel
     * name, -5 while already in (or joining) a channel. A uid of 0 gets one assigned.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (joined || joining) {
            return ERR_REFUSED;
        }
        joining = true;
        this.channel = channelName;
        this.localUid = uid != 0 ? uid : 1 + UID_SOURCE.nextInt(Integer.MAX_VALUE - 1);
        final long requestedAt = SystemClock.uptimeMillis();
        final String joiningChannel = channelName;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IRtcEngineEventHandler> targets;
                final int uidJoined;
                final int elapsed;
                synchronized (RtcEngine.this) {
                    if (!joining || !joiningChannel.equals(channel)) {
                        return;
                    }
                    joining = false;
                    joined = true;
                    joinedAt = SystemClock.uptimeMillis();
                    uidJoined = localUid;
                    elapsed = (int) Math.max(1L, joinedAt - requestedAt);
                    targets = new ArrayList<>(handlers);
                }
                for (IRtcEngineEventHandler handler : targets) {
                    handler.onJoinChannelSuccess(joiningChannel, uidJoined, elapsed);
                }
                synchronized (RtcEngine.this) {
                    // Publishing and subscriptions set up before the join take effect now.
                    publishLocal();
                    subscribeRemote();
                }
            }
        });
        return Constants.ERR_OK;
    }

    public synchronized int leaveChannel() {
        boolean wasInChannel = joined || joining;
        joined = false;
        joining = false;
        channel = null;
        firstLocalVideoPublished = false;
        firstLocalAudioPublished = false;
        decodingVideo.clear();
        decodingAudio.clear();
        if (wasInChannel) {
            post(new Event() {
                @Override
                public void deliver(IRtcEngineEventHandler handler) {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return Constants.ERR_OK;
    }

    /**
     * The token is dropped here; the Agora engine uses it to renew the session before the old
     * token expires.
     */
    public synchronized int renewToken(String token) {
        return Constants.ERR_OK;
    }

    private int elapsedInChannel() {
        return (int) Math.max(1L, SystemClock.uptimeMillis() - joinedAt);
    }

    /** A broadcaster in the channel publishes its enabled local video and audio. */
    private void publishLocal() {
        if (!joined || clientRole != Constants.CLIENT_ROLE_BROADCASTER) {
            return;
        }
        final int elapsed = elapsedInChannel();
        if (videoModuleEnabled && localVideoEnabled && !firstLocalVideoPublished) {
            firstLocalVideoPublished = true;
            post(new Event() {
                @Override
                public void deliver(IRtcEngineEventHandler handler) {
                    handler.onFirstLocalVideoFramePublished(elapsed);
                }
            });
        }
        if (audioModuleEnabled && localAudioEnabled && !firstLocalAudioPublished) {
            firstLocalAudioPublished = true;
            post(new Event() {
                @Override
                public void deliver(IRtcEngineEventHandler handler) {
                    handler.onFirstLocalAudioFramePublished(elapsed);
                }
            });
        }
    }

    /** In the channel, each subscribed remote stream not yet reported starts decoding. */
    private void subscribeRemote() {
        if (!joined) {
            return;
        }
        final int elapsed = elapsedInChannel();
        if (videoModuleEnabled) {
            for (final Integer uid : subscribedVideo) {
                if (decodingVideo.add(uid)) {
                    post(new Event() {
                        @Override
                        public void deliver(IRtcEngineEventHandler handler) {
                            handler.onRemoteVideoStateChanged(uid, REMOTE_STATE_DECODING, 0, elapsed);
                        }
                    });
                }
            }
        }
        if (audioModuleEnabled) {
            for (final Integer uid : subscribedAudio) {
                if (decodingAudio.add(uid)) {
                    post(new Event() {
                        @Override
                        public void deliver(IRtcEngineEventHandler handler) {
                            handler.onRemoteAudioStateChanged(uid, REMOTE_STATE_DECODING, 0, elapsed);
                        }
                    });
                }
            }
        }
    }

    private interface Event {
        void deliver(IRtcEngineEventHandler handler);
    }

    /** Delivers the event on the main looper to the handlers registered at that time. */
    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IRtcEngineEventHandler> targets;
                synchronized (RtcEngine.this) {
                    targets = new ArrayList<>(handlers);
                }
                for (IRtcEngineEventHandler handler : targets) {
                    event.deliver(handler);
                }
            }
        });
    }

    /** Takes the frames of a custom video source and drops them (nothing is encoded). */
    private static final class DroppingFrameConsumer implements IVideoFrameConsumer {
        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        }
    }
}
