/*
 * Defines six user roles, each with an int value, the same number as a string code, and a display
 * label; parse resolves an int value to its role.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRoleTypeEnum implements ILiveDictionary {

    /**
     * Values are distinct powers of two, 1 through 32, leaving gaps at 3, 5 and so on.
     */
    Teacher(1, "1", "主持人"),

    Student(2, "2", "学员"),

    HonoredGuest(4, "4", "嘉宾"),

    Assistant(8, "8", "助教"),

    GeneralAdmin(16, "16", "普通管理员"),

    SeniorAdmin(32, "32", "高级管理员");

    public int value;
    public String code;
    public String label;

    LiveRoleTypeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Matches only exact single values, so parse(3) or parse(0) returns null even though 3 equals
     * Teacher plus Student.
     */
    public static LiveRoleTypeEnum parse(int value) {
        LiveRoleTypeEnum result = null;
        switch (value) {
            case 1: result = Teacher; break;
            case 2: result = Student; break;
            case 4: result = HonoredGuest; break;
            case 8: result = Assistant; break;
            case 16: result = GeneralAdmin; break;
            case 32: result = SeniorAdmin; break;
        }
        return result;
    }

    public static List<LiveRoleTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
