/*
 * Sits between the replay data service and the handler's record-info callback. On success it
 * stores the entity's type as the watch mode in the global room status, then forwards the entity,
 * so the board loader started downstream can read the mode. A null entity is forwarded without
 * changing the watch mode. On error it logs the service's code and message and forwards
 * ReplayGetRecordDataFail; only the downstream callback is kept, not the handler passed to the
 * constructor.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRecordInfoResultEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 离线回放记录信息回调，保存观看模式后转交给下一个回调
 */
public class LiveLocalReplayRecordInfoCallback implements ILiveValueCallback<LiveLocalReplayRecordInfoResultEntity> {
    public final ILiveValueCallback callback;

    public LiveLocalReplayRecordInfoCallback(LiveLocalReplayInitHandler handler, ILiveValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LiveLocalReplayRecordInfoResultEntity recordInfoResultEntity) {
        if (recordInfoResultEntity != null) {
            //获取离线回放类型
            int type = recordInfoResultEntity.getType();
            //直播间数据状态数据
            LiveLocalReplayRoomStatusDataHolder liveLocalReplayRoomStatusDataHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
            if (liveLocalReplayRoomStatusDataHolder != null) {
                //设置离线回放的类型
                liveLocalReplayRoomStatusDataHolder.setWatchMode(type);
            }
            Logger.get().i("获取离线回放信息数据成功");
        }
        if (callback != null) {
            callback.onSuccess(recordInfoResultEntity);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ErrorReporter.reportMessage("获取离线回放信息数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
        if (callback != null) {
            callback.onError(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
        }
    }
}
