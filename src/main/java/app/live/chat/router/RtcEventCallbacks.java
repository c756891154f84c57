package app.live.chat.router;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.core.live.listener.ILiveEventListener;

import app.live.agora.ListenerBroadcaster;

/**
 * Function:直播事件管理类，所有直播事件的抽象入口
 *
 */
public abstract class RtcEventCallbacks {
    /**
     * The holder points at the ListenerBroadcaster instance, which receives every RTC and room
     * event declared below.
     */
    public static class RtcEventCallbacksHolder {
        public static RtcEventCallbacks instance = ListenerBroadcaster.BroadcasterHolder.instance;
    }

    /**
     * Function: 订阅直播间事件
     * @param listener 直播间事件监听类
     */
    public abstract void addEventListener(ILiveEventListener listener);

    /**
     * Function: 退订直播间事件
     *
     * @param listener 直播间事件监听类
     */
    public abstract void removeEventListener(ILiveEventListener listener);

    ///////////////////////// Rtc相关 ///////////////////////////////////////////////////////////////

    /**
     * Function: Rtc连接状态变更回调
     *
     * @param state Rtc连接状态值
     */
    public abstract void onNetworkChanged(int state);

    /**
     * Function: Rtc在连接成功回调
     */
    public abstract void onStreamPublished();

    /**
     * Function: Rtc取消连接主播流成功回调
     */
    public abstract void onStreamUnpublished();

    /**
     * Function: Rtc断开连接回调
     */
    public abstract void onDisconnected();

    /**
     * Called when the classroom group is dismissed or recycled; listeners get onClassroomDestroy.
     */
    public abstract void onRoomConnected();

    /**
     * Function: Rtc网络状态回调
     * @param userName Rtc网络状态回调的userId
     * @param upQuality 上行网络质量
     * @param dowQuality 下行网络质量
     */
    public abstract void onNetworkQuality(String userName, int upQuality, int dowQuality, int upLoss);

    ///////////////////////// 房间相关 ///////////////////////////////////////////////////////////////

    /**
     * Function: RTC远端用户进入直播间回调
     */
    public abstract void onUserEnter(String elapsed);

    /**
     * Function: 房间状态变更回调
     *
     * @param s 房间状态值
     */
    public abstract void onRoomStatusChanged(int s);

    ///////////////////////// 速度TEST ///////////////////////////////////////////////////////////////

    /**
     * Function: TRTC测速结果
     *
     * @param result 测速结果
     * @param currentStep 当前测速步骤
     * @param totalStep 总测速步骤
     */
    public abstract void onSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult result, int currentStep, int totalStep);

    ///////////////////////// TI消息 ///////////////////////////////////////////////////////////////

    /**
     * Function: Ti消息发送方法监听
     *
     * @param msgType 消息类型
     */
    public abstract void onCustomEvent(int msgType, String msg, Bundle bundle);

    /**
     * Function: 自定义命令消息回调
     *
     * @param userId 发送方用户标识
     * @param message 消息内容
     */
    public abstract void onCustomCommandMessage(String userId, int commandId, int sequence, byte[] message);

    ///////////////////////// 麦位相关 ///////////////////////////////////////////////////

    /**
     * Function: Rtc用户状态变更回调
     */
    public abstract void onUserStateChanged(String e, boolean b, String msg, boolean b2, boolean b3, boolean b4);

    /**
     * The parameter layout mirrors onUserStateChanged, and both receive the same argument shape.
     */
    public abstract void onRemoteAudioStateChanged(String e, boolean b, String msg, boolean b2, boolean b3, boolean b4);

    /**
     * Function: RTC远端用户视频状态变更回调
     */
    public abstract void onRemoteVideoStateChanged(String value, boolean isNeedStop, String rawState, boolean isNeedStart, boolean isRemote, boolean isStreamRecover);

    /**
     * Function: 音量变化回调
     *
     * @param userNameAndVolumeList 音量用户
     * @param totalVolume 总音量
     */
    public abstract void onVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userNameAndVolumeList, int totalVolume);

    ///////////////////////// 连麦停止相关 ///////////////////////////////////////////////////////////////

    /**
     * Function: Rtc远端用户变更回调
     *
     * @param flag 用户列表
     */
    public abstract void onUsersChanged(List<String> flag);


    ///////////////////////// Session相关 ///////////////////////////////////////////////////////////////

    /**
     * Function: Session结束回调
     */
    public abstract void onSessionEnded();
}
