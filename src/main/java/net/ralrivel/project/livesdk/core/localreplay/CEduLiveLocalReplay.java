package net.ralrivel.project.livesdk.core.localreplay;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

/**
 * 本地录制回放操作入口类
 */
public abstract class CEduLiveLocalReplay {

    /**
     * 单例持有类
     */
    public static class ApiHolder {

        /**
         * Bound to the implementation's own holder, so this facade and CEduLiveLocalReplayImpl
         * always share one instance; the nested holder class defers creating it until first
         * access.
         */
        public static CEduLiveLocalReplay instance = CEduLiveLocalReplayImpl.ImplHolder.instance;

    }

    /**
     * 获取本地录制回放操作入口单例对象
     */
    public static CEduLiveLocalReplay getInstance() {
        // Every caller gets the same object, so listeners, views and init state set through it are
        // shared process-wide.
        return ApiHolder.instance;
    }

    /**
     * 添加回放播放状态监听
     *
     * @param replayPlayListener 播放状态改变监听对象
     */
    public abstract void addReplayPlayListener(IReplayPlayListener replayPlayListener);

    /**
     * 移除回放播放状态监听
     * 注意：当播放结束或者重新初始化回放间或者离开播放页面，建议调用此方法
     *
     * @param replayPlayListener 播放状态改变监听对象
     */
    public abstract void removeReplayPlayListener(IReplayPlayListener replayPlayListener);

    /**
     * 添加回放聊天监听
     *
     * @param localReplayChatListener 监听对象
     */
    public abstract void addReplayChatListener(ILocalReplayChatListener localReplayChatListener);

    /**
     * 移除回放聊天监听
     * 注意：当播放结束或者重新初始化回放间或者离开播放页面，建议调用此方法
     *
     * @param localReplayChatListener 监听对象
     */
    public abstract void removeReplayChatListener(ILocalReplayChatListener localReplayChatListener);

    /**
     * 初始化直播回放
     *
     * @param initParamsEntity 初始化参数实体
     * @param liveCallback     初始化完成过后的回调
     */
    public abstract void init(LiveLocalReplayInitParamsEntity initParamsEntity, ILiveCallback liveCallback);

    /**
     * 直播间信息初始化
     *
     * @param liveValueCallback 信息初始化完成过后的回调
     */
    public abstract void initRoom(ILiveValueCallback<LiveLocalReplayRoomInfoEntity> liveValueCallback);

    /**
     * 获取当前直播间的视频View
     *
     * @return 当前直播间视频View
     */
    public abstract LiveReplayVideoView getVideoView();

    /**
     * 设置直播间视频View
     *
     * @param videoView 直播间视频View
     */
    public abstract void setVideoView(LiveReplayVideoView videoView);

    /**
     * 获取课堂白板View
     *
     * @return 课堂白板View
     */
    public abstract LiveReplayBoardView getBoardView();

    /**
     * 设置课堂白板View
     *
     * @param boardView 课堂白板View
     */
    public abstract void setBoardView(LiveReplayBoardView boardView);

    /**
     * 开始播放
     */
    public abstract void start();

    /**
     * 按指定时长开始播放
     *
     * @param seekByMillSecond 指定播放时长，单位：毫秒
     */
    public abstract void start(int seekByMillSecond);

    /**
     * 继续播放
     */
    public abstract void resume();

    /**
     * 按指定时长继续播放
     *
     * @param seekByMillSecond 指定播放时长，单位：毫秒
     */
    public abstract void resume(int seekByMillSecond);

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 视频进度跳转
     *
     * @param seekByMillSecond 跳转时长，单位：毫秒
     */
    public abstract void seekToPosition(int seekByMillSecond);

    /**
     * 获取回放聊天消息列表
     *
     * @return 消息列表
     */
    public abstract List<LiveChatMessageDataEntity> getReplayChatMessageList();

    /**
     * 按指定时长获取回放聊天消息列表
     *
     * @param millSeconds       指定时长，单位：毫秒
     * @param isSeekOperation   是否seek跳转操作
     * @param replayChatMessage 回放聊天回调
     */
    public abstract void getReplayChatMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage);

    /**
     * 按指定时长获取回放发言聊天消息列表
     *
     * @param millSeconds       指定时长，单位：毫秒
     * @param isSeekOperation   是否seek跳转操作
     * @param replayChatMessage 回放聊天回调
     */
    public abstract void getReplayDanMuMessageList(long millSeconds, boolean isSeekOperation, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> replayChatMessage);

    /**
     * 获取回放白板画笔数据
     *
     * @param liveValueCallback 回调对象
     */
    public abstract void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> liveValueCallback);

    /**
     * 设置静音
     *
     * @param isMute true 设置静音、false取消静音
     */
    public abstract void muteAudio(boolean isMute);

    /**
     * 销毁资源数据
     */
    public abstract void releaseReplayData();

}
