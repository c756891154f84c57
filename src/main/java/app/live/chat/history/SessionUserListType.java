package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

/**
 * Gson type token for a session user list.
 */
public class SessionUserListType extends TypeToken<List<LiveSessionUserEntity>> {
    public SessionUserListType() {}
}
