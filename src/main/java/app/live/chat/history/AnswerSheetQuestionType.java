/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveAnswerSheetQuestionEntity>; subclassing
 * TypeToken keeps the payload type argument available at runtime for parsing answer-sheet question
 * data.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetQuestionEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;

public class AnswerSheetQuestionType extends TypeToken<LiveBaseBusinessDataEntity<LiveAnswerSheetQuestionEntity>> {
    public AnswerSheetQuestionType(LiveAnswerSheetHandler handler) {}
}
