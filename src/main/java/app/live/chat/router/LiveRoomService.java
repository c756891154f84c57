package app.live.chat.router;

import android.content.Context;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;

import app.live.agora.AgoraRtcManager;

/**
 * Function:
 *  - 直播间管理业务接口，包括：直播间引擎初始化、Rtc事件订阅与退订、进入房间、退出房间
 *
 */
public abstract class LiveRoomService {
    /**
     * The holder binds the abstract service to the AgoraRtcManager instance when this holder class
     * is first loaded.
     */
    public static class LiveRoomServiceHolder {
        /**
         * Code that calls through this field reaches the Agora implementation, so replacing the
         * engine means changing only this assignment.
         */
        public static LiveRoomService instance = AgoraRtcManager.AgoraManagerHolder.instance;
    }

    /**
     * Function: 直播房间引擎接口初始化
     *
     * @param context 上下文
     * @param appId RTC appId
     * @param rtcToken RTC token
     */
    public abstract void initEngine(Context context, String appId, String rtcToken);

    /**
     * Function: 进入房间
     *
     * @param clientRoomParams 进入房间参数
     * @param callback 上层回调
     */
    public abstract void enterRoom(LiveClassRoomParams clientRoomParams, ILiveCallback callback);

    /**
     * Function: 订阅 RTC 导播事件
     *
     * @param listener 事件监听
     */
    public abstract void addRtcEventListener(ILiveAgoraRTCEventListener listener);

    /**
     * Function: 取消订阅 RTC 导播事件
     *
     * @param listener 事件监听
     */
    public abstract void removeRtcEventListener(ILiveAgoraRTCEventListener listener);

    /**
     * Function: 销毁RTC引擎及其它变量值
     */
    public abstract void destroy();
}
