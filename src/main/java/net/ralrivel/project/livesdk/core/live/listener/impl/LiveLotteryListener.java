/*
 * Implements ILiveLotteryListener with empty start, stop and close lottery callbacks; only the
 * stop callback receives a result entity, and it is not read.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.entity.LiveLotteryEntity;

public class LiveLotteryListener implements ILiveLotteryListener {

    @Override
    public void onRecvStartLottery() {

    }

    @Override
    public void onRecvStopLottery(LiveLotteryEntity lotteryResult) {

    }

    @Override
    public void onRecvCloseLottery() {

    }
}
