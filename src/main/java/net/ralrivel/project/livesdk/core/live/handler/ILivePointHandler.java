/*
 * Declares the scoring contract. It covers listener registration, saving an integer score for a
 * user id (which yields a point data entity), deleting an entry by message id, and fetching the
 * list of point entities. Every call except listener registration answers through a callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILivePointListener;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

public interface ILivePointHandler extends ILiveBaseHandler {

    /** 添加打分监听 */
    void addLivePointListener(ILivePointListener listener);

    /** 移除打分监听 */
    void removeLivePointListener(ILivePointListener listener);

    /** 发布打分 */
    void saveLivePoint(int score, String userId, ILiveValueCallback<LivePointDataEntity> callback);

    /** 删除打分 */
    void deleteLivePoint(String messageId, ILiveCallback callback);

    /** 获取打分列表 */
    void getLivePointList(ILiveValueCallback<List<LivePointDataEntity>> callback);

}
