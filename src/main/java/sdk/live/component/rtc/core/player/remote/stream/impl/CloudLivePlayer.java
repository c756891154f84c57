/*
 * Plays one remote user's stream through a V2TXLivePlayer and reports progress through notify
 * methods inherited from LivePlayer. initPlayer must run first: it builds the views, the player
 * and the observer, but the observer is attached only by startPlayer. startPlayer builds a signed
 * address for userId, validates it, sets the render view for video streams and starts playback.
 * The videoStarted and audioStarted flags let the observer report a start once per run; stopPlayer
 * and the -8 error branch clear them. Pause and resume update flags that startPlayer re-applies,
 * and release only drops references.
 */
package sdk.live.component.rtc.core.player.remote.stream.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LivePlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

import app.live.chat.session.UrlProvider;
import common.util.log.report.ErrorReporter;
import sdk.live.error.ErrorCodeResolver;

/**
 * 腾讯直播播放器
 */
public class CloudLivePlayer extends LivePlayer {

    /**
     * Wraps videoView. It is hidden for audio-only streams and toggled by pauseVideo and
     * resumeVideo.
     */
    public RelativeLayout videoContainer;
    public TXCloudVideoView videoView;

    /**
     * Holds the address built by the most recent startPlayer call and is rewritten on every start.
     */
    public String playUrl;

    // 腾讯云播放器对象
    public V2TXLivePlayer livePlayer;
    /**
     * Created in initPlayer, attached to the player only in startPlayer, and detached in
     * stopPlayer.
     */
    public V2TXLivePlayerObserver playerObserver;

    /**
     * Stays Fill unless playerParam requests a mode other than FillMode, in which case it becomes
     * Fit. It is chosen once, in initPlayer.
     */
    public V2TXLiveDef.V2TXLiveFillMode defaultFillMode;
    public V2TXLiveDef.V2TXLiveRotation renderRotation;

    // 视频、音频是否已回调播放成功（每次开始只通知一次）
    public volatile boolean videoStarted = false;
    /**
     * Both flags are volatile, so a value written in an observer callback is visible to stopPlayer
     * and the error branch when they run on another thread.
     */
    public volatile boolean audioStarted = false;

    public CloudLivePlayer(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    /**
     * 初始化播放器对象
     */
    @Override
    public void initPlayer() {
        try {
            // 播放器
            playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_cloud_player, null);
            videoContainer = playerView.findViewById(R.id.rl_live_player_container);
            videoView = playerView.findViewById(R.id.cloud_video_view);
            // The defaults are set before the player exists, so a null playerParam still leaves
            // Fill mode and 0° rotation.
            defaultFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
            renderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;

            // 创建播放器对象
            livePlayer = new V2TXLivePlayerImpl(context);
            // When a param is present, FillMode maps to Fill and any other value maps to Fit;
            // without a param, the Fill default stands.
            if (playerParam != null) {
                //设置图像填充模式
                defaultFillMode = playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ? V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
            }
            // Fill mode and rotation are applied right after the player is created, before any
            // render view or address is set.
            livePlayer.setRenderFillMode(defaultFillMode);
            livePlayer.setRenderRotation(renderRotation);

            // 设置播放监听
            playerObserver = new V2TXLivePlayerObserver() {

                // 播放错误
                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    try {
                        // Every error is logged, but only code -8 stops the player, clears both
                        // start flags and reports RtcPlayStreamFail; all other codes are only
                        // logged.
                        Logger.get().i("播放器：播放错误，code=" + code + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());

                        // 连接断开时停止播放并通知播放失败
                        if (code == -8) {
                            Logger.get().i("播放器：播放连接已断开，" + describeUser());
                            if (livePlayer != null) {
                                livePlayer.stopPlay();
                            }
                            // Clearing both flags lets the next successful run report its start
                            // again.
                            videoStarted = false;
                            audioStarted = false;
                            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
                        }
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }

                // 播放警告
                @Override
                public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    Logger.get().i("播放器：播放警告，code=" + code + "，msg=" + msg + "，extraInfo=" + extraInfo + "，" + describeUser());
                }

                // 视频播放加载中
                public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    Logger.get().i(ErrorReporter.builder("播放器：视频播放加载中，").append(describeUser()).toString());
                }

                // 视频播放中
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    try {
                        Logger.get().i("播放器：视频播放中，firstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
                        // Audio-only streams ignore video progress, leaving it to the audio
                        // callback to report the start.
                        if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                            return;
                        }

                        // Later calls in the same run return here, so notifyPlayStarted fires once
                        // until stop or a -8 error clears the flag.
                        if (videoStarted) {
                            return;
                        }

                        Logger.get().i("播放器：" + "播放成功，" + describeUser());

                        videoStarted = true;

                        // cancelTimeoutRefresh runs before notifyPlayStarted, undoing the refresh
                        // that startPlayer scheduled.
                        cancelTimeoutRefresh();

                        notifyPlayStarted();
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }

                }

