/*
 * Plays one remote user's main camera stream through a shared TRTC cloud instance, shown in a view
 * inflated by the player. initPlayer must run before anything else: it inflates the layout,
 * chooses the fill mode, fixes the stream type, takes the shared cloud and builds the event
 * listener. startPlayer registers that listener, binds the view, starts the remote view and arms
 * the timeout. The first audio or video frame goes through handlePlaySuccess, which reports
 * success once per start, and SDK errors are mapped to SDK error codes. stopPlayer undoes start,
 * and release then drops the references.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @description 视频流播放实现
 */
public class LiveTRTCPlayerImpl extends LivePlayer {

    /**
     * Key bound to the video view, userId followed by streamType, set in startPlayer; for
     * example "u1" with stream type 0 gives "u10".
     */
    public String viewUserId;
    /**
     * TRTC实例
     */
    public TRTCCloud trtcCloud;

    public LiveEventListener eventListener;

    public TXCloudVideoView videoView;

    public RelativeLayout containerView;
    /**
     * 是否已回调播放成功
     */
    public boolean firstFrameReceived = false;

    /**
     * 全屏模式 或者 适应模式
     * 0：拉伸图像铺满全屏，图像可能会被拉伸裁剪
     * 1：图像适应屏幕，画面可能会有黑边
     */
    public int fillMode;
    /**
     * Only set in initPlayer, always to the big stream, so every call in this class targets the main
     * stream.
     */
    public int streamType;
    public String userId;

    public LiveTRTCPlayerImpl(Context context, LivePlayerParam param) {
        super(context, param);
    }

    @Override
    public void initPlayer() {
        // With a null root the layout's own root layout params are not applied until the caller
        // adds playerView to a parent.
        playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_trtc_player, null);
        containerView = playerView.findViewById(R.id.rl_live_trtc_player_container);
        videoView = playerView.findViewById(R.id.trtc_video_view);

        //填充模式
        fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        if (playerParam != null) {
            // Only the FillMode setting gives TRTC fill; any other value gives 1, which the field
            // doc names fit mode. With no param the fill default from the line above is kept.
            fillMode = playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL : 1;
        }

        streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        // Copies the superclass userId into this class's own userId field, which the listener and
        // every TRTC call here read.
        userId = super.userId;
        // The cast assumes the launcher holder is an TrtcCloudManagerImpl; any other type throws
        // ClassCastException here.
        trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;

        eventListener = new LiveEventListener() {
            @Override
            public void onFirstVideoFrame(String userId, int width, int height, int streamType) {
                // Only the userId argument is compared, so a first frame of any stream type from
                // this user counts as success.
                if (userId == null || !userId.equals(LiveTRTCPlayerImpl.this.userId)) {
                    return;
                }
                handlePlaySuccess(LiveTRTCPlayerImpl.this);
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                // Video-only playback waits for onFirstVideoFrame; every other play type also
                // accepts the first audio frame as success.
                if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                    //视频流不依据音频回调刷新播放状态
                    return;
                }
                handlePlaySuccess(LiveTRTCPlayerImpl.this);
            }

