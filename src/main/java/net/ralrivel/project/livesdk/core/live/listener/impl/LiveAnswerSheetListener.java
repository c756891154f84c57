/*
 * Implements ILiveAnswerSheetListener with empty bodies for the publish, stop and close
 * answer-sheet callbacks, so a subclass overrides only those it handles.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetQuestionEntity;

public class LiveAnswerSheetListener implements ILiveAnswerSheetListener {

    @Override
    public void onRecvPublishAnswerSheet(LiveAnswerSheetQuestionEntity question) {

    }

    /**
     * The list of user ids is received and not read.
     */
    @Override
    public void onRecvStopAnswerSheet(List<String> userIds) {

    }

    @Override
    public void onRecvCloseAnswerSheet() {

    }
}
