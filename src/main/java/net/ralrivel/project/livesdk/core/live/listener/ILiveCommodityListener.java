package net.ralrivel.project.livesdk.core.live.listener;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

/**
 * 商品相关
 */
public interface ILiveCommodityListener extends ILiveBaseInterface {

    /**
     * 接收到开始售卖
     *
     * @param commodityId
     */
    void onRecvStartSale(LiveCommodityResultEntity commodityId);

    /**
     * 接收到停止售卖
     *
     * @param commodityId
     */
    void onRecvStopSale(String commodityId);

    /**
     * 接收到开始讲解
     *
     * @param commodityId
     */
    void onRecvStartExplain(String commodityId);

    /**
     * 接收到停止讲解
     *
     * @param commodityId
     */
    void onRecvStopExplain(String commodityId);

    /**
     * 接收到商品
     *
     * @param commodityObjList
     */
    void onRecvCommodityData(List<LiveCommodityResultEntity> commodityObjList);

    /**
     * 接收到全部商品
     *
     * @param commodityObjList
     */
    void onRecvAllCommodityData(List<LiveCommodityResultEntity> commodityObjList);
}
