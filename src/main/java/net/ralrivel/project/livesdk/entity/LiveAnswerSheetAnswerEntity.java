/*
 * Carries an answer-sheet submission: the activity being answered and the chosen option texts, on
 * top of LiveBusinessDataEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 答题卡作答参数实体
 */
public class LiveAnswerSheetAnswerEntity extends LiveBusinessDataEntity {
    /**
     * 答题活动id
     */
    public String activityId;
    /**
     * 作答选项列表
     */
    public List<String> answers;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show here; it is null
     * until set.
     */
    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
