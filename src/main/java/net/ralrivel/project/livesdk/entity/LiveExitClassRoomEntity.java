/*
 * Options for leaving a classroom: whether to leave the TIM IM session as well, and whether to
 * quit immediately. Both flags default to false.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveExitClassRoomEntity extends LiveBaseEntity
{
    /**
     * 是否退出TIM
     */
    public boolean exitTIM;
    /**
     * 是否快速退出
     */
    public boolean quitImmediate;

    public boolean isExitTIM()
    {
        return exitTIM;
    }

    public void setExitTIM(boolean exitTIM)
    {
        this.exitTIM = exitTIM;
    }

    public boolean isQuitImmediate()
    {
        return quitImmediate;
    }

    public void setQuitImmediate(boolean quitImmediate)
    {
        this.quitImmediate = quitImmediate;
    }
}
