/*
 * Replay room contract whose single method, initRoom, hands the room information back through a
 * value callback.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoEntity;

/**
 * 直播回放信息获取模块handler接口。
 */
public interface ILiveReplayRoomHandler extends ILiveReplayBaseHandler {
    
    public void initRoom(ILiveValueCallback<LiveReplayRoomInfoEntity> callback);
    
}
