/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveAnnounceResultEntity>, so the payload
 * type argument survives erasure when announcement results are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAnnounceHandler;
import net.ralrivel.project.livesdk.entity.LiveAnnounceResultEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;

public class AnnounceResultType extends TypeToken<LiveBaseBusinessDataEntity<LiveAnnounceResultEntity>> {
    public AnnounceResultType(LiveAnnounceHandler handler) {}
}
