/*
 * Distinguishes the stream setup, a single stream 1 or two combined setups 2 and 3, with string
 * codes and labels; parse resolves an int value.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveSingleStreamTypeEnum implements ILiveDictionary {

    Single(1, "1", "单流"),
    /**
     * Mutil and Mix both pair a camera source with a desktop source; their labels tell apart the
     * service behind each camera.
     */
    Mutil(2, "2", "腾讯云直播摄像头+云直播桌面"),
    Mix(3, "3", "声网摄像头+云直播桌面");
    public int value;
    public String code;
    public String label;

    LiveSingleStreamTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Unknown values return null.
     */
    public static LiveSingleStreamTypeEnum parse(int value) {
        LiveSingleStreamTypeEnum result = null;
        switch (value) {
            case 1: result = Single; break;
            case 2: result = Mutil; break;
            case 3: result = Mix; break;
        }
        return result;
    }

    public static List<LiveSingleStreamTypeEnum> getEnumValues() {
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
