/*
 * Plays one remote user's screen-share video through the RtcEngine held by the live-room service.
 * initPlayer inflates the player layout, creates a hidden TextureView, binds it to the session
 * user's sub uid with setupRemoteVideo, and builds an event listener. startScreenPlayback
 * registers that listener, subscribes to the uid's video and mutes its audio; onRemoteVideoReady
 * then reveals the view and reports the start. stopScreenPlayback mutes both streams, unregisters
 * the listener and reports the stop, and release unbinds the canvas. initPlayer must run first,
 * because remoteUid and rtcEventListener are only set there.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import sdk.live.error.ErrorCodeResolver;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

import app.live.chat.router.LiveRoomService;
import app.live.agora.AgoraRtcManager;

public class LiveAgoraScreenPlayerImpl extends LiveScreenPlayer {
    /**
     * Created in initPlayer and nulled in release; videoCanvas holds the same view, bound to
     * remoteUid.
     */
    public TextureView textureView;
    public VideoCanvas videoCanvas;
    /**
     * Volatile because both the engine callback path and stopScreenPlayback write it; true once
     * the view has been revealed, and cleared again on stop.
     */
    public volatile boolean videoStarted;
    /**
     * Sub uid of the session user whose id matches playerParam; it stays at its default 0 when
     * there is no engine, no param or no matching session user.
     */
    public int remoteUid;
    public ILiveAgoraRTCEventListener rtcEventListener;
    /**
     * containerLayout is the gesture group whose background changes once video shows; playerLayout
     * holds the TextureView.
     */
    public RelativeLayout containerLayout, playerLayout;

    public LiveAgoraScreenPlayerImpl(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    @Override
    public void initPlayer() {
        try {
            playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_agora_rtc_player, null);
            containerLayout = playerView.findViewById(R.id.rl_live_agora_rtc_player_container);
            playerLayout = playerView.findViewById(R.id.player_view);

            // Created here, but registered only in startScreenPlayback and unregistered in
            // stopScreenPlayback.
            rtcEventListener = new LiveAgoraRTCEventListener() {
                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    Logger.get().i("播放器-屏幕共享：视频状态：uid=" + uid + ",state=" + state + ",reason=" + reason);
                    // AgoraRtcManager forwards only the decoding state, for every remote user; only
                    // this user's is "ready". onRemoteVideoReady guards with videoStarted so only the
                    // first call shows the view.
                    if (uid == remoteUid) {
                        onRemoteVideoReady();
                    }
                }

                // Engine errors are not filtered by uid, so any error delivered while the listener
                // is registered is reported as this player's play error.
                @Override
                public void onError(int err) {
                    Logger.get().i("播放器-屏幕共享：播放失败，uid=" + remoteUid + ",errCode=" + err);
                    // Maps the engine code to an SDK error; a code with no mapping falls back to
                    // RtcPlayStreamFail, as in startScreenPlayback.
                    LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromAgoraCode(err);
                    if (errorCode == null) {
                        errorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                    }
                    notifyPlayError(errorCode.getValue(), errorCode.getLabel());
                }
            };

            textureView = RtcEngine.CreateTextureView(context);
            // Kept hidden until this user's first remote video state callback, so an empty view is
            // not shown before frames arrive.
            textureView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            playerLayout.addView(textureView, params);

            // Assumes the service instance is an AgoraRtcManager; a failed cast lands in the catch
            // below and leaves the view unbound.
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null && playerParam != null) {
                LiveSessionUserEntity user = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(playerParam.getUserId());
                if (user != null) {
                    remoteUid = user.getSubUid();
                    // FIT shows the whole shared screen and letterboxes it if needed; HIDDEN,
                    // chosen for FillMode, fills the view and crops the overflow.
                    int mode = Constants.RENDER_MODE_FIT;
                    if (playerParam != null && playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode) {
                        mode = Constants.RENDER_MODE_HIDDEN;
                    }
                    videoCanvas = new VideoCanvas(textureView, mode, remoteUid);
                    rtcEngine.setupRemoteVideo(videoCanvas);
                    Logger.get().i("播放器-屏幕共享：绑定远端用户和显示视图成功");
                }
            }
            GestureViewBinder.bind(context, containerLayout, playerLayout).setFullGroup(true);
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean startScreenPlayback() {
        Logger.get().i("播放器-屏幕共享：开始播放");
        // Starts at -1 so that a missing engine counts as a failed start.
        int ret = -1;
        try {
            LiveRoomService.LiveRoomServiceHolder.instance.addRtcEventListener(rtcEventListener);
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null) {
                Logger.get().i("播放器-屏幕共享：开始播放视频");
                // Unmuting the remote video subscribes to it; the engine returns 0 on success, and
                // this value alone decides the result.
                ret = rtcEngine.muteRemoteVideoStream(remoteUid, false);
                // Audio for this uid is muted right after, so the screen share plays video only.
                pauseVideo();

                Logger.get().i("播放器-屏幕共享：开始播放视频-视频订阅结果：result=" + ret);
            }
            if (ret == 0) {
                Logger.get().i("播放器-屏幕共享：播放启动成功，" + getPlayerInfo());
                this.playing = true;
                // Cancelling before scheduling keeps only one timeout pending; onRemoteVideoReady
                // cancels it once video shows.
                cancelTimeoutRefresh();
                scheduleTimeoutRefresh();
            } else {
                LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromAgoraCode(ret);
                if (errorCode == null) {
                    errorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                }
                notifyPlayError(errorCode.getValue(), errorCode.getLabel());
            }
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：播放启动失败，" + getPlayerInfo() + "，e=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }
        return ret == 0;
    }

    @Override
    public boolean stopScreenPlayback() {
        Logger.get().i("播放器-屏幕共享：停止播放");
        try {
            try {
                // Flags and the timeout are reset first, so they are cleared even if an engine
                // call below throws.
                destroyed = true;
                videoStarted = false;
                playing = false;
                cancelTimeoutRefresh();

                RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if (rtcEngine != null) {
                    // Muting both streams unsubscribes this uid; the canvas binding stays until
                    // release.
                    rtcEngine.muteRemoteVideoStream(remoteUid, true);
                    rtcEngine.muteRemoteAudioStream(remoteUid, true);
                }

                // Once the listener is removed, no further engine callbacks reach
                // onRemoteVideoReady or onError for this player.
                LiveRoomService.LiveRoomServiceHolder.instance.removeRtcEventListener(rtcEventListener);
                notifyPlayStopped();

                Logger.get().i("播放器-屏幕共享：停止播放成功，" + getPlayerInfo());
                return true;
            } catch (Exception e) {
                Logger.get().i("播放器-屏幕共享：停止播放失败，" + getPlayerInfo() + "，e=" + e.toString());
                e.printStackTrace();
                return false;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Mutes only this uid's audio and leaves the video subscription unchanged; a failure is only
     * logged, so callers cannot tell whether it worked.
     */
    public void pauseVideo() {
        try {
            //副流暂停订阅音频
            RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
            if (rtcEngine != null) {
                rtcEngine.muteRemoteAudioStream(remoteUid, true);
            }
            Logger.get().i("播放器-屏幕共享：暂停播放视频成功，" + getPlayerInfo());
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：暂停视频播放失败，发生异常：" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            Logger.get().i("播放器-屏幕共享：释放资源，" + getPlayerInfo());

            textureView = null;
            if (videoCanvas != null) {
                videoCanvas.view = null;

                RtcEngine rtcEngine = ((AgoraRtcManager) LiveRoomService.LiveRoomServiceHolder.instance).rtcEngine;
                if (rtcEngine != null) {
                    rtcEngine.setupRemoteVideo(videoCanvas);
                }

                videoCanvas = null;
            }
            rtcEventListener = null;
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs on whatever thread delivers the engine callback; it reveals the view once and reports
     * that playback started.
     */
    public final void onRemoteVideoReady() {
        try {
            if (videoStarted) {
                return;
            }

            Logger.get().i("播放器-屏幕共享：播放成功，" + getPlayerInfo());

            cancelTimeoutRefresh();

            // Set before the view work, so a repeated callback returns early even if the lines
            // below throw.
            videoStarted = true;
            // Throws if initPlayer failed before the TextureView was made; the catch only
            // logs it.
            textureView.setVisibility(View.VISIBLE);
            // The container keeps its layout background until this point, when video is first
            // shown.
            containerLayout.setBackgroundResource(R.color.live_player_sub_stream_bg);

            notifyPlayStarted();
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }
}
