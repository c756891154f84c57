/*
 * Lists the gift kinds a chat message can carry; only Flower exists, with value 1, code "1" and a
 * label.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveIMMessageGiftTypeEnum implements ILiveDictionary{
    Flower(1,"1","送花");

    public int value;
    public String code;
    public String label;
    LiveIMMessageGiftTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * Only 1 matches, so every other int, including 0, yields null; a new gift constant needs a
     * case added here.
     */
    public static LiveIMMessageGiftTypeEnum parse(int value){
        LiveIMMessageGiftTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LiveIMMessageGiftTypeEnum.Flower;
                break;

        }
        return ret;
    }

    /**
     * Returns a one-element fixed-size list while Flower is the only constant.
     */
    public static List<LiveIMMessageGiftTypeEnum> getEnumValues(){
        LiveIMMessageGiftTypeEnum[] ens = LiveIMMessageGiftTypeEnum.values();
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
