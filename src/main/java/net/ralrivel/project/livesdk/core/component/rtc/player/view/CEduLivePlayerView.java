/*
 * Android view that plays one remote stream through the backend chosen by the room's living type
 * at construction: the TRTC cloud, an RTMP/FLV live player, or an LEB stream client. Callers set
 * playerId, the URL and the stream flags, then call startPlayer and stopPlayer. The TRTC room
 * listener and stopPlayer report to the registered ILivePlayerListener list through the notify
 * methods. The playing flag and renderMode are state written both by the setters and by those
 * callbacks.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.view.callback.PlayEventListener;
import app.webrtc.stop.StreamStopperHolder;
import app.webrtc.listener.StreamStateListener;
import app.webrtc.callback.StopStreamCallback;
import player.view.callback.PlayerViewDelegate;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

/**
 * RTC播放器View
 */
public class CEduLivePlayerView extends FrameLayout {

    /**
     * 播放状态变更监听
     */
    public LinkedList<ILivePlayerListener> listeners;
    public Context context;
    public View playerView;
    public RelativeLayout containerView;
    public TXCloudVideoView videoView;
    public TRTCCloud trtcCloud;
    public TXLivePlayer livePlayer;
    public LiveEventListener eventListener;
    public TXLivePlayConfig playConfig;
    public StreamStopperHolder lebClient;
    public StreamStateListener lebConfig;
    public StopStreamCallback lebListener;
    public String playUrl;
    public String playerId;
    public int playerType;
    public boolean subStream;
    /**
     * Compared against LiveBooleanEnum.True's value; any other int counts as not sharing.
     */
    public int shareDesk;
    /**
     * Set true by the TRTC first video frame for playerId and false by stopPlayer or setPlaying; a
     * first audio frame notifies a start without touching it.
     */
    public boolean playing;
    /**
     * Both read once from global room state in the constructor, so later room changes do not
     * switch the backend or the stream type.
     */
    public int livingType;
    public int streamType;
    /**
     * 0：(Default) 图像铺满屏幕，超出显示视窗的视频部分将被截掉，所以显示的画面可能不完整
     * 1：图像长边填满屏幕，短边区域会被填充黑色
     */
    public int renderMode;

    public CEduLivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CEduLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the player layout, then builds only the backend that matches livingType. For any
     * other type none is built, so startPlayer and the mute calls do nothing.
     */
    public CEduLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.context = context;

        // Inflated without a parent, so match-parent params are given explicitly when the view is
        // added.
        playerView = LayoutInflater.from(this.context).inflate(R.layout.layout_sdk_live_cloud_player, null);
        addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        containerView = playerView.findViewById(R.id.rl_live_player_container);
        videoView = playerView.findViewById(R.id.cloud_video_view);

        listeners = new LinkedList<>();
        livingType = LiveGlobalManager.getInstance().getRoomInfoHolder().getLivingType();
        streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();

        if (livingType == LiveTypeEnum.TRTC.getValue()) {

            videoView.setVisibility(View.VISIBLE);

            // TRTC starts with fill; setSubStream and setShareDesk may later switch it to fit.
            renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;

            // Assumes the shared room launcher instance is a TrtcCloudManagerImpl in TRTC mode; any other
            // instance throws ClassCastException here.
            trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;

            eventListener = new LiveEventListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    forwardPlayError(CEduLivePlayerView.this, errCode, errMsg);
                }

