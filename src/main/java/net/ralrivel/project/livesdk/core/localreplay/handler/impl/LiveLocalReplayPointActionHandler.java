/*
 * Holds the point-action list that the init handler's point-action loader stores, and hands it
 * back unchanged to any caller. getReplayPPTActionList passes the stored reference as is, which is
 * null before the list is set or after release. The setter keeps the caller's list object rather
 * than a copy, so release empties that same object for every holder of it before dropping the
 * reference.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayPointActionHandler;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 离线回放视频打点信息处理器
 */
public class LiveLocalReplayPointActionHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayPointActionHandler {

    /**
     * 视频打点信息列表
     */
    public List<LivePPTActionDataEntity> pptActionDataEntityList;

    @Override
    public void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
        try {
            if (callback != null) {
                callback.onSuccess(pptActionDataEntityList);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            super.release();

            if (pptActionDataEntityList != null) {
                // The list is emptied before the field is set to null, so code still holding this
                // list sees it empty.
                pptActionDataEntityList.clear();
                pptActionDataEntityList = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void setReplayPPTActionList(List<LivePPTActionDataEntity> pptActionDataEntityList) {
        this.pptActionDataEntityList = pptActionDataEntityList;
    }
}
