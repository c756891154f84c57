/*
 * Holds a teacher id and a sign-in duration for publishing a sign-in; duration is an int whose
 * unit is not fixed here, and it reads 0 until set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 发布签到参数实体
 */
public class LivePublishSignInParamsEntity extends LiveBaseEntity {
    /**
     * 老师id
     */
    public String teacherId;
    /**
     * 签到时长
     */
    public int duration;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
