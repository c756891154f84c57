/*
 * Holds the correct answers announced when an answer sheet ends, as a list of option strings on
 * top of LiveBusinessDataEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 答题卡结束消息实体
 */
public class LiveAnswerSheetFinishedEntity extends LiveBusinessDataEntity {
    /**
     * 正确答案列表
     */
    public List<String> correctAnswer;

    public List<String> getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(List<String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
