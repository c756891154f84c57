/*
 * Distinguishes two live display modes, big screen (1) and whiteboard (2), each carrying its
 * number as int value and string code plus a label; parse converts an int back and getEnumValues
 * lists both.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveLivingModeEnum implements ILiveDictionary{
    BigScreen(1,"1","大屏模式"),
    Whiteboard(2,"2","白板模式");

    public int value;
    public String code;
    public String label;
    LiveLivingModeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * Any value other than 1 or 2, for instance 0, produces null rather than a default mode.
     */
    public static LiveLivingModeEnum parse(int value){
        LiveLivingModeEnum ret = null;
        switch (value){
            case 1:
                ret = LiveLivingModeEnum.BigScreen;
                break;
            case 2:
                ret = LiveLivingModeEnum.Whiteboard;
                break;

        }
        return ret;
    }

    public static List<LiveLivingModeEnum> getEnumValues(){
        LiveLivingModeEnum[] ens = LiveLivingModeEnum.values();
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
