/*
 * Lists three recording content layouts as values 1 to 3, each with a digit string and a
 * descriptive text; parse resolves a value.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRecordContentTypeEnum implements ILiveDictionary {

    VideoAndWhiteboard(1, "1", "视频+电子白板"),

    VideoAndVideo(2, "2", "视频+视频"),

    VideoOnly(3, "3", "视频");

    public int value;
    public String label;
    public String name;

    /**
     * Here the digit string goes to label and the descriptive text to name, so getLabel on
     * VideoAndWhiteboard returns "1".
     */
    LiveRecordContentTypeEnum(int value, String label, String name) {
        this.value = value;
        this.label = label;
        this.name = name;
    }

    public static LiveRecordContentTypeEnum parse(int value) {
        LiveRecordContentTypeEnum result = null;
        switch (value) {
            case 1: result = VideoAndWhiteboard; break;
            case 2: result = VideoAndVideo; break;
            case 3: result = VideoOnly; break;
        }
        return result;
    }

    public static List<LiveRecordContentTypeEnum> getEnumValues() {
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

    /**
     * Returns the descriptive text, not the constant identifier that Enum.name() gives.
     */
    public String getName() {
        return name;
    }
}
