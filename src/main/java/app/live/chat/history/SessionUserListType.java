package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveInitHandler$SessionUserListCallback;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

/**
 * Gson type token for a session user list; the callback argument is not used.
 */
public class SessionUserListType extends TypeToken<List<LiveSessionUserEntity>> {
    public SessionUserListType(LiveInitHandler$SessionUserListCallback callback) {}
}