                // 音频播放加载中
                public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    Logger.get().i(ErrorReporter.builder("播放器：音频播放加载中，").append(describeUser()).toString());
                }

                // 音频播放中
                public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    try {
                        Logger.get().i("播放器：音频播放中，firstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
                        // Video-only streams ignore audio progress. A stream type that is neither
                        // Audio nor Video passes both filters, so the video and audio callbacks
                        // may each call notifyPlayStarted once.
                        if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                            return;
                        }

                        if (audioStarted) {
                            return;
                        }

                        Logger.get().i("播放器：" + "播放成功，" + describeUser());
                        audioStarted = true;

                        cancelTimeoutRefresh();

                        notifyPlayStarted();

                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // 音频播放时隐藏视频框
            if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                // Audio-only streams never receive a render view in startPlayer, so the container
                // is hidden from the start.
                videoContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure here is only logged, so fields assigned after the throwing step, such as
            // livePlayer or playerObserver, can stay null.
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    @Override
    public boolean startPlayer() {
        Logger.get().i("播放器：开始播放");
        // code starts as a failure value, so every path that never reaches startPlay ends with a
        // false result.
        int code = V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        try {
            // With a null playerParam nothing is started or notified, and the method returns
            // false.
            if (playerParam != null) {
                //拼接播放地址
                playUrl = buildPlayUrl();
                // If validation fails, code stays V2TXLIVE_ERROR_FAILED and falls through to the
                // error branch below.
                if (isValidUrl(playUrl)) {
                    // 设置播放监听
                    livePlayer.setObserver(playerObserver);

                    // 设置播放画面
                    if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                        // Only video streams get a render view; audio and any other stream types
                        // play without one.
                        livePlayer.setRenderView(videoView);
                    }

                    // 开始播放
                    if (livePlayer.isPlaying() != 1) {
                        // A result other than 1 from isPlaying() triggers startPlay. A result of 1
                        // counts as success without restarting, so a second call keeps the current
                        // stream.
                        code = livePlayer.startPlay(playUrl);
                    } else {
                        // 已经在播放
                        code = V2TXLiveCode.V2TXLIVE_OK;
                    }
                }
                // Re-applies pauses recorded earlier by calling the pause method again.
                if (code == V2TXLiveCode.V2TXLIVE_OK && videoPaused) {
                    pauseVideo();
                }
                if (code == V2TXLiveCode.V2TXLIVE_OK && audioPaused) {
                    pauseAudio();
                }
                // On every successful start, including the already-playing case, playing is set
                // and cancelTimeoutRefresh runs before scheduleTimeoutRefresh.
                if (code == V2TXLiveCode.V2TXLIVE_OK) {
                    Logger.get().i("播放器：播放启动成功，" + describeUser());
                    playing = true;

                    cancelTimeoutRefresh();
                    scheduleTimeoutRefresh();
                } else {
                    Logger.get().i("播放器：播放启动失败，" + describeUser());

                    // ErrorCodeResolver maps the SDK result to an SDK error, and a code it cannot
                    // map falls back to RtcPlayStreamFail. For example, an invalid address arrives
                    // here still holding V2TXLIVE_ERROR_FAILED.
                    LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(code);
                    if (errorCodeEnum == null) {
                        errorCodeEnum = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                    }
                    notifyPlayError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                }
            }
            return code == V2TXLiveCode.V2TXLIVE_OK;
        } catch (Exception e) {
            Logger.get().i("播放器：播放启动失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();

            // An exception reports RtcPlayStreamFail, while the return value still follows
            // whatever code held when the exception was thrown.
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            // The result always follows code, whether the try block finished normally or an
            // exception was caught.
            return code == V2TXLiveCode.V2TXLIVE_OK;
        }
    }

    /**
     * 停止播放
     */
    @Override
    public boolean stopPlayer() {
        Logger.get().i("播放器：停止播放");
        // Starts as a failure, so a null livePlayer or a thrown exception yields false.
        int responseCode = V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        try {
            cancelTimeoutRefresh();

            if (livePlayer != null) {
                // The observer is detached before stopPlay, so callbacks raised while stopping are
                // not delivered to it.
                livePlayer.setObserver(null);
                responseCode = livePlayer.stopPlay();
            }
            // The flags and notifyPlayStopped change only on an OK result. On failure, playing and
            // destroyed keep their values even though the observer is already detached.
            if (responseCode == V2TXLiveCode.V2TXLIVE_OK) {
                Logger.get().i("播放器：停止播放成功，" + describeUser());
                // destroyed is set here, on a successful stop, not in release.
                destroyed = true;
                playing = false;
                videoStarted = false;
                audioStarted = false;

                notifyPlayStopped();
            }
            return responseCode == V2TXLiveCode.V2TXLIVE_OK;
        } catch (Exception e) {
            Logger.get().i("播放器：停止播放失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
        } finally {
            return responseCode == V2TXLiveCode.V2TXLIVE_OK;
        }
    }

    /**
     * 恢复播放视频
     */
    @Override
    public void resumeVideo() {
        try {
            if (livePlayer != null) {
                // videoPaused changes only when the SDK accepts the call, so startPlayer
                // re-applies only pauses that took effect.
                if (livePlayer.resumeVideo() == V2TXLiveCode.V2TXLIVE_OK) {
                    videoPaused = false;
                    // Visibility is changed through runOnMainThread because Android views may only
                    // be touched on the main thread.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            videoContainer.setVisibility(View.VISIBLE);
                        }
                    });
                    Logger.get().i("播放器：恢复播放视频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.builder("播放器：恢复视频播放失败，发生异常："), logger);
        }
    }

    /**
     * 暂停播放视频
     */
    @Override
    public void pauseVideo() {
        try {
            if (livePlayer != null) {
                // Pausing video also hides its container, and resumeVideo shows it again.
                if (livePlayer.pauseVideo() == V2TXLiveCode.V2TXLIVE_OK) {
                    videoPaused = true;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            videoContainer.setVisibility(View.GONE);
                        }
                    });
                    Logger.get().i("播放器：暂停播放视频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.builder("播放器：暂停视频播放失败，发生异常："), logger);
        }
    }

    /**
     * 恢复播放音频
     */
    @Override
    public void resumeAudio() {
        try {
            if (livePlayer != null) {
                // Audio pause and resume touch only the SDK and audioPaused; there is no view to
                // update.
                if (livePlayer.resumeAudio() == V2TXLiveCode.V2TXLIVE_OK) {
                    audioPaused = false;
                    Logger.get().i("播放器：恢复播放音频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.builder("播放器：恢复音频播放失败，发生异常："), logger);
        }
    }

    /**
     * 暂停播放音频
     */
    @Override
    public void pauseAudio() {
        try {
            if (livePlayer != null) {
                if (livePlayer.pauseAudio() == V2TXLiveCode.V2TXLIVE_OK) {
                    audioPaused = true;
                    Logger.get().i("播放器：暂停播放音频成功，" + describeUser());
                }
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.builder("播放器：暂停音频播放失败，发生异常："), logger);
        }
    }

    /**
     * Only drops references; it neither stops playback nor detaches the observer, so stopPlayer
     * should run first. After release, the null checks make pause and resume calls do nothing.
     */
    @Override
    public void release() {
        try {
            Logger.get().i("播放器：释放资源，" + describeUser());
            playerObserver = null;
            livePlayer = null;
            videoView = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 校验播放地址：http 地址，或以 .flv 结尾的 https 地址（? 后的查询参数不计）
     */
    /**
     * 拼接播放地址
     */
    public String buildPlayUrl() {
        // Returns the signed address that the UrlProvider singleton gives for the inherited
        // userId; playerParam is not consulted.
        return UrlProvider.UrlProviderHolder.instance.getSignedUrl(userId);
    }

    /**
     * Any http address passes regardless of its suffix. An https address passes only when the part
     * before the first ? ends in .flv, so one ending in .m3u8 fails. The suffix test is
     * case-sensitive, so .FLV fails too. Null or empty input fails without throwing, and every
     * rejected address is logged as an error.
     */
    public boolean isValidUrl(String playUrl) {
        boolean validUrl = !TextUtils.isEmpty(playUrl)
                && (playUrl.trim().toLowerCase().startsWith("http://")
                || (playUrl.trim().toLowerCase().startsWith("https://") && playUrl.trim().split("\\?")[0].endsWith(".flv")));

        if (!validUrl) {
            Logger.get().e("播放器：播放地址不合法：url=" + playUrl);
        }

        return validUrl;
    }
}
