/*
 * Chooses the whiteboard kind, none (1) or the in-house board (2), and carries each number with
 * its string form and label. parse converts an int back to a constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 白板类型枚举值
 */
public  enum LiveBoardTypeEnum implements ILiveDictionary{

    NoBoard(1, "1", "无白板"),
    CEduBoard(2, "2", "自研白板"),
    ;

    public int value;
    public String code;
    public String label;

    LiveBoardTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Any value other than 1 or 2 falls through the switch and yields null.
     */
    public static LiveBoardTypeEnum parse(int value){
        LiveBoardTypeEnum result = null;

        switch(value){
            case 1:
                result = LiveBoardTypeEnum.NoBoard;
                break;
            case 2:
                result = LiveBoardTypeEnum.CEduBoard;
                break;
        }

        return result;

    }

    /**
     * Order matches declaration: NoBoard first, then CEduBoard.
     */
    public static List<LiveBoardTypeEnum> getEnumValues() { return Arrays.asList(values());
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
