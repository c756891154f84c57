/*
 * Tags a media stream as video (1) or audio (2); constants hold only a final int value and a
 * label, with no string code and no getCode. parse maps an int back and getEnumValues lists both.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveMediaStreamTypeEnum implements ILiveDictionary {
    Video(1, "视频流"),
    Audio(2, "音频流");

    public final int value;
    public final String label;

    LiveMediaStreamTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 将int值转化为枚举，无匹配时返回null
     */
    public static LiveMediaStreamTypeEnum parse(int value) {
        LiveMediaStreamTypeEnum ret = null;
        // Cases are literal numbers; a new constant needs a matching case or parse will return
        // null for its value.
        switch (value) {
            case 1:
                ret = LiveMediaStreamTypeEnum.Video;
                break;
            case 2:
                ret = LiveMediaStreamTypeEnum.Audio;
                break;

        }
        return ret;
    }

    public static List<LiveMediaStreamTypeEnum> getEnumValues() {
        LiveMediaStreamTypeEnum[] ens = LiveMediaStreamTypeEnum.values();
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
