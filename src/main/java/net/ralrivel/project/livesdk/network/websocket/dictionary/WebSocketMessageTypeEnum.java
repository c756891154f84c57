/*
 * Defines the two message kinds of the WebSocket protocol, a sent message (1) and a confirmation
 * (2), each with a label, and converts a received int back to its constant.
 */
package net.ralrivel.project.livesdk.network.websocket.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * 消息类型
 */
public enum WebSocketMessageTypeEnum implements ILiveDictionary {

    SendMessage(1, "发送消息"),
    ConfirmMessage(2, "确认消息");

    public final int value;
    public final String label;

    WebSocketMessageTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * parse(2) yields ConfirmMessage; any number other than 1 or 2, such as 0, falls through the
     * switch and returns null instead of throwing, so the caller must handle an unknown type.
     */
    public static WebSocketMessageTypeEnum parse(int value) {
        WebSocketMessageTypeEnum entity = null;
        switch (value) {
            case 1:
                entity = WebSocketMessageTypeEnum.SendMessage;
                break;
            case 2:
                entity = WebSocketMessageTypeEnum.ConfirmMessage;
                break;
        }
        return entity;
    }

    public static List<WebSocketMessageTypeEnum> getEnumValues() {
        return Arrays.asList(WebSocketMessageTypeEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
