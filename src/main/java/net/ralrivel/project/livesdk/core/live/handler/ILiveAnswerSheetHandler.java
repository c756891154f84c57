/*
 * Declares the answer-sheet contract. Callers register listeners, then submit an answer entity and
 * receive a list of strings back, or publish a sheet from a params entity and receive a string
 * back. A sheet is finished by its string id with a list of answers, or closed with no arguments.
 * Every operation except listener registration reports through a callback instead of returning a
 * value.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetParamsEntity;

public interface ILiveAnswerSheetHandler extends ILiveBaseHandler {

    /** 添加答题卡监听 */
    void addLiveAnswerSheetListener(ILiveAnswerSheetListener listener);

    /** 移除答题卡监听 */
    void removeLiveAnswerSheetListener(ILiveAnswerSheetListener listener);

    /** 提交答题卡答案 */
    void submitAnswerSheet(LiveAnswerSheetAnswerEntity liveAnswerSheetAnswerEntity, ILiveValueCallback<List<String>> callback);

    /** 发布答题卡 */
    void publishAnswerSheet(LivePublishAnswerSheetParamsEntity liveAnswerSheetAnswerEntity, ILiveValueCallback<String> callback);

    /** 完结答题卡 */
    void finishAnswerSheet(String id, List<String> answers, ILiveCallback callback);

    /** 关闭答题卡 */
    void closeAnswerSheet(ILiveCallback callback);

}
