/*
 * Names who imposed a chat mute, the host (1) or the user themself (2), storing the number, its
 * string form and a label. parse maps an int back to a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 聊天室发言禁言角色类型枚举值
 */
public enum LiveForbidRoleTypeEnum implements ILiveDictionary {

    Teacher(1, "1", "主持人"),
    Self(2, "2", "自己"),
    ;

    public int value;
    public String code;
    public String label;

    LiveForbidRoleTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Takes the role int; anything but 1 or 2 leaves result null.
     */
    public static LiveForbidRoleTypeEnum parse(int roleType){
        LiveForbidRoleTypeEnum result = null;

        switch(roleType){
            case 1:
                result = LiveForbidRoleTypeEnum.Teacher;
                break;
            case 2:
                result = LiveForbidRoleTypeEnum.Self;
                break;
        }
        return result;
    }

    public static List<LiveForbidRoleTypeEnum> getEnumValues() {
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
     * Returns the string form, for example "2" for Self.
     */
    public String getCode(){
        return code;
    }
}
