/*
 * Abstract entry point for fetching replay data. It provides a room token as a String, plus chat
 * and PPT action lists, each delivered asynchronously through a value callback rather than
 * returned. Callers reach the implementation through the holder's static instance, which a static
 * initializer fills with the data manager's singleton.
 */
package replay.service;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.manager.impl.LiveReplayDataManagerImpl;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

/**
 * 标题：回放数据源
 * <p>
 * 描述：提供获取回放所需的roomtoken、聊天消息、翻页
 */
public abstract class ReplayDataSource {

    /**
     * 获取roomtoken
     * @param callback      回调
     */
    public abstract void fetchRoomToken(boolean isPlayBack, String accessToken, ILiveValueCallback<String> callback);

    public abstract void fetchChatHistory(ILiveValueCallback<List<LiveChatMessageDataEntity>> callback);

    public abstract void fetchChatMessages(boolean isPlayBack, String accessToken, ILiveValueCallback<List<LiveChatMessageDataEntity>> callback);

    public abstract void fetchPptActions(boolean isPlayBack, String accessToken, ILiveValueCallback<List<LivePPTActionDataEntity>> callback);

    /**
     * 持有类
     */
    public static class ReplayDataSourceHolder {

        /**
         * Static and non-final, so it can be reassigned; it is first set when the holder class is
         * loaded.
         */
        public static ReplayDataSource instance;

        static {
            instance = LiveReplayDataManagerImpl.InstanceHolder.INSTANCE;
        }
    }

}
