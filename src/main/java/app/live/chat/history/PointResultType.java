/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LivePointResultEntity>, so the payload type
 * argument survives erasure when point results are parsed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LivePointHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointResultEntity;

public class PointResultType extends TypeToken<LiveBaseBusinessDataEntity<LivePointResultEntity>> {
    public PointResultType(LivePointHandler handler) {}
}
