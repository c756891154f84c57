/*
 * Holds the current user's state inside a live room: chat filter, screen orientation, the RTC
 * connection state with busy flags for cancelling, connecting and forbid updates, kick-out,
 * announcement indices, desk-share and streamer flags, and room-init and heartbeat flags. All
 * fields are public and most are volatile, so other code can read and write them directly or
 * through the paired getters and setters. There are two reset paths. release() returns the session
 * flags to their defaults, while destroy() only restores portrait orientation. getMainStream is
 * not stored but worked out from global room state on each call.
 */
package net.ralrivel.project.livesdk.global.holder;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * @Description 用户状态数据保存类
 */
public class LiveUserStatusDataHolder implements Serializable {


    /**
     * release() sets this back to false; destroy() does not touch it.
     */
    public volatile boolean lookTeacherChatMessage = false;//是否只看老师聊天消息  默认都看

    public volatile boolean portrait = true;//是否是竖屏 true=是 ，false=否

    /**
     * DisableApply is both the start value and the value release() restores; the setter stores any
     * value it is given, including null.
     */
    public LiveRTCConnectStateEnum rtcConnectState = LiveRTCConnectStateEnum.DisableApply;//rtc连接状态

    /**
     * Set while a cancel of a connection request is under way; release() clears it along with the
     * connect and forbid-update flags.
     */
    public volatile boolean isCancellingApplyRTC = false;//是否正在取消申请连屏

    public volatile boolean isConnectingRTC = false;//是否正在连接rtc

    public volatile boolean isUpdatingForbidVideo = false;//是否正在更新被禁音视频状态

    /**
     * Audio counterpart of isUpdatingForbidVideo despite the shared comment; the two are set and
     * cleared separately.
     */
    public volatile boolean isUpdatingForbidAudio = false;//是否正在更新被禁音视频状态

    public volatile boolean kickOut = false;//是否是管理员踢出

    /**
     * Neither announcement index is reset by release() or destroy(), so both keep their values
     * across those calls.
     */
    public int announceIndex = 0;//观看公告索引

    public int publishAnnounceIndex = 0;//发布公告索引

    /**
     * Stored as the int value of LiveBooleanEnum rather than as a boolean, starting at False's
     * value; release() leaves it as it is.
     */
    public volatile int shareDesk = LiveBooleanEnum.False.getValue();//是否有桌面分享

    public volatile boolean needResumeVideoPush = false;//是否需要恢复视频推流 true=是 ，false=否

    public boolean keepCheckWebSocketHeartbeat = false;//是否保持继续检查

    /**
     * release() sets this to false, so the next entry counts as the first again.
     */
    public boolean roomInited = false;//直播间是否已经初始化,第一次进入时候进行播放

    /**
     * Uses the same int encoding as shareDesk; it is not reset by release() or destroy().
     */
    public int teacherStreamer = LiveBooleanEnum.False.getValue();//默认否

    public LiveUserStatusDataHolder() {

    }

    public boolean isLookTeacherChatMessage() {
        return lookTeacherChatMessage;
    }

