/*
 * Says whether a point belongs to a live session (1) or a replay (2), storing the number as int
 * value and string code with a label; parse turns an int back into a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LivePointTypeEnum implements ILiveDictionary{
    Live(1,"1","直播"),
    Replay(2,"2","回放");

    public int value;
    public String code;
    public String label;
    LivePointTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * Values other than 1 and 2 return null, so a caller choosing between live and replay handling
     * must deal with that third outcome.
     */
    public static LivePointTypeEnum parse(int value){
        LivePointTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LivePointTypeEnum.Live;
                break;
            case 2:
                ret = LivePointTypeEnum.Replay;
                break;

        }
        return ret;
    }

    public static List<LivePointTypeEnum> getEnumValues(){
        LivePointTypeEnum[] ens = LivePointTypeEnum.values();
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
