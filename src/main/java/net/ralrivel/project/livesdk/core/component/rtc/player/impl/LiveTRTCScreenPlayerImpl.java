/*
 * Plays a remote user's screen share through the shared TRTC cloud instance. initPlayer works out
 * which id and stream to pull: it looks up the session user, uses the aux id for Web and Android
 * users, picks the big stream for Web and the sub stream for the others, and binds gestures to the
 * view. startScreenPlayback registers the listener, mutes that id's audio, starts the remote view
 * and arms the timeout. The listener reports success once, on the first video frame that matches
 * both id and stream, and it maps SDK errors. stopScreenPlayback undoes start, and release then
 * drops references.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.router.RtcEventCallbacks;
import app.live.chat.router.LiveRoomLauncher;
import app.live.agora.TrtcCloudManagerImpl;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveEventListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

/**
 * @description 屏幕共享播放实现
 */
public class LiveTRTCScreenPlayerImpl extends LiveScreenPlayer {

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
    public volatile boolean firstFrameReceived = false;

    /**
     * 全屏模式 或者 适应模式
     * 0：拉伸图像铺满全屏，图像可能会被拉伸裁剪
     * 1：图像适应屏幕，画面可能会有黑边
     */
    public int fillMode;
    public int streamType;
    public String userId;
    public int appType;
    /**
     * userId joined with streamType; differs from playerParam.getUserId() when the aux id replaced it.
     */
    public String viewUserId;

    public LiveTRTCScreenPlayerImpl(Context context, LivePlayerParam param) {
        super(context, param);
    }

    @Override
    public void initPlayer() {
        playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_trtc_player, null);
        containerView = playerView.findViewById(R.id.rl_live_trtc_player_container);
        videoView = playerView.findViewById(R.id.trtc_video_view);

        //填充模式
        fillMode = 1;
        if (playerParam != null) {
            fillMode = playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
                    : 1;
        }

        // Sub stream is the default. With a null param, userId stays null and no gesture binding
        // is made.
        streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
        if (playerParam != null) {
            userId = playerParam.getUserId();
            containerView.setBackgroundResource(R.color.live_player_sub_stream_bg);
            //根据userId获取会话用户，web端和android端使用辅助id
            LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(playerParam.getUserId());
            if (sessionUser != null) {
                appType = sessionUser.getAppType();
                // For example, an Android sharer is pulled by aux id on the sub stream, and a Web
                // sharer by aux id on the big stream. For other app types the param id is kept.
                if (appType == LiveAppTypeEnum.Web.getValue() || appType == LiveAppTypeEnum.Android.getValue()) {
                    userId = sessionUser.getAuxId();
                }
            }

            //绑定手势
            GestureViewBinder gestureViewBinder = GestureViewBinder.bind(context, containerView, videoView);
            // Gestures act on the container and video view passed to bind, with full-group mode
            // switched on.
            gestureViewBinder.setFullGroup(true);

            //网页端使用主流，其余使用辅流
            streamType = appType == LiveAppTypeEnum.Web.getValue() ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
                    : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;

        }

        // The same shared cloud instance as the camera player; the cast fails if the holder is not
        // an TrtcCloudManagerImpl.
        trtcCloud = ((TrtcCloudManagerImpl) LiveRoomLauncher.LiveRoomLauncherHolder.instance).trtcCloud;

