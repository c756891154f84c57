/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LivePushStreamResultEntity>, so the payload
 * type argument survives erasure when push stream results are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRTCHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;

public class PushStreamResultTypeB extends TypeToken<LiveBaseBusinessDataEntity<LivePushStreamResultEntity>> {
    public PushStreamResultTypeB(LiveRTCHandler handler) {}
}
