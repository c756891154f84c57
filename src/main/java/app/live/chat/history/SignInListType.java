package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;

/**
 * Gson type token for a sign-in list.
 */
public class SignInListType extends TypeToken<List<LiveAttendingSignDataEntity>> {
    public SignInListType() {}
}
