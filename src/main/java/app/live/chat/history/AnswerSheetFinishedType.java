/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveAnswerSheetFinishedEntity>; subclassing
 * TypeToken keeps the payload type argument available at runtime for parsing answer-sheet-finished
 * data.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetFinishedEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;

public class AnswerSheetFinishedType extends TypeToken<LiveBaseBusinessDataEntity<LiveAnswerSheetFinishedEntity>> {
    public AnswerSheetFinishedType(LiveAnswerSheetHandler handler) {}
}
