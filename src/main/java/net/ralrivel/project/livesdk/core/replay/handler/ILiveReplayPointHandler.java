/*
 * Replay point module contract: save, delete and list points, with every result delivered through
 * a callback. Unlike the other replay handlers here, it extends ILiveBaseHandler from the live
 * package, not ILiveReplayBaseHandler.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveBaseHandler;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

/**
 * 直播回放打点模块handler接口。
 */
public interface ILiveReplayPointHandler extends ILiveBaseHandler {
    
    public void saveReplayPoint(int pointType, String pointContent, ILiveValueCallback<LivePointDataEntity> callback);

    public void deleteReplayPoint(String pointId, ILiveCallback callback);

    public void getReplayPointList(ILiveValueCallback<List<LivePointDataEntity>> callback);

}
