/*
 * Gives the two recording watch modes as values 1 and 2, each with a digit-string label and a
 * descriptive name; parse resolves a value.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRecordWatchModeEnum implements ILiveDictionary {

    /**
     * VideoOnly is 1 here but 3 in LiveRecordContentTypeEnum, and VideoAndWhiteboard moves from 1
     * to 2, so values differ between the two enums.
     */
    VideoOnly(1, "1", "视频"),

    VideoAndWhiteboard(2, "2", "视频+电子白板");

    public int value;
    public String label;
    public String name;

    LiveRecordWatchModeEnum(int value, String label, String name) {
        this.value = value;
        this.label = label;
        this.name = name;
    }

    public static LiveRecordWatchModeEnum parse(int value) {
        LiveRecordWatchModeEnum result = null;
        switch (value) {
            case 1: result = VideoOnly; break;
            case 2: result = VideoAndWhiteboard; break;
        }
        return result;
    }

    public static List<LiveRecordWatchModeEnum> getEnumValues() {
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

    public String getName() {
        return name;
    }
}
