/*
 * Tracks the live classroom's changing state: class phase, chat and voice bans, desk sharing,
 * stream status, teacher details and speaker indexes. The first ten fields are volatile, so a
 * write on one thread is visible to later reads on another. The int flags hold dictionary enum
 * values, and the class-state helpers compare classState against them. getMainStreamer() turns the
 * current speaker index into a user id through the global room data holder. release() and
 * destroy() reset different subsets of fields, and neither resets classState or hideUserList.
 */
package net.ralrivel.project.livesdk.global.holder;

import common.util.log.report.ErrorReporter;

import java.io.Serializable;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * volatile covers single reads and writes only. A read-then-write, such as toggling a flag, is not
 * atomic. The non-volatile fields from deskStreamUrl onward get no cross-thread visibility from
 * the language.
 */
public class LiveRoomStatusDataHolder implements Serializable {

    /**
     * 课堂状态  0：未开始 1：已开始 2：已结束
     */
    public volatile int classState = LiveClassRoomStateEnum.UnStart.getValue();
    /**
     * 禁言状态   0：解除禁言  1：禁言
     */
    public volatile int forbidWords = LiveBooleanEnum.False.getValue();
    /**
     * 禁麦状态 0 ：解除禁麦  1：禁麦
     */
    public volatile int forbidVoice = LiveBooleanEnum.False.getValue();
    /**
     * 是否可见桌面 1 ：可见  0 ：不可见
     */
    public volatile int shareDesk = LiveBooleanEnum.False.getValue();
    /**
     * 流状态  1：未开始 2：直播中 3：已结束 4： 应急态 5：断连 6：卡顿
     */
    public volatile int streamType = LiveStreamTypeEnum.NoLiving.getValue();
    /**
     * 老师在线状态 0:offline 1:online
     */
    public volatile int teacherOnlineStatus = LiveBooleanEnum.False.getValue();
    /**
     * 全部禁言  true:取消 false:禁止
     */
    public volatile boolean allowGroupChatStatus = true;
    /**
     * 连麦开关   true:开 false:关
     */
    public volatile boolean allowPersonalSpeakStatus = true;
    /**
     * 举手开关   true:开 false:关
     */
    public volatile boolean allowRaiseHandStatus = false;
    /**
     * 是否可以发公告
     */
    public volatile boolean releasedAnnounceStatus = false;
    /**
     * 桌面地址
     */
    public String deskStreamUrl;
    /**
     * 老师ID
     */
    public String teacherId = "";
    /**
     * 老师索引
     */
    public int teacherIndex;
    /**
     * 老师姓名
     */
    public String teacherName;
    /**
     * 老师昵称
     */
    public String teacherRemark;
    /**
     * 发言人角色索引
     */
    public int mainStreamerIndex;
    /**
     * 是否显示举手列表
     */
    public int hideUserList = LiveBooleanEnum.False.getValue();
    /**
     * 上一个发言人索引
     */
    public int lastMainStreamerIndex;

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    /**
     * True only when classState equals UnStart's value. Together with the next two checks, a
     * classState matching none of the three enum values makes all three return false.
     */
    public boolean isClassUnStart() {
        return classState == LiveClassRoomStateEnum.UnStart.getValue();
    }

    public boolean isClassStarted() {
        return classState == LiveClassRoomStateEnum.Started.getValue();
    }

    public boolean isClassEnded() {
        return classState == LiveClassRoomStateEnum.Ended.getValue();
    }

    /**
     * forbidWords and forbidVoice hold LiveBooleanEnum values. Compare them with getValue() of
     * that enum rather than assuming the numbers.
     */
    public int getForbidWords() {
        return forbidWords;
    }

    public void setForbidWords(int forbidWords) {
        this.forbidWords = forbidWords;
    }

    public int getForbidVoice() {
        return forbidVoice;
    }

    public void setForbidVoice(int forbidVoice) {
        this.forbidVoice = forbidVoice;
    }

    public int getShareDesk() {
        return shareDesk;
    }

