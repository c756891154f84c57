/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveKickOutBroadcastEntity>, so the payload
 * type argument survives erasure when kick-out broadcasts are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMemberHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveKickOutBroadcastEntity;

public class KickOutBroadcastType extends TypeToken<LiveBaseBusinessDataEntity<LiveKickOutBroadcastEntity>> {
    public KickOutBroadcastType(LiveMemberHandler handler) {}
}
