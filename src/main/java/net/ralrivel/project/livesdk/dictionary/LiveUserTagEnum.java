/*
 * Maps three user tags, free, paid and VIP, to ids 13001 to 13003, each also kept as a decimal
 * string code with a label.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum  LiveUserTagEnum implements ILiveDictionary{

    Free(13001, "13001", "免费"),

    Fee(13002, "13002", "付费"),

    Vip(13003, "13003", "Vip客户");

    public int value;
    public String code;
    public String label;

    LiveUserTagEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Ids are not small ordinals; parse(1) returns null, and only the exact ids 13001, 13002 and
     * 13003 resolve.
     */
    public static LiveUserTagEnum parse(int value) {
        LiveUserTagEnum result = null;
        switch (value) {
            case 13001: result = Free; break;
            case 13002: result = Fee; break;
            case 13003: result = Vip; break;
        }
        return result;
    }

    public static List<LiveUserTagEnum> getEnumValues() {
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

    /**
     * Returns the id as text, e.g. "13002" for Fee.
     */
    public String getCode() {
        return code;
    }
}
