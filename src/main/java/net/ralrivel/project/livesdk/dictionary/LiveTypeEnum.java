/*
 * Identifies the live delivery type as codes 1 to 4 with labels; parse resolves a stored id and
 * getEnumValues lists all four.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 直播类型的id
 */
public enum LiveTypeEnum implements ILiveDictionary {

    TRTC(1, "T-实时音视频"),

    CLOUD(2, "T-云直播"),

    LEB(3, "T-快播"),

    AGORA(4, "A-实时直播");


    /**
     * Final, so codes stay fixed per constant.
     */
    public final int value;

    public final String label;

    LiveTypeEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Declared after the accessors but works like the other parse methods: exact match on 1 to 4,
     * otherwise null.
     */
    public static LiveTypeEnum parse(int value) {
        LiveTypeEnum result = null;
        switch (value) {
            case 1: result = TRTC; break;
            case 2: result = CLOUD; break;
            case 3: result = LEB; break;
            case 4: result = AGORA; break;
        }
        return result;
    }

    public static List<LiveTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
