/*
 * Base for playing one remote member's stream. The constructor reads the member's id, stream type
 * and room identity, then builds the player view and a V2TXLive player into the fields of the
 * TencentLivePlayer subclass, so the instance must be one. Subclasses supply start/stop, mute and
 * destroy, and the shared methods here route mute requests, refreshes and releases through them.
 * Listeners live in one list: add and remove keep it free of equal duplicates, and the notify
 * methods walk over a copy. The released and destroyed flags stop delayed work, where refresh
 * waits 2 s on the app handler and the timeout refresher waits 10 s on the main handler.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import app.live.player.PlayerLayoutListener;
import app.live.player.PlayerObserver;
import app.live.player.TencentLivePlayer;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.impl.V2TXLivePlayerImpl;

import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.constants.LiveRTCConstants;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;
import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 单流视频云播放器基类
 */
public abstract class LiveSingleStreamPlayer {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 直播播放器参数
     */
    public LivePlayerParam playerParam;
    /**
     * 监听器列表
     */
    public LinkedList<ILivePlayerListener> listeners;

    /**
     * 是否已经开始播放
     */
    public boolean started;

    /**
     * 是否已经释放资源（只由 releaseResources 设置）
     */
    public boolean released;

    /**
     * 主线程 Handler
     */
    public Handler handler;

    /**
     * 播放视图
     */
    public View playerView;

    /**
     * 是否正在播放
     */
    public volatile boolean playing;

    /**
     * 处理用户Uid
     */
    public String userId;

    /**
     * 用户在房间的索引（在房间内加入的顺序）
     */
    public int userIndex;

    /**
     * 用户昵称
     */
    public String userNickName;

    /**
     * 用户Uid（数字）
     */
    public int uid;

    /**
     * 播放流类型：音频流，视频流, @see LiveRTCStreamTypeEnum
     */
    public int playStreamType;

    /**
     * 播放暂停
     */
    public volatile boolean paused = false;

    /**
     * 播放器是否销毁了
     */
    public boolean destroyed = false;

    /**
     * 播放刷新中
     */
    public volatile boolean refreshing = false;

    /**
     * 播放器是否已经准备好了
     */
    public volatile boolean ready = false;

    /**
     * 定时刷新
     */
    public Runnable timeoutRefresher;

