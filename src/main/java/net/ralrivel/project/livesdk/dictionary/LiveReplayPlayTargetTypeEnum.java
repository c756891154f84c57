/*
 * Names the three targets played during replay, board, video and sub-video, as codes 1 to 3 with
 * labels; parse maps a code back.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum  LiveReplayPlayTargetTypeEnum implements ILiveDictionary{

    /**
     * Board is 1 both here and in LiveRTCTargetTypeEnum, but code 2 is Video here and SubStream
     * there.
     */
    Board(1, "白板"),

    Video(2, "视频"),

    SlaveVideo(3, "子视频");

    public int value;
    public String label;

    LiveReplayPlayTargetTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Unknown codes return null.
     */
    public static LiveReplayPlayTargetTypeEnum parse(int value) {
        LiveReplayPlayTargetTypeEnum result = null;
        switch (value) {
            case 1: result = Board; break;
            case 2: result = Video; break;
            case 3: result = SlaveVideo; break;
        }
        return result;
    }

    public static List<LiveReplayPlayTargetTypeEnum> getEnumValues() {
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
