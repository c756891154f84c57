/*
 * Captures the business-data wrapper around an offline broadcast result entity as a runtime type,
 * so Gson can deserialize the offline notice result with its nested entity typed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMemberHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveOfflineBroadcastResultEntity;

/**
 * Function:通知用户下线结果反序列化TypeToken
 *
 */
public class OfflineBroadcastResultTypeToken extends TypeToken<LiveBaseBusinessDataEntity<LiveOfflineBroadcastResultEntity>> {
    public OfflineBroadcastResultTypeToken(LiveMemberHandler handler) {}
}
