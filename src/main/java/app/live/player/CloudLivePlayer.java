/*
 * Plays one remote live stream through the V2TXLivePlayer library and reports the outcome to the
 * LiveSuperPlayer base through notifyPlayStarted, notifyPlayError and notifyPlayStopped.
 * initPlayer must run first: it inflates the view, creates the player and builds the observer.
 * startPlayer and startScreenPlayer then attach that observer, choose a URL and start pulling. The
 * stop methods detach the observer before stopping. The shared flags stopped, released,
 * videoMuted, audioMuted and screenShareActive carry pause and "already started" state across
 * these calls and the observer callbacks, and view visibility changes are posted to mainHandler.
 */
package app.live.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.live.chat.session.UrlProvider;

import sdk.live.error.ErrorCodeResolver;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.impl.LiveSuperPlayer;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LiveSuperPlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.widget.desture.GestureViewBinder;

/**
 * <p>Description:基于腾讯云V2TXLivePlayer的播放器实现 <p>
 */
public class CloudLivePlayer extends LiveSuperPlayer {

    /**
     * Root of the inflated layout; its visibility is toggled to show or hide video, and the
     * gesture binder scales it during screen sharing.
     */
    public RelativeLayout playerContainer;
    public TXCloudVideoView videoView;
    /**
     * Recomputed from param on every start and every screen-share switch, so this initial value
     * only holds until the first start call.
     */
    public V2TXLiveDef.V2TXLiveFillMode fillMode;
    /**
     * Set once in initPlayer to no rotation and never changed afterwards in this class.
     */
    public V2TXLiveDef.V2TXLiveRotation rotation;

    /**
     * 播放地址
     */
    public String playUrl;
    /**
     * 视频流播放器
     */
    public V2TXLivePlayer livePlayer;
    /**
     * 视频流播放器状态监听
     */
    public V2TXLivePlayerObserver playerObserver;
    /**
     * 手势触摸当前浮窗View
     */
    public GestureViewBinder gestureBinder;
    /**
     * 单路流模式下，屏幕共享是否启动（该标记只作用于单路流模式）
     */
    public boolean screenShareActive = false;

    public CloudLivePlayer(Context context, LiveSuperPlayerParam param) {
        super(context, param);
    }

