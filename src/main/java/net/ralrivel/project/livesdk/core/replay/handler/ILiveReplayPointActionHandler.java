/*
 * Replay PPT action module contract. Listeners are added and removed, and the action list is
 * stored with setPPTActionList and sent out with pushPPTActionList. getReplayPPTActionList hands
 * its list back through a value callback rather than as a return value.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

/**
 * 直播回放PPT动作模块handler接口。
 */
public interface ILiveReplayPointActionHandler extends ILiveReplayBaseHandler {
    
    public void addReplayPPTActionListener(IReplayPPTActionListener listener);

    public void removeReplayPPTActionListener(IReplayPPTActionListener listener);

    public void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback);
    
    public void setPPTActionList(List<LivePPTActionDataEntity> pptActions);
    
    public void pushPPTActionList();
    
}
