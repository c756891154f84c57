/*
 * Receives the replay engine's init result after initRoom installs it; success is logged and
 * forwarded to notifyInitSuccess, while any engine error is logged with its own code and message
 * and then reported to the listener as ReplayInitRoomFail.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 初始化回放直播间回调
 */
public class LiveLocalReplayInitRoomCallback implements ILiveCallback {
    public final LiveLocalReplayInitHandler handler;

    public LiveLocalReplayInitRoomCallback(LiveLocalReplayInitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        Logger.get().i("离线回放初始化课堂成功");
        handler.notifyInitSuccess();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ErrorReporter.logMessage("离线回放初始化课堂失败:errCode=", errCode, ", errMsg=", errMsg, Logger.get());
        handler.notifyInitFail(LiveSdkErrorCodeEnum.ReplayInitRoomFail.getValue(), LiveSdkErrorCodeEnum.ReplayInitRoomFail.getLabel());
    }
}
