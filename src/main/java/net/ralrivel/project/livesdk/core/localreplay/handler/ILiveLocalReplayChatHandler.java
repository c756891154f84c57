/*
 * Contract for replay chat handling. It covers listener registration, storing a message list,
 * pushing that list to listeners, and answering position queries for chat and danmu through a
 * direction-aware callback.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import java.util.List;

import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;

public interface ILiveLocalReplayChatHandler extends ILiveLocalReplayBaseHandler {

    void addReplayChatListener(ILocalReplayChatListener listener);

    void removeReplayChatListener(ILocalReplayChatListener listener);

    void setReplayChatMessageList(List<LiveChatMessageDataEntity> list);

    void pushReplayChatMessageList();

    /**
     * In the shown implementation, position is a playback second, breakPointList maps seconds to
     * message creation times, and filter keeps only teacher and assistant messages.
     */
    void getReplayChatMessageList(long position, boolean filter, List<LiveTimePeriodEntity> breakPointList, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

    List<LiveChatMessageDataEntity> getReplayChatMessageList();

    void getReplayDanMuMessageList(long position, boolean filter, List<LiveTimePeriodEntity> breakPointList, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

}
