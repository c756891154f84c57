/*
 * Implements ILiveCommodityListener with empty bodies for the start and stop sale, start and stop
 * explain, and commodity list callbacks, so none has any effect until a subclass overrides it.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

public class LiveCommodityListener implements ILiveCommodityListener {

    @Override
    public void onRecvStartSale(LiveCommodityResultEntity data) {

    }

    @Override
    public void onRecvStopSale(String commodityId) {

    }

    @Override
    public void onRecvStartExplain(String commodityId) {

    }

    @Override
    public void onRecvStopExplain(String commodityId) {

    }

    @Override
    public void onRecvCommodityData(List<LiveCommodityResultEntity> datas) {

    }

    /**
     * Has the same parameter type as onRecvCommodityData; both receive a list and ignore it.
     */
    @Override
    public void onRecvAllCommodityData(List<LiveCommodityResultEntity> datas) {

    }
}
