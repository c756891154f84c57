package net.ralrivel.project.livesdk.core.live.listener;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetQuestionEntity;

/**
 * 答题器相关
 */
public interface ILiveAnswerSheetListener extends ILiveBaseInterface {

    /**
     * 发布答题器
     *
     * @param classAnswerSheetObj
     */
    void onRecvPublishAnswerSheet(LiveAnswerSheetQuestionEntity classAnswerSheetObj);

    /**
     * 停止答题
     *
     * @param answerSheetQuestionIdList
     */
    void onRecvStopAnswerSheet(List<String> answerSheetQuestionIdList);

    /**
     * 关闭答题器
     */
    void onRecvCloseAnswerSheet();
}
