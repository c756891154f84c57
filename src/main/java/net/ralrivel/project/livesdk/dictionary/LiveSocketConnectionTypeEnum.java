/*
 * Tells apart a socket connection made on entering the live session (1) from a reconnect after
 * dropping offline (2), each with a string code and label.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveSocketConnectionTypeEnum implements ILiveDictionary {

    Enter(1, "1", "进入直播连接"),

    Offline(2, "2", "掉线重连");

    public int value;
    public String code;
    public String label;

    LiveSocketConnectionTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Only 1 and 2 resolve; any other value yields null, so a caller cannot assume a default kind.
     */
    public static LiveSocketConnectionTypeEnum parse(int value) {
        LiveSocketConnectionTypeEnum result = null;
        switch (value) {
            case 1: result = Enter; break;
            case 2: result = Offline; break;
        }
        return result;
    }

    public static List<LiveSocketConnectionTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
