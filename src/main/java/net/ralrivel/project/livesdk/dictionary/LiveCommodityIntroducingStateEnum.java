/*
 * Marks whether a product is being presented now (1) or waiting its turn (2), each constant
 * holding the number, its string form and a label. parse maps an int to a constant, and the final
 * fields cannot be reassigned after construction.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 商品讲解状态枚举值
 */
public enum LiveCommodityIntroducingStateEnum implements ILiveDictionary {

    Introducing(1, "1", "讲解中"),
    Unintroducing(2, "2", "待讲解"),
    ;

    public final int value;
    public final String code;
    public final String label;

    LiveCommodityIntroducingStateEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Values other than 1 and 2, including 0, produce null.
     */
    public static LiveCommodityIntroducingStateEnum parse(int value){
        LiveCommodityIntroducingStateEnum result = null;

        switch(value){
            case 1:
                result = LiveCommodityIntroducingStateEnum.Introducing;
                break;
            case 2:
                result = LiveCommodityIntroducingStateEnum.Unintroducing;
                break;
        }

        return result;
    }

    public static List<LiveCommodityIntroducingStateEnum> getEnumValues() {
        return Arrays.asList(LiveCommodityIntroducingStateEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns the string form of value, "1" or "2".
     */
    public String getCode(){
        return code;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
