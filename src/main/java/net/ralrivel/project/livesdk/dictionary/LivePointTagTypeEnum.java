/*
 * Tag kinds for marked points, key, difficult, error-prone, very important and not understood,
 * each with an int value, an identical string code and a label; parse maps ints back through a
 * switch and getEnumValues lists them in declaration order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum  LivePointTagTypeEnum implements ILiveDictionary {
    /**
     * Values are not contiguous: they run 11 to 13 and then 21 to 22, so ordinal() or position in
     * getEnumValues cannot stand in for the value.
     */
    KeyMark(11,"11","重点标记"),
    DifficultyMark(12,"12","难点标记"),
    ErrorProneMark(13,"13","易错标记"),

    ImportantMark(21,"21","很重要标记"),
    NotUnderstandMark(22,"22","没听懂标记");
    public int value;
    public String code;
    public String label;
    LivePointTagTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    public static LivePointTagTypeEnum parse(int value){
        LivePointTagTypeEnum ret = null;
        // Inputs in the gaps, such as 14 or 20, and everything outside both runs return null.
        switch (value){
            case 11:
                ret = LivePointTagTypeEnum.KeyMark;
                break;
            case 12:
                ret = LivePointTagTypeEnum.DifficultyMark;
                break;
            case 13:
                ret = LivePointTagTypeEnum.ErrorProneMark;
                break;

            case 21:
                ret = LivePointTagTypeEnum.ImportantMark;
                break;
            case 22:
                ret = LivePointTagTypeEnum.NotUnderstandMark;
                break;

        }
        return ret;
    }

    public static List<LivePointTagTypeEnum> getEnumValues(){
        LivePointTagTypeEnum[] ens = LivePointTagTypeEnum.values();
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
