/*
 * As a concrete TypeToken subclass it keeps the wrapper-of-lottery-entity type readable, so Gson
 * builds the nested entity rather than a generic map.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveLotteryHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;

/**
 * Function:抽奖状态实体反序列化TypeToken
 *
 */
public class LotteryStatusTypeToken extends TypeToken<LiveBaseBusinessDataEntity<LiveLotteryEntity>> {
    public LotteryStatusTypeToken(LiveLotteryHandler handler) {}
}
