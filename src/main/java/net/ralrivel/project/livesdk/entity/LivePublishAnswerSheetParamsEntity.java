/*
 * Gathers what a teacher sends to publish an answer-sheet question: activity, teacher and question
 * ids, question type, choices and correct answers. It extends LiveBaseEntity and exposes public
 * fields behind plain accessors.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 发布答题卡参数实体
 */
public class LivePublishAnswerSheetParamsEntity extends LiveBaseEntity {
    /**
     * 答题活动id
     */
    public String activityId;
    /**
     * 老师id
     */
    public String teacherId;
    /**
     * 题目id
     */
    public String questionId;
    /**
     * 题目类型，见 LiveQuestionTypeEnum
     */
    public int questionType;
    /**
     * 选项列表
     */
    public List<String> option;
    /**
     * 正确答案列表
     */
    public List<String> answer;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    /**
     * Takes any int; no check against the question type enum happens here.
     */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<String> getOption() {
        return option;
    }

    /**
     * Named option, singular, while LivePublishAnswerSheetQuestionEntity uses options; the list
     * reference is kept, not copied.
     */
    public void setOption(List<String> option) {
        this.option = option;
    }

    public List<String> getAnswer() {
        return answer;
    }

    /**
     * The answer list may hold several entries; an empty list and null are both stored as they
     * are.
     */
    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
