/*
 * Captures the business-data wrapper around a lottery entity as a runtime type, so Gson can
 * deserialize lottery payloads into that wrapper.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveLotteryHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;

/**
 * Function:抽奖实体反序列化TypeToken
 *
 */
public class LotteryDataTypeToken extends TypeToken<LiveBaseBusinessDataEntity<LiveLotteryEntity>> {
    public LotteryDataTypeToken(LiveLotteryHandler handler) {}
}
