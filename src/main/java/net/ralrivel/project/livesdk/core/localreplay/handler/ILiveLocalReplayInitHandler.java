/*
 * Contract for a handler that loads local replay room data from an initialization params entity
 * and reports the outcome through a listener.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayInitRoomListener;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayInitParamsEntity;

public interface ILiveLocalReplayInitHandler extends ILiveLocalReplayBaseHandler{

    void initRoomData(LiveLocalReplayInitParamsEntity params, ILocalReplayInitRoomListener listener);

}
