/*
 * Declares the announcement contract. Listeners are registered and removed through an add/remove
 * pair. Reading and publishing the announcement deliver their results asynchronously through value
 * callbacks rather than as return values.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.entity.LivePublishAnnounceParamsEntity;

public interface ILiveAnnounceHandler extends ILiveBaseHandler {

    /** 添加公告监听 */
    void addLiveAnnounceListener(ILiveAnnounceListener listener);

    /** 移除公告监听 */
    void removeLiveAnnounceListener(ILiveAnnounceListener listener);

    /** 获取公告内容 */
    void getAnnounce(ILiveValueCallback<String> callback);
    /** 发布公告 */
    void publishAnnounce(LivePublishAnnounceParamsEntity publishAnnounceParamsEntity, ILiveValueCallback<Integer> callback);

}
