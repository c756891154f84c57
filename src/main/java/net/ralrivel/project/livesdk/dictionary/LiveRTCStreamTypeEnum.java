/*
 * Codes the real-time stream kind as video 1 or audio 2, with labels, and resolves codes back to
 * constants via parse.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRTCStreamTypeEnum implements ILiveDictionary {

    /**
     * Video is 1 here but 2 in LiveStreamTypeEnum, so codes from the two enums are not
     * interchangeable.
     */
    Video(1, "视频"),

    Audio(2, "音频");

    public int value;
    public String label;

    LiveRTCStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static LiveRTCStreamTypeEnum parse(int value) {
        LiveRTCStreamTypeEnum result = null;
        switch (value) {
            case 1: result = Video; break;
            case 2: result = Audio; break;
        }
        return result;
    }

    public static List<LiveRTCStreamTypeEnum> getEnumValues() {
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
