/*
 * Lists what to do on leaving the class over the socket: re-initialise with auto-login (1), treat
 * the live session as finished (2), or keep the current status (3).
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveSocketExitClassStatusEnum implements ILiveDictionary {

    ReInit(1, "1", "重新初始化走自动登录"),

    LiveFinished(2, "2", "直播结束"),

    /**
     * Its label marks it as the default, but parse does not fall back to it: an unknown value
     * returns null, so callers choose KeepStatus themselves.
     */
    KeepStatus(3, "3", "保持当前状态（默认）");

    public int value;
    public String code;
    public String label;

    LiveSocketExitClassStatusEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    public static LiveSocketExitClassStatusEnum parse(int value) {
        LiveSocketExitClassStatusEnum result = null;
        switch (value) {
            case 1: result = ReInit; break;
            case 2: result = LiveFinished; break;
            case 3: result = KeepStatus; break;
        }
        return result;
    }

    public static List<LiveSocketExitClassStatusEnum> getEnumValues() {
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
