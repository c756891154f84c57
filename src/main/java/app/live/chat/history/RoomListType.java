package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;

/**
 * Gson type token for a room list.
 */
public class RoomListType extends TypeToken<List<LiveRoomDataEntity>> {
    public RoomListType() {}
}
