/*
 * Online (1) or offline (2) presence, each holding a final int value and a label but no string
 * code; parse converts an int back and getEnumValues returns both in declaration order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 在线状态
 */
public enum LiveOnlineStatusEnum implements ILiveDictionary {
    Online(1, "在线"),
    Offline(2, "下线");

    public final int value;
    public final String label;

    LiveOnlineStatusEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 将int值转化为枚举，无匹配时返回null
     */
    public static LiveOnlineStatusEnum parse(int value) {
        LiveOnlineStatusEnum ret = null;
        switch (value) {
            case 1:
                ret = LiveOnlineStatusEnum.Online;
                break;
            case 2:
                ret = LiveOnlineStatusEnum.Offline;
                break;

        }
        return ret;
    }

    /**
     * The list is fixed-size over a fresh array, so modifying it never alters the enum itself.
     */
    public static List<LiveOnlineStatusEnum> getEnumValues() {
        LiveOnlineStatusEnum[] ens = LiveOnlineStatusEnum.values();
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
