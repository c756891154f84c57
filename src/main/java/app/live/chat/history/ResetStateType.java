/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveResetStateResultEntity>, so the payload
 * type argument survives erasure when reset-state results are parsed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRoomHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveResetStateResultEntity;

public class ResetStateType extends TypeToken<LiveBaseBusinessDataEntity<LiveResetStateResultEntity>> {
    public ResetStateType(LiveRoomHandler handler) {}
}
