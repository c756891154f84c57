/*
 * Gathers one user's answers to a paper: the paper id, the answering user's id and a list with one
 * entry per question. Because it is Serializable, Java serialization of a filled list succeeds
 * only if the list and its LiveUserQuestionAnswer elements are serializable as well.
 */
package net.ralrivel.project.livesdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的全套套答案
 */
public class LiveUserPaperAnswer implements Serializable {
    /**
     * 试卷Id
     */
    public String paperId;
    /**
     * 答题人员id
     */
    public String answerUserId;
    /**
     * 每一道的答案
     */
    public List<LiveUserQuestionAnswer> userQuestionAnswerList;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public List<LiveUserQuestionAnswer> getUserQuestionAnswerList() {
        return userQuestionAnswerList;
    }

    public void setUserQuestionAnswerList(List<LiveUserQuestionAnswer> userQuestionAnswerList) {
        this.userQuestionAnswerList = userQuestionAnswerList;
    }
}
