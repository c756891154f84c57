package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * Gson type token for a chat message list.
 */
public class ChatMessageListTypeB extends TypeToken<List<LiveChatMessageDataEntity>> {
    public ChatMessageListTypeB() {}
}
