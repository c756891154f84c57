/*
 * Declares the message store operations for chat entities, with removal and lookup keyed by
 * strings, and exposes one shared implementation through a public, reassignable static holder
 * field.
 */
package app.live.chat.session;

import java.util.List;

import app.live.chat.session.store.ChatMessageStore;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public abstract class ChatManager {

    public abstract void addMessage(LiveChatMessageDataEntity messageDataEntity);

    public abstract void addMessages(List<LiveChatMessageDataEntity> messageDataEntityList);

    public abstract void removeMessage(String liveChatMessageDataEntity);

    public abstract LiveChatMessageDataEntity getMessage(String messageID);

    public static class ChatManagerHolder{
        public static ChatManager instance = ChatMessageStore.InstanceHolder.instance;
    }
}
