package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveChatHandler$HistoryMessageCallback;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

/**
 * Gson type token for a chat history message list; the callback argument is not used.
 */
public class ChatMessageListType extends TypeToken<List<LiveChatMessageDataEntity>> {
    public ChatMessageListType(LiveChatHandler$HistoryMessageCallback callback) {}
}
