/*
 * Encodes a yes/no flag as ints, with True as 1 and False as 2 rather than 0, each holding its
 * string form and label.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 是否枚举值
 */
public  enum LiveBooleanEnum  implements ILiveDictionary{

    True(1, "1", "是"),
    False(2, "2", "否"),
    ;

    public int value;
    public String code;
    public String label;

    LiveBooleanEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * 0 is not mapped. Like any value other than 1 or 2, it returns null, so a zero-based boolean
     * cannot be passed straight in.
     */
    public static LiveBooleanEnum parse(int value){
        LiveBooleanEnum result = null;

        switch(value){
            case 1:
                result = LiveBooleanEnum.True;
                break;
            case 2:
                result = LiveBooleanEnum.False;
                break;
        }

        return result;
    }

    public static List<LiveBooleanEnum> getEnumValues() {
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

    public String getCode(){
        return code;
    }
}
