/*
 * No-op whiteboard action callback that receives each action list and discards it unless
 * onRecvPPTActionList is overridden.
 */
package net.ralrivel.project.livesdk.core.replay.listener.impl;

import java.util.List;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

public class ReplayPointActionListener implements IReplayPPTActionListener {

    @Override
    public void onRecvPPTActionList(List<LivePPTActionDataEntity> actions) {

    }
}
