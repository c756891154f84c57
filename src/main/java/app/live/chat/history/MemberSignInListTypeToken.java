/*
 * Captures List of member sign-in entities as a Gson type for turning a JSON array into typed
 * entities.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;

/**
 * Function:参会成员签到信息反序列化TypeToken
 *
 */
public class MemberSignInListTypeToken extends TypeToken<List<LiveMemberSignInDataEntity>> {
    public MemberSignInListTypeToken() {}
}
