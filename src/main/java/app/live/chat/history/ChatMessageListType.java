package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * Gson type token for a chat history message list.
 */
public class ChatMessageListType extends TypeToken<List<LiveChatMessageDataEntity>> {
    public ChatMessageListType() {}
}
