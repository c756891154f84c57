/*
 * Declares the interactive real-time session contract, with methods grouped by role as their own
 * comments mark: student requests, teacher controls, and state updates that take plain values.
 * Student and teacher requests, such as applying, hanging up, accepting or refusing invitations,
 * and toggling audio or video, report through a plain callback. cancelApplyRTC, the
 * single-argument update methods, rtcForceDisconnected, rtcReConnected and pushRTCConnectedStream
 * return nothing and take no callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;

/**
 * Two overload pairs differ by role: updateClassRTCStatus(int) and
 * updateClassForbidVoiceStatus(int) take only a value, while the overloads that add a callback
 * (and, for class status, a class id) are the teacher forms. Member-targeted calls identify
 * members by an integer id. inviteRTC and cancelInviteRTC also pass a definition value, and
 * hungUpMembersRTC takes a list of ids for a batch hang-up. Audio and video toggles use booleans:
 * isLocal with isOpen for video, and mute for audio.
 */
public interface ILiveRTCHandler extends ILiveBaseHandler {

    /** 添加互动课监听 */
    void addLiveRTCListener(ILiveRTCListener listener);

    /** 移除互动课监听 */
    void removeLiveRTCListener(ILiveRTCListener listener);

    /** (学生)申请发言 */
    void applyRTC(ILiveCallback callback);

    /** (学生)取消申请发言 */
    void cancelApplyRTC();

    /** (学生)挂断互动课 */
    void hungUpRTC(ILiveCallback callback);

    /** (学生)接受老师邀请 */
    void acceptInviteRTC(ILiveCallback callback);

    /** (学生)拒绝老师邀请 */
    void refuseInviteRTC(ILiveCallback callback);

    /** (学生)定制混屏文件通知事件 */
    void acceptMainStreamer(ILiveCallback callback);

    /** (学生)定制混屏文件通知事件 */
    void refuseMainStreamer(ILiveCallback callback);

    /** (学生)定制旁路推流通知事件 */
    void userStartLiving(ILiveCallback callback);

    /** (学生)定制旁路推流通知事件 */
    void userStopLiving(ILiveCallback callback);

    /** (学生)定制共享桌面通知事件 */
    void userStartScreenCapture(ILiveCallback callback);

    /** (学生)定制共享桌面通知事件 */
    void userStopScreenCapture(ILiveCallback callback);

    /** （学生）定制打开或关闭视频 */
    void userChangeVideo(boolean isLocal, boolean isOpen, ILiveCallback callback);

    /** （学生）定制静音或者开启全麦 */
    void userChangeAudio(boolean mute, ILiveCallback callback);

    /** rtc互动课接收强制断开连接 */
    void rtcForceDisconnected();

    /** rtc互动连接重连成功 */
    void rtcReConnected();

    /** 更新班级互动课状态 */
    void updateClassRTCStatus(int rtcStatus);

    /** 更新申请发言状态 */
    void updateApplyRTCStatus(int applyStatus);

    /** 更新班级全麦禁言状态 */
    void updateClassForbidVoiceStatus(int forbidVoice);

    /** 更新成员视频进入状态 */
    void updateMemberForbidVideoStatus(int localUserId, boolean enable);

    /** 更新成员音频状态 */
    void updateMemberForbidVoiceStatus(int localUserId, boolean enable);

    /** 更新混屏改变通知 */
    void updateMainStreamer(int mainStreamOwnerUserId);

    /** 更新成员辅流状态 */
    void updateMemberSubStreamStatus(int memberId, int status);

    /** 更新调整主流清晰度事件 */
    void updateMemberStreamStatus(int memberId, int definition);

    /** 互动课开始推流 */
    void pushRTCConnectedStream();

    /** 互动课通知通知远端重新刷新流 */
    void notifyRemoteRefreshStream(int refreshType, ILiveCallback callback);

    /** (老师)修改班级互动课状态 */
    void updateClassRTCStatus(int status, int classId, ILiveCallback callback);

    /** (老师)接受提交申请发言 */
    void acceptApplyRTC(int memberId, ILiveCallback callback);

    /** (老师)拒绝提交申请发言 */
    void refuseApplyRTC(int memberId, ILiveCallback callback);

    /** (老师)发起互动邀请 */
    void inviteRTC(int memberId, int definition, ILiveCallback callback);

    /** (老师)撤销互动邀请 */
    void cancelInviteRTC(int memberId, int definition, ILiveCallback callback);

    /** (老师)挂断成员互动 */
    void hungUpMemberRTC(int memberId, ILiveCallback callback);

    /** (老师)批量挂断成员互动 */
    void hungUpMembersRTC(List<Integer> memberIds, ILiveCallback callback);

    /** (老师)发起共享桌面申请 */
    void settingMainStreamer(ILiveCallback callback);

    /** (老师)发起共享桌面邀请 */
    void inviteMainStreamer(int memberId, ILiveCallback callback);

    /** (老师)全麦禁言/取消禁言 */
    void updateClassForbidVoiceStatus(int status, ILiveCallback callback);

    /** (老师)成员禁言/取消禁言 */
    void muteMemberAudio(int memberId, boolean mute, ILiveCallback callback);

}
