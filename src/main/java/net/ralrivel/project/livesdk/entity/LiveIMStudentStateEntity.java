/*
 * Holds six student permission flags: private chat, group chat, drawing, co-streaming, going on
 * stage and raise-hand stars. Each flag is an int code of LiveTICStatusEnum. Every field starts at
 * 2, so a new instance reports 2 for any flag that is never set. The class implements Serializable
 * directly rather than extending LiveBaseEntity, and LiveCommonStateEntity carries it as
 * studentState.
 */
package net.ralrivel.project.livesdk.entity;

import java.io.Serializable;

public class LiveIMStudentStateEntity implements Serializable
{
    public LiveIMStudentStateEntity()
    {

    }

    /**
     * c2c聊天禁用状态
     * LiveTICStatusEnum
     */
    public int blockC2cText = 2;
    /**
     * 群聊天禁用状态
     * LiveTICStatusEnum
     */
    public int blockGroupText = 2;
    /**
     * 画笔权限状态
     * LiveTICStatusEnum
     */
    public int drawEnabled = 2;
    /**
     * 连麦权限状态
     * LiveTICStatusEnum
     */
    public int rtcConnectState = 2;
    /**
     * 上讲台权限状态
     * LiveTICStatusEnum
     */
    public int raiseHandsState = 2;
    /**
     * 举手星星权限状态
     * LiveTICStatusEnum
     */
    public int studentRaiseHandsState = 2;

    public int getBlockC2cText()
    {
        return blockC2cText;
    }

    public void setBlockC2cText(int blockC2cText)
    {
        this.blockC2cText = blockC2cText;
    }

    public int getBlockGroupText()
    {
        return blockGroupText;
    }

    public void setBlockGroupText(int blockGroupText)
    {
        this.blockGroupText = blockGroupText;
    }

    public int getDrawEnabled()
    {
        return drawEnabled;
    }

    public void setDrawEnabled(int drawEnabled)
    {
        this.drawEnabled = drawEnabled;
    }

    public int getRtcConnectState()
    {
        return rtcConnectState;
    }

    public void setRtcConnectState(int rtcConnectState)
    {
        this.rtcConnectState = rtcConnectState;
    }

    public int getRaiseHandsState()
    {
        return raiseHandsState;
    }

    public void setRaiseHandsState(int raiseHandsState)
    {
        this.raiseHandsState = raiseHandsState;
    }

    public int getStudentRaiseHandsState()
    {
        return studentRaiseHandsState;
    }

    public void setStudentRaiseHandsState(int studentRaiseHandsState)
    {
        this.studentRaiseHandsState = studentRaiseHandsState;
    }
}
