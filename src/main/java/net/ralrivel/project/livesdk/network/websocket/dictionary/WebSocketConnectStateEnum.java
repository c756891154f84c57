/*
 * Names the five states a WebSocket connection moves through, each with a code from 1 to 5 and a
 * Chinese label, and maps a stored code back to its constant through parse.
 */
package net.ralrivel.project.livesdk.network.websocket.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

public enum WebSocketConnectStateEnum implements ILiveDictionary {
    UnConnect(1, "未连接"),
    Connecting(2, "正在连接"),
    Connected(3, "已连接"),
    ConnectFail(4, "连接失败"),
    ConnectClosing(5, "连接关闭中");

    public final int value;
    public final String label;

    WebSocketConnectStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * The switch matches the declared value, not the ordinal: parse(3) returns Connected, whose
     * ordinal is 2. Any value outside 1 to 5, for example 0 or 6, matches no case, leaves entity
     * null and returns null, so callers must check the result before use.
     */
    public static WebSocketConnectStateEnum parse(int value) {
        WebSocketConnectStateEnum entity = null;
        switch (value) {
            case 1:
                entity = WebSocketConnectStateEnum.UnConnect;
                break;
            case 2:
                entity = WebSocketConnectStateEnum.Connecting;
                break;
            case 3:
                entity = WebSocketConnectStateEnum.Connected;
                break;
            case 4:
                entity = WebSocketConnectStateEnum.ConnectFail;
                break;
            case 5:
                entity = WebSocketConnectStateEnum.ConnectClosing;
                break;
        }
        return entity;
    }

    /**
     * Each call builds a new fixed-size list over a fresh copy of the constants, in declaration
     * order.
     */
    public static List<WebSocketConnectStateEnum> getEnumValues() {
        return Arrays.asList(WebSocketConnectStateEnum.values());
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
