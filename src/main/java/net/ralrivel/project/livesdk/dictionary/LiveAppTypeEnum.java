/*
 * Lists the client platforms as constants numbered 1 to 6, each with the number as a string and a
 * display label. parse turns a stored int back into a constant, and getEnumValues returns all of
 * them in the same numeric order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 客户端App类型枚举值
 */
public enum LiveAppTypeEnum  implements ILiveDictionary{

    PC(1, "1", "PC客户端"),
    Web(2, "2", "PC浏览器"),
    IOS(3, "3", "IOS"),
    Android(4, "4", "Android"),
    MinApp(5, "5", "微信小程序"),
    H5(6, "6", "H5页面"),
    ;

    public int value;
    public String code;
    public String label;

    LiveAppTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Each case returns the constant whose value equals the argument; outside 1..6, for example 0
     * or 7, result stays null.
     */
    public static LiveAppTypeEnum parse(int value){
        LiveAppTypeEnum result = null;

        switch(value){
            case 1:
                result = LiveAppTypeEnum.PC;
                break;
            case 2:
                result = LiveAppTypeEnum.Web;
                break;
            case 3:
                result = LiveAppTypeEnum.IOS;
                break;
            case 4:
                result = LiveAppTypeEnum.Android;
                break;
            case 5:
                result = LiveAppTypeEnum.MinApp;
                break;
            case 6:
                result = LiveAppTypeEnum.H5;
                break;
        }

        return result;
    } 

    public static List<LiveAppTypeEnum> getEnumValues(){
        return Arrays.asList(values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns the string form of value, for example "5" for MinApp.
     */
    public String getCode(){return code;}
}
