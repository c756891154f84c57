/*
 * Plays one remote user's live stream through the Tencent V2TXLivePlayer into a TXCloudVideoView,
 * using the state flags and notify helpers it inherits from LiveSingleStreamPlayer. startStream
 * gets a signed URL for userId, checks it, attaches the observer and render view and starts
 * playback, while stopStream detaches the observer and stops it. Video and audio pause state live
 * in the inherited paused and refreshing flags, and startStream applies them to each new stream.
 * startPlayer and stopPlayer switch a gesture-zoom mode marked by ready; while it is set,
 * muteVideo and unmuteVideo only record paused, and stopPlayer applies that record when leaving
 * the mode.
 */
package app.live.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.live.chat.session.UrlProvider;

import sdk.live.error.ErrorCodeResolver;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSingleStreamPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

import common.util.log.report.ErrorReporter;

public class TencentLivePlayer extends LiveSingleStreamPlayer {

    /**
     * Shown or hidden on the main thread when video is resumed or paused, and also used as the
     * container for the gesture binder.
     */
    public RelativeLayout videoContainer;

    /**
     * Handed to livePlayer as the render target on each startStream, and the view the gesture
     * binder scales.
     */
    public TXCloudVideoView videoView;

    /**
     * 拉流地址
     */
    public String playUrl;

    /**
     * 拉流器
     */
    public V2TXLivePlayer livePlayer;

    /**
     * 拉流回调通知
     */
    public V2TXLivePlayerObserver playerObserver;

    /**
     * 默认的渲染模式
     */
    public V2TXLiveDef.V2TXLiveFillMode defaultFillMode;

    /**
     * 渲染方向
     */
    public V2TXLiveDef.V2TXLiveRotation renderRotation;

    /**
     * 手势处理器
     */
    public GestureViewBinder gestureBinder;

    // 音频是否已回调播放成功（视频见 started）
    public boolean created;

    /**
     * Only calls the superclass; livePlayer, videoView, videoContainer, playerObserver and
     * defaultFillMode are public fields that must be assigned before startStream or startPlayer
     * use them.
     */
    public TencentLivePlayer(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    @Override
    public boolean startStream() {
        Logger.get().i("\u64ad\u653e\u5668\uff1a\u5f00\u59cb\u64ad\u653e");

        // -1 means not started: it returns false with no error notice when playerParam is null,
        // and it takes the failure branch below when the URL fails isValidUrl.
        int result = -1;

        try {
            if (playerParam != null) {
                //获取拉流地址
                this.playUrl = UrlProvider.UrlProviderHolder.instance.getSignedUrl(this.userId);

                //启动拉流
                if (isValidUrl(playUrl)) {
                    livePlayer.setObserver(playerObserver);
                    livePlayer.setRenderView(videoView);

                    // When isPlaying() reports 1, startPlay is skipped and the call counts as a
                    // success with result 0.
                    if (livePlayer.isPlaying() != 1) {
                        result = livePlayer.startPlay(playUrl);
                    } else {
                        result = 0;
                    }
                }

                //如果播放前就是暂停了，这里停掉视频
                if (result == 0 && (paused && !ready)) {
                    muteVideo();
                }

                //如果播放前就是暂停了，这里停掉音频
                if (result == 0 && refreshing) {
                    muteAudio();
                }

                if (result == 0) {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u6210\u529f\uff0c" + describeUser());

                    playing = true;

                    // The timeout refresh is cancelled and scheduled again, so it counts from this
                    // successful start.
                    cancelTimeoutRefresh();
                    scheduleTimeoutRefresh();
                } else {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser());
                    // Codes the resolver doesn't map come back as null and fall back to
                    // RtcPlayStreamFail, so a listener always gets a value and label.
                    LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromCloudCode(result);
                    if (errorCode == null) {
                        errorCode = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                    }
                    notifyPlayError(errorCode.getValue(), errorCode.getLabel());
                }
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            // Returning from finally makes result the only outcome: exceptions are already turned
            // into notifyPlayError above, and true comes back only for result 0.
            return result == 0;
        }
    }

    @Override
    public boolean stopStream() {
        Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e");

        int result = -1;

        try {
            // Cancelled first, so no timeout refresh stays pending even if the stop then fails or
            // livePlayer is null.
            cancelTimeoutRefresh();

            if (this.livePlayer != null) {
                // The observer is removed before stopPlay so its callbacks no longer reach this
                // object during or after the stop.
                livePlayer.setObserver(null);
                result = livePlayer.stopPlay();
            }

            // With a null livePlayer, result stays -1, so the flags stay as they are, no stop is
            // notified and false is returned.
            if (result == 0) {
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e\u6210\u529f\uff0c" + describeUser());

                // Playback and callback flags are cleared only after stopPlay returns 0, so that a
                // later startStream begins from a clean state.
                destroyed = true;

                playing = false;
                created = false;
                started = false;

                notifyPlayStopped();
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
        } finally {
            return result == 0;
        }
    }

    /**
     * Enters gesture mode: the binder is created once, scale goes back to the default, video is
     * drawn in fit mode and ready is set. Any exception is reported and gives false, and ready is
     * then left unchanged.
     */
    @Override
    public boolean startPlayer() {
        try {
            //创建手势处理
            if (gestureBinder == null) {
                gestureBinder = GestureViewBinder.bind(context, videoContainer, videoView);
                gestureBinder.setFullGroup(true);
            }

            //重置默认大小
            gestureBinder.resetScale();

            livePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);

            // If video was paused, it is resumed and the container is shown, so video is visible
            // in this mode while paused stays true; stopPlayer pauses it again.
            if (paused && (livePlayer != null && livePlayer.resumeVideo() == 0)) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setVisibility(View.VISIBLE);
                    }
                });

