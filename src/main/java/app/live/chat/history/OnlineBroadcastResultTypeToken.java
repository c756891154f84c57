/*
 * Captures the business-data wrapper around an online broadcast result entity as a runtime type,
 * so Gson can deserialize the online notice result with its nested entity typed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMemberHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveOnlineBroadcastResultEntity;

/**
 * Function:通知用户上线结果反序列化TypeToken
 *
 */
public class OnlineBroadcastResultTypeToken extends TypeToken<LiveBaseBusinessDataEntity<LiveOnlineBroadcastResultEntity>> {
    public OnlineBroadcastResultTypeToken(LiveMemberHandler handler) {}
}
