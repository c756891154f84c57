package net.ralrivel.project.livesdk.core.replay;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.component.video.view.LiveReplayVideoView;
import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;

/**
 * 直播回放
 */
public abstract class CEduLiveReplay {

    /**
     * 获取直播回放单例对象
     * @return 直播回放对象
     */
    public static CEduLiveReplay getInstance(){
        // Always returns the instance held by InstanceHolder, so every caller shares one replay
        // object.
        return InstanceHolder.instance;
    }

    /**
     * 直播回放单例对象保持器
     */
    public static class InstanceHolder{
        /**
         * The field is read from CEduLiveReplayImpl's holder when this holder class is first
         * initialized, which happens on the first getInstance call. The field is public and not
         * final, so code that reassigns it changes what getInstance returns from then on.
         */
        public static CEduLiveReplay instance = CEduLiveReplayImpl.InstanceHolder.instance;
    }

    /**
     * 添加视频监听
     * @param listener 视频监听
     */
    public abstract void addReplayVideoListener(IReplayVideoListener listener);

    /**
     * 删除视频监听
     * @param listener 视频监听
     */
    public abstract void removeReplayVideoListener(IReplayVideoListener listener);

    /**
     * 添加视频播放状态改变监听
     * @param listener 视频播放状态改变监听
     */
    public abstract void addReplayPlayListener(IReplayPlayListener listener);

    /**
     * 删除视频播放状态改变监听
     * @param listener 视频播放状态改变监听
     */
    public abstract void removeReplayPlayListener(IReplayPlayListener listener);

    /**
     * 添加课件监听
     * @param listener 课件监听
     */
    public abstract void addReplayPointActionListener(IReplayPPTActionListener listener);

    /**
     * 删除课件监听
     * @param listener 课件监听
     */
    public abstract void removeReplayPointActionListener(IReplayPPTActionListener listener);

    /**
     * 添加聊天消息监听
     * @param listener 聊天消息监听
     */
    public abstract void addReplayChatListener(IReplayChatListener listener);

    /**
     * 删除聊天消息监听
     * @param listener 聊天消息监听
     */
    public abstract void removeReplayChatListener(IReplayChatListener listener);

    /**
     * 初始化直播回放
     * @param replayInitParamsEntity 初始化参数
     * @param callback 回调函数
     */
    public abstract void init(LiveReplayInitParamsEntity replayInitParamsEntity, ILiveCallback callback);

    /**
     * 轻量级初始化直播回放
     * @param callback 回调函数
     */
    public abstract void liteInit(ILiveCallback callback);

    /**
     * 登录直播间
     * @param loginInfo 登录信息
     * @param callback 回调函数
     */
    public abstract void login(LiveLoginInfoEntity loginInfo, ILiveValueCallback<LiveLoginResultEntity> callback);

    /**
     * 自动登录到直播间
     * @param autoLoginInfoEntity 自动登录信息
     * @param callback 回调函数
     */
    public abstract void autoLogin(LiveReplayAutoLoginInfoEntity autoLoginInfoEntity, ILiveCallback callback);

    /**
     * 轻量级自动登录到直播间
     * @param autoLoginInfoEntity 自动登录信息
     * @param callback 回调函数
     */
    public abstract void liteAutoLogin(LiveReplaySimpleAutoLoginInfoEntity autoLoginInfoEntity, ILiveCallback callback);

    /**
     * 退出直播间
     * @param callback 回调函数
     */
    public abstract void logout(ILiveCallback callback);

    /**
     * 轻量级退出直播间
     * @param callback 回调函数
     */
    public abstract void liteLogout(ILiveCallback callback);

    /**
     * 初始化回放房间
     * @param callback 回调函数
     */
    public abstract void initRoom(ILiveValueCallback<LiveReplayRoomInfoEntity> callback);


    /**
     * 获取主要视频展示画板
     * @return  视频画板
     */
    public abstract LiveReplayVideoView getVideoView();

    /**
     * 设置直播回放视频画面视频视图
     * @param videoView 视频视图
     */
    public abstract void setVideoView(LiveReplayVideoView videoView);

    /**
     * 获取次要视频展示画板
     * @return  视频画板
     */
    public abstract LiveReplayVideoView getSlaveVideoView();

    /**
     * 设置次要视频展示视图
     * @param videoView 视频视图
     */
    public abstract void setSlaveVideoView(LiveReplayVideoView videoView) ;


    /**
     * 设置直播回放课件视图
     * @param boardView 课件视图
     */
    public abstract void setBoardView(LiveReplayBoardView boardView);


    /**
     * 获取直播回放课件视图
     * @return 课件视图
     */
    public abstract LiveReplayBoardView getBoardView();



    /**
     * 播放直播回放
     */
    public abstract void start() ;

    /**
     * 从指定时间点开始播放
     * @param seek 播放位置
     */
    public abstract void start(int seek);

    /**
     * 恢复播放视频
     */
    public abstract void resume();

    /**
     * 恢复播放视频(指定时间点恢复播放)
     * @param seekPos 播放位置
     */
    public abstract void resume(int seekPos);

    /**
     * 暂停播放
     */
    public abstract void pause() ;

    /**
     * 停止播放
     */
    public abstract void stop() ;

    /**
     * 定位播放(指定时间点播放)
     * @param seekPos 播放位置
     */
    public abstract void seekToPosition(int seekPos);

    /**
     * 是否关闭声音
     * @param mute true-关闭声音  false-打开声音
     */
    public abstract void muteAudio(boolean mute);

    /**
     * 回放播放器播放片段裁剪
     * @param startMillion  截取片段起始时间
     * @param endMillion    截取片段结束时间
     * @param callback      回调接口
     */
    public abstract void updateVideoLength(long startMillion, long endMillion, ILiveCallback callback);

    /**
     * 获取聊天列表
     * @return 聊天列表
     */
    public abstract List<LiveChatMessageDataEntity> getChatMessageList();

    /**
     * 获取聊天列表
     * @param time 相对时间
     * @param forward 是否向前匹配
     * @param callback 回调函数
     */
    public abstract void getChatMessageList(long time, boolean forward, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

    /**
     * 基于时间获取回放聊天消息
     * @param time 相对时间
     * @param forward 是否向前匹配
     * @param callback 回调函数
     */
    public abstract void getReplayChatMessageList(long time, boolean forward, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

    /**
     * 基于时间获取回放弹幕消息
     * @param time 相对时间
     * @param forward 是否向前匹配
     * @param callback 回调函数
     */
    public abstract void getReplayDanMuMessageList(long time, boolean forward, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

    /**
     * 获取回放画笔相关消息列表
     * @param callback 回调函数
     */
    public abstract void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback);

    /**
     * 保存/修改 打点
     * @param pointId  打点id
     * @param pointTitle   打点标题
     * @param callback  回调函数
     */
    public abstract void saveReplayPoint(int pointId, String pointTitle, ILiveValueCallback<LivePointDataEntity> callback);

    /**
     * 删除打点
     * @param pointTitle 打点标题
     * @param callback 回调函数
     */
    public abstract void deleteReplayPoint(String pointTitle, ILiveCallback callback);

    /**
     * 获取打点列表
     * @param callback 回调函数
     */
    public abstract void getReplayPointList(ILiveValueCallback<List<LivePointDataEntity>> callback);

    /**
     * 释放回放数据
     */
    public abstract void releaseReplayData();
}
