package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;

/**
 * 抽奖相关
 */
public interface ILiveLotteryListener extends ILiveBaseInterface {

    /**
     * 接收到开始抽奖
     */
    void onRecvStartLottery();

    /**
     * 接收到结束抽奖
     *
     * @param viewerLotteryObj
     */
    void onRecvStopLottery(LiveLotteryEntity viewerLotteryObj);

    /**
     * 接收到关闭抽奖
     */
    void onRecvCloseLottery();
}
