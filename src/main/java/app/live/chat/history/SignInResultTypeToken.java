/*
 * Captures the business-data wrapper around a sign-in result entity as a runtime type, letting
 * Gson build the nested result entity rather than a generic map.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveSignInHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInResultEntity;

/**
 * Function:签到结果实体反序列化TypeToken
 *
 */
public class SignInResultTypeToken extends TypeToken<LiveBaseBusinessDataEntity<LiveSignInResultEntity>> {
    public SignInResultTypeToken(LiveSignInHandler handler) {}
}
