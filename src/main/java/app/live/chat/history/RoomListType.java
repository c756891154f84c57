package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRoomHandler$RoomListCallback;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;

/**
 * Gson type token for a room list; the callback argument is not used.
 */
public class RoomListType extends TypeToken<List<LiveRoomDataEntity>> {
    public RoomListType(LiveRoomHandler$RoomListCallback callback) {}
}
