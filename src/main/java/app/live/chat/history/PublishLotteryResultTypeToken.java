/*
 * Gson type token for the publish-lottery result entity, for calls that take a TypeToken instead
 * of a Class.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.entity.LivePublishLotteryResultEntity;

/**
 * Function:发布抽奖结果实体反序列化TypeToken
 *
 */
public class PublishLotteryResultTypeToken extends TypeToken<LivePublishLotteryResultEntity> {
    public PublishLotteryResultTypeToken() {}
}
