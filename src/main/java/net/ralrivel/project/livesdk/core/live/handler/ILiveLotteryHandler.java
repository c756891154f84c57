/*
 * Declares the lottery contract. Listeners are added and removed in pairs. A lottery is published
 * from a params entity and yields a result entity. It is then finished with a separate params
 * entity, or closed without arguments. Finish and close report through a callback carrying no
 * value.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.entity.LiveFinishLotteryParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishLotteryParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishLotteryResultEntity;

public interface ILiveLotteryHandler extends ILiveBaseHandler {

    /** 添加抽奖监听 */
    void addLiveLotteryListener(ILiveLotteryListener listener);

    /** 移除抽奖监听 */
    void removeLiveLotteryListener(ILiveLotteryListener listener);

    /** 发布抽奖 */
    void publishLottery(LivePublishLotteryParamsEntity liveLotteryParams, ILiveValueCallback<LivePublishLotteryResultEntity> callback);

    /** 完成抽奖 */
    void finishLottery(LiveFinishLotteryParamsEntity params, ILiveCallback callback);

    /** 关闭抽奖 */
    void closeLottery(ILiveCallback callback);

}
