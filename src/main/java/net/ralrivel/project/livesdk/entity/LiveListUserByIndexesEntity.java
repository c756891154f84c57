/*
 * Parameters for looking up users of a live class by index. diffIndex holds the indexes in a
 * single string and liveClassId names the class; the format of the string is not defined here.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveListUserByIndexesEntity extends LiveBaseEntity
{
    /**
     * 用户索引
     */
    public String diffIndex;
    /**
     * 直播id
     */
    public String liveClassId;

    public String getDiffIndex()
    {
        return diffIndex;
    }

    public void setDiffIndex(String diffIndex)
    {
        this.diffIndex = diffIndex;
    }

    public String getLiveClassId()
    {
        return liveClassId;
    }

    public void setLiveClassId(String liveClassId)
    {
        this.liveClassId = liveClassId;
    }
}
