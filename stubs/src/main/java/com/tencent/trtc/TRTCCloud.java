// Stand-in for the TRTC real-time audio/video engine (com.tencent.trtc.TRTCCloud).
// No camera, microphone, screen or network is used and no media is produced. The stand-in keeps
// the state the project sets (room, role, local capture, remote views, screen capture) and calls
// back, asynchronously on the main looper, the events the project waits for:
// enterRoom -> onEnterRoom(elapsed > 0) (or a negative code for missing room parameters),
// anchor with local preview / local audio in the room -> onSendFirstLocalVideoFrame /
// onSendFirstLocalAudioFrame, startRemoteView in the room -> onFirstVideoFrame and the user's
// onFirstAudioFrame, startScreenCapture / stopScreenCapture -> onScreenCaptureStarted /
// onScreenCaptureStopped, exitRoom -> onExitRoom.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    // Error codes reported through onEnterRoom for unusable room parameters.
    private static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    private static final int ERR_SDK_APPID_INVALID = -3317;
    private static final int ERR_ROOM_ID_INVALID = -3318;
    private static final int ERR_USER_ID_INVALID = -3319;
    private static final int ERR_USER_SIG_INVALID = -3320;

    // Size reported with the first frame of a remote stream (no real frame is decoded).
    private static final int MAIN_STREAM_WIDTH = 640;
    private static final int MAIN_STREAM_HEIGHT = 360;
    private static final int SUB_STREAM_WIDTH = 1280;
    private static final int SUB_STREAM_HEIGHT = 720;

    private static TRTCCloud instance;

    private TRTCCloudListener listener;

    private boolean entering;
    private boolean inRoom;
    private int roomId;
    private int role = TRTCCloudDef.TRTCRoleAnchor;

    private boolean previewStarted;
    private boolean localAudioStarted;
    private boolean firstLocalVideoSent;
    private boolean firstLocalAudioSent;

    // Remote views being played, keyed by userId and stream type.
    private final Map<String, RemoteStream> remoteViews = new LinkedHashMap<>();
    private final Set<String> remoteVideoMuted = new HashSet<>();
    private final Set<String> firstRemoteVideoSent = new HashSet<>();
    private final Set<String> remoteAudioMuted = new HashSet<>();
    private final Set<String> firstRemoteAudioSent = new HashSet<>();

    private boolean screenCapturing;

    private TRTCCloud() {
    }

    /**
     * The engine is one per process.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        // The context is ignored here, while the real engine is set up with it.
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public synchronized void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the real engine applies the QoS preference to its network control.
     */
    public synchronized void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    /**
     * Enters the room asynchronously. Success is reported through onEnterRoom with the time taken
     * (at least 1 ms); parameters the room cannot be entered with are reported there as a negative
     * error code.
     */
    public synchronized void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long requestedAt = SystemClock.uptimeMillis();
        final int error;
        if (params == null) {
            error = ERR_ENTER_ROOM_PARAM_NULL;
        } else if (params.sdkAppId <= 0) {
            error = ERR_SDK_APPID_INVALID;
        } else if (params.roomId <= 0) {
            error = ERR_ROOM_ID_INVALID;
        } else if (TextUtils.isEmpty(params.userId)) {
            error = ERR_USER_ID_INVALID;
        } else if (TextUtils.isEmpty(params.userSig)) {
            error = ERR_USER_SIG_INVALID;
        } else {
            error = 0;
        }
        if (error != 0) {
            post(new Event() {
                @Override
                public void deliver(TRTCCloudListener l) {
                    l.onEnterRoom(error);
                }
            });
            return;
        }
        // Entering another room leaves the current one first.
        inRoom = false;
        resetRoomState();
        entering = true;
        roomId = params.roomId;
        role = scene == TRTCCloudDef.TRTC_APP_SCENE_LIVE ? params.role : TRTCCloudDef.TRTCRoleAnchor;
        final int enteringRoomId = roomId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l;
                synchronized (TRTCCloud.this) {
                    if (!entering || roomId != enteringRoomId) {
                        return;
                    }
                    entering = false;
                    inRoom = true;
                    l = listener;
                }
                if (l != null) {
                    l.onEnterRoom(Math.max(1L, SystemClock.uptimeMillis() - requestedAt));
                }
                synchronized (TRTCCloud.this) {
                    // Capture and remote views started before the room was entered begin now.
                    sendLocalFirstFrames();
                    for (RemoteStream stream : remoteViews.values()) {
                        sendRemoteFirstFrames(stream.userId, stream.streamType);
                    }
                }
            }
        });
    }

    public synchronized void exitRoom() {
        boolean wasInRoom = inRoom || entering;
        inRoom = false;
        entering = false;
        resetRoomState();
        remoteViews.clear();
        screenCapturing = false;
        if (wasInRoom) {
            post(new Event() {
                @Override
                public void deliver(TRTCCloudListener l) {
                    l.onExitRoom(0);
                }
            });
        }
    }

    public synchronized void switchRole(int role) {
        this.role = role;
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            sendLocalFirstFrames();
        } else {
            // An audience member sends nothing; the next upstream starts anew.
            firstLocalVideoSent = false;
            firstLocalAudioSent = false;
        }
    }

    public synchronized void setVideoEncoderMirror(boolean mirror) {
    }

    public synchronized void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public synchronized void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // The camera choice and the view are ignored, so no camera opens and nothing is drawn,
        // unlike the real engine.
        this.previewStarted = true;
        sendLocalFirstFrames();
    }

    public synchronized void stopLocalPreview() {
        this.previewStarted = false;
        this.firstLocalVideoSent = false;
    }

    public synchronized void switchCamera() {
    }

    public synchronized void startLocalAudio(int quality) {
        this.localAudioStarted = true;
        sendLocalFirstFrames();
    }

    public synchronized void stopLocalAudio() {
        this.localAudioStarted = false;
        this.firstLocalAudioSent = false;
    }

    /**
     * No effect here; the real engine stops sending microphone audio.
     */
    public synchronized void muteLocalAudio(boolean mute) {
    }

    public synchronized void muteLocalVideo(int streamType, boolean mute) {
    }

    public synchronized void setGSensorMode(int mode) {
    }

    public synchronized void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public synchronized void setSubStreamEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public synchronized void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    /**
     * Plays a remote user's stream into the view. In the room, the stream's first video frame and
     * (once per user) its first audio frame are reported.
     */
    public synchronized void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        // The view is neither kept nor drawn into, unlike the real engine, which renders the
        // remote stream in it.
        remoteViews.put(key(userId, streamType), new RemoteStream(userId, streamType));
        sendRemoteFirstFrames(userId, streamType);
    }

    public synchronized void stopRemoteView(String userId, int streamType) {
        String key = key(userId, streamType);
        remoteViews.remove(key);
        firstRemoteVideoSent.remove(key);
    }

    public synchronized void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        String key = key(userId, streamType);
        if (mute) {
            remoteVideoMuted.add(key);
        } else {
            remoteVideoMuted.remove(key);
            if (remoteViews.containsKey(key)) {
                sendRemoteFirstFrames(userId, streamType);
            }
        }
    }

    public synchronized void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            remoteAudioMuted.add(userId);
        } else {
            remoteAudioMuted.remove(userId);
            sendRemoteFirstAudio(userId);
        }
    }

    /**
     * Starts capturing the screen into the given stream; reported through onScreenCaptureStarted.
     */
    public synchronized void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParam,
                                                TRTCCloudDef.TRTCScreenShareParams shareParams) {
        // The parameters are ignored and no screen is captured; only the started and stopped
        // events are reported.
        if (screenCapturing) {
            return;
        }
        screenCapturing = true;
        post(new Event() {
            @Override
            public void deliver(TRTCCloudListener l) {
                l.onScreenCaptureStarted();
            }
        });
    }

    public synchronized void stopScreenCapture() {
        if (!screenCapturing) {
            return;
        }
        screenCapturing = false;
        post(new Event() {
            @Override
            public void deliver(TRTCCloudListener l) {
                l.onScreenCaptureStopped(0);
            }
        });
    }

    private void resetRoomState() {
        firstLocalVideoSent = false;
        firstLocalAudioSent = false;
        firstRemoteVideoSent.clear();
        firstRemoteAudioSent.clear();
    }

    /** An anchor in the room starts sending what it captures. */
    private void sendLocalFirstFrames() {
        if (!inRoom || role != TRTCCloudDef.TRTCRoleAnchor) {
            return;
        }
        if (previewStarted && !firstLocalVideoSent) {
            firstLocalVideoSent = true;
            post(new Event() {
                @Override
                public void deliver(TRTCCloudListener l) {
                    l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                }
            });
        }
        if (localAudioStarted && !firstLocalAudioSent) {
            firstLocalAudioSent = true;
            post(new Event() {
                @Override
                public void deliver(TRTCCloudListener l) {
                    l.onSendFirstLocalAudioFrame();
                }
            });
        }
    }

    private void sendRemoteFirstFrames(final String userId, final int streamType) {
        if (!inRoom) {
            return;
        }
        String key = key(userId, streamType);
        if (!remoteVideoMuted.contains(key) && firstRemoteVideoSent.add(key)) {
            final boolean sub = streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
            post(new Event() {
                @Override
                public void deliver(TRTCCloudListener l) {
                    l.onFirstVideoFrame(userId, streamType,
                            sub ? SUB_STREAM_WIDTH : MAIN_STREAM_WIDTH,
                            sub ? SUB_STREAM_HEIGHT : MAIN_STREAM_HEIGHT);
                }
            });
        }
        sendRemoteFirstAudio(userId);
    }

    private void sendRemoteFirstAudio(final String userId) {
        if (!inRoom || remoteAudioMuted.contains(userId) || !firstRemoteAudioSent.add(userId)) {
            return;
        }
        post(new Event() {
            @Override
            public void deliver(TRTCCloudListener l) {
                l.onFirstAudioFrame(userId);
            }
        });
    }

    private static String key(String userId, int streamType) {
        return userId + "#" + streamType;
    }

    private static final class RemoteStream {
        final String userId;
        final int streamType;

        RemoteStream(String userId, int streamType) {
            this.userId = userId;
            this.streamType = streamType;
        }
    }

    private interface Event {
        void deliver(TRTCCloudListener l);
    }

    /** Delivers the event on the main looper to the listener set at that time. */
    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l;
                synchronized (TRTCCloud.this) {
                    l = listener;
                }
                if (l != null) {
                    event.deliver(l);
                }
            }
        });
    }
}
