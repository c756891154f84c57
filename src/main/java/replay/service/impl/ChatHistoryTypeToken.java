/*
 * Gson type token keeping the chat message list's element type for deserialization.
 */
package replay.service.impl;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class ChatHistoryTypeToken extends TypeToken<List<LiveChatMessageDataEntity>> {

}