    /**
     * Builds the view and player but does not start playback; startPlayer relies on livePlayer,
     * playerObserver and videoView being set here. Any exception is logged and swallowed, so
     * fields may stay null and later calls then fail their null checks.
     */
    @Override
    public void initPlayer() {
        // Inflating with a null parent leaves playerView detached, so some other code has to add
        // it to a container before video can show.
        try {
            //step1：绑定video布局
            playerView = LayoutInflater.from(context).inflate(R.layout.layout_sdk_live_cloud_player, null);
            //监听浮窗布局刷新
            playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Re-layout changes the container size, so any zoom or offset left by the gesture
                // binder would no longer match; resetting keeps the gestures consistent.
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //浮窗界面刷新之后，需要重置手势的偏移和缩放比例
                    if (gestureBinder != null) {
                        gestureBinder.resetScale();
                    }
                }
            });
            playerContainer = (RelativeLayout) playerView.findViewById(R.id.rl_live_player_container);
            videoView = (TXCloudVideoView) playerView.findViewById(R.id.cloud_video_view);

            //step2：初始化视频流播放器
            fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
            rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
            // Rendering is set up later in startPlayer, so a single player instance is reused
            // across every start and stop cycle.
            livePlayer = new V2TXLivePlayerImpl(context);
            livePlayer.setRenderRotation(rotation);

            //step3:注册视频流播放器回调监听
            playerObserver = new V2TXLivePlayerObserver() {
                // Only error code -8 leads to action here; every other error code is just logged,
                // and the player is left to carry on or let the refresh timeout handle it.
                @Override
                public void onError(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle extraInfo) {
                    try {
                        Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u9519\u8bef\uff0ccode=" + code + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + describeUser());
                        if (code == -8) {
                            Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c" + describeUser());
                            //1.1: 停止播放
                            if (livePlayer != null) {
                                // The player is stopped here but the observer stays attached,
                                // unlike stopPlayer, and playing is not cleared.
                                livePlayer.stopPlay();
                            }
                            //1.2: 更新标记位
                            videoMuted = false;
                            audioMuted = false;
                            //1.3: 反馈通知
                            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
                        }
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWarning(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle extraInfo) {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u8b66\u544a\uff0ccode=" + code + "\uff0cmsg=" + msg + "\uff0cextraInfo=" + extraInfo + "\uff0c" + describeUser());
                }

                @Override
                public void onVideoLoading(V2TXLivePlayer v2TXLivePlayer, Bundle extraInfo) {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u89c6\u9891\u64ad\u653e\u52a0\u8f7d\u4e2d\uff0c" + describeUser());
                }

                // videoMuted works as an "already reported" guard and not as a mute state: the
                // first onVideoPlaying after a start sets it and notifies, and later calls return
                // early until a stop or error clears it.
                @Override
                public void onVideoPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlay, Bundle extraInfo) {
                    try {
                        Logger.get().i("\u64ad\u653e\u5668\uff1a\u89c6\u9891\u64ad\u653e\u4e2d\uff0cfirstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
                        //如果是纯音频，则不处理视频回调
                        if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                            return;
                        }
                        // 如果视频已经播放，则不再重复启动
                        if (videoMuted) {
                            return;
                        }
                        Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u6210\u529f\uff0c" + describeUser());
                        //1.1：更新标识（已经播放）
                        videoMuted = true;
                        //1.2：辅流模式设置背景色
                        if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()) {
                            playerContainer.setBackgroundResource(R.color.live_player_sub_stream_bg);
                        }
                        //2：取消播放重试机制
                        cancelRefreshTimeout();
                        //3：播放成功反馈通知
                        notifyPlayStarted();
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAudioLoading(V2TXLivePlayer v2TXLivePlayer, Bundle extraInfo) {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u97f3\u9891\u64ad\u653e\u52a0\u8f7d\u4e2d\uff0c" + describeUser());
                }

                // Mirrors onVideoPlaying with audioMuted as the guard. For a stream type that is
                // neither Audio nor Video, both callbacks pass their type checks, so
                // notifyPlayStarted can fire once for audio and once for video.
                @Override
                public void onAudioPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlay, Bundle extraInfo) {
                    try {
                        Logger.get().i("\u64ad\u653e\u5668\uff1a\u97f3\u9891\u64ad\u653e\u4e2d\uff0cfirstPlay=" + firstPlay + ",extraInfo=" + extraInfo);
                        //如果是纯视频，则不处理音频回调
                        if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                            return;
                        }
                        // 如果音频已经播放，则不再重复启动
                        if (audioMuted) {
                            return;
                        }
                        Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u6210\u529f\uff0c" + describeUser());
                        //1.1：更新标识（已经播放）
                        audioMuted = true;
                        //2：取消播放重试机制
                        cancelRefreshTimeout();
                        //3：播放成功反馈通知
                        notifyPlayStarted();
                    } catch (Exception e) {
                        Logger.get().i(e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // Audio-only playback has nothing to render, so the video container is hidden from the
            // start.
            if (playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                playerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the player start call gave 0 or the player was already playing. With
     * a null param it returns false and sends no notification; with an invalid URL or a null
     * player, code stays -1 and the error path runs.
     */
    @Override
    public boolean startPlayer() {
        Logger.get().i("\u64ad\u653e\u5668\uff1a\u5f00\u59cb\u64ad\u653e");
        int code = -1;
        try {
            if (param != null) {
                //step1：校验拉流地址
                playUrl = getPlayUrl();
                // When this check fails, code stays -1, so the failure branch below maps -1
                // through ErrorCodeResolver.
                if (isValidUrl(playUrl) && livePlayer != null) {
                    //设置视频流播放器监听器并配置参数
                    livePlayer.setObserver(playerObserver);
                    //设置画面渲染模式：默认fill模式
                    if (param != null) {
                        // Uses the video fill-mode setting; startScreenPlayer uses the screen
                        // setting instead, so the mode flips each time a user switches between
                        // them.
                        fillMode = param.getVideoRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ?
                                V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
                    }
                    livePlayer.setRenderFillMode(fillMode);
                    // Only video-only streams are given the render view here; other stream types
                    // start without a view bound by this method.
                    if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                        livePlayer.setRenderView(videoView);
                    }
                    //开始播放
                    if (livePlayer.isPlaying() != 1) { //1:播放中，0：停止播放
                        code = livePlayer.startPlay(playUrl);
                    } else {
                        code = 0;
                    }
                }
                //启动成功后，还原之前主动暂停的视频、音频状态
                if (code == 0 && (stopped && !screenShareActive)) {
                    startVideoStream();
                }
                // released marks audio paused by the user; startAudioStream pauses it again so a
                // restart does not unmute it.
                if (code == 0 && released) {
                    startAudioStream();
                }
                //播放启动结果判断
                if (code == 0) {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u6210\u529f\uff0c" + describeUser());
                    //1.启动成功
                    playing = true;
                    //2.取消播放重试机制
                    cancelRefreshTimeout();
                    //3.播放重试机制
                    scheduleRefreshTimeout();
                } else {
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser());
                    //1.启动失败
                    LiveSdkErrorCodeEnum errorDef = ErrorCodeResolver.fromCloudPlayCode(code);
                    // Codes that the resolver cannot map fall back to the generic stream-failure
                    // error, so a listener always receives a value and label.
                    if (errorDef == null) {
                        errorDef = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                    }
                    notifyPlayError(errorDef.getValue(), errorDef.getLabel());
                }
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            // Returning from finally makes the result depend only on code; after an exception code
            // is still -1 unless startPlay already returned, so the result is false in that case.
            return code == 0;
        }
    }

    /**
     * Returns true only if the player stop call returns 0. With a null livePlayer it returns false
     * and notifies nothing, and the flags stay as they are.
     */
    @Override
    public boolean stopPlayer() {
        Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e");
        int code = -1;
        try {
            //取消播放重试机制
            cancelRefreshTimeout();
            //1：停止播放
            if (livePlayer != null) {
                // The observer is removed before stopping so callbacks raised by the stop, such as
                // errors, do not reach onError and report a failure for a deliberate stop.
                livePlayer.setObserver(null);
                code = livePlayer.stopPlay();
            }
            if (code == 0) {
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e\u6210\u529f\uff0c" + describeUser());
                //2：停止成功，重置相关状态数据
                timeoutDisabled = true;
                playing = false;
                videoMuted = false;
                audioMuted = false;
                //3：停止成功回调
                notifyPlayStopped();
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u505c\u6b62\u64ad\u653e\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
        } finally {
            return code == 0;
        }
    }

    /**
     * Screen sharing works in two ways. In single-stream mode the running stream already carries
     * the screen, so only the render mode and visibility change and code is always 0. In other
     * modes the stream is pulled like startPlayer, but with the screen fill mode, the render view
     * always bound and audio paused.
     */
    @Override
    public boolean startScreenPlayer() {
        Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u5f00\u59cb\u64ad\u653e");
        int code = -1;
        try {
            //step1：初始化手势控制器
            if (gestureBinder == null) {
                // Created lazily and reused while sharing lasts; stopScreenPlayer unbinds it and
                // sets it to null, so the next share binds a fresh one.
                gestureBinder = GestureViewBinder.bind(context, playerContainer, videoView);
                gestureBinder.setFullGroup(true);
            }
            gestureBinder.resetScale();
            //step2：启动播放
            if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) { //情况1：单路流模式
                //设置画面渲染模式
                if (param != null) {
                    fillMode = param.getScreenRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ?
                            V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
                }
                livePlayer.setRenderFillMode(fillMode);

                //恢复（主动暂停的）视频播放
                if (stopped && livePlayer != null && livePlayer.resumeVideo() == 0) { //0：成功，-1：失败
                    // Visibility is changed through mainHandler because this method may run off
                    // the UI thread; if mainHandler is null, the container simply stays hidden.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playerContainer.setVisibility(View.VISIBLE);
                        }
                    };
                    Handler h = mainHandler;
                    if (h != null) {
                        h.post(runnable);
                    }
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6062\u590d\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
                }
                code = 0;

                //更新屏幕共享的播放状态标记
                screenShareActive = true;
            } else { //情况2：多路流模式
                if (param != null) {
                    //step1:校验拉流地址
                    playUrl = getPlayUrl();
                    if (isValidUrl(playUrl) && livePlayer != null) {
                        //设置视频流播放器监听器并配置参数
                        livePlayer.setObserver(playerObserver);
                        //设置画面渲染模式
                        if (param != null) {
                            fillMode = param.getScreenRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ?
                                    V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
                        }
                        livePlayer.setRenderFillMode(fillMode);
                        livePlayer.setRenderView(videoView);
                        //暂停音频播放
                        startAudioStream();
                        //开始播放
                        if (livePlayer.isPlaying() != 1) { //1:播放中，0：停止播放
                            code = livePlayer.startPlay(playUrl);
                        } else {
                            code = 0;
                        }
                    }
                    //播放启动结果判断
                    if (code == 0) {
                        Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u64ad\u653e\u542f\u52a8\u6210\u529f\uff0c" + describeUser());
                        //1.标识已经开始播放
                        playing = true;
                        //2.取消播放重试机制
                        cancelRefreshTimeout();
                        //3.播放重试机制
                        scheduleRefreshTimeout();
                    } else {
                        Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser());
                        //1.启动失败
                        LiveSdkErrorCodeEnum errorDef = ErrorCodeResolver.fromCloudPlayCode(code);
                        if (errorDef == null) {
                            errorDef = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                        }
                        notifyPlayError(errorDef.getValue(), errorDef.getLabel());
                    }
                }
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u64ad\u653e\u542f\u52a8\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        } finally {
            return code == 0;
        }
    }

    /**
     * Undoes startScreenPlayer. In single-stream mode it restores the video fill mode and
     * re-pauses video if the user's stopped flag is set, always returning true. In other modes it
     * stops the player like stopPlayer, but it leaves audioMuted and the released flag as they
     * were.
     */
    @Override
    public boolean stopScreenPlayer() {
        Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u505c\u6b62\u64ad\u653e");
        int code = -1;
        try {
            //step1：释放手势控制器
            if (gestureBinder != null) {
                gestureBinder.resetScale();
                // The binder is reset before unbinding so the container does not stay zoomed or
                // offset after sharing ends.
                gestureBinder.unBind();
                gestureBinder = null;
            }
            //step2：停止播放
            if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue()) { //单路流模式
                //设置画面渲染模式
                if (param != null) {
                    fillMode = param.getVideoRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode ?
                            V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
                }
                livePlayer.setRenderFillMode(fillMode);

                //还原（主动暂停的）视频播放状态
                if (stopped && livePlayer != null && livePlayer.pauseVideo() == 0) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playerContainer.setVisibility(View.GONE);
                        }
                    };
                    Handler h = mainHandler;
                    if (h != null) {
                        h.post(runnable);
                    }
                    Logger.get().i("\u64ad\u653e\u5668\uff1a\u5355\u8def\u6a21\u5f0f\u4e0b\uff0c\u6682\u505c\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
                }
                code = 0;

                //标识屏幕共享未启动
                screenShareActive = false;
            } else { //多路流模式
                //取消播放重试机制
                cancelRefreshTimeout();
                //1：停止播放
                if (livePlayer != null) {
                    livePlayer.setObserver(null);
                    code = livePlayer.stopPlay();
                }
                if (code == 0) {
                    Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u505c\u6b62\u64ad\u653e\u6210\u529f\uff0c" + describeUser());
                    //2：停止成功，重置相关状态数据
                    timeoutDisabled = true;
                    playing = false;
                    videoMuted = false;
                    //3：成功回调
                    notifyPlayStopped();
                }
            }
        } catch (Exception e) {
            Logger.get().i("\u64ad\u653e\u5668-\u5c4f\u5e55\u5171\u4eab\uff1a\u505c\u6b62\u64ad\u653e\u5931\u8d25\uff0c" + describeUser() + "\uff0ce=" + e.toString());
            e.printStackTrace();
        } finally {
            return code == 0;
        }
    }

    /**
     * Despite its name, this resumes video and clears stopped. During single-stream screen share
     * it only clears stopped, so the video stays visible when sharing ends instead of being paused
     * again.
     */
    @Override
    public void stopVideoStream() {
        try {
            //1：单路模式下，屏幕共享已启动时只更新暂停标识
            if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue() && screenShareActive) {
                //更新暂停推流标识
                stopped = false;
                return;
            }
            //2：恢复播放
            if (livePlayer != null && livePlayer.resumeVideo() == 0) {//恢复播放视频
                //更新暂停推流标识
                stopped = false;
                //恢复播放
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        playerContainer.setVisibility(View.VISIBLE);
                    }
                };
                Handler h = mainHandler;
                if (h != null) {
                    h.post(runnable);
                }
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6062\u590d\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u6062\u590d\u89c6\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    /**
     * Despite its name, this pauses video, sets stopped and hides the container. During
     * single-stream screen share it only sets stopped, and the pause is applied later by
     * stopScreenPlayer.
     */
    @Override
    public void startVideoStream() {
        try {
            //1：单路模式下，屏幕共享已启动时只更新暂停标识
            if (singleStreamType == LiveSingleStreamTypeEnum.Single.getValue() && screenShareActive) {
                //更新暂停推流标识
                stopped = true;
                return;
            }
            //2：暂停视频播放
            if (livePlayer != null && livePlayer.pauseVideo() == 0) {//暂停播放视频
                //更新暂停推流标识
                stopped = true;
                //暂停视频播放
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        playerContainer.setVisibility(View.GONE);
                    }
                };
                Handler h = mainHandler;
                if (h != null) {
                    h.post(runnable);
                }
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6682\u505c\u64ad\u653e\u89c6\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u6682\u505c\u89c6\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    /**
     * Resumes audio; released is cleared only on a 0 result, so startPlayer does not pause it
     * again on its next restart.
     */
    @Override
    public void stopAudioStream() {
        try {
            //恢复音频播放
            if (livePlayer != null && livePlayer.resumeAudio() == 0) {//恢复播放音频
                //更新暂停播放音频流状态标识
                released = false;
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6062\u590d\u64ad\u653e\u97f3\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u6062\u590d\u97f3\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    /**
     * Pauses audio and sets released, which startPlayer reads to keep audio paused across
     * restarts.
     */
    @Override
    public void startAudioStream() {
        try {
            //暂停音频播放
            if (livePlayer != null && livePlayer.pauseAudio() == 0) {
                //更新暂停播放音频流状态标识
                released = true;
                Logger.get().i("\u64ad\u653e\u5668\uff1a\u6682\u505c\u64ad\u653e\u97f3\u9891\u6210\u529f\uff0c" + describeUser());
            }
        } catch (Exception e) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u6682\u505c\u97f3\u9891\u64ad\u653e\u5931\u8d25\uff0c\u53d1\u751f\u5f02\u5e38\uff1a" + e.toString());
        }
    }

    /**
     * Only drops references; it does not call stopPlay or detach the observer itself. After this,
     * every method that checks livePlayer for null skips the player, and initPlayer is needed
     * before any new start.
     */
    @Override
    public void releaseEngine() {
        try {
            Logger.get().i("\u64ad\u653e\u5668\uff1a\u91ca\u653e\u8d44\u6e90\uff0c" + describeUser());
            //1:释放livePlayer
            playerObserver = null;
            livePlayer = null;
            //2:释放View
            videoView = null;
            //3:释放屏幕共享状态标识
            screenShareActive = false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }
    }

    /**
     * 校验拉流地址
     */
    public final boolean isValidUrl(String url) {
        boolean isValid = false;
        // TextUtils.isEmpty treats null and "" alike, so a null URL is rejected before trim is
        // called.
        if (!TextUtils.isEmpty(url) && (
                (url.trim().toLowerCase().startsWith("http://"))
                        || (url.trim().toLowerCase().startsWith("https://") && url.trim().split("\\?")[0].endsWith(".flv")))) {
            isValid = true;
        }
        if (!isValid) {
            Logger.get().e("\u64ad\u653e\u5668\uff1a\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff1aurl=" + url);
        }
        return isValid;
    }

    /**
     * 获取拉流url
     */
    public final String getPlayUrl() {
        boolean isHost = false;
        if (videoStreamType == LiveVideoStreamTypeEnum.SubStream.getValue()
                && (singleStreamType == LiveSingleStreamTypeEnum.Mutil.getValue() || singleStreamType == LiveSingleStreamTypeEnum.Mix.getValue())) {
            //1- 辅流模式（多路流或混流）
            isHost = true;
        } else {
            //2- 其它流模式
            isHost = false;
        }

        if (isHost) {
            // Both branches read the shared UrlProvider singleton, so the URL reflects whatever it
            // holds at call time; the result is then checked by isValidUrl.
            return UrlProvider.UrlProviderHolder.instance.getHostUrl();
        } else {
            return UrlProvider.UrlProviderHolder.instance.getSignedUrl(userId);
        }
    }
}
