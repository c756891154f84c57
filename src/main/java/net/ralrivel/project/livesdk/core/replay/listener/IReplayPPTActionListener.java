/*
 * Callback contract that delivers a replay's whiteboard action records as a list, one batch per
 * call.
 */
package net.ralrivel.project.livesdk.core.replay.listener;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

public interface IReplayPPTActionListener extends ILiveBaseInterface {

    /**
     * 收到白板操作信息集合
     * @param actions
     */
    void onRecvPPTActionList(List<LivePPTActionDataEntity> actions);
}
