/*
 * Represents whether a product is listed (On, 1) or delisted (Off, 2), pairing each number with
 * its string code and label. parse turns a stored int into a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 商品销售状态枚举值
 */
public enum LiveCommoditySaleTypeEnum implements ILiveDictionary {

    On(1, "1", "上架"),
    Off(2, "2", "下架"),
    ;

    public final int value;
    public final String code;
    public final String label;

    LiveCommoditySaleTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Only 1 and 2 match. Any other input, such as 0, returns null, which callers need to check
     * before calling getters.
     */
    public static LiveCommoditySaleTypeEnum parse(int value){
        LiveCommoditySaleTypeEnum result = null;

        switch(value){
            case 1:
                result = LiveCommoditySaleTypeEnum.On;
                break;
            case 2:
                result = LiveCommoditySaleTypeEnum.Off;
                break;
        }

        return result;
    }

    public static List<LiveCommoditySaleTypeEnum> getEnumValues() {
        return Arrays.asList(LiveCommoditySaleTypeEnum.values());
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
