/*
 * Server response for an answer-sheet submission, adding the list of submitted answers to the
 * fields of BaseResponseEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 答题卡提交结果实体
 */
public class LiveAnswerSheetSubmitResultEntity extends BaseResponseEntity {
    /**
     * 已提交的答案列表
     */
    public List<String> answerList;

    /**
     * Returns the held list; it is null until set.
     */
    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }
}
