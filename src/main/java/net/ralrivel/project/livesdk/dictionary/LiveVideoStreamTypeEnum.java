/*
 * Maps the integer codes 1 and 2 to the main and secondary video stream, each constant carrying a
 * numeric value and a display label that the ILiveDictionary getters expose. parse turns a stored
 * code back into a constant, and getEnumValues lists every constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 视频流类型
 */
public enum LiveVideoStreamTypeEnum implements ILiveDictionary
{
    /**
     * 主流
     */
    MainStream(1,"主流"),
    /**
     * 辅流
     */
    SubStream(2,"辅流");
    public final int value;
    public final String label;

    private LiveVideoStreamTypeEnum(int value, String label)
    {
        this.value = value;
        this.label = label;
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

    /**
     * Switches on the raw code instead of scanning values(). Any code other than 1 or 2 falls
     * through the switch and returns null, for example parse(0) or parse(3), so callers must check
     * for null.
     */
    public static LiveVideoStreamTypeEnum parse(int value)
    {
        LiveVideoStreamTypeEnum mode = null;
        switch (value)
        {
            case 1:
                mode = MainStream;
                break;
            case 2:
                mode = SubStream;
                break;
        }
        return mode;
    }

    /**
     * values() builds a new array on each call, and Arrays.asList wraps it as a fixed-size list in
     * declaration order, so add or remove on the result throws UnsupportedOperationException.
     */
    public static List<LiveVideoStreamTypeEnum> getEnumValues()
    {
        return Arrays.asList(values());
    }
}
