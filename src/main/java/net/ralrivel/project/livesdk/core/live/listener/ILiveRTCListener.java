package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * RTC相关
 */
public interface ILiveRTCListener extends ILiveBaseInterface {

    /**
     * 接收到成员视频流开启
     *
     * @param memberId
     */
    void onRecvMemberStreamOn(int memberId);

    /**
     * 接收到成员视频流关闭
     *
     * @param memberId
     */
    void onRecvMemberStreamOff(int memberId);

    /**
     * 接收到成员辅路流开启
     *
     * @param memberId
     */
    void onRecvMemberSubStreamOn(int memberId);

    /**
     * 接收到成员辅路流关闭
     *
     * @param memberId
     */
    void onRecvMemberSubStreamOff(int memberId);

    /**
     * 接收到成员音频禁言
     *
     * @param memberId
     */
    void onRecvMuteAudio(int memberId, boolean isOpen);

    /**
     * 接收到成员视频禁言
     *
     * @param memberId
     */
    void onRecvMuteVideo(int memberId, boolean isOpen);

    /**
     * 接收到视频刷新
     *
     * @param teacherId
     * @param streamType
     */
    void onRecvRefreshStream(int teacherId, int streamType);

    /**
     * 接收到成员RTC状态
     *
     * @param memberId
     */
    void onRecvRTCStatus(int memberId);

    /**
     * 接收到申请连麦状态
     *
     * @param memberId
     */
    void onRecvApplyRTCStatus(int memberId);

    /**
     * 接收到主画面重载
     *
     * @param memberId
     */
    void onRecvMainStreamer(int memberId);
    
    /**
     * 接收到主画面取消
     *
     * @param memberId
     */
    void onRecvCancelMainStreamer(int memberId);

    /**
     * 接收到无主画面
     */
    void onRecvNoMainStreamer();

    /**
     * 接收到回复申请连麦
     */
    void onReplyApplyRTC();

    /**
     * 回复取消申请连麦成功
     */
    void onReplyCancelApplyRTCSuccess();

    /**
     * 回复取消申请连麦失败
     *
     * @param resultCode
     * @param resultMessage
     */
    void onReplyCancelApplyRTCFail(int resultCode, String resultMessage);

    /**
     * 接收到挂断连麦
     */
    void onRecvHungUpRTC();

    /**
     * 接收到连接连麦
     */
    void onRecvAcceptRTC();

    /**
     * 接收到拒绝连麦
     */
    void onRecvRefuseRTC();

    /**
     * 接收到邀请连麦
     *
     * @param teacherId
     */
    void onRecvInviteRTC(int teacherId);

    /**
     * 接收到取消邀请连麦
     *
     * @param teacherId
     */
    void onRecvCancelInviteRTC(int teacherId);

    /**
     * 接收到禁音状态
     *
     * @param muteStatus
     */
    void onRecvMuteAudioStatus(int muteStatus);

    /**
     * 接收到邀请主画面
     *
     * @param teacherId
     */
    void onRecvInviteMainStreamer(int teacherId);

    /**
     * 接收到取消邀请主画面
     *
     * @param teacherId
     */
    void onRecvCancelInviteMainStreamer(int teacherId);

    /**
     * 接收到RTC强制断开
     */
    void onRecvRTCForceDisconnected();

    /**
     * 接收到重新连接RTC
     */
    void onRecvRTCReConnected();

    /**
     * 接收到申请连麦
     *
     * @param fromId
     * @param applyUserId
     */
    void onRecvApplyRTC(int fromId, int applyUserId);

    /**
     * 接收到取消申请连麦
     *
     * @param fromId
     * @param cancelApplyUserId
     */
    void onRecvCancelApplyRTC(int fromId, int cancelApplyUserId);

    /**
     * 接收到接收邀请连麦
     *
     * @param fromId
     * @param applyUserId
     */
    void onRecvAcceptInviteRTC(int fromId, int applyUserId);

    /**
     * 接收到拒绝邀请连麦
     *
     * @param fromId
     * @param refuseApplyUserId
     */
    void onRecvRefuseInviteRTC(int fromId, int refuseApplyUserId);

    /**
     * 接收到接收邀请连麦回调
     *
     * @param invitedId
     * @param result
     */
    void onRecvInviteRTCBack(int invitedId, int result);

    /**
     * 接收到取消接收邀请连麦回调
     *
     * @param invitedId
     * @param result
     */
    void onRecvCancelInviteRTCBack(int invitedId, int result);

    /**
     * 接收到连麦连接失败
     *
     * @param fromId
     * @param resultCode
     */
    void onRecvRTCConnectFail(int fromId, int resultCode);
}