        eventListener = new LiveEventListener() {

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                // firstFrameReceived is volatile because this callback and stopScreenPlayback may run on
                // different threads; this guard makes ready fire once per start, and only for this
                // player's user and stream type (the second argument), as every remote frame comes here.
                if (!firstFrameReceived && userId != null && userId.equals(LiveTRTCScreenPlayerImpl.this.userId)
                        && streamType == LiveTRTCScreenPlayerImpl.this.streamType) {
                    Logger.get().i("播放器-屏幕共享：播放成功，" + getPlayerInfo());
                    cancelTimeoutRefresh();
                    firstFrameReceived = true;
                    notifyPlayStarted();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                Logger.get().i("播放器-屏幕共享：播放失败，" + getPlayerInfo());
                LiveSdkErrorCodeEnum sdkErrorCode = ErrorCodeResolver.fromTrtcCode(errorCode);
                if (sdkErrorCode == null) {
                    sdkErrorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                }
                // Unmapped TRTC codes fall back to the generic play-stream failure, as in the
                // camera player.
                notifyPlayError(sdkErrorCode.getValue(), sdkErrorCode.getLabel());
            }
        };

    }

    @Override
    public boolean startScreenPlayback() {
        Logger.get().i("播放器-屏幕共享：开始播放");
        boolean ret;
        try {
            // Registered before startRemoteView, so a first frame sent right after the view starts
            // is not lost.
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.addEventListener(eventListener);

            if (videoView != null) {
                viewUserId = userId + streamType;
                videoView.setUserId(viewUserId);
                if (trtcCloud != null) {
                    //先对辅助流静音
                    muteAudio();
                    TXCloudVideoView txCloudVideoView = videoView;
                    TRTCCloudDef.TRTCRenderParams txCloudRenderParams = new TRTCCloudDef.TRTCRenderParams();
                    txCloudRenderParams.fillMode = fillMode;
                    txCloudRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
                    // Render params come before startRemoteView so the first frame already uses
                    // this fill mode and auto mirroring.
                    trtcCloud.setRemoteRenderParams(userId, streamType, txCloudRenderParams);
                    trtcCloud.startRemoteView(userId, streamType, txCloudVideoView);
                }
            }

            playing = true;
            cancelTimeoutRefresh();
            // The timeout is re-armed on every start and cancelled by the first matching frame or
            // by stop.
            scheduleTimeoutRefresh();
            ret = true;
            Logger.get().i("播放器-屏幕共享：播放启动成功，" + getPlayerInfo());
        } catch (Exception e) {
            ret = false;
            Logger.get().i("播放器-屏幕共享：播放启动失败，" + getPlayerInfo() + "，e=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }
        return ret;
    }

    /**
     * 停止播放
     *
     * @return 是否成功
     */
    @Override
    public boolean stopScreenPlayback() {
        boolean ret;
        Logger.get().i("播放器-屏幕共享：停止播放");
        try {
            destroyed = true;
            // Clearing the flag lets a later start report success again on its own first frame.
            firstFrameReceived = false;
            playing = false;

            cancelTimeoutRefresh();
            if (trtcCloud != null) {
                trtcCloud.stopRemoteView(userId, streamType);
            }
            // If release has already run, videoView is null and this throws; the catch logs it and
            // the method returns false.
            videoView.setUserId(null);
            RtcEventCallbacks.RtcEventCallbacksHolder.instance.removeEventListener(eventListener);
            notifyPlayStopped();
            ret = true;
            Logger.get().i("播放器-屏幕共享：停止播放成功，" + getPlayerInfo());
        } catch (Exception e) {
            ret = false;
            Logger.get().i("播放器-屏幕共享：停止播放失败，" + getPlayerInfo() + "，e=" + e.toString());
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Called from startScreenPlayback only after the cloud and view are in place; errors are
     * logged, not thrown.
     */
    public void muteAudio() {
        try {
            if (trtcCloud != null) {
                trtcCloud.muteRemoteAudio(userId, true);
            }
            // Logs playerParam.getUserId(), not the aux id that was actually muted, and throws
            // NullPointerException if param is null.
            Logger.get().i("播放器-屏幕共享：暂停播放音频成功，userId=" + playerParam.getUserId());
        } catch (Exception e) {
            Logger.get().e("播放器-屏幕共享：暂停音频播放失败, 发生异常：" + e.toString());
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        try {
            Logger.get().i("播放器-屏幕共享：释放资源，" + getPlayerInfo());
            // Only clears references; stopScreenPlayback must be called first to stop the remote view
            // and unregister the listener.
            eventListener = null;
            trtcCloud = null;
            videoView = null;
            userId = null;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

}
