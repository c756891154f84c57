/*
 * Represents the raise-hand and cancel actions as int values 1 and 2, each also held as a string
 * code and a display label, so a state can be looked up from its int via parse.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRaiseHandStateEnum implements ILiveDictionary {

    RaiseHand(1, "1", "举手"),

    CancelRaiseHand(2, "2", "取消举手");

    public int value;
    public String code;
    public String label;

    /**
     * Argument order is value, code, label; the code string is the value in decimal, e.g.
     * RaiseHand holds 1 and "1".
     */
    LiveRaiseHandStateEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    public static LiveRaiseHandStateEnum parse(int value) {
        LiveRaiseHandStateEnum result = null;
        switch (value) {
            case 1: result = RaiseHand; break;
            case 2: result = CancelRaiseHand; break;
        }
        return result;
    }

    public static List<LiveRaiseHandStateEnum> getEnumValues() {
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
