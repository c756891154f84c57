package net.ralrivel.project.livesdk.core.replay.handler;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayInitRoomListener;
import net.ralrivel.project.livesdk.entity.LiveReplayInitParamsEntity;

/**
 * 直播回放初始化模块handler接口。
 */
public interface ILiveReplayInitHandler extends ILiveReplayBaseHandler {

    /**
     * 初始化
     */
    public void initRoomData(LiveReplayInitParamsEntity params, IReplayInitRoomListener listener);

    /**
     * 轻量级初始化
     */
    public void liteInitRoomData(IReplayInitRoomListener listener);

}
