/*
 * Names the five target kinds, from board to guest, as codes 1 to 5 with labels; parse resolves a
 * code and getEnumValues lists them in declaration order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRTCTargetTypeEnum implements ILiveDictionary {

    Board(1, "白板"),

    SubStream(2, "屏幕共享"),

    /**
     * Teacher is 3 here but 1 in LiveRoleTypeEnum, so a role code does not map directly through
     * this parse.
     */
    Teacher(3, "主持人"),

    Student(4, "学员"),

    HonoredGuest(5, "嘉宾");

    public int value;
    public String label;

    LiveRTCTargetTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static LiveRTCTargetTypeEnum parse(int value) {
        LiveRTCTargetTypeEnum result = null;
        switch (value) {
            case 1: result = Board; break;
            case 2: result = SubStream; break;
            case 3: result = Teacher; break;
            case 4: result = Student; break;
            case 5: result = HonoredGuest; break;
        }
        return result;
    }

    public static List<LiveRTCTargetTypeEnum> getEnumValues() {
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
}