    /**
     * @param context     上下文
     * @param playerParam 播放器参数
     */
    public LiveSingleStreamPlayer(Context context,
                                  LivePlayerParam playerParam) {
        // 上下文
        this.context = context;

        // 播放参数
        this.playerParam = playerParam;

        // Errors in this block are reported and swallowed, so listeners or handler may stay null;
        // the methods below that use them check for null first.
        try {
            this.listeners = new LinkedList<>();

            this.handler = new Handler(Looper.getMainLooper());

            // 解析成员基础信息
            if (this.playerParam != null) {
                this.userId = this.playerParam.getUserId();
                this.playStreamType = this.playerParam.getPlayStreamType();

                // 查询用户信息
                LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
                // If the room holds no record for this userId, userIndex and uid stay 0 and
                // userNickName stays null, and describeUser prints those values.
                if (null != sessionUser) {

                    // 用户在房间的索引（在房间内加入的顺序）
                    this.userIndex = sessionUser.getIndex();

                    // 用户昵称
                    this.userNickName = sessionUser.getNickName();

                    // 用户Uid（数字）
                    this.uid = sessionUser.getUid();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

        // 播放器界面与播放器对象由腾讯云播放器子类持有
        TencentLivePlayer player = (TencentLivePlayer) this;
        // The cast just above sits outside any try block, so constructing a subclass that is not a
        // TencentLivePlayer throws ClassCastException from the constructor; the view and player
        // set up below are stored on that subclass's fields.
        try {
            // 加载播放器界面
            this.playerView = LayoutInflater.from(this.context).inflate(R.layout.layout_sdk_live_cloud_player, null);
            // 监听布局变化
            this.playerView.addOnLayoutChangeListener(new PlayerLayoutListener(player));

            // 播放器容器
            player.videoContainer = this.playerView.findViewById(R.id.rl_live_player_container);
            // 播放区域
            player.videoView = this.playerView.findViewById(R.id.cloud_video_view);

            // 播放模式初始化为 Fill，充满播放
            player.defaultFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
            // 播放视图旋转角度
            player.renderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;

            // 创建播放器
            player.livePlayer = new V2TXLivePlayerImpl(this.context);
            // 设置播放器参数
            if (this.playerParam != null) {
                // Only the FillMode constant maps to Fill; any other value gives Fit, replacing
                // the Fill default set a few lines above.
                player.defaultFillMode = this.playerParam.getRenderFillMode() == LiveRTCConstants.LiveRenderFillMode.FillMode
                        ? V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill :
                        V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
            }

            // 播放填充模式
            player.livePlayer.setRenderFillMode(player.defaultFillMode);

            // 渲染旋转角度
            player.livePlayer.setRenderRotation(player.renderRotation);

            // 初始化监听器
            player.playerObserver = new PlayerObserver(player);

            // Audio-only streams still get a view and a player created above; only the video
            // container is hidden.
            if (this.playStreamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                // 音频流，隐藏播放区域
                player.videoContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Unlike other failures in this class, setup errors are only logged and printed, not
            // sent to ErrorReporter, and every field after the failing step stays null.
            Logger.get().i(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 开始播放流
     */
    public abstract boolean startStream();

    /**
     * 停止播放流
     */
    public abstract boolean stopStream();

    /**
     * 开始播放
     */
    public abstract boolean startPlayer();

    /**
     * 停止播放
     */
    public abstract boolean stopPlayer();

    /**
     * 取消禁视
     */
    public abstract void unmuteVideo();

    /**
     * 禁视
     */
    public abstract void muteVideo();

    /**
     * 取消禁音
     */
    public abstract void unmuteAudio();

    /**
     * 禁音
     */
    public abstract void muteAudio();

    /**
     * 销毁播放器
     */
    public abstract void destroyPlayer();


    /**
     * 添加播放监听器
     *
     * @param listener 播放监听器
     */
    public void addListener(ILivePlayerListener listener) {
        // Duplicates are judged by the stored listener's equals, so two equal instances count as
        // one; null entries in the list are skipped, and a null listener is not rejected.
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                for (ILivePlayerListener item : this.listeners) {
                    if ((item != null) && (item.equals(listener))) {
                        // 如果已经有相同的监听了，则不处理
                        return;
                    }
                }
            }

            // 未注册过，添加到队列
            if (null != this.listeners) {
                this.listeners.add(listener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 移除播放监听器
     *
     * @param listener 播放监听器
     */
    public void removeListener(ILivePlayerListener listener) {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                Iterator<ILivePlayerListener> iterator = this.listeners.iterator();
                // 遍历监听队列，移除相同的监听器
                while (iterator.hasNext()) {
                    ILivePlayerListener next = iterator.next();
                    // Stops at the first match; since addListener never stores two equal
                    // listeners, this removes every copy.
                    if ((next != null) && (next.equals(listener))) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 清空播放监听器
     */
    public void clearListeners() {
        try {
            if (this.listeners == null) return;
            if (this.listeners.isEmpty()) return;

            this.listeners.clear();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 重新连接播放
     */
    public void refreshPlayer(final ILiveCallback callback) {
        // The stop runs at once on the caller's thread, while the restart and the callback run
        // 2000 ms later on the app context handler.
        try {
            Logger.get().i("播放器：刷新播放");

            // step1.结束播放
            boolean stopped = this.stopStream();

            // 延迟 2 秒后再重新启动播放
            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                // startStream is not tried at all when stopStream returned false, and the refresh
                // reports failure; after releaseResources it does nothing.
                @Override
                public void run() {
                    // Once releaseResources has run, the callback is never called, so callers must
                    // not wait on it.
                    if (released) return;

                    // step2.重新启动播放
                    boolean started = stopped && startStream();

                    // The local started shadows the field of the same name, so a refresh leaves
                    // the started field unchanged. A failed restart reports code -1 here, while an
                    // exception before posting reports RtcPlayStreamFail below.
                    if (null != callback) {
                        if (started) {
                            // 刷新成功，回调刷新成功
                            callback.onSuccess();
                        } else {
                            // 刷新失败，回调刷新失败
                            callback.onError(-1, "刷新播放失败");
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            Logger logger = Logger.get();
            ErrorReporter.reportWithMessage(e, ErrorReporter.newBuilder("Cloud播放器：刷新播放失败,userId=").append(this.userId).append(",e="), logger);

            if (null != callback) {
                // 刷新失败，回调刷新失败
                callback.onError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
            }
        }
    }

    /**
     * 远端更新成员禁视状态
     *
     * @param forbidVideo true：禁视状态，false：取消禁视
     */
    public void remoteMuteVideo(boolean forbidVideo) {
        // Unlike localMuteVideo, this changes only the player and not the forbid state kept in the
        // room data holder; it has no try block because applyVideoMute catches its own errors.
        Logger.get().i("播放器：远端更新成员禁视状态开始");

        // 禁视/取消禁视
        this.applyVideoMute(forbidVideo);

        Logger.get().i("播放器：远端更新成员禁视状态结束");
    }

    /**
     * 本地更新成员禁视状态（自我禁视/自我取消禁视）
     *
     * @param forbidVideo true：禁视状态，false：取消禁视
     */
    public void localMuteVideo(boolean forbidVideo) {
        try {
            Logger.get().i("播放器：本地更新成员禁视状态开始");

            // 修改用户的禁视状态
            LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            // When the room has no record for userId the stored state is left alone, but the
            // player is still muted or unmuted below.
            if (null != sessionUser) {
                // The stored video forbid type is updated with the SelfForbid value to set it and
                // with its negation to clear it; the reads before and after only feed the log
                // lines.
                int beforeForbidVideoType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(this.userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新前，成员是：" + sessionUser.getIndex() + "," + sessionUser.getNickName() + ",当前禁视类型是：" + beforeForbidVideoType);
                // 视频禁视，是自我禁视
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(this.userId, forbidVideo ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                int afterForbidVideoType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidVideoType(this.userId);
                Logger.get().i("播放器：本地更新成员禁视状态，更新后，成员是：" + sessionUser.getIndex() + "," + sessionUser.getNickName() + ",当前禁视类型是：" + afterForbidVideoType);
            }

            // 禁视/取消禁视
            this.applyVideoMute(forbidVideo);

            Logger.get().i("播放器：本地更新成员禁视状态结束");
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 远端更新成员静音状态
     *
     * @param forbidAudio true：禁音状态，false：取消禁音
     */
    public void remoteMuteAudio(boolean forbidAudio) {
        Logger.get().i("播放器：远端更新成员静音状态开始");

        // 禁音/取消禁音
        this.applyAudioMute(forbidAudio);

        Logger.get().i("播放器：远端更新成员静音状态结束");
    }

    /**
     * 本地更新成员静音状态（我禁音，我取消禁音）
     *
     * @param forbidAudio true：禁音状态，false：取消禁音
     */
    public void localMuteAudio(boolean forbidAudio) {
        try {
            Logger.get().i("播放器：本地更新成员静音状态开始");

            // 修改用户的静音状态
            LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(this.userId);
            // Same as localMuteVideo but for audio: positive SelfForbid sets the self mute,
            // negative clears it, and the player is changed even when no record exists.
            if (null != sessionUser) {
                int beforeForbidAudioType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(this.userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新前，成员是：" + sessionUser.getIndex() + "," + sessionUser.getNickName() + ",当前静音类型是：" + beforeForbidAudioType);
                // 音频禁音，是自我禁音
                LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(this.userId, forbidAudio ? LiveForbidTargetTypeEnum.SelfForbid.getValue() : -LiveForbidTargetTypeEnum.SelfForbid.getValue());
                int afterForbidAudioType = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(this.userId);
                Logger.get().i("播放器：本地更新成员静音状态，更新后，成员是：" + sessionUser.getIndex() + "," + sessionUser.getNickName() + ",当前静音类型是：" + afterForbidAudioType);
            }

            // 禁音/取消禁音
            this.applyAudioMute(forbidAudio);

            Logger.get().i("播放器：本地更新成员静音状态结束");
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        try {
            Logger.get().i("播放器：释放资源");
            // Set first so that a refresh already posted by refreshPlayer returns without
            // restarting. Listeners are cleared before stopStream and destroyPlayer so that any
            // notify call those make reaches no one.
            this.released = true;

            // 清空监听器
            this.clearListeners();

            this.stopStream();

            this.destroyPlayer();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 禁视处理
     *
     * @param forbidVideo 禁视状态，true：禁视，false：取消禁视
     */
    public final void applyVideoMute(boolean forbidVideo) {
        try {
            // 播放器参数为空，或者非视频播放器不进行处理
            if (this.playerParam == null || this.playerParam.getPlayStreamType() != LiveRTCStreamTypeEnum.Video.getValue()) {
                return;
            }

            if (forbidVideo) {
                this.muteVideo();
            } else {
                this.unmuteVideo();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 禁音处理
     *
     * @param forbidAudio 禁音状态，true：禁音，false：取消禁音
     */
    public final void applyAudioMute(boolean forbidAudio) {
        try {
            if (forbidAudio) {
                this.muteAudio();
            } else {
                this.unmuteAudio();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 排期稍后执行的刷新
     */
    public void scheduleTimeoutRefresh() {
        try {
            // The runnable is built once and reused until cancelTimeoutRefresh clears it; calling
            // this again before it fires posts the same runnable a second time, so the refresh can
            // run twice.
            if (null == this.timeoutRefresher) {
                this.timeoutRefresher = new Runnable() {
                    @Override
                    public void run() {
                        // Checks destroyed, not released; refreshPlayer's own delayed step is what
                        // checks released.
                        if (destroyed) return;

                        // 刷新播放
                        refreshPlayer(new ILiveCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.get().i("播放器：播放超时刷新成功");
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                ErrorReporter.reportParts("播放器：播放超时刷新失败，errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                            }
                        });
                    }
                };
            }

            if (null != this.handler) {
                // Fires 10 s after each call, on the main thread.
                this.handler.postDelayed(this.timeoutRefresher, 10 * 1000);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 取消稍后刷新执行
     */
    public void cancelTimeoutRefresh() {
        try {
            if (null != this.timeoutRefresher && null != this.handler) {
                // removeCallbacks drops every pending post of this runnable, repeats included;
                // clearing the field makes the next schedule build a new one.
                this.handler.removeCallbacks(this.timeoutRefresher);

                this.timeoutRefresher = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知开始播放
     */
    public void notifyPlayStarted() {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Iterates a copy so a listener may add or remove listeners inside its callback
                // without a ConcurrentModificationException; because the try wraps the whole loop,
                // an exception from one listener skips the rest.
                Iterator<ILivePlayerListener> iterator = (new LinkedList<>(this.listeners)).iterator();
                while (iterator.hasNext()) {
                    ILivePlayerListener next = iterator.next();
                    if (next != null) {
                        next.onPlayStarted();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知停止播放
     */
    public void notifyPlayStopped() {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Same copy-then-iterate pattern as notifyPlayStarted.
                Iterator<ILivePlayerListener> iterator = (new LinkedList<>(this.listeners)).iterator();
                while (iterator.hasNext()) {
                    ILivePlayerListener next = iterator.next();
                    if (next != null) {
                        next.onPlayStopped();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知播放问题
     *
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    public void notifyPlayError(int errCode, String errMsg) {
        try {
            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Same copy-then-iterate pattern as notifyPlayStarted.
                Iterator<ILivePlayerListener> iterator = (new LinkedList<>(this.listeners)).iterator();
                while (iterator.hasNext()) {
                    ILivePlayerListener next = iterator.next();
                    if (next != null) {
                        next.onPlayError(errCode, errMsg);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 保证在主线程中执行
     *
     * @param runnable 执行操作
     */
    public void runOnMainThread(Runnable runnable) {
        // Compares loopers, so on the main thread the runnable runs synchronously before this
        // returns; from any other thread it is queued and runs later.
        boolean onUI = (Looper.myLooper() == Looper.getMainLooper());
        if (onUI) {
            runnable.run();
        } else {
            // 切换到主线程执行
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * 描述用户信息
     */
    public String describeUser() {
        // Fields are appended as they stand, so a member the room did not know shows userIndex=0,
        // uid=0 and userNickName=null.
        StringBuilder phrase = new StringBuilder();
        phrase.append(ErrorReporter.newBuilder("用户是userId=").append(this.userId).toString());
        phrase.append("，userIndex=" + this.userIndex);
        phrase.append("，userNickName=" + this.userNickName);
        phrase.append("，uid=" + this.uid);
        return phrase.toString();
    }
}
