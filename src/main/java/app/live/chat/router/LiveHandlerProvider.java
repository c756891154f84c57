package app.live.chat.router;

import net.ralrivel.project.livesdk.core.live.handler.ILiveAnnounceHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAwardHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveChatHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveCommodityHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveInitHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLoginHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLotteryHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMemberHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMessageHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILivePointHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRaiseHandHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRoomHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveSignInHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveHandlerMessageListener;

import app.live.agora.LiveMessageDispatcher;

/**
 * Abstract access point for the business handlers. Its holder binds the LiveMessageDispatcher
 * instance.
 */
public abstract class LiveHandlerProvider {
    public static class LiveHandlerProviderHolder {
        /**
         * Every getter below is served by this one dispatcher instance, so handlers are shared
         * across callers.
         */
        public static LiveHandlerProvider instance = LiveMessageDispatcher.InstanceHolder.instance;
    }

    /**
     * Function: 设置消息监听回调
     *
     * @param listener 消息监听回调
     */
    public abstract void addMessageListener(ILiveHandlerMessageListener listener);

    /**
     * Function: 移除消息监听回调
     * @param listener 消息监听回调
     */
    public abstract void removeMessageListener(ILiveHandlerMessageListener listener);

    /**
     * Function: 获取业务登录处理器
     *
     * @return 业务登录处理器
     */
    public abstract ILiveLoginHandler getLoginHandler();

    /**
     * Function: 获取业务初始化处理器
     *
     * @return 业务初始化处理器
     */
    public abstract ILiveInitHandler getInitHandler();

    /**
     * Function: 获取业务签到处理器
     *
     * @return 业务签到处理器
     */
    public abstract ILiveSignInHandler getSignInHandler();

    /**
     * Function: 获取公告处理器
     *
     * @return 公告处理器
     */
    public abstract ILiveAnnounceHandler getAnnounceHandler();

    /**
     * Function: 获取答题卡处理器
     *
     * @return 答题卡处理器
     */
    public abstract ILiveAnswerSheetHandler getAnswerSheetHandler();

    /**
     * Function: 获取聊天处理器
     *
     * @return 聊天处理器
     */
    public abstract ILiveChatHandler getChatHandler();

    /**
     * Function: 获取消息处理器
     *
     * @return 消息处理器
     */
    public abstract ILiveMessageHandler getMessageHandler();

    /**
     * Function: 获取成员处理器
     *
     * @return 成员处理器
     */
    public abstract ILiveMemberHandler getMemberHandler();

    /**
     * Function: 获取RTC处理器
     *
     * @return RTC处理器
     */
    public abstract ILiveRTCHandler getRtcHandler();

    /**
     * Function: 获取房间处理器
     *
     * @return 房间处理器
     */
    public abstract ILiveRoomHandler getRoomHandler();

    /**
     * Function: 获取连麦操作处理器
     *
     * @return 连麦操作处理器
     */
    public abstract ILiveRaiseHandHandler getRaiseHandHandler();

    /**
     * Function: 获取抽奖处理器
     *
     * @return 抽奖处理器
     */
    public abstract ILiveLotteryHandler getLotteryHandler();

    /**
     * Function: 获取奖品处理器
     *
     * @return 奖品处理器
     */
    public abstract ILiveAwardHandler getAwardHandler();


    /**
     * Function: 获取积分处理器
     *
     * @return 积分处理器
     */
    public abstract ILivePointHandler getPointHandler();

    /**
     * Function: 获取商品处理器
     *
     * @return 商品处理器
     */
    public abstract ILiveCommodityHandler getCommodityHandler();

    /**
     * Function: 释放订阅回调
     */
    public abstract void release();
}
