/*
 * Keeps a live room's commodity (product) state in step with the teacher and fans changes out to
 * registered listeners. State reaches the room data holder by two paths: group custom messages for
 * start/stop sale and start/stop explain, and a scheduled poll of the "provider.commodity.list"
 * endpoint. The poll compares the remote list with the cached commodities and raises the matching
 * events. Listeners are held as weak references, and every dispatch method iterates over a copy of
 * that list. The poll is controlled by startUpdateCommodityData/stopUpdateCommodityData, and
 * release stops it and drops all listeners.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.CommodityImType;
import app.live.chat.history.CommodityListType;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveCommodityHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveCommodityIntroducingStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveCommoditySaleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommodityIMResultEntity;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * 直播课商品功能处理器类
 *
 */
public class LiveCommodityHandler extends LiveBaseHandler implements ILiveCommodityHandler {

    /**
     * 事件监听列表
     */
    public LinkedList<WeakReference<ILiveCommodityListener>> listeners = new LinkedList<WeakReference<ILiveCommodityListener>>();
    /**
     * 商品轮询任务object
     */
    public ScheduledFuture updateFuture;
    /**
     * 商品轮询线程池
     */
    public ScheduledExecutorService updateExecutor;
    /**
     * 商品轮询停止标记
     */
    public boolean updateStopped;

