/*
 * Gives the five chat message kinds, text, image, voice, audio/video and gift, the values 1 to 5,
 * each mirrored as a string code with a label; parse maps those ints back to constants through a
 * switch and getEnumValues lists them in that order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveIMMessageTypeEnum implements ILiveDictionary{
    Text(1,"1","文本消息"),
    Image(2,"2","图片"),
    Voice(3,"3","声音"),
    Video(4,"4","音视频"),
    Gift(5,"5","礼物");
    public int value;
    public String code;
    public String label;
    LiveIMMessageTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * Case numbers are literals, not read from the value field, so they must be edited together
     * with the constants; inputs outside 1 to 5 return null.
     */
    public static LiveIMMessageTypeEnum parse(int value){
        LiveIMMessageTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LiveIMMessageTypeEnum.Text;
                break;
            case 2:
                ret = LiveIMMessageTypeEnum.Image;
                break;
            case 3:
                ret = LiveIMMessageTypeEnum.Voice;
                break;
            case 4:
                ret = LiveIMMessageTypeEnum.Video;
                break;
            case 5:
                ret = LiveIMMessageTypeEnum.Gift;
                break;
        }
        return ret;
    }

    public static List<LiveIMMessageTypeEnum> getEnumValues(){
        LiveIMMessageTypeEnum[] ens = LiveIMMessageTypeEnum.values();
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
