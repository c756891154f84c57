/*
 * Callback contract that hands over replay chat messages as one list per call rather than one
 * message at a time.
 */
package net.ralrivel.project.livesdk.core.replay.listener;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public interface IReplayChatListener extends ILiveBaseInterface {

    /**
     * 收到当前的文字交流信息集合
     * @param messages
     */
    void onRecvChatMessageList(List<LiveChatMessageDataEntity> messages);
}
