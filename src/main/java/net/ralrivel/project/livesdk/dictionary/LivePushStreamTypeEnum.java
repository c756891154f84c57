/*
 * Chooses which stream is pushed, main (1) or sub (2), holding a final int value and label with no
 * string code; parse converts ints back and getEnumValues lists both in order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 推流类型
 */
public enum LivePushStreamTypeEnum implements ILiveDictionary {
    MainStream(1, "主流"),
    SubStream(2, "辅流");

    public final int value;
    public final String label;

    LivePushStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 将int值转化为枚举，无匹配时返回null
     */
    public static LivePushStreamTypeEnum parse(int value) {
        // Switches on literals, so renumbering a constant without editing its case makes parse
        // miss it; unmatched input gives null.
        LivePushStreamTypeEnum ret = null;
        switch (value) {
            case 1:
                ret = LivePushStreamTypeEnum.MainStream;
                break;
            case 2:
                ret = LivePushStreamTypeEnum.SubStream;
                break;

        }
        return ret;
    }

    public static List<LivePushStreamTypeEnum> getEnumValues() {
        LivePushStreamTypeEnum[] ens = LivePushStreamTypeEnum.values();
        return Arrays.asList(ens);
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
