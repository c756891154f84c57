/*
 * Describes a published answer-sheet question as sent to members: activity and question ids,
 * question type, options and publish time. Unlike the publish params it carries no teacher id and
 * no answers.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 发布答题卡消息实体
 */
public class LivePublishAnswerSheetQuestionEntity extends LiveBusinessDataEntity {
    /**
     * 答题活动id
     */
    public String activityId;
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
    public List<String> options;
    /**
     * 发布时间（毫秒）
     */
    public long createdTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Stores the list reference, so a caller that modifies the list afterwards changes this
     * object's options too.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Millisecond time as long; an int would overflow after about 24.8 days.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
