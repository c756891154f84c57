/*
 * Selects which stream to refresh, main 1, secondary 2 or both 3, with labels; parse maps a code
 * to its constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum  LiveRefreshStreamTypeEnum implements ILiveDictionary {

    MainStream(1, "主流"),

    SubStream(2, "辅流"),

    /**
     * BothStream has its own code 3; parse returns it for 3 and null for any code outside 1 to 3.
     */
    BothStream(3, "主流+辅流");

    /**
     * Final, so each constant's code and label are fixed after construction.
     */
    public final int value;
    public final String label;

    LiveRefreshStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static LiveRefreshStreamTypeEnum parse(int value) {
        LiveRefreshStreamTypeEnum result = null;
        switch (value) {
            case 1: result = MainStream; break;
            case 2: result = SubStream; break;
            case 3: result = BothStream; break;
        }
        return result;
    }

    public static List<LiveRefreshStreamTypeEnum> getEnumValues() {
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
}
