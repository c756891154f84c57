/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveRemoveIMMsgResultEntity>, so the
 * payload type argument survives erasure when IM message removals are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveChatHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRemoveIMMsgResultEntity;

public class RemoveIMMsgType extends TypeToken<LiveBaseBusinessDataEntity<LiveRemoveIMMsgResultEntity>> {
    public RemoveIMMsgType(LiveChatHandler handler) {}
}