                @Override
                public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

                }

                @Override
                public void onFirstVideoFrame(String userId, int width, int height, int reason) {
                    // Frames for every user in the room arrive on this shared listener, so
                    // anything not matching playerId is ignored; while playerId is null every
                    // frame is ignored, so set it before starting.
                    if (playerId == null || !playerId.equals(userId)) {
                        return;
                    }
                    playing = true;
                    notifyPlayStarted();
                }

                @Override
                public void onFirstAudioFrame(String userId) {
                    if (playerId == null || !playerId.equals(userId)) {
                        return;
                    }
                    // A video-type stream signals its start through the first video frame, so only
                    // non-video streams treat the first audio frame as a start.
                    if (streamType == LiveStreamTypeEnum.Video.getValue()) {
                        return;
                    }
                    notifyPlayStarted();
                }
            };
            // Registered with the shared listener manager, which holds it only weakly; this view
            // holds it strongly.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(eventListener);

        } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {

            videoView.setVisibility(View.VISIBLE);

            renderMode = 0;
            playConfig = new TXLivePlayConfig();

            // step 设置自动调整缓存时间
            playConfig.setAutoAdjustCacheTime(true);
            // The cache time is adjusted automatically between 1 and 5 seconds.
            playConfig.setMinAutoAdjustCacheTime(1);
            playConfig.setMaxAutoAdjustCacheTime(5);

            // step 设置连接重试次数和间隔
            playConfig.setConnectRetryCount(3);
            // Up to 3 reconnect attempts, 3 seconds apart.
            playConfig.setConnectRetryInterval(3);

            // step 回声抵消
            playConfig.enableAEC(true);

            livePlayer = new TXLivePlayer(context);
            livePlayer.setConfig(playConfig);
            livePlayer.setRenderMode(renderMode);
            livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            // 启动音量大小提示
            livePlayer.enableAudioVolumeEvaluation(500);
            livePlayer.setPlayerView(videoView);
            livePlayer.setPlayListener(new PlayEventListener(CEduLivePlayerView.this));

        } else if (livingType == LiveTypeEnum.LEB.getValue()) {

            videoView.setVisibility(View.VISIBLE);

            // Reconnect settings for the LEB stream; this listener and lebListener are attached to
            // the stopper inside the holder, which stopPlayer later drives.
            lebConfig = new StreamStateListener();
            lebConfig.setAutoReconnect(true);
            lebConfig.setReconnectTimeout(5000);
            lebConfig.setReconnectInterval(1000);
            lebListener = new PlayerViewDelegate(CEduLivePlayerView.this);
            lebClient = new StreamStopperHolder();
            lebClient.stopper.setListener(lebConfig);
            lebClient.stopper.callback = lebListener;
        }
    }

    public void addListener(ILivePlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ILivePlayerListener listener) {
        listeners.remove(listener);
    }

    public void startPlayer() {
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            trtcCloud.startRemoteView(playerId, trtcStreamType(), videoView);
        } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            livePlayer.startPlay(playUrl, playUrl.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
    }

    /**
     * TRTC and CLOUD stop synchronously, so playing is cleared and listeners are notified here,
     * while LEB returns early. A livingType matching no branch still falls through and notifies a
     * stop.
     */
    public void stopPlayer() {
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            trtcCloud.stopRemoteView(playerId, trtcStreamType());
        } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            livePlayer.stopPlay(true);
        } else if (livingType == LiveTypeEnum.LEB.getValue()) {
            // The stop result reaches the listeners through lebListener.
            lebClient.stopper.streamUrl = playUrl;
            lebClient.stopper.stopStream();
            return;
        }
        playing = false;
        notifyPlayStopped();
    }

    /**
     * Derived from subStream on each call, so start, stop and mute must see the same flag to
     * address the same TRTC stream; e.g. setting subStream true between start and stop makes the
     * stop target the sub stream instead of the big one.
     */
    public final int trtcStreamType() {
        return subStream ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setPlayerUrl(String playUrl) {

        this.playUrl = playUrl;

        StreamStateListener config = lebConfig;
    }

    /**
     * Records the flag and recomputes renderMode: fit for the sub stream and fill otherwise (TRTC
     * constants, or 1 and 0 for CLOUD). setShareDesk writes the same field, so whichever of the
     * two runs last decides it.
     */
    public void setSubStream(boolean isSubStream) {
        subStream = isSubStream;
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            if (subStream) {
                renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
            }
        }
        if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            renderMode = 0;
            if (subStream) {
                renderMode = 1;

                // For a CLOUD sub stream the container and video view are also passed to
                // GestureViewBinder, on each call with true.
                GestureViewBinder.bind(context, containerView, videoView).setFullGroup(true);
            }
        }
    }

    /**
     * Mirrors setSubStream but keys on shareDesk; any value other than True's picks fill.
     */
    public void setShareDesk(int shareDesk) {
        this.shareDesk = shareDesk;
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            if (this.shareDesk == LiveBooleanEnum.True.getValue()) {
                renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
            }
        }
        if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            renderMode = 0;
            if (this.shareDesk == LiveBooleanEnum.True.getValue()) {
                renderMode = 1;
            }
        }
    }

    /**
     * In TRTC the mute targets playerId's stream as chosen by trtcStreamType.
     */
    public void setMuteVideo(boolean muteVideo) {
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            trtcCloud.muteRemoteVideoStream(playerId, trtcStreamType(), muteVideo);
        } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            // The live player has no video-only mute, so the video view is hidden instead.
            videoView.setVisibility(muteVideo ? View.GONE : View.VISIBLE);
        }
    }

    public void setMuteAudio(boolean muteAudio) {
        if (livingType == LiveTypeEnum.TRTC.getValue()) {
            trtcCloud.muteRemoteAudio(playerId, muteAudio);
        } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
            livePlayer.setMute(muteAudio);
        }
    }

    /**
     * Null unless the view was built in CLOUD mode.
     */
    public TXLivePlayConfig getTXLivePlayConfig() {
        return playConfig;
    }


    /**
     * These static entry points take the view explicitly, so a caller holding only a reference can
     * drive its notifications and playing flag; setPlaying returns the value it stored.
     */
    public static void forwardPlayError(CEduLivePlayerView playerView, int errCode, String errMsg) {
        playerView.notifyPlayError(errCode, errMsg);
    }

    public static boolean setPlaying(CEduLivePlayerView playerView, boolean playing) {
        playerView.playing = playing;
        return playing;
    }

    public static void forwardPlayStopped(CEduLivePlayerView playerView) {
        playerView.notifyPlayStopped();
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners during its callback without
     * breaking the loop; null entries, which addListener accepts, are skipped.
     */
    public final void notifyPlayStarted() {
        for (ILivePlayerListener listener : new LinkedList<>(listeners)) {
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
    }

    public final void notifyPlayStopped() {
        for (ILivePlayerListener listener : new LinkedList<>(listeners)) {
            if (listener != null) {
                listener.onPlayStopped();
            }
        }
    }

    /**
     * Logs before notifying, so the error is recorded even with no listeners.
     */
    public final void notifyPlayError(int errCode, String errMsg) {
        Logger.get().i("播放器：播放失败，errCode=" + errCode + "，errMsg=" + errMsg);
        for (ILivePlayerListener listener : new LinkedList<>(listeners)) {
            if (listener != null) {
                listener.onPlayError(errCode, errMsg);
            }
        }
    }

}
