/*
 * Tells whether a playback window is the main screen (1) or a list entry (2), storing value,
 * matching string code and label; parse and getEnumValues convert between ints and constants.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LivePlayWindowTypeEnum implements ILiveDictionary{

    Main(1,"1","主屏幕"),
    /**
     * This constant shares its name with java.util.List; Java reads the name as the type in type
     * positions, such as the return type of getEnumValues, and as this constant in expressions
     * like LivePlayWindowTypeEnum.List.
     */
    List(2,"2","列表");

    public int value;
    public String code;
    public String label;
    LivePlayWindowTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    public static LivePlayWindowTypeEnum parse(int value){
        LivePlayWindowTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LivePlayWindowTypeEnum.Main;
                break;
            case 2:
                ret = LivePlayWindowTypeEnum.List;
                break;

        }
        return ret;
    }

    public static List<LivePlayWindowTypeEnum> getEnumValues(){
        LivePlayWindowTypeEnum[] ens = LivePlayWindowTypeEnum.values();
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

    public String getCode(){ return  this.code;}
}
