/*
 * Replay chat module contract. It covers registering and removing chat listeners, storing the full
 * message list and pushing it to listeners, and pulling the messages between the previous and the
 * current playback second. Pull results come back through an ILiveReplayChatCallback, as either
 * forward-push or back-pull data.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import java.util.List;

import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;

/**
 * 直播回放聊天模块handler接口。
 */
public interface ILiveReplayChatHandler extends ILiveReplayBaseHandler {
    
    public void addReplayChatListener(IReplayChatListener listener);

    public void removeReplayChatListener(IReplayChatListener listener);

    public List<LiveChatMessageDataEntity> getReplayChatMessageList();

    public void setReplayChatMessageList(List<LiveChatMessageDataEntity> chatMessages);

    /**
     * Plain pull: seconds are mapped from the record start time, without time periods.
     */
    public void getReplayChatMessageList(long currentSecond, boolean teacherOnly, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);
    
    /**
     * Delivers the whole stored list to every registered listener.
     */
    public void pushReplayChatMessageList();

    /**
     * 获取录播聊天消息数据。
     */
    public void getReplayChatMessageList(long currentSecond, boolean teacherOnly, List<LiveTimePeriodEntity> commonTimePeriodList, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

    /**
     * 获取录播弹幕消息数据。
     */
    public void getReplayDanMuMessageList(long currentSecond, boolean teacherOnly, List<LiveTimePeriodEntity> commonTimePeriodList, ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback);

}
