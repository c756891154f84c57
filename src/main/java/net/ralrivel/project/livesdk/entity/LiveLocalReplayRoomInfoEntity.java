/*
 * Room details for a local replay: the class name, living type, teacher id, name and index, watch
 * mode, role list and replay video metadata. The int codes are stored raw, and the list and
 * metadata are held by reference. This unlike LiveClassRecordInfoResultEntity, which extends
 * BaseResponseEntity; this class is a plain LiveBaseEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

/**
 * 直播基础信息实体
 */
public class LiveLocalReplayRoomInfoEntity extends LiveBaseEntity
{
    /**
     * 直播课堂名称
     */
    public String name;
    /**
     * 直播类型
     */
    public int livingType;
    /**
     * 讲师标识
     */
    public String teacherId;
    /**
     * 主讲老师
     */
    public String teacherName;
    /**
     * 讲师序号
     */
    public int teacherIndex;
    /**
     * 视频流模式
     */
    public int watchMode;
    /**
     * 带角色信息名单
     */
    public List<LiveRoomRoleEntity> roleList;
    /**
     * 本地回放实体
     */
    public LiveRecordVideoMetaEntity replayVideoInfo;

    public LiveLocalReplayRoomInfoEntity()
    {
        // Starts teacherId as "" rather than null, so calls such as getTeacherId().isEmpty() work
        // on a new instance. setTeacherId(null) can still make it null afterwards.
        teacherId = "";
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getLivingType()
    {
        return livingType;
    }

    public void setLivingType(int livingType)
    {
        this.livingType = livingType;
    }

    public String getTeacherId()
    {
        return teacherId;
    }

    public void setTeacherId(String teacherId)
    {
        this.teacherId = teacherId;
    }

    public int getTeacherIndex()
    {
        return teacherIndex;
    }

    public void setTeacherIndex(int teacherIndex)
    {
        this.teacherIndex = teacherIndex;
    }

    public String getTeacherName()
    {
        return teacherName;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    /**
     * Returns the stored list itself with no copy, so a caller's changes alter this entity. It is
     * null until setRoleList is called.
     */
    public List<LiveRoomRoleEntity> getRoleList()
    {
        return roleList;
    }

    public void setRoleList(List<LiveRoomRoleEntity> roleList)
    {
        this.roleList = roleList;
    }

    public int getWatchMode()
    {
        return watchMode;
    }

    public void setWatchMode(int watchMode)
    {
        this.watchMode = watchMode;
    }

    /**
     * Returns the stored metadata object, which is null until setReplayVideoInfo is called.
     */
    public LiveRecordVideoMetaEntity getReplayVideoInfo()
    {
        return replayVideoInfo;
    }

    public void setReplayVideoInfo(LiveRecordVideoMetaEntity replayVideoInfo)
    {
        this.replayVideoInfo = replayVideoInfo;
    }
}
