/*
 * Distinguishes the two media stream directions, code 1 and code 2, each with a display label, and
 * converts codes back to constants through parse.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRTCMediaStreamTypeEnum implements ILiveDictionary {

    Pusher(1, "推流"),

    Player(2, "拉流");

    public int value;
    public String label;

    LiveRTCMediaStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Only 1 and 2 match; 0 or any other code returns null rather than throwing.
     */
    public static LiveRTCMediaStreamTypeEnum parse(int value) {
        LiveRTCMediaStreamTypeEnum result = null;
        switch (value) {
            case 1: result = Pusher; break;
            case 2: result = Player; break;
        }
        return result;
    }

    public static List<LiveRTCMediaStreamTypeEnum> getEnumValues() {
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
