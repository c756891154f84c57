/*
 * Models the client build type as two constants keyed by int 1 and 2, each with a lowercase tag
 * and a display name. parse maps the int back to a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 客户端程序发布类型枚举值
 */
public enum LiveAppBuildTypeEnum  implements ILiveDictionary{

    Debug(1, "debug", "测试版本"),
    Release(2, "release", "发布版本"),
    ;

    public int value;
    public String label;
    public String name;

    /**
     * Arguments arrive in the order value, label, name. getLabel therefore returns the lowercase
     * tag, such as "debug", and getName returns the Chinese display text.
     */
    LiveAppBuildTypeEnum(int value, String label, String name) {
        this.value = value;
        this.label = label;
        this.name = name;
    }

    /**
     * Any value other than 1 or 2 returns null.
     */
    public static LiveAppBuildTypeEnum parse(int value){
        LiveAppBuildTypeEnum result = null;

        switch (value) {
            case 1:
                result = LiveAppBuildTypeEnum.Debug;
                break;
            case 2:
                result = LiveAppBuildTypeEnum.Release;
                break;
        }

        return result;
    }

    public static List<LiveAppBuildTypeEnum> getEnumValues() {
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

    public String getName(){
        return name;
    }
}
