/*
 * Holds one heartbeat result from the live room socket: class and live state flags, per-user index
 * lists, teacher and streamer identity, and mode settings. Every field is public and also has a
 * plain getter and setter, so reading or writing either way has the same effect. No method
 * validates or derives anything. Each getter returns the stored value, and each flag keeps the
 * default given in its field comment until it is set.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;

/**
 * 心跳部门
 */
public class LiveSocketHeartbeatResultEntity extends LiveBusinessDataEntity {
    /**
     * 教室号
     */
    public String classId;

    /**
     * v 版本标识（修改后版本号相应更新
     */
    public int version;
    /**
     * status 直播 状态
     */
    public int classState;
    /**
     * room_forbid_words    教室禁言状态
     * 默认 2 不禁言
     */
    public int classForbidWords = 2;
    /**
     * room_forbid_voice    教室禁音状态
     * 默认 2 不禁音
     */
    public int classForbidVoice = 2;
    /**
     * 学生数量
     */
    public int studentCount;
    /**
     * 老师数量
     */
    public int teacherCount;
    /**
     * stauts 班级状态
     * 默认 2 未 上课
     */
    public int stauts = 2;
    /**
     * forbid_words 教室禁言状态
     * 默认 2 不禁言
     */
    public int forbidWords = 2;
    /**
     * forbid_voice 教室禁音状态
     * 默认 2 不禁音
     */
    public int forbidVoice = 2;
    /**
     * stream_type 当前推流的类型
     * 默认 2不在推流中
     */
    public int streamType = 2;
    /**
     * desk 屏显状态
     * 默认 2 不屏显
     */
    public int desk = 2;
    /**
     * offlineList 用户的离线列表
     */
    public List<Integer> offlineList;
    /**
     * livingList 当前视频直播列表,包含音频直播的人
     */
    public List<Integer> livingList;
    /**
     * forbidVoiceList 当前禁音列表
     */
    public List<Integer> forbidVoiceList;
    /**
     * forbidVideoList 当前禁视频列表
     */
    public List<Integer> forbidVideoList;
    /**
     * studentDeskList 只获取学生屏显直播
     */
    public List<Integer> studentDeskList;
    /**
     * teacher_index 当前老师的的index
     */
    public int teacherIndex;
    /**
     * teacherId
     */
    public String teacherId;
    /**
     * teacherName
     */
    public String teacherName;
    /**
     * main_guest_index    助教在线的index, 如果没值或者0表示不在线
     */
    public int mainGuestIndex;
    /**
     * main_streamer_index    推流人index, 如果没值或者0表示没人推流
     */
    public int mainStreamerIndex;
    /**
     * timeout:token心跳超时
     * 默认 2 不超时
     */
    public int timeout = 2;
    /**
     * livingType:直播方式
     * 默认 0 - 第三方
     */
    public int livingType = 0;
    /**
     * singleStream:是否是单录模式
     * 默认 2 - 非单录模式
     */
    public int singleStream = 2;
    /**
     * applyLiveEnable:是否允许申请直播（连麦等）
     * 默认 1 - 允许
     */
    public int applyLiveEnable = LiveBooleanEnum.True.getValue();

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
    /**
     * Returns 0 until set, because the field has no initializer.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * classState has no initializer and reads 0 until set, unlike stauts, which starts at 2; they
     * are separate fields, and setting one leaves the other unchanged.
     */
    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    /**
     * The class-level pair (classForbidWords, classForbidVoice) and the forbidWords/forbidVoice
     * pair are separate fields that share the default 2; setting one pair never updates the other.
     */
    public int getClassForbidWords() {
        return classForbidWords;
    }

    public void setClassForbidWords(int classForbidWords) {
        this.classForbidWords = classForbidWords;
    }

    public int getClassForbidVoice() {
        return classForbidVoice;
    }

    public void setClassForbidVoice(int classForbidVoice) {
        this.classForbidVoice = classForbidVoice;
    }

    /**
     * Both counts start at 0 and are not tied to the lengths of any of the lists below.
     */
    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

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

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getDesk() {
        return desk;
    }

    public void setDesk(int desk) {
        this.desk = desk;
    }

    /**
     * The list fields start as null, not empty, so callers must null-check before iterating; the
     * getter returns the stored reference itself, so changes made through it show up in this
     * object.
     */
    public List<Integer> getOfflineList() {
        return offlineList;
    }

    /**
     * Stores the given reference as is, including null, with no copy made.
     */
    public void setOfflineList(List<Integer> offlineList) {
        this.offlineList = offlineList;
    }

    public List<Integer> getLivingList() {
        return livingList;
    }

    public void setLivingList(List<Integer> livingList) {
        this.livingList = livingList;
    }

    public List<Integer> getForbidVoiceList() {
        return forbidVoiceList;
    }

    public void setForbidVoiceList(List<Integer> forbidVoiceList) {
        this.forbidVoiceList = forbidVoiceList;
    }

    public List<Integer> getForbidVideoList() {
        return forbidVideoList;
    }

    public void setForbidVideoList(List<Integer> forbidVideoList) {
        this.forbidVideoList = forbidVideoList;
    }

    public List<Integer> getStudentDeskList() {
        return studentDeskList;
    }

    public void setStudentDeskList(List<Integer> studentDeskList) {
        this.studentDeskList = studentDeskList;
    }

    /**
     * Returns 0 until set, because teacherIndex has no initializer.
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

    /**
     * Per the field comments, 0 here and in mainStreamerIndex means nobody holds that role, which
     * is also what an unset field reads.
     */
    public int getMainGuestIndex() {
        return mainGuestIndex;
    }

    public void setMainGuestIndex(int mainGuestIndex) {
        this.mainGuestIndex = mainGuestIndex;
    }

    public int getMainStreamerIndex() {
        return mainStreamerIndex;
    }

    public void setMainStreamerIndex(int mainStreamerIndex) {
        this.mainStreamerIndex = mainStreamerIndex;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Defaults to 0 rather than 2, so the 2-means-off reading of the other flags does not apply
     * here.
     */
    public int getLivingType() {
        return livingType;
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    /**
     * Starts at whatever LiveBooleanEnum.True.getValue() returns when the object is built, so a
     * change to that enum value changes this default too.
     */
    public int getApplyLiveEnable() {
        return applyLiveEnable;
    }

    public void setApplyLiveEnable(int applyLiveEnable) {
        this.applyLiveEnable = applyLiveEnable;
    }
}
