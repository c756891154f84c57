/*
 * Question kinds, single choice, multiple choice and true/false, each carry an int value, a label
 * and an ext string. Three lookups lead back to a constant: parse by int through a switch, and
 * getLiveQuestionTypeEnumByExt and getLiveQuestionTypeEnumByLabel by scanning values() in
 * declaration order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 题目类型
 */
public enum LiveQuestionTypeEnum implements ILiveDictionary {
    SingleChoice(1, "单选题", "SingleChoice"),
    MultiChoice(2, "多选题", "MultiChoice"),
    Judgement(3, "判断题", "Judgement");

    public final int value;
    public final String label;
    /**
     * In every constant ext is spelled the same as the constant's own name, e.g. "MultiChoice" for
     * MultiChoice.
     */
    public final String ext;

    LiveQuestionTypeEnum(int value, String label, String ext) {
        this.value = value;
        this.label = label;
        this.ext = ext;
    }

    /**
     * 将int值转化为枚举，无匹配时返回null
     */
    public static LiveQuestionTypeEnum parse(int value) {
        LiveQuestionTypeEnum ret = null;
        switch (value) {
            case 1:
                ret = LiveQuestionTypeEnum.SingleChoice;
                break;
            case 2:
                ret = LiveQuestionTypeEnum.MultiChoice;
                break;
            case 3:
                ret = LiveQuestionTypeEnum.Judgement;
                break;

        }
        return ret;
    }

    /**
     * 根据ext字符串转化枚举，无匹配时返回null
     */
    public static LiveQuestionTypeEnum getLiveQuestionTypeEnumByExt(String ext) {
        LiveQuestionTypeEnum ret = null;
        for (LiveQuestionTypeEnum ens : LiveQuestionTypeEnum.values()) {
            // Calls equals on the constant's non-null ext rather than on the argument, so a null
            // argument simply matches nothing; the comparison is exact and case-sensitive, so
            // "singlechoice" finds nothing.
            if (ens.getExt().equals(ext)) {
                ret = ens;
                break;
            }
        }
        return ret;
    }

    public static LiveQuestionTypeEnum getLiveQuestionTypeEnumByLabel(String label) {
        LiveQuestionTypeEnum ret = null;
        for (LiveQuestionTypeEnum ens : LiveQuestionTypeEnum.values()) {
            // Label matching is exact too, e.g. "判断题" returns Judgement; since all labels differ
            // at most one constant matches, and a null label returns null.
            if (ens.getLabel().equals(label)) {
                ret = ens;
                break;
            }
        }
        return ret;
    }

    public static List<LiveQuestionTypeEnum> getEnumValues() {
        LiveQuestionTypeEnum[] ens = LiveQuestionTypeEnum.values();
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

    public String getExt() {
        return this.ext;
    }
}