    public void setShareDesk(int shareDesk) {
        this.shareDesk = shareDesk;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTeacherOnlineStatus() {
        return teacherOnlineStatus;
    }

    public void setTeacherOnlineStatus(int teacherOnlineStatus) {
        this.teacherOnlineStatus = teacherOnlineStatus;
    }

    /**
     * allowGroupChatStatus starts true, and release() sets it back to true.
     */
    public boolean isAllowGroupChatStatus() {
        return allowGroupChatStatus;
    }

    public void setAllowGroupChatStatus(boolean allowGroupChatStatus) {
        this.allowGroupChatStatus = allowGroupChatStatus;
    }

    public boolean isAllowPersonalSpeakStatus() {
        return allowPersonalSpeakStatus;
    }

    public void setAllowPersonalSpeakStatus(boolean allowPersonalSpeakStatus) {
        this.allowPersonalSpeakStatus = allowPersonalSpeakStatus;
    }

    /**
     * allowRaiseHandStatus starts false, and release() returns it to false.
     */
    public boolean isAllowRaiseHandStatus() {
        return allowRaiseHandStatus;
    }

    public void setAllowRaiseHandStatus(boolean allowRaiseHandStatus) {
        this.allowRaiseHandStatus = allowRaiseHandStatus;
    }

    /**
     * releasedAnnounceStatus is reset only by destroy(), not by release().
     */
    public boolean isReleasedAnnounceStatus() {
        return releasedAnnounceStatus;
    }

    public void setReleasedAnnounceStatus(boolean releasedAnnounceStatus) {
        this.releasedAnnounceStatus = releasedAnnounceStatus;
    }

    public String getDeskStreamUrl() {
        return deskStreamUrl;
    }

    public void setDeskStreamUrl(String deskStreamUrl) {
        this.deskStreamUrl = deskStreamUrl;
    }

    /**
     * teacherId starts as an empty string but release() sets it to null, so callers may see either
     * value when no teacher is stored.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherIndex() {
        return teacherIndex;
    }

    public void setTeacherIndex(int teacherIndex) {
        this.teacherIndex = teacherIndex;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherRemark() {
        return teacherRemark;
    }

    public void setTeacherRemark(String teacherRemark) {
        this.teacherRemark = teacherRemark;
    }

    /**
     * Only an index above 0 triggers a lookup. Index 0, which is the value after release(), or a
     * negative index returns null at once. Otherwise the index goes to getSessionUser on the
     * global room data holder, and a null user also gives null. Example: with index 3 and a
     * session user stored at 3, the result is that user's id.
     */
    public String getMainStreamer() {
        String mainStreamerId = null;
        // This local variable shadows the field and is read once, so a setter call made during the
        // lookup does not change which index is used.
        int mainStreamerIndex = getMainStreamerIndex();
        if (mainStreamerIndex > 0) {
            LiveSessionUserEntity sessionUser = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(mainStreamerIndex);
            mainStreamerId = sessionUser != null ? sessionUser.getId() : null;
        }
        return mainStreamerId;
    }

    public int getMainStreamerIndex() {
        return mainStreamerIndex;
    }

    /**
     * Does not touch lastMainStreamerIndex; the two indexes are set independently.
     */
    public void setMainStreamerIndex(int mainStreamerIndex) {
        this.mainStreamerIndex = mainStreamerIndex;
    }

    public int getHideUserList() {
        return hideUserList;
    }

    public void setHideUserList(int hideUserList) {
        this.hideUserList = hideUserList;
    }

    public int getLastMainStreamerIndex() {
        return lastMainStreamerIndex;
    }

    public void setLastMainStreamerIndex(int lastMainStreamerIndex) {
        this.lastMainStreamerIndex = lastMainStreamerIndex;
    }

    /**
     * Puts the stream, ban, desk and teacher fields back to their initial values, with these
     * differences: teacherId becomes null instead of "", and classState, releasedAnnounceStatus
     * and hideUserList are left unchanged. Any exception is reported through ErrorReporter rather
     * than thrown, and assignments made before the failure remain.
     */
    public void release() {
        try {
            this.forbidWords = LiveBooleanEnum.False.getValue();
            this.forbidVoice = LiveBooleanEnum.False.getValue();
            this.shareDesk = LiveBooleanEnum.False.getValue();
            this.streamType = LiveStreamTypeEnum.NoLiving.getValue();
            this.teacherOnlineStatus = LiveBooleanEnum.False.getValue();
            this.allowGroupChatStatus = true;
            this.allowPersonalSpeakStatus = true;
            this.allowRaiseHandStatus = false;
            this.deskStreamUrl = null;
            this.mainStreamerIndex = 0;
            this.lastMainStreamerIndex = 0;
            this.teacherId = null;
            this.teacherIndex = 0;
            this.teacherName = null;
            this.teacherRemark = null;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Resets only releasedAnnounceStatus, the flag release() skips, and does not call release().
     */
    public void destroy() {
        try {
            this.releasedAnnounceStatus = false;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
