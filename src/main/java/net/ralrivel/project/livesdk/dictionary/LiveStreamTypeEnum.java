/*
 * Codes a live stream state as muted 1, video 2 or audio 3, with labels; parse turns a code into a
 * constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveStreamTypeEnum implements ILiveDictionary{

    /**
     * Code 1 means no stream rather than video; video and audio are 2 and 3, shifted by one from
     * LiveRTCStreamTypeEnum.
     */
    NoLiving(1, "禁麦"),

    Video(2, "视频流"),

    Audio(3, "音频流");

    public final int value;
    public final String label;

    LiveStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static LiveStreamTypeEnum parse(int value) {
        LiveStreamTypeEnum result = null;
        switch (value) {
            case 1: result = NoLiving; break;
            case 2: result = Video; break;
            case 3: result = Audio; break;
        }
        return result;
    }

    public static List<LiveStreamTypeEnum> getEnumValues() {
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
