/*
 * Captures the generic type List of login tenant entities so Gson can turn a JSON array into typed
 * entities.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;

/**
 * Function:登录机构列表实体反序列化TypeToken
 *
 */
public class LoginTenantListTypeToken extends TypeToken<List<LiveLoginTenantDataEntity>> {
    public LoginTenantListTypeToken() {}
}
