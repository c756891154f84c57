/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveAwardBroadcastResultEntity>, so the
 * payload type argument survives erasure when award broadcast data is deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAwardHandler;
import net.ralrivel.project.livesdk.entity.LiveAwardBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;

public class AwardBroadcastType extends TypeToken<LiveBaseBusinessDataEntity<LiveAwardBroadcastResultEntity>> {
    public AwardBroadcastType(LiveAwardHandler handler) {}
}