    /**
     * 设置自定义消息监听居类型
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // Collects the four message types that handleGroupCustomMessage branches on, passing each
        // enum and the list to ErrorReporter.addMessageType; the same four enums must stay in both
        // places or messages will be registered but ignored, or handled but never delivered.
        ArrayList<Integer> list = new ArrayList<Integer>();
        // 老师开始销售商品
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStartSale, list);
        // 老师结束销售商品
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStopSale, list);
        // 老师开始讲解
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStartExplain, list);
        // 老师结束讲解
        ErrorReporter.addMessageType(LiveMessageEnum.TeacherStopExplain, list);
        return list;
    }

    /**
     * 增加直播商品信息监听器
     *
     * @param listener
     *            商品信息监听器
     */
    @Override
    public void addLiveCommodityListener(ILiveCommodityListener listener) {
        // Registration is idempotent: a listener equal to a still-reachable entry is not added
        // twice. Entries whose referent has been collected are skipped here but not pruned.
        try {
            // The loop stops at the first match, so an existing registration returns before
            // anything is appended.
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : listeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null && li.equals(listener)) {
                        return;
                    }
                }
            }
            // After release sets listeners to null, this guard turns further registrations into
            // silent no-ops.
            if (listeners != null) {
                listeners.add(new WeakReference<ILiveCommodityListener>(listener));
            }
        } catch (Exception e) {
            // Any failure is only logged, so callers get no signal that registration did not
            // happen.
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 删除直播商品信息监听器
     *
     * @param listener
     *            商品信息监听器
     */
    @Override
    public void removeLiveCommodityListener(ILiveCommodityListener listener) {
        // An empty or released (null) list means there is nothing to remove.
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // An explicit iterator is used so the matching entry can be removed during traversal
            // without a ConcurrentModificationException.
            Iterator<WeakReference<ILiveCommodityListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ILiveCommodityListener> liveCommodityListener = iterator.next();
                ILiveCommodityListener li = liveCommodityListener.get();
                // Only the first equal, still-reachable listener is removed; cleared weak
                // references never match and are left in place.
                if (li != null && li.equals(listener)) {
                    iterator.remove();
                    return;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 从接口获取商品信息列表
     *
     * @param callback
     *            获取结果回调
     */
    @Override
    public void initCommodityData(final ILiveValueCallback<List<LiveCommodityResultEntity>> callback) {
        // Performs a one-shot fetch of the commodity list and returns it through the callback;
        // unlike refreshCommodityList, the shown code neither writes the result into the room data
        // holder nor notifies listeners.
        try {
            Map<String, String> param = new HashMap<String, String>();
            // The request is scoped by two parameters: tenant, taken from the session's user sig,
            // and roomId, taken from the room info holder; refreshCommodityList builds the
            // identical map.
            param.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            param.put("roomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());

            // The cast to HashMap holds because param was created as a HashMap just above;
            // handlerId ties the request to this handler instance.
            HttpUtil.commonRequest(this.handlerId, "provider.commodity.list", "1.0", (HashMap<String, String>) param, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity resultEntity = baseResponseEntity;
                    String json = ErrorReporter.logAndGetJson("获取商品列表数据成功", resultEntity);

                    // When the response JSON is empty, the callback still receives onSuccess, but
                    // with a null list rather than an error.
                    List<LiveCommodityResultEntity> commodityList = null;
                    if (LiveStringUtil.isNotEmpty(json)) {
                        commodityList = LiveGsonUtils.fromJson(json, new CommodityListType());
                    }
                    // A null callback is allowed; the fetch still runs and only logs.
                    if (callback != null) {
                        callback.onSuccess(commodityList);
                    }
                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    // Network errors are logged with the server's code and message, but the
                    // callback receives the SDK's own CommodityGetListFail value and label
                    // instead.
                    ErrorReporter.logJoined("获取商品列表数据失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.CommodityGetListFail.getValue(),
                                LiveSdkErrorCodeEnum.CommodityGetListFail.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 获取本地缓存的商品信息列表
     *
     * @param callback
     *            获取结果回调
     */
    @Override
    public void getCommodityList(ILiveValueCallback<List<LiveCommodityResultEntity>> callback) {
        // Answers synchronously from the cached on-sale list without a network call; the callback
        // may receive null or an empty list if nothing is cached.
        try {
            List<LiveCommodityResultEntity> commodityList = LiveGlobalManager.getInstance().getRoomDataHolder()
                    .getOnSaleCommodityList();
            if (callback != null) {
                callback.onSuccess(commodityList);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 推送商品消息
     */
    @Override
    public void pushCommodityData() {
        // Re-sends the cached on-sale list to listeners, for example so a newly registered
        // listener can catch up.
        try {
            List<LiveCommodityResultEntity> commodityList = LiveGlobalManager.getInstance().getRoomDataHolder()
                    .getOnSaleCommodityList();
            // Null or empty lists are not dispatched, so listeners never receive an empty
            // onRecvCommodityData from this path.
            if (commodityList != null && !commodityList.isEmpty()) {
                dispatchCommodityData(commodityList);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 启动商品信息更新
     */
    @Override
    public void startUpdateCommodityData() {
        // Starts polling: the first refresh runs 180000 ms (3 minutes) after this call, and later
        // refreshes run every 3 minutes.
        try {
            Logger.get().i("开始更新商品数据");
            // Stopping first cancels any running schedule, so calling start twice never leaves two
            // polling tasks alive.
            stopUpdateCommodityData();
            // Must be reset after the stop call above, which sets the flag to true; otherwise
            // every CommodityPollTask run would return at once.
            updateStopped = false;
            // On the normal path the stop call has just shut down the executor and set it to null,
            // so a new executor is built on each start.
            if (updateExecutor == null) {
                BasicThreadFactory executor = new BasicThreadFactory.Builder().daemon(true)
                        .namingPattern("CEduLiveSdkUpdateCommodity-pool-%d")
                        .uncaughtExceptionHandler((t, e) -> Logger.get().e(e.toString())).build();
                // A single daemon thread runs the poll, so refreshes do not overlap one another
                // and do not keep the JVM alive; uncaught exceptions on the thread are logged.
                updateExecutor = new ScheduledThreadPoolExecutor(1, executor);
            }
            // With scheduleAtFixedRate, a run that throws suppresses all later runs, which is why
            // run() catches everything itself.
            updateFuture = updateExecutor.scheduleAtFixedRate(new CommodityPollTask(), 180000, 180000,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 商品信息更新任务
     */
    public class CommodityPollTask implements Runnable {
        /**
         * Each run checks the stop flag and then issues one asynchronous refresh; the HTTP result
         * is handled in refreshCommodityList's callback, not on this thread.
         */
        @Override
        public void run() {
            // Covers a run that was already scheduled or executing when stopUpdateCommodityData
            // set the flag.
            if (updateStopped) {
                return;
            }
            Logger.get().i("定时获取商品列表数据");
            // Catching here keeps the fixed-rate schedule alive: an exception escaping run() would
            // cancel every future execution.
            try {
                refreshCommodityList();
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    /**
     * 停止商品信息更新
     */
    @Override
    public void stopUpdateCommodityData() {
        // Safe to call when polling was never started, since both fields are null-checked; start
        // and release also call it.
        try {
            Logger.get().i("停止更新商品数据");
            // The flag is set before cancelling so that a task already dispatched by the executor
            // returns without refreshing.
            updateStopped = true;
            if (updateFuture != null) {
                // cancel(true) also interrupts the poll thread if a run is in progress.
                updateFuture.cancel(true);
                updateFuture = null;
            }
            if (updateExecutor != null) {
                // shutdown lets an in-flight run finish but accepts no new tasks; the field is
                // then nulled so the next start builds a fresh executor.
                updateExecutor.shutdown();
                updateExecutor = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 接收到自定义消息
     *
     * @param creator
     *            消息类型
     * @param content
     *            消息内容
     */
    @Override
    public void handleGroupCustomMessage(String id, int creator, String name, int type, String content) {

        // The branch is chosen by comparing the creator argument, not type, with the four message
        // enums. Every branch follows the same steps: parse, return on null, return if
        // checkHandledMessage reports the id, look up the commodity, update it, then dispatch only
        // while the class is started.
        if (creator == LiveMessageEnum.TeacherStartSale.getValue()) {
            try {
                Logger.get().i("收到商品上架消息");

                // CommodityImType is given this handler and supplies the generic type so Gson can
                // build the business-data wrapper.
                LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity> entity = LiveGsonUtils.fromJson(content,
                        new CommodityImType(this));
                // Unparseable or empty content yields null and the message is dropped without any
                // state change.
                if (entity == null) {
                    return;
                }

                // 消息标识去重
                String messageId = entity.getMessageId();
                // The check runs before any state change, so a duplicate message leaves the cached
                // commodity untouched.
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveCommodityIMResultEntity resultEntity = entity.getBusinessData();
                // 在房间商品资料中做更新
                if (resultEntity != null) {
                    // Ids not already in the room data holder are ignored; unlike the poll, these
                    // messages never add a commodity.
                    String thingId = resultEntity.getId();
                    LiveCommodityResultEntity commodity = LiveGlobalManager.getInstance().getRoomDataHolder()
                            .getCommodity(thingId);
                    // A start-sale message sets the server's sale time, marks the item on sale,
                    // and resets it to not being explained.
                    if (commodity != null) {
                        commodity.setSaleTime(resultEntity.getSaleTime());
                        commodity.setSaleType(LiveCommoditySaleTypeEnum.On.getValue());
                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing.getValue());
                        // Local state is updated even before class starts, but listeners hear of
                        // it only once isClassStarted is true; before then they must catch up
                        // through pushCommodityData or the poll.
                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                            dispatchStartSale(commodity);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } else if (creator == LiveMessageEnum.TeacherStopSale.getValue()) {
            // Mirrors the start-sale branch: marks the cached commodity off sale and clears its
            // explaining state.
            try {
                Logger.get().i("收到商品下架消息");

                LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity> entity = LiveGsonUtils.fromJson(content,
                        new CommodityImType(this));

                if (entity == null) {
                    return;
                }

                // 消息标识去重
                String messageId = entity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveCommodityIMResultEntity resultEntity = entity.getBusinessData();
                // 在房间商品资料中做更新
                if (resultEntity != null) {
                    String thingId = resultEntity.getId();
                    LiveCommodityResultEntity commodity = LiveGlobalManager.getInstance().getRoomDataHolder()
                            .getCommodity(thingId);
                    if (commodity != null) {
                        // Taking an item off sale also clears explaining, so no item is left
                        // marked as explained while off sale.
                        commodity.setSaleType(LiveCommoditySaleTypeEnum.Off.getValue());
                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing.getValue());

                        // The id dispatched is the message's id, which is the same value used for
                        // the lookup.
                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                            dispatchStopSale(resultEntity.getId());
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } else if (creator == LiveMessageEnum.TeacherStartExplain.getValue()) {
            // Only the explaining state changes in this branch; the sale type is not checked, so
            // an item marked off sale can still be marked as explained.
            try {
                Logger.get().i("收到开始讲解某个商品消息");

                LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity> entity = LiveGsonUtils.fromJson(content,
                        new CommodityImType(this));

                if (entity == null) {
                    return;
                }

                // 消息标识去重
                String messageId = entity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveCommodityIMResultEntity resultEntity = entity.getBusinessData();
                // 在房间商品资料中做更新
                if (resultEntity != null) {
                    String thingId = resultEntity.getId();
                    LiveCommodityResultEntity commodity = LiveGlobalManager.getInstance().getRoomDataHolder()
                            .getCommodity(thingId);
                    if (commodity != null) {
                        // The local flag is set before the class-started check, so a later poll
                        // that sees the same remote value finds no change and does not dispatch
                        // again.
                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Introducing.getValue());
                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                            dispatchStartExplain(thingId);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        } else if (creator == LiveMessageEnum.TeacherStopExplain.getValue()) {
            // The reverse of start-explain: it clears the flag and notifies listeners with the
            // commodity id.
            try {
                Logger.get().i("收到取消讲解某个商品消息");

                LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity> entity = LiveGsonUtils.fromJson(content,
                        new CommodityImType(this));

                if (entity == null) {
                    return;
                }

                // 消息标识去重
                String messageId = entity.getMessageId();
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageId)) {
                    return;
                }

                LiveCommodityIMResultEntity resultEntity = entity.getBusinessData();
                // 在房间商品资料中做更新
                if (resultEntity != null) {
                    String thingId = resultEntity.getId();
                    LiveCommodityResultEntity commodity = LiveGlobalManager.getInstance().getRoomDataHolder()
                            .getCommodity(thingId);
                    if (commodity != null) {
                        // The flag is cleared even when it was already clear; listeners are then
                        // still notified if the class is started.
                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing.getValue());
                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                            dispatchStopExplain(thingId);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Ordering: the base release runs first, then polling stops, then listeners are dropped. A
        // poll response that arrives later still runs its callback, but the dispatch methods see a
        // null list and do nothing.
        try {
            // Exceptions from the base release are caught below, so in that case polling is not
            // stopped and listeners are not cleared.
            super.release();
            stopUpdateCommodityData();
            // Nulling the list, not just clearing it, makes add and every dispatch method no-ops
            // afterwards.
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 定时更新商品列表数据
     */
    public final void refreshCommodityList() {
        // Reconciles the cache with the server. Example: the server returns A(On, Introducing) and
        // B(Off), while the cache holds B(On) and C. A is added, then start-sale and start-explain
        // are dispatched for it. B is switched to Off and Unintroducing, with stop-sale
        // dispatched. C is removed, with stop-sale dispatched. Finally listeners get the server's
        // full list.
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            param.put("roomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());

            // Same endpoint and parameters as initCommodityData; only this callback writes to the
            // room data holder.
            HttpUtil.commonRequest(this.handlerId, "provider.commodity.list", "1.0", (HashMap<String, String>) param, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity baseResponseEntity) {
                    CommonJsonStringEntity resultEntity = baseResponseEntity;
                    String json = ErrorReporter.logAndGetJson("定时获取商品列表数据成功", resultEntity);

                    List<LiveCommodityResultEntity> commodityList = null;
                    // Stays null when the server list is null or empty, which makes the cleanup
                    // loop below remove every cached commodity.
                    List<String> validCommodity = null;
                    if (LiveStringUtil.isNotEmpty(json)) {
                        commodityList = LiveGsonUtils.fromJson(json, new CommodityListType());
                        // An empty but non-null JSON list skips reconciliation yet still reaches
                        // the removal step and the final dispatch.
                        if (commodityList != null && !commodityList.isEmpty()) {
                            validCommodity = new ArrayList<String>();

                            for (LiveCommodityResultEntity commodityResultEntity : commodityList) {
                                String thingId = commodityResultEntity.getId();
                                int remoteSaleType = commodityResultEntity.getSaleType();
                                int remoteIntroducing = commodityResultEntity.getIntroducing();
                                // Every remote id is recorded before any branch runs, so a later
                                // continue still keeps that commodity from removal.
                                validCommodity.add(thingId);

                                LiveCommodityResultEntity commodity = LiveGlobalManager.getInstance()
                                        .getRoomDataHolder().getCommodity(thingId);
                                // For a commodity not yet cached, the server's entity itself is
                                // stored. Events fire only when it is on sale, and explain is only
                                // raised for on-sale items.
                                if (commodity == null) {
                                    LiveGlobalManager.getInstance().getRoomDataHolder()
                                            .addCommodity(commodityResultEntity);
                                    if (remoteSaleType == LiveCommoditySaleTypeEnum.On.getValue()) {
                                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                                            dispatchStartSale(commodityResultEntity);
                                        }
                                        // Nested under the on-sale check, so an off-sale new item
                                        // reported as Introducing is stored but produces no event.
                                        if (remoteIntroducing == LiveCommodityIntroducingStateEnum.Introducing
                                                .getValue()) {
                                            if (LiveGlobalManager.getInstance().getRoomStatusHolder()
                                                    .isClassStarted()) {
                                                dispatchStartExplain(thingId);
                                            }
                                        }
                                    }
                                    // New items skip the comparison below, since the cached copy
                                    // is the remote one.
                                    continue;
                                }

                                int localSaleType = commodity.getSaleType();
                                int localIntroducing = commodity.getIntroducing();
                                // Both flags are computed from the local values before any setter
                                // runs; the branches below rely on these snapshots, not on the
                                // updated fields.
                                boolean isSaleTypeChanged = remoteSaleType != localSaleType;
                                boolean isIntroducingChanged = remoteIntroducing != localIntroducing;

                                // Sale changes take priority. If the local sale type is neither On
                                // nor Off, both branches are skipped and control falls through to
                                // the introducing check.
                                if (isSaleTypeChanged) {
                                    // On to Off: the item is taken off sale and its explaining
                                    // state cleared. The remote introducing value is ignored,
                                    // matching the stop-sale message.
                                    if (localSaleType == LiveCommoditySaleTypeEnum.On.getValue()) {
                                        commodity.setSaleType(LiveCommoditySaleTypeEnum.Off.getValue());
                                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing
                                                .getValue());
                                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                                            dispatchStopSale(thingId);
                                        }
                                        // Skips the introducing check, since explaining was just
                                        // cleared regardless of the remote value.
                                        continue;
                                    } else if (localSaleType == LiveCommoditySaleTypeEnum.Off.getValue()) {
                                        commodity.setSaleType(LiveCommoditySaleTypeEnum.On.getValue());
                                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing
                                                .getValue());
                                        commodity.setSaleTime(commodityResultEntity.getSaleTime());
                                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                                            dispatchStartSale(commodity);
                                        }
                                        // Off to On: the item first goes on sale unexplained, then
                                        // becomes Introducing only if it was locally Unintroducing
                                        // and the remote value differs. In that case start-explain
                                        // follows start-sale, so listeners see the sale before the
                                        // explanation.
                                        if (isIntroducingChanged
                                                && localIntroducing == LiveCommodityIntroducingStateEnum.Unintroducing
                                                .getValue()) {
                                            commodity
                                                    .setIntroducing(LiveCommodityIntroducingStateEnum.Introducing
                                                            .getValue());
                                            if (LiveGlobalManager.getInstance().getRoomStatusHolder()
                                                    .isClassStarted()) {
                                                dispatchStartExplain(thingId);
                                            }
                                        }
                                        continue;
                                    }
                                }

                                // Reached only when the sale type is unchanged, or is neither On
                                // nor Off locally; this branch handles explain toggles for an item
                                // whose sale state did not move.
                                if (isIntroducingChanged) {
                                    // The local flag is set to Introducing either way.
                                    // Start-explain is dispatched only when the remote item is on
                                    // sale, so an off-sale item can hold the flag silently.
                                    if (localIntroducing == LiveCommodityIntroducingStateEnum.Unintroducing
                                            .getValue()) {
                                        commodity
                                                .setIntroducing(LiveCommodityIntroducingStateEnum.Introducing
                                                        .getValue());
                                        // Checks the remote sale type, which here equals the local
                                        // one except in the fall-through case noted above.
                                        if (remoteSaleType == LiveCommoditySaleTypeEnum.On.getValue()) {
                                            if (LiveGlobalManager.getInstance().getRoomStatusHolder()
                                                    .isClassStarted()) {
                                                dispatchStartExplain(thingId);
                                            }
                                        }
                                    } else if (localIntroducing == LiveCommodityIntroducingStateEnum.Introducing
                                            .getValue()) {
                                        commodity.setIntroducing(LiveCommodityIntroducingStateEnum.Unintroducing
                                                .getValue());
                                        if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                                            dispatchStopExplain(thingId);
                                        }
                                    }
                                }

                            }
                        }

                        // Any cached id the server no longer returns is removed and reported as
                        // stopped sale, even if it was off sale already.
                        List<String> cachedCommodity = LiveGlobalManager.getInstance().getRoomDataHolder()
                                .getAllCommodityIdList();
                        if (cachedCommodity != null && !cachedCommodity.isEmpty()) {
                            for (String commodityId : cachedCommodity) {
                                // The null and empty guards mean an empty server response leaves
                                // no id protected, so every cached commodity is removed.
                                if (validCommodity != null && !validCommodity.isEmpty()
                                        && validCommodity.contains(commodityId)) {
                                    continue;
                                }
                                LiveGlobalManager.getInstance().getRoomDataHolder().removeCommodity(commodityId);
                                if (LiveGlobalManager.getInstance().getRoomStatusHolder().isClassStarted()) {
                                    dispatchStopSale(commodityId);
                                }
                            }
                        }

                        // Always sent after a non-empty JSON response, with the raw server list;
                        // the list may be null if parsing failed, while an empty JSON response
                        // skips this.
                        dispatchAllCommodityData(commodityList);
                    }

                }

                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logJoined("定时获取商品列表数据失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知商品上架
     *
     * @param commodity
     *            商品信息数据
     */
    public final void dispatchStartSale(LiveCommodityResultEntity commodity) {
        // All dispatch methods share the same pattern: they copy the listener list, skip cleared
        // weak references, and catch exceptions. If one listener throws, the listeners after it in
        // that round are not called.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Iterating over a copy lets a listener add or remove listeners inside its
                // callback without a ConcurrentModificationException.
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvStartSale(commodity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知商品下架
     *
     * @param thingId
     *            商品ID
     */
    public final void dispatchStopSale(String thingId) {
        // Takes only the commodity id, because callers include the removal path, where the
        // commodity is no longer cached.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvStopSale(thingId);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知开始讲解某个商品
     *
     * @param thingId
     *            商品ID
     */
    public final void dispatchStartExplain(String thingId) {
        // Notifies listeners that a commodity is now being explained. Callers invoke it only when
        // isClassStarted is true.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvStartExplain(thingId);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知结束讲解某个商品
     *
     * @param thingId
     *            商品ID
     */
    public final void dispatchStopExplain(String thingId) {
        // Notifies listeners that explaining has stopped. Callers update the local introducing
        // flag before calling it.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvStopExplain(thingId);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知商品数据
     *
     * @param commodityList
     *            商品信息数据列表
     */
    public final void dispatchCommodityData(List<LiveCommodityResultEntity> commodityList) {
        // Delivers the cached on-sale list, used by pushCommodityData. Unlike
        // dispatchAllCommodityData, it is never called with a null or empty list.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvCommodityData(commodityList);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 分发通知全部商品数据
     *
     * @param commodityList
     *            商品信息数据列表
     */
    public final void dispatchAllCommodityData(List<LiveCommodityResultEntity> commodityList) {
        // Delivers the full server list after each successful poll with non-empty JSON. The list
        // may include off-sale items or be null, and the class-started state is not checked.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveCommodityListener>> weakListeners = new LinkedList<WeakReference<ILiveCommodityListener>>(
                        listeners);
                for (WeakReference<ILiveCommodityListener> liveCommodityListener : weakListeners) {
                    ILiveCommodityListener li = liveCommodityListener.get();
                    if (li != null) {
                        li.onRecvAllCommodityData(commodityList);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

}
