package net.ralrivel.project.livesdk.core.live.listener;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveEventListener extends ILiveBaseInterface {

    /* ========================================================== */
    /* **************             错误回调          *************** */
    /* ========================================================== */
    /**
     * 错误回调，表示 SDK 不可恢复的错误，一定要监听并分情况给用户适当的界面提示
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @param extraInfo 扩展信息字段，个别错误码可能会带额外的信息帮助定位问题
     */
    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    /* ========================================================== */
    /* **************         通用事件回调          *************** */
    /* ========================================================== */

    /* --- 房间事件回调 --- */

    /**
     * 用户进房的通知，该用户可能带有视频流或音频流，如不想观看，可以选择忽略
     *
     * @param userId 该用户的用户标识
     */
    void onRemoteUserEnterRoom(String userId);

    /**
     * 用户离开房间的通知，SDK 只保留了 100 个用户的信息，如果房间内的用户数超过 100，请主要依赖这个事件来维护您的用户列表
     *
     * @param userId 该用户的用户标识
     * @param reason 离开原因，0表示用户主动离开，1表示用户超时退出，2表示被踢出房间
     */
    void onRemoteUserLeaveRoom(String userId, int reason);

    /* --- 音视频流事件回调 --- */

    /**
     * 某个用户的视频流可用状态发生了变化
     *
     * @param streamId     流 ID
     * @param isOnline     该流对应的用户状态，true 表示上线，false表示下线
     * @param userId
     * @param isHaveVideo
     * @param isHaveAudio
     * @param isSubscribed
     *
     */
    void onRemoteUserVideoAvailable(String streamId, boolean isOnline,String userId, boolean isHaveVideo,  boolean isHaveAudio, boolean isSubscribed);

    /**
     * 某个用户的辅路流可用状态发生了变化
     *
     * @param streamId     流 ID
     * @param isOnline     该流对应的用户状态，true 表示上线，false表示下线
     * @param userId
     * @param isHaveVideo
     * @param isHaveAudio
     * @param isSubscribed
     *
     */
    void onRemoteUserSubStreamAvailable(String streamId, boolean isOnline,String userId, boolean isHaveVideo,  boolean isHaveAudio, boolean isSubscribed);

    /**
     * 某个用户的音频流可用状态发生了变化
     *
     * @param streamId     流 ID
     * @param isOnline     该流对应的用户状态，true 表示上线，false表示下线
     * @param userId
     * @param isHaveVideo
     * @param isHaveAudio
     * @param isSubscribed
     *
     */
    void onRemoteUserAudioAvailable(String streamId, boolean isOnline,String userId, boolean isHaveVideo,  boolean isHaveAudio, boolean isSubscribed);


    /**
     * 本地视频流可用状态发生了变化
     * @param streamId     流 ID
     * @param isOnline     该流对应的用户状态，true 表示上线，false表示下线
     * @param userId
     * @param isHaveVideo
     * @param isHaveAudio
     * @param isSubscribed
     *
     */
    void onLocalUserVideoAvailable(String streamId, boolean isOnline,String userId, boolean isHaveVideo,  boolean isHaveAudio, boolean isSubscribed);


    /**
     * 本地音频流可用状态发生了变化
     * @param streamId     流 ID
     * @param isOnline     该流对应的用户状态，true 表示上线，false表示下线
     * @param userId
     * @param isHaveVideo
     * @param isHaveAudio
     * @param isSubscribed
     */
    void onLocalUserAudioAvailable(String streamId, boolean isOnline,String userId, boolean isHaveVideo,  boolean isHaveAudio, boolean isSubscribed);


    /**
     * 收到对端的第一帧画面
     *
     * @param userId      对方的用户ID
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     * @param streamType  视频流类型
     */
    void onFirstVideoFrame(String userId, int videoWidth, int videoHeight, int streamType);

    /**
     * 收到对端的第一帧声音
     *
     * @param userId 对方的用户ID
     */
    void onFirstAudioFrame(String userId);

    /**
     * 本地第一帧画面已经发送出去
     *
     * @param streamType 视频流类型
     */
    void onSendFirstLocalVideoFrame(int streamType);

    /**
     * 本地第一帧声音已经发送出去
     */
    void onSendFirstLocalAudioFrame();

    /**
     * 网络质量，该回调每 2 秒触发一次，如果网络状态不佳，此回调会更加频繁地触发.
     *
     * @param localQuality  上行网络质量
     * @param remoteQuality 下行网络质量
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    /**
     * SDK 跟服务器的连接统计数据
     *
     * @param statistics 状态统计
     */
    void onStatistics(TRTCStatistics statistics);

    /**
     * SDK 跟服务器连接断开
     */
    void onConnectionLost();

    /**
     * 开始进行断线重连
     */
    void onTryToReconnect();

    /**
     * SDK 重新连上服务器
     */
    void onConnectionRecovery();

    /**
     * 测速结果
     *
     * @param result 测试结果
     */
    void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int distance, int distance1);

    /**
     * 摄像头准备就绪
     */
    void onCameraDidReady();

    /**
     * 麦克风准备就绪
     */
    void onMicDidReady();

    /**
     * 音频路由发生了变化
     *
     * @param route            当前音频路由
     * @param isRoutePlughIn   是否连接了耳机
     */
    void onAudioRouteChanged(int route, int isRoutePlughIn);
    /**
     * 实时汇报自己说话的音量，取值范围 0 - 100
     *
     * @param userVolumes 自己的音量数组指针，只在 userId 为空时有意义，包含所有人的音量信息
     * @param totalVolume 所有人中最大音量
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);


    /**
     * 收到对端通过 `sendCustomCmdMsg` 发送的自定义消息
     *
     * @param userId   对端 userId
     * @param cmdID    自定义 cmd ID
     * @param seq      消息包的包序号
     * @param message  消息数据
     */
    void onReceiveCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    /**
     * 自定义消息丢失的回调通知
     *
     * @param userId   对端 userId
     * @param cmdID    自定义 cmd ID
     * @param errCode  错误码，1 表示 UDP 通道丢包，2 表示超出发送上限，SDK 每秒最多发送1KB的数据
     * @param missed   丢失的自定义消息块数目
     */
    void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);

    /**
     * 收到 SEI 消息的回调，发送端通过 [sendSEIMsg](@ref TRTCCloud#sendSEIMsg:repeatCount:) 发送
     *
     * @param userId  用户标识
     * @param data    数据
     */
    void onReceiveSEIMsg(String userId, byte[] data);

    /**
     * 有新用户进入房间
     * @param uidList 新加入房间的用户列表
     */
    void onMemberJoin(List<String> uidList);

    /**
     * 有用户离开房间
     * @param uidList 离开房间的用户列表
     */
    void onMemberQuit(List<String> uidList);

    /**
     * 视频会话断开，此时需要重新登录才能与其他拉流方通信
     * @param code 错误码
     * @param msg 错误描述字符串
     */
    void onVideoDisconnect(int code, String msg);

    /**
     * 课堂直播已经结束
     */
    void onClassroomDestroy();

    /**
     * 发送离线上课记录回调
     * @param code       结果码
     * @param msg        结果描述
     */
    void onSendOfflineRecordInfo(int code, String msg);

    /**
     * 远端用户的说话音量实时回调
     *
     * @param userVolumes 用户音量数组，包含音量信息。
     * @param totalVolume 总音量信息
     */
    void onRemoteUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    /**
     * 屏幕分享开始的事件回调
     */
    void onScreenCaptureStarted();

    /**
     * 屏幕分享暂停（仅 Android 支持，iOS 需自己管理屏幕分享）
     */
    void onScreenCapturePaused();

    /**
     * 屏幕分享恢复（仅 Android）
     */
    void onScreenCaptureResumed();

    /**
     * 屏幕分享结束，如果屏幕分享过程中没有调用 stopScreenCapture 结束屏幕分享，SDK 会抛出这个异常结束屏幕分享
     * @param reason 错误码定义的回调返回
     */
    void onScreenCaptureStopped(int reason);

}