                Logger.get().i("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6062\u590d\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }

            // From here on, muteVideo and unmuteVideo only update paused instead of calling the
            // player.
            ready = true;

            return true;
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6062\u590d/\u6682\u505c\u64ad\u653e\u89c6\u9891\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);

            return false;
        }
    }

    /**
     * Leaves gesture mode in reverse order: the binder is reset, unbound and dropped so the next
     * startPlayer makes a new one, then defaultFillMode is restored.
     */
    @Override
    public boolean stopPlayer() {
        try {
            //销毁手势处理
            if (gestureBinder != null) {
                //重置默认大小
                gestureBinder.resetScale();
                gestureBinder.unBind();
                gestureBinder = null;
            }

            livePlayer.setRenderFillMode(defaultFillMode);

            // Applies a pause recorded during ready mode: for example, muteVideo while ready sets
            // only paused to true, and this call then pauses the video and hides the container.
            if (paused && (livePlayer != null && livePlayer.pauseVideo() == 0)) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setVisibility(View.GONE);
                    }
                });

                Logger.get().i("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6682\u505c\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }

            // Cleared after the pause is applied, so the mute calls act on the player again.
            ready = false;

            return true;
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6062\u590d/\u6682\u505c\u64ad\u653e\u89c6\u9891\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);

            return false;
        }
    }

    /**
     * Outside ready mode, paused is cleared only when resumeVideo returns 0, so a failed resume or
     * a null player leaves paused true.
     */
    @Override
    public void unmuteVideo() {
        try {
            //单路模式下只记录状态
            if (ready) {
                paused = false;
                return;
            }

            if (livePlayer != null && livePlayer.resumeVideo() == 0) {
                paused = false;

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setVisibility(View.VISIBLE);
                    }
                });

                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6062\u590d\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u6062\u590d\u89c6\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);
        }
    }

    /**
     * Mirrors unmuteVideo: paused is set only when pauseVideo returns 0, and the container is
     * hidden on the main thread because Android views are changed on the UI thread.
     */
    @Override
    public void muteVideo() {
        try {
            if (ready) {
                paused = true;
                return;
            }

            if (livePlayer != null && livePlayer.pauseVideo() == 0) {
                paused = true;

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setVisibility(View.GONE);
                    }
                });

                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6682\u505c\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u6682\u505c\u89c6\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);
        }
    }

    /**
     * refreshing holds the audio pause state; it is cleared only when resumeAudio returns 0 and is
     * read by startStream to mute a new stream.
     */
    @Override
    public void unmuteAudio() {
        try {
            if (livePlayer != null && livePlayer.resumeAudio() == 0) {
                refreshing = false;
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6062\u590d\u64ad\u653e\u97f3\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u6062\u590d\u97f3\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);
        }
    }

    /**
     * Sets refreshing only when pauseAudio returns 0; a null player leaves it as it is.
     */
    @Override
    public void muteAudio() {
        try {
            if (livePlayer != null && livePlayer.pauseAudio() == 0) {
                refreshing = true;
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6682\u505c\u64ad\u653e\u97f3\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.report(e, ErrorReporter.buildMessage("\u64ad\u653e\u5668\uff1a\u6682\u505c\u97f3\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a"), logger);
        }
    }

    /**
     * Only drops references and does not stop playback; stopStream needs livePlayer, so it has to
     * run before this.
     */
    @Override
    public void destroyPlayer() {
        try {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u91ca\u653e\u8d44\u6e90\uff0c" + describeUser());

            playerObserver = null;
            livePlayer = null;
            videoView = null;
        } catch (Exception e) {
            e.printStackTrace();

            Logger.get().e(e.toString());
        }
    }

    public final boolean isValidUrl(String url) {
        boolean validUrl = !TextUtils.isEmpty(url) &&
                (url.trim().toLowerCase().startsWith("http://") ||
                        (url.trim().toLowerCase().startsWith("https://") && url.trim().split("\\?")[0].endsWith(".flv")));
        if (!validUrl) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff1aurl=" + url);
        }
        return validUrl;
    }
}