            // Volume reports are not used by the player.
            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                Logger.get().i("播放器：播放失败，" + describeUser());
                // Error codes the resolver does not map fall back to the generic play-stream
                // failure, so notifyPlayError never gets null.
                LiveSdkErrorCodeEnum sdkErrorCode = ErrorCodeResolver.fromTrtcCode(errorCode);
                if (sdkErrorCode == null) {
                    sdkErrorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                }
                notifyPlayError(sdkErrorCode.getValue(), sdkErrorCode.getLabel());
            }
        };

        //音频流的话，隐藏视图布局
        if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
            // The container is only hidden. startPlayer still binds the view and starts the remote
            // view as long as videoView is non-null.
            containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean startPlayer() {
        Logger.get().i("播放器：开始播放");
        boolean ret;
        try {
            // The listener is registered before startRemoteView, so a first-frame callback that
            // arrives straight after the view starts still reaches this player.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(eventListener);

            if (videoView != null) {
                viewUserId = userId + streamType;
                videoView.setUserId(viewUserId);
                if (trtcCloud != null) {
                    TXCloudVideoView txCloudVideoView = videoView;
                    TRTCCloudDef.TRTCRenderParams txCloudRenderParams = new TRTCCloudDef.TRTCRenderParams();
                    txCloudRenderParams.fillMode = fillMode;
                    txCloudRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
                    // Render params are set before startRemoteView, so the first frame is drawn
                    // with the chosen fill mode and auto mirroring.
                    trtcCloud.setRemoteRenderParams(userId, streamType, txCloudRenderParams);
                    trtcCloud.startRemoteView(userId, streamType, txCloudVideoView);
                }
            }

            //保持视频暂停状态
            if (videoPaused) {
                // videoPaused and audioPaused outlive stop and start, so they are applied again
                // once the view is running; a player paused before a restart stays paused.
                pauseVideo();
            }
            //保持音频静音状态
            if (audioPaused) {
                pauseAudio();
            }

            playing = true;
            cancelTimeoutRefresh();
            // The timeout is reset on each start and then cancelled by handlePlaySuccess or
            // stopPlayer, whichever comes first.
            scheduleTimeoutRefresh();
            ret = true;
            Logger.get().i("播放器：播放启动成功，" + describeUser());
        } catch (Exception e) {
            ret = false;
            Logger.get().i("播放器：播放启动失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
            // Any exception during start is reported as the generic play-stream failure, and false
            // is returned.
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }
        return ret;
    }

    @Override
    public boolean stopPlayer() {
        boolean ret;
        Logger.get().i("播放器：停止播放");
        try {
            // State flags are cleared first, so a later first frame fires notifyPlayStarted
            // again once playback restarts.
            destroyed = true;
            firstFrameReceived = false;
            playing = false;

            cancelTimeoutRefresh();
            if (trtcCloud != null) {
                // Uses the same userId and streamType pair as startRemoteView, so the view that
                // stops is the one that was started.
                trtcCloud.stopRemoteView(userId, streamType);
            }
            // If release has already cleared videoView, this throws; the catch logs it and
            // stopPlayer returns false.
            videoView.setUserId(null);
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(eventListener);
            notifyPlayStopped();
            ret = true;
            Logger.get().i("播放器：停止播放成功，" + describeUser());
        } catch (Exception e) {
            ret = false;
            Logger.get().i("播放器：停止播放失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void resumeVideo() {
        try {
            videoPaused = false;
            // The visibility change is posted to the main thread because it touches a view. The
            // mute call below runs on the caller's thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    containerView.setVisibility(View.VISIBLE);
                }
            });
            if (trtcCloud != null) {
                // Uses the big-stream constant directly, which is the same value initPlayer puts
                // in streamType.
                trtcCloud.muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
            }
            Logger.get().i("播放器：恢复播放视频成功，" + describeUser());
        } catch (Exception e) {
            Logger.get().e("播放器：恢复视频播放失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void pauseVideo() {
        try {
            videoPaused = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    containerView.setVisibility(View.GONE);
                }
            });
            if (trtcCloud != null) {
                trtcCloud.muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
            }
            Logger.get().i("播放器：暂停播放视频成功，" + describeUser());
        } catch (Exception e) {
            Logger.get().e("播放器：暂停视频播放失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void resumeAudio() {
        try {
            audioPaused = false;
            if (trtcCloud != null) {
                // muteRemoteAudio is keyed by user only, with no stream type.
                trtcCloud.muteRemoteAudio(userId, false);
            }
            Logger.get().i("播放器：恢复播放音频成功，" + describeUser());
        } catch (Exception e) {
            Logger.get().e("播放器：恢复音频播放失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAudio() {
        try {
            audioPaused = true;
            if (trtcCloud != null) {
                trtcCloud.muteRemoteAudio(userId, true);
            }
            Logger.get().i("播放器：暂停播放音频成功，" + describeUser());
        } catch (Exception e) {
            Logger.get().e("播放器：暂停音频播放失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            Logger.get().i("播放器：释放资源，" + describeUser());
            // Only drops references; it does not stop the remote view or unregister the listener,
            // so stopPlayer should be called first.
            eventListener = null;
            trtcCloud = null;
            videoView = null;
            userId = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * @description 处理播放成功
     */
    public static void handlePlaySuccess(LiveTRTCPlayerImpl impl) {
        // Guard so notifyPlayStarted fires once per playback; both the audio and video
        // first-frame callbacks reach here.
        if (!impl.firstFrameReceived) {
            Logger.get().i("播放器：播放成功，" + impl.describeUser());
            impl.cancelTimeoutRefresh();
            impl.firstFrameReceived = true;
            // Runs on the thread that delivered the frame callback; the flag is set before
            // notifyPlayStarted.
            impl.notifyPlayStarted();
        }

    }

}
