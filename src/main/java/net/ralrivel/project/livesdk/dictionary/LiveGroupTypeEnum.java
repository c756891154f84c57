/*
 * Names the two conversation kinds, group (1) and one-to-one (2), each with an int value, the same
 * number as a string code, and a label; parse maps 1 or 2 back to a constant and returns null for
 * anything else.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveGroupTypeEnum implements ILiveDictionary{
    Group(1,"1","群组"),
    C2C(2,"2","个人");

    public int value;
    public String code;
    public String label;
    LiveGroupTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    public static LiveGroupTypeEnum parse(int value){
        LiveGroupTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LiveGroupTypeEnum.Group;
                break;
            case 2:
                ret = LiveGroupTypeEnum.C2C;
                break;

        }
        return ret;
    }

    /**
     * Fixed-size list over a fresh copy from values(), so adding or removing throws and edits
     * never reach the enum.
     */
    public static List<LiveGroupTypeEnum> getEnumValues(){
        LiveGroupTypeEnum[] ens = LiveGroupTypeEnum.values();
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
