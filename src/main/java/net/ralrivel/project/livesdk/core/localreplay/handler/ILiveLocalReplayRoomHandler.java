/*
 * Contract for a handler that initializes the local replay room and delivers the room info entity
 * through a callback.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRoomInfoEntity;

public interface ILiveLocalReplayRoomHandler extends ILiveLocalReplayBaseHandler {

    void initRoom(ILiveValueCallback<LiveLocalReplayRoomInfoEntity> callback);

}
