/*
 * Carries the activity id and correct-answer list for a finished answer-sheet round, as public
 * fields with plain getters and setters.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 结束答题卡消息实体
 */
public class LiveFinishAnswerSheetParamsEntity extends LiveBusinessDataEntity {
    /**
     * 答题活动id
     */
    public String activityId;
    /**
     * 正确答案列表
     */
    public List<String> correctAnswer;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * object.
     */
    public List<String> getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(List<String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
