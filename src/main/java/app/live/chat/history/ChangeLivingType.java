/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveChangeLivingTypeResultEntity>, so the
 * payload type argument survives erasure when a living-type change result is parsed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRoomHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveChangeLivingTypeResultEntity;

public class ChangeLivingType extends TypeToken<LiveBaseBusinessDataEntity<LiveChangeLivingTypeResultEntity>> {
    public ChangeLivingType(LiveRoomHandler handler) {}
}
