/*
 * Describes whom a chat mute applies to: oneself (1), others (2) or both (3), each carrying the
 * number, its string form and a label. parse converts an int back to a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 聊天室发言禁言目标类型枚举值
 */
public enum LiveForbidTargetTypeEnum implements ILiveDictionary {

    SelfForbid(1, "1", "自己禁止"),
    OtherForbid(2, "2", "其他人禁止"),
    BothForbid(3, "3", "同时禁止"),
    ;

    public int value;
    public String code;
    public String label;

    LiveForbidTargetTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Has three cases, and values outside 1..3, such as 0, give null. BothForbid has its own value
     * 3 rather than being built from 1 and 2.
     */
    public static LiveForbidTargetTypeEnum parse(int value){
        LiveForbidTargetTypeEnum result = null;

        switch(value){
            case 1:
                result = LiveForbidTargetTypeEnum.SelfForbid;
                break;

            case 2:
                result = LiveForbidTargetTypeEnum.OtherForbid;
                break;
            case 3:
                result = LiveForbidTargetTypeEnum.BothForbid;
                break;
        }
        return result;
    }

    public static List<LiveForbidTargetTypeEnum> getEnumValues() {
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

    public String getCode(){
        return code;
    }
}
