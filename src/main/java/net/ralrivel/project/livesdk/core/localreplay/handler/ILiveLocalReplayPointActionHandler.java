/*
 * Contract for the replay's PPT action list: the setter stores it, and the getter delivers it
 * through a value callback instead of a return value.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

public interface ILiveLocalReplayPointActionHandler extends ILiveLocalReplayBaseHandler {

    void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback);

    void setReplayPPTActionList(List<LivePPTActionDataEntity> list);

}
