/*
 * Plays a screen-share stream through a V2TXLivePlayer and reports through notify methods
 * inherited from LiveScreenPlayer. initPlayer inflates the player layout with a sub-stream
 * background, picks Fit unless FillMode is requested, builds the player and observer, and binds
 * pinch and drag gestures to the video with fullGroup on. startScreenPlayback takes the host
 * address from UrlProvider, validates it, attaches the observer and render view, and pauses audio
 * before starting; stopScreenPlayback detaches and stops. A single videoStarted flag makes the
 * observer report a start once per run.
 */
package sdk.live.component.rtc.core.player.remote.stream.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveScreenPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

import app.live.chat.session.UrlProvider;
import sdk.live.error.ErrorCodeResolver;

/**
 * 腾讯云直播屏幕共享播放器：拉取房间的屏幕共享流（webProtocol://lushUrlPrefix + classNo.flv）
 */
public class CloudScreenPlayer extends LiveScreenPlayer {

    public RelativeLayout videoContainer;
    public TXCloudVideoView videoView;

    /**
     * Holds the host address read by the most recent startScreenPlayback call.
     */
    public String playUrl;

    // 腾讯云播放器对象
    public V2TXLivePlayer livePlayer;
    public V2TXLivePlayerObserver playerObserver;

    /**
     * Chosen once in initPlayer and applied to the player right after the player is created.
     */
    public V2TXLiveDef.V2TXLiveFillMode fillMode;

    // 是否已回调播放成功（每次开始只通知一次）
    public volatile boolean videoStarted = false;

