/*
 * Tags where a product comes from, the live stream (1) or FXL (2), each with a number, a string
 * code and a label. parse goes from int to constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 商品来源类型枚举值
 */
public enum LiveCommoditySourceTypeEnum implements ILiveDictionary {

    Living(1, "1", "直播"),
    FXL(2, "2", "非学历"),
    ;

    public final int value;
    public final String code;
    public final String label;

    LiveCommoditySourceTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Switches on the int; 3 or any other unmapped value returns null.
     */
    public static LiveCommoditySourceTypeEnum parse(int value){
        LiveCommoditySourceTypeEnum result = null;

        switch(value){
            case 1:
                result = LiveCommoditySourceTypeEnum.Living;
                break;
            case 2:
                result = LiveCommoditySourceTypeEnum.FXL;
                break;
        }

        return result;
    }

    /**
     * Returns a fixed-size list of both constants in declaration order, built from a fresh
     * values() array.
     */
    public static List<LiveCommoditySourceTypeEnum> getEnumValues() {
        return Arrays.asList(LiveCommoditySourceTypeEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getCode(){
        return code;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
