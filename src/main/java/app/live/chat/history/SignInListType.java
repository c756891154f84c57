package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveSignInHandler$SignInListCallback;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;

/**
 * Gson type token for a sign-in list; the callback argument is not used.
 */
public class SignInListType extends TypeToken<List<LiveAttendingSignDataEntity>> {
    public SignInListType(LiveSignInHandler$SignInListCallback callback) {}
}