    public void setLookTeacherChatMessage(boolean lookTeacherChatMessage) {
        this.lookTeacherChatMessage = lookTeacherChatMessage;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public LiveRTCConnectStateEnum getRtcConnectState() {
        return rtcConnectState;
    }

    public void setRtcConnectState(LiveRTCConnectStateEnum rtcConnectState) {
        this.rtcConnectState = rtcConnectState;
    }

    public boolean isCancellingApplyRTC() {
        return isCancellingApplyRTC;
    }

    public void setCancellingApplyRTC(boolean cancellingApplyRTC) {
        isCancellingApplyRTC = cancellingApplyRTC;
    }

    public boolean isConnectingRTC() {
        return isConnectingRTC;
    }

    public void setConnectingRTC(boolean connectingRTC) {
        isConnectingRTC = connectingRTC;
    }

    public boolean isUpdatingForbidVideo() {
        return isUpdatingForbidVideo;
    }

    public void setUpdatingForbidVideo(boolean updatingForbidVideo) {
        isUpdatingForbidVideo = updatingForbidVideo;
    }

    public boolean isUpdatingForbidAudio() {
        return isUpdatingForbidAudio;
    }

    public void setUpdatingForbidAudio(boolean updatingForbidAudio) {
        isUpdatingForbidAudio = updatingForbidAudio;
    }

    public boolean isKickOut() {
        return kickOut;
    }

    public void setKickOut(boolean kickOut) {
        this.kickOut = kickOut;
    }

    public int getAnnounceIndex() {
        return announceIndex;
    }

    public void setAnnounceIndex(int announceIndex) {
        this.announceIndex = announceIndex;
    }

    public int getPublishAnnounceIndex() {
        return publishAnnounceIndex;
    }

    public void setPublishAnnounceIndex(int publishAnnounceIndex) {
        this.publishAnnounceIndex = publishAnnounceIndex;
    }

    public int getShareDesk() {
        return shareDesk;
    }

    public void setShareDesk(int shareDesk) {
        this.shareDesk = shareDesk;
    }

    /**
     * Derived on each call rather than stored: returns True's value only when the room holder
     * exists and its main streamer index equals this user's index (getSdkAppId), otherwise False's
     * value, including when the room holder is null.
     */
    public int getMainStream() {
        int mainStreamIndex = LiveBooleanEnum.False.getValue();
        LiveRoomStatusDataHolder roomDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
        // The null check short-circuits before getMainStreamerIndex is called; for example, index
        // 3 with app id 3 gives True's value, while 3 against 8 gives False's.
        if (roomDataHolder != null && roomDataHolder.getMainStreamerIndex() == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
            mainStreamIndex = LiveBooleanEnum.True.getValue();
        }
        return mainStreamIndex;
    }

    public boolean isNeedResumeVideoPush() {
        return needResumeVideoPush;
    }

    public void setNeedResumeVideoPush(boolean needResumeVideoPush) {
        this.needResumeVideoPush = needResumeVideoPush;
    }

    public boolean isKeepCheckWebSocketHeartbeat() {
        return keepCheckWebSocketHeartbeat;
    }

    public void setKeepCheckWebSocketHeartbeat(boolean keepCheckWebSocketHeartbeat) {
        this.keepCheckWebSocketHeartbeat = keepCheckWebSocketHeartbeat;
    }

    public boolean isRoomInited() {
        return roomInited;
    }

    public void setRoomInited(boolean roomInited) {
        this.roomInited = roomInited;
    }

    public int getTeacherStreamer() {
        return teacherStreamer;
    }

    public void setTeacherStreamer(int teacherStreamer) {
        this.teacherStreamer = teacherStreamer;
    }

    /**
     * Resets the per-session flags to their field defaults; orientation, the announcement indices,
     * shareDesk and teacherStreamer are left unchanged.
     */
    public void release() {
        try {

            this.lookTeacherChatMessage = false;//是否只看老师聊天消息  默认都看

            //之前连屏状态
            rtcConnectState = LiveRTCConnectStateEnum.DisableApply;

            isCancellingApplyRTC = false;//是否正在取消申请连屏

            isConnectingRTC = false;//是否正在连接rtc

            kickOut = false;//是否是管理员踢出

            needResumeVideoPush = false;//是否需要恢复视频推流 true=是 ，false=否

            keepCheckWebSocketHeartbeat = false;//保持继续检查

            isUpdatingForbidVideo = false;//是否正在更新被禁音视频状态

            isUpdatingForbidAudio = false;//是否正在更新被禁音视频状态

            this.roomInited = false;

        } catch (Exception e) {
            // Any exception during the reset is reported and swallowed, so callers never see it.
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Resets only the orientation to portrait; the session flags are cleared only by release().
     */
    public void destroy() {
        try {

            portrait = true;//是否是竖屏 true=是 ，false=否

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
