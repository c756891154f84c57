/*
 * Two-state flag for being on the mic (1) or off it (2), each with int value, matching string code
 * and label; parse reverses the mapping and getEnumValues lists both states in that order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveLivingStateEnum implements ILiveDictionary{
    OnLiving(1,"1","上麦"),
    OffLiving(2,"2","下麦");

    public int value;
    public String code;
    public String label;
    LiveLivingStateEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * There is no case for 0 or negative numbers, so they return null instead of either state.
     */
    public static LiveLivingStateEnum parse(int value){
        LiveLivingStateEnum ret = null;
        switch (value){
            case 1:
                ret = LiveLivingStateEnum.OnLiving;
                break;
            case 2:
                ret = LiveLivingStateEnum.OffLiving;
                break;

        }
        return ret;
    }

    public static List<LiveLivingStateEnum> getEnumValues(){
        LiveLivingStateEnum[] ens = LiveLivingStateEnum.values();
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
