/*
 * Payload of the room's common state: the live status code and the student permission flags.
 * Gson's @SerializedName binds these fields to the JSON keys "state" and "student_state", so the
 * snake_case key fills the camelCase field.
 */
package net.ralrivel.project.livesdk.entity;

import com.google.gson.annotations.SerializedName;

public class LiveCommonStateEntity extends LiveBusinessDataEntity
{
    /**
     * 直播间直播状态
     * LivingStatusEnum
     */
    @SerializedName(value = "state")
    public int state;
    /**
     * 学生端权限状态
     */
    @SerializedName(value = "student_state")
    public LiveIMStudentStateEntity studentState;

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public LiveIMStudentStateEntity getStudentState()
    {
        return studentState;
    }

    public void setStudentState(LiveIMStudentStateEntity studentState)
    {
        this.studentState = studentState;
    }
}