    public CloudScreenPlayer(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    /**
     * 初始化播放器对象
     */
    @Override
    public void initPlayer() {
        try {
            playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_cloud_player, null);
            videoContainer = playerView.findViewById(R.id.rl_live_player_container);
            videoView = playerView.findViewById(R.id.cloud_video_view);
            // This background shows wherever the picture does not cover the container, which Fit
            // mode allows.
            videoContainer.setBackgroundResource(R.color.live_player_sub_stream_bg);

            // 屏幕共享默认适应模式，完整显示共享画面
            fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
            // A null param keeps Fit here, whereas CloudLivePlayer defaults to Fill.
            if (playerParam != null && playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode) {
                fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
            }

            livePlayer = new V2TXLivePlayerImpl(context);
            livePlayer.setRenderFillMode(fillMode);
            livePlayer.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);

            playerObserver = new V2TXLivePlayerObserver() {

                // 播放错误
                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    try {
                        // Only code -8 stops the player, clears videoStarted and reports
                        // RtcPlayStreamFail; every other code is only logged.
                        Logger.get().i("播放器-屏幕共享：播放错误，code=" + code + "，msg=" + msg + "，" + getPlayerInfo());
                        // 连接断开时停止播放并通知播放失败
                        if (code == -8) {
                            if (livePlayer != null) {
                                livePlayer.stopPlay();
                            }
                            videoStarted = false;
                            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
                        }
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }

                // 视频播放中
                @Override
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    try {
                        // Later calls in the same run return here. Only the flag decides this;
                        // firstPlay is not consulted.
                        if (videoStarted) {
                            return;
                        }
                        Logger.get().i("播放器-屏幕共享：播放成功，" + getPlayerInfo());
                        videoStarted = true;
                        // cancelTimeoutRefresh runs before notifyPlayStarted, undoing the refresh
                        // that startScreenPlayback scheduled.
                        cancelTimeoutRefresh();
                        notifyPlayStarted();
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }
            };

            //绑定手势
            GestureViewBinder.bind(context, videoContainer, videoView).setFullGroup(true);
        } catch (Exception e) {
            // Failures are only logged, so later fields such as livePlayer can stay null. In that
            // case startScreenPlayback skips starting because it checks livePlayer.
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    @Override
    public boolean startScreenPlayback() {
        Logger.get().i("播放器-屏幕共享：开始播放");
        // code starts as a failure, so an invalid address or a missing player leads to the error
        // branch.
        int code = V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        try {
            // Unlike CloudLivePlayer, this address is the provider's host address, not one signed
            // per user.
            playUrl = UrlProvider.UrlProviderHolder.instance.getHostUrl();
            // Both a valid address and a non-null player are required; if either is missing, code
            // stays V2TXLIVE_ERROR_FAILED.
            if (isValidUrl(playUrl) && livePlayer != null) {
                livePlayer.setObserver(playerObserver);
                livePlayer.setRenderView(videoView);
                // 屏幕共享只播放画面
                livePlayer.pauseAudio();
                // pauseAudio is called before startPlay and its result is not checked. A result
                // other than 1 from isPlaying() starts playback, and 1 counts as already started.
                if (livePlayer.isPlaying() != 1) {
                    code = livePlayer.startPlay(playUrl);
                } else {
                    code = V2TXLiveCode.V2TXLIVE_OK;
                }
            }
            // On success, playing is set and the timeout refresh is cancelled and then scheduled
            // again.
            if (code == V2TXLiveCode.V2TXLIVE_OK) {
                Logger.get().i("播放器-屏幕共享：播放启动成功，" + getPlayerInfo());
                playing = true;
                cancelTimeoutRefresh();
                scheduleTimeoutRefresh();
            } else {
                Logger.get().i("播放器-屏幕共享：播放启动失败，" + getPlayerInfo());
                // Unmapped codes fall back to RtcPlayStreamFail; an invalid address arrives here
                // with V2TXLIVE_ERROR_FAILED.
                LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(code);
                if (errorCodeEnum == null) {
                    errorCodeEnum = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                }
                notifyPlayError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
            }
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：播放启动失败，" + getPlayerInfo() + "，e=" + e.toString());
            e.printStackTrace();
            // An exception reports RtcPlayStreamFail, and the return below still follows code.
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }
        return code == V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * 停止播放
     */
    @Override
    public boolean stopScreenPlayback() {
        Logger.get().i("播放器-屏幕共享：停止播放");
        // Starts as a failure, so a null player returns false without touching any state.
        int code = V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        try {
            cancelTimeoutRefresh();
            if (livePlayer != null) {
                // The observer is detached before stopPlay, so callbacks raised while stopping do
                // not reach it.
                livePlayer.setObserver(null);
                code = livePlayer.stopPlay();
            }
            // The flags and notifyPlayStopped change only on an OK result.
            if (code == V2TXLiveCode.V2TXLIVE_OK) {
                Logger.get().i("播放器-屏幕共享：停止播放成功，" + getPlayerInfo());
                destroyed = true;
                playing = false;
                videoStarted = false;
                notifyPlayStopped();
            }
        } catch (Exception e) {
            Logger.get().i("播放器-屏幕共享：停止播放失败，" + getPlayerInfo() + "，e=" + e.toString());
            e.printStackTrace();
        }
        return code == V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Only drops references and does not stop playback, so stopScreenPlayback should run
        // first.
        try {
            Logger.get().i("播放器-屏幕共享：释放资源，" + getPlayerInfo());
            playerObserver = null;
            livePlayer = null;
            videoView = null;
        } catch (Exception e) {
            Logger.get().e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 校验播放地址：http 地址，或以 .flv 结尾的 https 地址（? 后的查询参数不计）
     */
    public final boolean isValidUrl(String url) {
        // Any http address passes. An https address passes only when the part before the first ?
        // ends in .flv, and that suffix test is case-sensitive. Null or empty input fails without
        // throwing, and each rejected address is logged.
        boolean validUrl = !TextUtils.isEmpty(url)
                && (url.trim().toLowerCase().startsWith("http://")
                || (url.trim().toLowerCase().startsWith("https://") && url.trim().split("\\?")[0].endsWith(".flv")));
        if (!validUrl) {
            Logger.get().e("播放器-屏幕共享：播放地址不合法：url=" + url);
        }
        return validUrl;
    }
}
