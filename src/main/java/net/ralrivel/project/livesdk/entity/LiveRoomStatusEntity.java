/*
 * Describes room-wide live state: class state, all-member chat and voice mutes, the desk and its
 * stream, the stream type, and the current presenter. For the entrepreneur class it also carries
 * the unread notice count, the main streamer and user-list visibility. Field initializers set the
 * starting value of each switch, and the plain accessors read or write the public fields without
 * checks.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveRoomStatusEntity extends LiveBaseEntity {
    /**
     * 上课状态
     */
    public int classState = 0;

    /**
     * 全员禁言开关，2=开启，1=不开启
     */
    public int forbidWords = 2;

    /**
     * 全员禁声开关，2=开启，1=不开启
     */
    public int forbidVoice = 2;

    /**
     * 课桌状态
     */
    public int desk = 2;

    /**
     * 直播流类型，1=多路流，2=单路流
     */
    public int streamType = 1;

    /**
     * 创业者课堂 未读公告数量
     */
    public int noticeCount;

    /**
     * 课桌直播流地址，课桌状态为1时，若为单路流的时候则为创业者课堂直播流
     */
    public String deskStreamUrl;

    /**
     * 当前条，1=主播，4=第四条
     */
    public int teacherIndex;

    /**
     * 当前主播id
     */
    public String teacherId;

    /**
     * 当前主播姓名
     */
    public String teacherName;

    /**
     * 创业者课堂 主站主要主播
     */
    public String mainStreamer;

    /**
     * 创业者课堂 主站主要主播位置
     */
    public int mainStreamerIndex;

    /**
     * 创业者课堂 用户列表是否隐藏
     */
    public int hideUserList = 2;

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    /**
     * forbidWords and forbidVoice start at 2, which their field comments define as switched on,
     * with 1 meaning off. A fresh object therefore reports room-wide chat and voice mutes as
     * active until they are set to 1.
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

    /**
     * desk starts at 2. The deskStreamUrl comment ties that URL to desk state 1, and under
     * single-stream mode it carries the entrepreneur class stream instead.
     */
    public int getDesk() {
        return desk;
    }

    public void setDesk(int desk) {
        this.desk = desk;
    }

    /**
     * streamType uses 1 for multi-stream and 2 for single-stream, and defaults to 1.
     */
    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getDeskStreamUrl() {
        return deskStreamUrl;
    }

    public void setDeskStreamUrl(String deskStreamUrl) {
        this.deskStreamUrl = deskStreamUrl;
    }

    /**
     * teacherIndex names the current slot, with 1 for the main presenter and 4 for the fourth
     * slot. It has no initializer, so an unset value is 0, which is neither.
     */
    public int getTeacherIndex() {
        return teacherIndex;
    }

    public void setTeacherIndex(int teacherIndex) {
        this.teacherIndex = teacherIndex;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getMainStreamer() {
        return mainStreamer;
    }

    public void setMainStreamer(String mainStreamer) {
        this.mainStreamer = mainStreamer;
    }

    public int getMainStreamerIndex() {
        return mainStreamerIndex;
    }

    public void setMainStreamerIndex(int mainStreamerIndex) {
        this.mainStreamerIndex = mainStreamerIndex;
    }

    /**
     * hideUserList starts at 2, using the same 1/2 switch convention as the mute fields above.
     */
    public int getHideUserList() {
        return hideUserList;
    }

    public void setHideUserList(int hideUserList) {
        this.hideUserList = hideUserList;
    }
}
