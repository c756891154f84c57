/*
 * Defines the two WebSocket transports, each with a numeric id, a short code ("ws" or "wss") and a
 * descriptive label, and parses an id back to its constant.
 */
package net.ralrivel.project.livesdk.network.websocket.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * websocket协议类型枚举
 */
public enum WebSocketProtocolTypeEnum implements ILiveDictionary {
    WS(1, "ws", "ws协议"),

    WSS(2, "wss", "wss协议");

    public int value;
    public String code;
    public String label;

    WebSocketProtocolTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * parse(2) returns WSS; any id other than 1 or 2 matches no case and returns null.
     */
    public static WebSocketProtocolTypeEnum parse(int value) {
        WebSocketProtocolTypeEnum entity = null;
        switch (value) {
            case 1:
                entity = WebSocketProtocolTypeEnum.WS;
                break;
            case 2:
                entity = WebSocketProtocolTypeEnum.WSS;
                break;
        }
        return entity;
    }

    public static List<WebSocketProtocolTypeEnum> getEnumValues() {
        return Arrays.asList(WebSocketProtocolTypeEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns the short code text, "ws" or "wss", which is separate from the description given by
     * getLabel and from the numeric id given by getValue.
     */
    public String getCode() {
        return code;
    }
}
