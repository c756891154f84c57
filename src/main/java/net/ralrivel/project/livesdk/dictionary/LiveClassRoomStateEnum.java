/*
 * Tracks a class session through four states numbered 0 to 3: not started, in session, on a break
 * and finished, each with a label. parse maps a stored int back to a state. Unlike most
 * dictionaries here it has no string code, and its fields are final.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 课堂状态枚举类
 */
public enum LiveClassRoomStateEnum implements ILiveDictionary  {

    UnStart(0, "未开始"),// 未开始
    Started(1, "上课"),// 上课
    Paused(2, "中间休息"),// 中间休息
    Ended(3, "下课")// 下课
    ;

    public final int value;
    public final String label;

    LiveClassRoomStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Only 0 to 3 are mapped; -1 or 4 returns null.
     */
    public static LiveClassRoomStateEnum parse(int value){
        LiveClassRoomStateEnum result = null;

        switch(value){
            case 0:
                result = LiveClassRoomStateEnum.UnStart;
                break;
            case 1:
                result = LiveClassRoomStateEnum.Started;
                break;
            case 2:
                result = LiveClassRoomStateEnum.Paused;
                break;
            case 3:
                result = LiveClassRoomStateEnum.Ended;
                break;
        }

        return result;
    }

    public static List<LiveClassRoomStateEnum> getEnumValues() {
        return Arrays.asList(LiveClassRoomStateEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
