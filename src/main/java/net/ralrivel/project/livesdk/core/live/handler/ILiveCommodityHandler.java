/*
 * Declares the commodity contract. initCommodityData and getCommodityList both deliver a list of
 * commodity result entities through a value callback. pushCommodityData and the start/stop update
 * pair take no callback and return nothing, so they report nothing back to the caller directly.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

public interface ILiveCommodityHandler extends ILiveBaseHandler {

    /** 添加商品监听 */
    void addLiveCommodityListener(ILiveCommodityListener listener);

    /** 移除商品监听 */
    void removeLiveCommodityListener(ILiveCommodityListener listener);

    /** 初始化商品数据 */
    void initCommodityData(ILiveValueCallback<List<LiveCommodityResultEntity>> callback);

    /** 获取商品列表 */
    void getCommodityList(ILiveValueCallback<List<LiveCommodityResultEntity>> callback);

    /** 推动接口,获取商品列表数据 */
    void pushCommodityData();

    /** 开始上报商品列表数据 */
    void startUpdateCommodityData();


    /** 停止上报商品列表数据 */
    void stopUpdateCommodityData();

}
