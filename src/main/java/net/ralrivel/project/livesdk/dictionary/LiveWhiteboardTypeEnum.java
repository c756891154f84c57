/*
 * Maps the codes 1 to 3 to three whiteboard modes, each carrying a value, a label and a name.
 * parse turns a code back into a constant. SelfDevelopWhiteboard and VideoShare share the label
 * "release", so only value or name tells those two apart.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 白板类型
 */
public enum LiveWhiteboardTypeEnum implements ILiveDictionary
{
    /**
     * 无白板
     */
    NoWhiteboard(1,"NoWhiteboard","无白板"),
    /**
     * 自研白板
     */
    SelfDevelopWhiteboard(2,"release","自研白板"),
    /**
     * 视频分享
     */
    VideoShare(3,"release","视频分享");
    /**
     * These fields are public and not final. Assigning one changes the shared enum constant
     * everywhere it is used in the process.
     */
    public int value;
    public String label;
    /**
     * This field is separate from Enum.name(). For example, VideoShare.getName() returns "视频分享",
     * while VideoShare.name() returns "VideoShare".
     */
    public String name;

    private LiveWhiteboardTypeEnum(int value,String label,String name)
    {
        this.value=value;
        this.label=label;
        this.name=name;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Codes outside 1 to 3, such as 0 or 4, fall through the switch and return null.
     */
    public static LiveWhiteboardTypeEnum parse(int value)
    {
        LiveWhiteboardTypeEnum mode = null;
        switch (value)
        {
            case 1:
                mode = NoWhiteboard;
                break;
            case 2:
                mode = SelfDevelopWhiteboard;
                break;
            case 3:
                mode = VideoShare;
                break;
        }
        return mode;
    }

    /**
     * Returns a fixed-size list over a fresh values() array, in declaration order.
     */
    public static List<LiveWhiteboardTypeEnum> getEnumValues()
    {
        return Arrays.asList(values());
    }
}
