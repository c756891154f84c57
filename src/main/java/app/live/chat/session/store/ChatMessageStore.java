/*
 * Caches live chat messages in one synchronized list shared through InstanceHolder.instance.
 * Single adds append to the end, while batch adds insert each message at the front and drop
 * private messages not aimed at the current user. Both kinds of add skip any message the list
 * already contains by equals. Lookup and removal scan for a matching id. Each compound step holds
 * the list's own lock, and any exception goes to ErrorReporter instead of reaching the caller.
 */
package app.live.chat.session.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.dictionary.LiveGroupTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import app.live.chat.session.ChatManager;
import app.live.chat.session.SessionInfo;

/**
 * 聊天消息缓存
 *
 */
public class ChatMessageStore extends ChatManager {

    /**
     * Public and shared, so any outside code that iterates this list or checks before it acts must
     * also synchronize on it, as the methods here do.
     */
    public List<LiveChatMessageDataEntity> entities;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private ChatMessageStore() {
        entities = Collections.synchronizedList(new ArrayList<LiveChatMessageDataEntity>());
    }

    @Override
    public void addMessage(LiveChatMessageDataEntity message) {
        if (message == null) {
            return;
        }
        try {
            // Holding the lock across contains and add keeps two threads from both adding the same
            // message.
            synchronized (entities) {
                if (!entities.contains(message)) {
                    entities.add(message);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void addMessages(List<LiveChatMessageDataEntity> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        try {
            for (LiveChatMessageDataEntity message : messages) {
                // 私聊消息只保留发给当前用户的
                if (message.getGroupType() == LiveGroupTypeEnum.C2C.getValue() && !message.getTarget().equals(SessionInfo.SessionInfoHolder.instance.getUserId())) {
                    continue;
                }
                synchronized (entities) {
                    if (!entities.contains(message)) {
                        // Each kept message goes to index 0, so a batch a, b, c ends up as c, b, a
                        // ahead of what was already stored.
                        entities.add(0, message);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void removeMessage(String messageId) {
        try {
            synchronized (entities) {
                if (entities != null && !entities.isEmpty()) {
                    Iterator<LiveChatMessageDataEntity> iterator = entities.iterator();
                    while (iterator.hasNext()) {
                        LiveChatMessageDataEntity message = iterator.next();
                        if (message.getId().equals(messageId)) {
                            iterator.remove();
                            entities.remove(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public LiveChatMessageDataEntity getMessage(String messageId) {
        LiveChatMessageDataEntity message = null;
        try {
            synchronized (entities) {
                if (entities != null && !entities.isEmpty()) {
                    for (LiveChatMessageDataEntity entity : entities) {
                        // The loop does not stop at a hit, so with duplicate ids the last match
                        // wins; with no match, null is returned.
                        message = entity.getId().equals(messageId) ? entity : message;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        return message;
    }

    public static class InstanceHolder {
        public static ChatMessageStore instance = new ChatMessageStore();
    }

}
